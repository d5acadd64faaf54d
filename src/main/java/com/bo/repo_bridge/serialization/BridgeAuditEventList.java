/*
 * Serializes a list of audit events as one array of BridgeAuditEvent structs and nothing else.
 * readObject replaces the base collection with the list that readStructs returns, passing a
 * VersionInitializer built from this list's marshalling version. writeObject copies the collection
 * into a BridgeAuditEvent array, so the collection may hold only BridgeAuditEvent instances.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.AuditEventList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeAuditEventList extends AuditEventList implements WSTKSerializable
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
         // The size is that of the struct array alone; with no events it is whatever size_structs
         // reports for a zero-length array.
         ret += params.size_structs((BridgeAuditEvent[])super.collection.toArray(new BridgeAuditEvent[0]));
        return ret;
    }

    
    /**
     * Null until the first readObject call resolves it by name.
     */
    static Class bridgeAuditEventClass;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
                 VersionInitializer v_collection = new VersionInitializer(marshallingVersion());
         super.collection = stream.readStructs(bridgeAuditEventClass == null ? (bridgeAuditEventClass = loadClass("com.bo.repo_bridge.serialization.BridgeAuditEvent")) : bridgeAuditEventClass, v_collection);
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
         stream.writeStructs((BridgeAuditEvent[])super.collection.toArray(new BridgeAuditEvent[0]));
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
