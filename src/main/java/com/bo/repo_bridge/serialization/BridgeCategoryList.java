/*
 * Serializes a category list as a single array of BridgeCategory structs. readObject swaps in the
 * list returned by readStructs, handing it a VersionInitializer built from this list's marshalling
 * version. writeObject and objectSize copy the collection into a BridgeCategory array, so every
 * element must be a BridgeCategory.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeCategoryList extends CategoryList implements WSTKSerializable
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
         // An element of another class makes toArray throw ArrayStoreException; an empty
         // collection still reports the size of a zero-length struct array.
         ret += params.size_structs((BridgeCategory[])super.collection.toArray(new BridgeCategory[0]));
        return ret;
    }

    
    /**
     * Resolved by name on the first read and reused afterwards.
     */
    static Class bridgeCategoryClass;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
                 VersionInitializer v_collection = new VersionInitializer(marshallingVersion());
         super.collection = stream.readStructs(bridgeCategoryClass == null ? (bridgeCategoryClass = loadClass("com.bo.repo_bridge.serialization.BridgeCategory")) : bridgeCategoryClass, v_collection);
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
         stream.writeStructs((BridgeCategory[])super.collection.toArray(new BridgeCategory[0]));
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
