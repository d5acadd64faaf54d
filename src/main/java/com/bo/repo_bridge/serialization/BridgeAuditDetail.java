/*
 * Writes an audit detail as an int type id followed by a UTF-8 value string, and reads it back in
 * the same order; objectSize counts the same two fields.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.AuditDetail;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeAuditDetail extends AuditDetail implements WSTKSerializable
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

    public int objectSize(WSTKDataTypedStream params)
    {
        int ret = 0;
        // eTypeId is a plain int, so only its encoded width is added, while sValue is sized from
        // its content; with a size_int() of 4 and a string costing 10, the total is 14.
        ret += params.size_int();
        ret += params.size_utf8string(super.sValue);
        return ret;
    }

    
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.eTypeId = stream.readInt();
        super.sValue = stream.readUTF8String();
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeInt(super.eTypeId);
        stream.writeUTF8String(super.sValue);
    }
}
