/*
 * Puts an application record onto a WSTK data stream and reads it back, field by field: id, name,
 * cuid, description, repoObjectType, the rights struct, the extra-properties map and hasLicenses.
 * objectSize, readObject and writeObject walk the same fields in the same order. A change to one
 * must be made to all three, or the byte count and the reader drift from what the writer emits.
 * The stored marshalling version is handed to both nested struct reads.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Application;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeApplication extends Application implements WSTKSerializable
{
    /**
     * Starts at the current marshalling version; readObject builds the VersionInitializer for the
     * nested structs from it, so set it before reading data written under another version.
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

    /**
     * Sums the encoded size of each written field; id and repoObjectType are ints, so they add
     * size_int() without a value, while strings and structs are sized from their contents.
     */
    public int objectSize(WSTKDataTypedStream params)
    {
        int ret = 0;
        ret += params.size_int();
        ret += params.size_utf8string(super.name);
        ret += params.size_utf8string(super.cuid);
        ret += params.size_utf8string(super.description);
        ret += params.size_int();
         ret += params.size_struct((BridgeObjectRights)super.rights);
        ret += params.size_struct((BridgeMapStringSerializable)super.extraProperties);
        ret += params.size_bool();
        return ret;
    }

    
    /**
     * Both are resolved lazily and cached by readObject; the second field holds the
     * ExtraProperties nested class, named by its binary name with a dollar sign.
     */
    static Class bridgeObjectRightsClass   ;
    static Class bridgeMapStringSerializableClass   ;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.id = stream.readInt();
        super.name = stream.readUTF8String();
        super.cuid = stream.readUTF8String();
        super.description = stream.readUTF8String();
        super.repoObjectType = stream.readInt();
        VersionInitializer versionInitializer = new VersionInitializer(marshallingVersion());
        // The rights struct is read as BridgeObjectRights, which writeObject also assumes by
        // casting; a rights object of another class makes writeObject and objectSize throw
        // ClassCastException.
        super.rights = (BridgeObjectRights)stream.readStruct(bridgeObjectRightsClass == null ? (bridgeObjectRightsClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectRights")) : bridgeObjectRightsClass,versionInitializer);
        super.extraProperties = (BridgeMapStringSerializable)stream.readStruct(bridgeMapStringSerializableClass == null ? (bridgeMapStringSerializableClass = loadClass("com.bo.repo_bridge.serialization.BridgeApplication$ExtraProperties")) : bridgeMapStringSerializableClass,versionInitializer);
        super.hasLicenses = stream.readBool();
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeInt(super.id);
        stream.writeUTF8String(super.name);
        stream.writeUTF8String(super.cuid);
        stream.writeUTF8String(super.description);
        stream.writeInt(super.repoObjectType);
        stream.writeStruct((BridgeObjectRights)super.rights);
        stream.writeStruct((BridgeMapStringSerializable)super.extraProperties);
        stream.writeBool(super.hasLicenses);
    }

    /** The extraProperties map as readObject builds it: BridgeMapStringSerializable has no no-argument constructor. */
    public static class ExtraProperties extends BridgeMapStringSerializable
    {
        public ExtraProperties() { super(BridgeObjectPropertyValue.class); }
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
