/*
 * Marshals a repository group record to and from WSTK data streams as a fixed sequence: id, name,
 * cuid, description, object type, a nested rights struct and the parent group ids. objectSize,
 * writeObject and readObject each walk that same order, so a field added to one must be added at
 * the same spot in the other two. The stored marshalling version defaults to the current one and
 * can be changed, but none of the three methods here reads it.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.RepoGroupInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeRepoGroupInfo extends RepoGroupInfo implements WSTKSerializable {
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version) {
        this._marshallingVersion = version;
    }

    public int marshallingVersion() {
        return this._marshallingVersion;
    }

    /**
     * Returns the byte count that writeObject will produce. The two bare size_int terms stand for
     * id and repoObjectType, whose width does not depend on their values.
     */
    public int objectSize(WSTKDataTypedStream stream) {
        int size = 0;
        size += stream.size_int();
        size += stream.size_utf8string(this.name);
        size += stream.size_utf8string(this.cuid);
        size += stream.size_utf8string(this.description);
        size += stream.size_int();
        // rights must be a BridgeObjectRights at runtime or this cast throws ClassCastException;
        // the same holds in writeObject.
        size += stream.size_struct((BridgeObjectRights) this.rights);
        size += stream.size_ints(this.parentGroupIds);
        return size;
    }

    public void readObject(WSTKInputStream stream) {
        WSTKDataInputStream input = (WSTKDataInputStream) stream;
        this.id = input.readInt();
        this.name = input.readUTF8String();
        this.cuid = input.readUTF8String();
        this.description = input.readUTF8String();
        this.repoObjectType = input.readInt();
        this.rights = (BridgeObjectRights) input.readStruct(BridgeObjectRights.class);
        this.parentGroupIds = input.readInts();
    }

    public void writeObject(WSTKOutputStream stream) {
        WSTKDataOutputStream output = (WSTKDataOutputStream) stream;
        output.writeInt(this.id);
        output.writeUTF8String(this.name);
        output.writeUTF8String(this.cuid);
        output.writeUTF8String(this.description);
        output.writeInt(this.repoObjectType);
        output.writeStruct((BridgeObjectRights) this.rights);
        output.writeInts(this.parentGroupIds);
    }
}
