/*
 * Marshals a list of schedule entries as a typed struct array, where each entry carries its type
 * so the reader can rebuild the right concrete class. Sizing and writing both convert the
 * collection to a BridgeSchedulInfo array. Reading hands a factory to the stream, and the stream
 * uses it to create each entry.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_bridge.BridgeSchedulInfoFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.SchedulInfoList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeSchedulInfoList extends SchedulInfoList implements WSTKSerializable {
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version) {
        this._marshallingVersion = version;
    }

    public int marshallingVersion() {
        return this._marshallingVersion;
    }

    public int objectSize(WSTKDataTypedStream stream) {
        // Every element of collection must implement BridgeSchedulInfo, or toArray throws
        // ArrayStoreException; the same holds in writeObject.
        return stream.size_typed_structs((BridgeSchedulInfo[]) this.collection.toArray(new BridgeSchedulInfo[0]));
    }

    public void readObject(WSTKInputStream stream) {
        WSTKDataInputStream input = (WSTKDataInputStream) stream;
        // BridgeSchedulInfoFactory picks the concrete class for each typed entry as it is read. Write
        // with writeTypedStructs to match.
        this.collection = input.readTypedStructs(new BridgeSchedulInfoFactory());
    }

    public void writeObject(WSTKOutputStream stream) {
        WSTKDataOutputStream output = (WSTKDataOutputStream) stream;
        output.writeTypedStructs((BridgeSchedulInfo[]) this.collection.toArray(new BridgeSchedulInfo[0]));
    }
}
