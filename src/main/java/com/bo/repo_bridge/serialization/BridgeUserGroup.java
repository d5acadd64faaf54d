package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * User group that marshals itself to and from the bridge wire format.
 */
public class BridgeUserGroup extends UserGroup 
       implements WSTKSerializable
{
    /**
     * Marshalling version that is used in this implementation.
     */
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    /**
     * Leaves the fields as inherited; readObject fills them from the stream.
     */
    public BridgeUserGroup()
    {
    }

     /**
     * Specify the marshalling version that this object should be marshalled to/from the stream
     *
     * @param newVersion marshalling version
     */
    public void marshallingVersion(int newVersion)
    {
        _marshallingVersion = newVersion;
    }
    
    /**
     * Get the marshalling version that this object will be marshalled to/from the stream
     *
     * @return the marshalling version
     */
    public int marshallingVersion()
    {
        return _marshallingVersion;
    }

    
    /**
     * Must match writeObject field for field. Example: an int, the name string and the parent id
     * array sum their three stream sizes.
     */
    public int objectSize(WSTKDataTypedStream stream) 
    {
        int size = 0;

        size += stream.size_int();    // groupId
        size += stream.size_utf8string(groupName);
        size += stream.size_ints(parentGroupIds);

        return size;
    }    
 
    /**
     * The read order must match writeObject: id, then name, then parent ids.
     */
    public void readObject(WSTKInputStream bstream) 
    {
        WSTKDataInputStream stream = (WSTKDataInputStream) bstream;

        this.groupId           = stream.readInt();
        this.groupName         = stream.readUTF8String();
        this.parentGroupIds    = stream.readInts();
    }
    
    /**
     * Same field order as readObject. A change here needs the same change there.
     */
    public void writeObject(WSTKOutputStream bstream) 
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;
        stream.writeInt(this.groupId);
        stream.writeUTF8String(this.groupName);
        stream.writeInts(this.parentGroupIds);
    }

}
