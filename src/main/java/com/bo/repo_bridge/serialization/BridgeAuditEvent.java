/*
 * Serializes an audit event as three ints (auditId, duration, objId), the object cuid, and then
 * the list of BridgeAuditDetail structs. readObject rebuilds the detail list through readStructs,
 * passing a VersionInitializer built from this event's marshalling version. writeObject and
 * objectSize turn the list into a typed array. All three methods rely on the same field order.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.AuditEvent;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeAuditEvent extends AuditEvent implements WSTKSerializable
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
        ret += params.size_int();
        ret += params.size_int();
        ret += params.size_int();
        ret += params.size_utf8string(super.objCuid);
         // toArray into BridgeAuditDetail[] needs every list element to be a BridgeAuditDetail, or
         // it throws ArrayStoreException; an empty list gives a zero-length array.
         ret += params.size_structs((BridgeAuditDetail[])super.auditDetails.toArray(new BridgeAuditDetail[0]));
        return ret;
    }

    
    /**
     * Resolved on the first readObject call and reused afterwards.
     */
    static Class bridgeAuditDetailClass;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.auditId = stream.readInt();
        super.duration = stream.readInt();
        super.objId = stream.readInt();
        super.objCuid = stream.readUTF8String();
         VersionInitializer v_auditDetails = new VersionInitializer(marshallingVersion());
         // The list returned by readStructs replaces whatever auditDetails list the base class
         // held before.
         super.auditDetails = stream.readStructs(bridgeAuditDetailClass == null ? (bridgeAuditDetailClass = loadClass("com.bo.repo_bridge.serialization.BridgeAuditDetail")) : bridgeAuditDetailClass, v_auditDetails);
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeInt(super.auditId);
        stream.writeInt(super.duration);
        stream.writeInt(super.objId);
        stream.writeUTF8String(super.objCuid);
         stream.writeStructs((BridgeAuditDetail[])super.auditDetails.toArray(new BridgeAuditDetail[0]));
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
