/*
 * Serializes blob location data: the object identifier struct, an int file position, three file
 * strings (extension, name, path) and an int object type. objectSize, readObject and writeObject
 * follow that order. The identifier is read with the one-argument readStruct, so no
 * VersionInitializer is passed and the stored marshalling version goes unused.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.BlobInfo;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeBlobInfo extends BlobInfo implements WSTKSerializable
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
         // The identifier must be a BridgeObjectIdentifier, because the cast here and in
         // writeObject throws ClassCastException otherwise.
         ret += params.size_struct((BridgeObjectIdentifier)super.objectId);
        // The two counted ints stand for filePosition and objType, and their values don't change
        // the size.
        ret += params.size_int();
        ret += params.size_utf8string(super.frsFileExt);
        ret += params.size_utf8string(super.frsFileName);
        ret += params.size_utf8string(super.frsFilePath);
        ret += params.size_int();
        return ret;
    }

    
    /**
     * Cached after the first lookup, so later reads skip Class.forName.
     */
    static Class bridgeObjectIdentifierClass   ;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
         super.objectId = (ObjectIdentifier)stream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass);
        super.filePosition = stream.readInt();
        super.frsFileExt = stream.readUTF8String();
        super.frsFileName = stream.readUTF8String();
        super.frsFilePath = stream.readUTF8String();
        super.objType = stream.readInt();
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
         stream.writeStruct((BridgeObjectIdentifier)super.objectId);
        stream.writeInt(super.filePosition);
        stream.writeUTF8String(super.frsFileExt);
        stream.writeUTF8String(super.frsFileName);
        stream.writeUTF8String(super.frsFilePath);
        stream.writeInt(super.objType);
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
