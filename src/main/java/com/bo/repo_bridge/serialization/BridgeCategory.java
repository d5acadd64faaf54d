/*
 * Serializes a repository category in this order: categId, cuid, parentId, six strings from name
 * through ownerName, three ints (ownerId and two dates), the parent id and document id arrays,
 * hasChildItems, the rights struct and repoObjectType. objectSize, readObject and writeObject keep
 * that order. readObject reads the rights with a VersionInitializer built from the marshalling
 * version. It then passes the repository object type into the rights object.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeCategory extends Category implements WSTKSerializable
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
        ret += params.size_utf8string(super.cuid);
        ret += params.size_int();
        ret += params.size_utf8string(super.name);
        ret += params.size_utf8string(super.path);
        ret += params.size_utf8string(super.description);
        ret += params.size_utf8string(super.keywords);
        ret += params.size_utf8string(super.ceLocale);
        ret += params.size_utf8string(super.ownerName);
        ret += params.size_int();
        ret += params.size_int();
        ret += params.size_int();
        // Parent ids are sized and written from the parentIds() method, whereas readObject assigns
        // the parentIds field directly.
        ret += params.size_ints(super.parentIds());
        ret += params.size_ints(super.docIds);
        ret += params.size_bool();
         ret += params.size_struct((BridgeObjectRights)super.categRights);
        ret += params.size_int();
        return ret;
    }

    
    /**
     * Filled in on the first readObject call and reused afterwards.
     */
    static Class bridgeObjectRightsClass;
    public void readObject(WSTKInputStream istream)
    {
        WSTKDataInputStream stream = (WSTKDataInputStream)istream;
        super.categId = stream.readInt();
        super.cuid = stream.readUTF8String();
        super.parentId = stream.readInt();
        super.name = stream.readUTF8String();
        super.path = stream.readUTF8String();
        super.description = stream.readUTF8String();
        super.keywords = stream.readUTF8String();
        super.ceLocale = stream.readUTF8String();
        super.ownerName = stream.readUTF8String();
        super.ownerId = stream.readInt();
        // Both dates travel as plain ints, sized with size_int() like any other int.
        super.lastUpdateDate = stream.readInt();
        super.creationDate = stream.readInt();
        super.parentIds = stream.readInts();
        super.docIds = stream.readInts();
        super.hasChildItems = stream.readBool();
        VersionInitializer v_categRights = new VersionInitializer(marshallingVersion());
         // Read as BridgeObjectRights but held through ObjectRights. writeObject casts it back, so
         // an ObjectRights of another class set later makes writeObject throw ClassCastException.
         super.categRights = (ObjectRights)stream.readStruct(bridgeObjectRightsClass == null ? (bridgeObjectRightsClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectRights")) : bridgeObjectRightsClass, v_categRights);
        // repoObjectType sits after the rights struct on the stream, so it can be pushed into
        // categRights only once both have been read. Calling setRepoObjectType earlier would pass
        // the field's value from before the read.
        super.repoObjectType = stream.readInt();
        super.categRights.setRepoObjectType(super.repoObjectType);
    }
    
    public void writeObject(WSTKOutputStream ostream)
    {
        WSTKDataOutputStream stream = (WSTKDataOutputStream)ostream;
        stream.writeInt(super.categId);
        stream.writeUTF8String(super.cuid);
        stream.writeInt(super.parentId);
        stream.writeUTF8String(super.name);
        stream.writeUTF8String(super.path);
        stream.writeUTF8String(super.description);
        stream.writeUTF8String(super.keywords);
        stream.writeUTF8String(super.ceLocale);
        stream.writeUTF8String(super.ownerName);
        stream.writeInt(super.ownerId);
        stream.writeInt(super.lastUpdateDate);
        stream.writeInt(super.creationDate);
        stream.writeInts(super.parentIds());
        stream.writeInts(super.docIds);
        stream.writeBool(super.hasChildItems);
         stream.writeStruct((BridgeObjectRights)super.categRights);
        // Written last to mirror readObject, which reads it only after the rights struct.
        stream.writeInt(super.repoObjectType);
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError
    static Class loadClass(String name)
    {
    	try { return Class.forName(name); } catch(ClassNotFoundException e) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
    }

}
