package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.UserGroups;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * A user's groups, marshalled to and from the bridge wire format.
 * <p/>
 * The groups map is carried as a {@link BridgeMapIntSerializable} struct.
 */

public class BridgeUserGroups extends UserGroups implements WSTKSerializable
{
     /**
     * Marshalling version that is used in this implementation.
     */
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;


    /**
     * Specify the marshalling version that this object should be marshalled to/from the stream
     *
     * @param newVersion marshalling version
     */
    public void marshallingVersion(int newVersion)
    {
        // The nested groups struct is read with this version, so set it before readObject.
        _marshallingVersion = newVersion;
    }
    
    /**
     * Get the marshalling version that this object will be marshalled to/from the stream
     *
     * @return the marshalling version
     */
    public int marshallingVersion()
    {
        return (_marshallingVersion);
    }

    public BridgeUserGroups() {
    }

    /**
     * groups is cast to BridgeMapIntSerializable, so a groups map of any other type fails with
     * ClassCastException.
     */
    public int objectSize(WSTKDataTypedStream stream) 
    {
        int size = 0;

        size += stream.size_int();    // userId
        size += stream.size_utf8string(userName);
        size += stream.size_struct((BridgeMapIntSerializable)groups);
        size += stream.size_ints(parentGroupIds);

        return size;
    }
    
    public void readObject(WSTKInputStream bstream) 
    {
        WSTKDataInputStream stream = (WSTKDataInputStream) bstream;

        userId = stream.readInt();
        userName = stream.readUTF8String();
        // Passes this object's version down so the nested map decodes with the same layout as the
        // outer object.
        VersionInitializer vi = new VersionInitializer(marshallingVersion());
        groups = (BridgeMapIntSerializable)stream.readStruct(BridgeMapIntUserGroup.class, vi);
        parentGroupIds = stream.readInts();
    }
    
    /**
     * Writes userId, userName, the groups struct, then parentGroupIds, in that order.
     */
    public void writeObject(WSTKOutputStream bstream) 
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;

        stream.writeInt(userId);
        stream.writeUTF8String(userName);
        // Fails with ClassCastException unless groups is a BridgeMapIntSerializable.
        stream.writeStruct((BridgeMapIntSerializable)groups);
        stream.writeInts(parentGroupIds);
    }
}
