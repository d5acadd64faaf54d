/*
 * Marshals a pair of lists as two struct arrays: repository users first, then groups. The encoding
 * of each element is delegated to BridgeRepoUserInfo and BridgeRepoGroupInfo. objectSize and
 * writeObject turn each list into a typed array the same way, and readObject rebuilds both lists
 * in the order they were written.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.RepoUserAndGroupInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeRepoUserAndGroupInfo extends RepoUserAndGroupInfo implements WSTKSerializable {
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version) {
        this._marshallingVersion = version;
    }

    public int marshallingVersion() {
        return this._marshallingVersion;
    }

    public int objectSize(WSTKDataTypedStream stream) {
        int size = 0;
        // toArray with a typed zero-length array throws ArrayStoreException if any list element is
        // not a BridgeRepoUserInfo. The group list on the next line has the same requirement for
        // BridgeRepoGroupInfo.
        size += stream.size_structs((com.bo.repo_bridge.serialization.BridgeRepoUserInfo[]) this.userList.toArray(new com.bo.repo_bridge.serialization.BridgeRepoUserInfo[0]));
        size += stream.size_structs((com.bo.repo_bridge.serialization.BridgeRepoGroupInfo[]) this.groupList.toArray(new com.bo.repo_bridge.serialization.BridgeRepoGroupInfo[0]));
        return size;
    }

    public void readObject(WSTKInputStream stream) {
        WSTKDataInputStream input = (WSTKDataInputStream) stream;
        // Users must be read before groups, in the same order writeObject emits them.
        this.userList = input.readStructs(BridgeRepoUserInfo.class);
        this.groupList = input.readStructs(BridgeRepoGroupInfo.class);
    }

    public void writeObject(WSTKOutputStream stream) {
        WSTKDataOutputStream output = (WSTKDataOutputStream) stream;
        output.writeStructs((com.bo.repo_bridge.serialization.BridgeRepoUserInfo[]) this.userList.toArray(new com.bo.repo_bridge.serialization.BridgeRepoUserInfo[0]));
        output.writeStructs((com.bo.repo_bridge.serialization.BridgeRepoGroupInfo[]) this.groupList.toArray(new com.bo.repo_bridge.serialization.BridgeRepoGroupInfo[0]));
    }
}
