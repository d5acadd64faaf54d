/*
 * Serializes a category management result as two ints, categId then status, and reads them back in
 * the same order.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.CategoryManagementResult;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeCategoryManagementResult extends CategoryManagementResult implements WSTKSerializable
{
    /**
     * Kept for callers, but objectSize, readObject and writeObject never read it.
     */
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
        // Both fields are fixed-width ints, so the size never depends on their values; with a
        // size_int() of 4 the total is always 8.
        ret += params.size_int();
        ret += params.size_int();
        return ret;
    }

    
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.categId = stream.readInt();
        super.status = stream.readInt();
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeInt(super.categId);
        stream.writeInt(super.status);
    }
}
