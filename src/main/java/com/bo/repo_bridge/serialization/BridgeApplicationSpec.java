/*
 * Serializes application-spec settings to a WSTK data stream and back: withACL, appName, parentId,
 * licenseProperty, then the extraProperties strings as one array. objectSize, readObject and
 * writeObject must follow that order. The stored marshalling version is kept, but none of these
 * three methods uses it.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.ApplicationSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeApplicationSpec extends ApplicationSpec implements WSTKSerializable
{
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
    public void marshallingVersion(int version)
    {
        this._marshallingVersion = version;
    }
    public int marshallingVersion()
    {
        return this._marshallingVersion;
    }

    /**
     * Counts withACL, appName, parentId, licenseProperty and the extra property strings. An empty
     * list still adds the array size of zero elements.
     */
    public int objectSize(WSTKDataTypedStream params)
    {
        int ret = 0;
        ret += params.size_bool();
        ret += params.size_utf8string(super.appName);
        ret += params.size_int();
        ret += params.size_utf8string(super.licenseProperty);
        ret += params.size_utf8strings((String[])super.extraProperties.toArray(new String[0]));
        return ret;
    }

    
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.withACL = stream.readBool();
        super.appName = stream.readUTF8String();
        super.parentId = stream.readInt();
        super.licenseProperty = stream.readUTF8String();
        // Each string read is appended to the extraProperties list the base class already holds.
        // Nothing clears that list first, so reading into an object that already has entries keeps
        // them in front of the new ones.
        String[] list = stream.readUTF8Strings();
        for ( int i = 0; i < list.length; ++i )
            super.extraProperties.add(list[i]);
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeBool(super.withACL);
        stream.writeUTF8String(super.appName);
        stream.writeInt(super.parentId);
        stream.writeUTF8String(super.licenseProperty);
        // The list is copied into a String array; an element that is not a String makes toArray
        // throw ArrayStoreException.
        stream.writeUTF8Strings((String[])super.extraProperties.toArray(new String[0]));
    }
}
