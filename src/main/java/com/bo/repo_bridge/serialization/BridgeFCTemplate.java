/*
 * Reads and writes a repository document record as a fixed sequence of ints, bools, UTF-8 strings,
 * int arrays and nested structs on the WSTK data streams, and reports its encoded size.
 * readObject, writeObject and objectSize walk the same fields in the same order, which is the wire
 * layout, so all three must change together: a field added to one but not the others shifts every
 * later value. Nested data providers, prompts and rights are decoded through classes looked up by
 * name and cached in static fields. They are read with a version initializer built from this
 * object's marshalling version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCTemplate extends FCTemplate implements BridgeDocument {

  /**
   * Defaults to the current marshalling version. readObject uses it only to build the
   * VersionInitializer for the nested structs, so any other version must be set before reading.
   */
  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }

  public void readObject(WSTKInputStream s) {
    // The cast means only a WSTKDataInputStream is accepted; any other WSTKInputStream fails with
    // ClassCastException before any field is read.
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    docId = st.readInt();
    cuid = st.readUTF8String();
    parentId = st.readInt();
    parentIds = st.readInts();
    corpCategIds = st.readInts();
    favCategIds = st.readInts();
    size = st.readInt();
    path = st.readUTF8String();
    name = st.readUTF8String();
    ownerName = st.readUTF8String();
    ownerId = st.readInt();
    comments = st.readUTF8String();
    subject = st.readUTF8String();
    description = st.readUTF8String();
    keywords = st.readUTF8String();
    lastAccessDate = st.readInt();
    lastUpdateDate = st.readInt();
    creationDate = st.readInt();
    lastPrintDate = st.readInt();
    isInstance = st.readBool();
    isSchedulable = st.readBool();
    refreshOnOpen = st.readBool();
    hasVbaInside = st.readBool();

    // Built after the flat fields and before the nested reads; the data providers, prompts and
    // rights all share this one initializer.
    VersionInitializer vi = new VersionInitializer(marshallingVersion());

    // The ternary loads BridgeDataProvider by name on the first read and reuses the cached Class
    // afterwards; the decoded result replaces dpInfos, which writeObject later turns back into an
    // array.
    dpInfos = st.readStructs((bridgeDataProviderClass == null ? (bridgeDataProviderClass = loadClass("com.bo.repo_bridge.serialization.BridgeDataProvider")) : bridgeDataProviderClass), vi);
    revision = st.readInt();
    prompts = st.readStructs((bridgePromptClass == null ? (bridgePromptClass = loadClass("com.bo.repo_bridge.serialization.BridgePrompt")) : bridgePromptClass), vi);
    // Decoded as BridgeObjectRights but stored through the ObjectRights type; writeObject and
    // objectSize cast it back, so docRights must still hold that subtype when the object is
    // written or measured.
    docRights = (ObjectRights) st.readStruct((bridgeObjectRightsClass == null ? (bridgeObjectRightsClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectRights")) : bridgeObjectRightsClass), vi);
    repoObjectType = st.readInt();
    isPreCacheHtml = st.readBool();
    isPreCacheXls = st.readBool();
    isPreCachePdf = st.readBool();
    isPromptUserViewing = st.readBool();

    scheduleStatus = st.readInt();
    childCount = st.readInt();
    legacyId = st.readInt();
    legacyCuid = st.readUTF8String();
    unvIds = st.readInts();
  }

  public void writeObject(WSTKOutputStream s) {

    // Fields are written in exactly the order readObject reads them. Swapping two fields of the
    // same type would still decode without error, but into the wrong members.
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;
    st.writeInt(docId);
    st.writeUTF8String(cuid);
    st.writeInt(parentId);
    st.writeInts(parentIds);
    st.writeInts(corpCategIds);
    st.writeInts(favCategIds);
    st.writeInt(size);
    st.writeUTF8String(path);
    st.writeUTF8String(name);
    st.writeUTF8String(ownerName);
    st.writeInt(ownerId);
    st.writeUTF8String(comments);
    st.writeUTF8String(subject);
    st.writeUTF8String(description);
    st.writeUTF8String(keywords);
    st.writeInt(lastAccessDate);
    st.writeInt(lastUpdateDate);
    st.writeInt(creationDate);
    st.writeInt(lastPrintDate);
    st.writeBool(isInstance);
    st.writeBool(isSchedulable);
    st.writeBool(refreshOnOpen);
    st.writeBool(hasVbaInside);
    // toArray into a BridgeDataProvider[] throws ArrayStoreException if any element of dpInfos is
    // of another type, and a null dpInfos throws NullPointerException, so the list must be
    // non-null and hold only bridge instances; the same holds for prompts below.
    st.writeStructs((BridgeDataProvider[]) dpInfos.toArray(new BridgeDataProvider[0]));
    st.writeInt(revision);
    st.writeStructs((BridgePrompt[]) prompts.toArray(new BridgePrompt[0]));
    st.writeStruct((BridgeObjectRights) docRights);
    st.writeInt(repoObjectType);
    st.writeBool(isPreCacheHtml);
    st.writeBool(isPreCacheXls);
    st.writeBool(isPreCachePdf);
    st.writeBool(isPromptUserViewing);

    st.writeInt(scheduleStatus);
    st.writeInt(childCount);

    st.writeInt(legacyId);
    st.writeUTF8String(legacyCuid);
    st.writeInts(unvIds);
  }

  public int objectSize(WSTKDataTypedStream st) {
    // This local shadows the inherited size field; the document's own size value is counted by the
    // size_int() call below, not read from this variable.
    int size = 0;
    // Fixed-width entries take no argument, while strings, int arrays and structs are measured
    // from their current values. The total must therefore be computed from the values that will be
    // written, and must mirror writeObject term for term.
    size += st.size_int(); // docId
    size += st.size_utf8string(this.cuid); // cuid
    size += st.size_int(); // parentId
    size += st.size_ints(parentIds);
    size += st.size_ints(corpCategIds);
    size += st.size_ints(favCategIds);
    size += st.size_int(); // size
    size += st.size_utf8string(path); // path
    size += st.size_utf8string(name); // name
    size += st.size_utf8string(ownerName); // ownerName
    size += st.size_int(); // ownerId
    size += st.size_utf8string(comments); // comments
    size += st.size_utf8string(subject); // subject
    size += st.size_utf8string(description); // description
    size += st.size_utf8string(keywords); // keywords
    size += st.size_int(); // lastAccessDate
    size += st.size_int(); // lastUpdateDate
    size += st.size_int(); // creationDate
    size += st.size_int(); // lastPrintDate
    size += st.size_bool(); // isInstance
    size += st.size_bool(); // isSchedulable
    size += st.size_bool(); // refreshOnOpen
    size += st.size_bool(); // hasVbaInside
    size += st.size_structs((BridgeDataProvider[]) dpInfos.toArray(new BridgeDataProvider[0])); // dpInfos
    size += st.size_int(); // revision
    size += st.size_structs((BridgePrompt[]) prompts.toArray(new BridgePrompt[0])); // prompts
    size += st.size_struct((BridgeObjectRights) docRights); // docRights
    size += st.size_int(); // repoObjectType
    size += st.size_bool(); // isPreCacheHtml
    // These three cover isPreCacheXls, isPreCachePdf and isPromptUserViewing, in write order.
    size += st.size_bool();
    size += st.size_bool();
    size += st.size_bool();

    size += st.size_int(); // scheduleStatus
    size += st.size_int(); // childCount

    // Counts legacyId, then legacyCuid and unvIds, which close the record as in writeObject.
    size += st.size_int();
    size += st.size_utf8string(legacyCuid);
    size += st.size_ints(unvIds);

    return size;
  }
  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError that carries it as the
   * cause, so the lazy lookups inside readObject need no throws clause.
   */
  static Class loadClass(String className)
  {
    try
    {
    return Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
    }
  }
  /**
   * Static caches shared by all instances, each null until the first readObject that needs that
   * class.
   */
  static Class bridgeDataProviderClass;
  static Class bridgePromptClass;
  static Class bridgeObjectRightsClass;
}
