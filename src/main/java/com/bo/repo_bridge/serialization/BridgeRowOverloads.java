/*
 * Marshals a row overload entry as row id, row name, where clause and an int array of branch ids,
 * in that same order for sizing, writing and reading. The marshalling version is stored but is not
 * consulted by any of the three methods.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.RowOverloads;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeRowOverloads extends RowOverloads implements WSTKSerializable {
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version) {
        this._marshallingVersion = version;
    }

    public int marshallingVersion() {
        return this._marshallingVersion;
    }

    public int objectSize(WSTKDataTypedStream stream) {
        int size = 0;
        // This size_int counts rowId. The strings and the int array are sized from their current
        // values, so the total matches only if the fields do not change before writeObject.
        size += stream.size_int();
        size += stream.size_utf8string(this.rowName);
        size += stream.size_utf8string(this.whereClause);
        size += stream.size_ints(this.branchIds);
        return size;
    }

    public void readObject(WSTKInputStream stream) {
        WSTKDataInputStream input = (WSTKDataInputStream) stream;
        this.rowId = input.readInt();
        this.rowName = input.readUTF8String();
        this.whereClause = input.readUTF8String();
        this.branchIds = input.readInts();
    }

    public void writeObject(WSTKOutputStream stream) {
        WSTKDataOutputStream output = (WSTKDataOutputStream) stream;
        output.writeInt(this.rowId);
        output.writeUTF8String(this.rowName);
        output.writeUTF8String(this.whereClause);
        output.writeInts(this.branchIds);
    }
}
