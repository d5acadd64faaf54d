/*
 * Marshals a repository user record. It has the same leading fields as the group record (id, name,
 * cuid, description, object type, rights, parent group ids), followed by a full name. The trailing
 * full name is sized, written and read only when the stored marshalling version is not the first
 * version. A reader must therefore have its version set to match the writer's before readObject
 * runs; it defaults to the current version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.RepoUserInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeRepoUserInfo extends RepoUserInfo implements WSTKSerializable {
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version) {
        this._marshallingVersion = version;
    }

    public int marshallingVersion() {
        return this._marshallingVersion;
    }

    public int objectSize(WSTKDataTypedStream stream) {
        int size = 0;
        size += stream.size_int();
        size += stream.size_utf8string(this.name);
        size += stream.size_utf8string(this.cuid);
        size += stream.size_utf8string(this.description);
        size += stream.size_int();
        size += stream.size_struct((BridgeObjectRights) this.rights);
        size += stream.size_ints(this.parentGroupIds);
        // With the first version the record ends after parentGroupIds, so objectSize counts seven
        // fields and writeObject emits seven. Any other version, including the default current
        // one, adds fullname as an eighth.
        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
            return size;
        size += stream.size_utf8string(this.fullname);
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
        // The version checked here is this object's own field, not a value read from the stream.
        // If it differs from the writer's, fullname is either left unread or the next value in the
        // stream is taken as fullname.
        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
            return;
        this.fullname = input.readUTF8String();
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
        if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
            return;
        output.writeUTF8String(this.fullname);
    }
}
