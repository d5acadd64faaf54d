/*
 * Encodes a document specification made of an action code and an update action, names, descriptive
 * strings, dates, flags, an extension string, nested data providers and prompts, and several int
 * arrays. readObject, writeObject and objectSize follow one field order and one set of types, and
 * that order is the wire layout. Compared with BridgeFCTemplate, it has no rights struct and no
 * cuid, and it carries newName and _ext. Nested classes are loaded lazily by name and read with an
 * initializer made from this object's marshalling version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCTemplateSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCTemplateSpec extends FCTemplateSpec implements BridgeDocumentSpec {

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }


  public void readObject(WSTKInputStream s) {
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    // The action is passed to _action through its setter rather than assigned, and writeObject
    // reads it back with action(), so _action must be non-null when either method runs.
    _action.action(st.readInt());
    updateAction = st.readInt();
    docId  = st.readInt();
    parentId  = st.readInt();
    name  = st.readUTF8String();
    newName = st.readUTF8String();
    comments = st.readUTF8String();
    subject = st.readUTF8String();
    description = st.readUTF8String();
    keywords = st.readUTF8String();
    lastAccessDate =st.readInt();
    lastUpdateDate =st.readInt();
    lastPrintDate =st.readInt();
    refreshOnOpen =st.readBool();
    hasVbaInside  =st.readBool();
    revision =st.readInt();
    // _ext sits between revision and the nested structs, so moving it shifts both struct arrays
    // and every field after them.
    _ext =st.readUTF8String();
    // Uses the version set before the read; the same initializer serves both the data providers
    // and the prompts.
    VersionInitializer vi = new VersionInitializer(marshallingVersion());
    // The providers go into dps rather than dpInfos; the class is looked up once and then cached.
    dps     = st.readStructs(bridgeDataProviderClass==null?(bridgeDataProviderClass=loadClass("com.bo.repo_bridge.serialization.BridgeDataProvider")):bridgeDataProviderClass, vi);
    prompts =st.readStructs(bridgePromptClass==null?(bridgePromptClass=loadClass("com.bo.repo_bridge.serialization.BridgePrompt")):bridgePromptClass, vi);
    corpCategIds =st.readInts();
    favCategIds =st.readInts();
    isPreCacheHtml =st.readBool();
    isPreCacheXls =st.readBool();
    isPreCachePdf =st.readBool();
    isPromptUserViewing =st.readBool();
    unvIds =st.readInts();
  }

  public void writeObject(WSTKOutputStream s) {
    // Same cast rule as readObject: only a WSTKDataOutputStream is accepted.
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;

    st.writeInt(_action.action());
    st.writeInt(updateAction);
    st.writeInt(docId);
    st.writeInt(parentId);
    st.writeUTF8String(name);
    st.writeUTF8String(newName);
    st.writeUTF8String(comments);
    st.writeUTF8String(subject);
    st.writeUTF8String(description);
    st.writeUTF8String(keywords);
    st.writeInt(lastAccessDate);
    st.writeInt(lastUpdateDate);
    st.writeInt(lastPrintDate);
    st.writeBool(refreshOnOpen);
    st.writeBool(hasVbaInside);
    st.writeInt(revision);
    st.writeUTF8String(_ext);
    // dps and prompts must be non-null and hold only BridgeDataProvider and BridgePrompt objects
    // respectively, otherwise toArray throws NullPointerException or ArrayStoreException.
    st.writeStructs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0]));
    st.writeStructs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
    st.writeInts(corpCategIds);
    st.writeInts(favCategIds);
    st.writeBool(isPreCacheHtml);
    st.writeBool(isPreCacheXls);
    st.writeBool(isPreCachePdf);
    st.writeBool(isPromptUserViewing);
    st.writeInts(unvIds);
  }

  public int objectSize(WSTKDataTypedStream st) {
    int size = 0;

    // Counts an int for the action without calling _action, since size_int() takes no argument and
    // depends only on the type.
    size += st.size_int(); // _action.action()
    size += st.size_int(); // updateAction
    size += st.size_int(); // docId
    size += st.size_int(); // parentId
    size += st.size_utf8string(name);
    size += st.size_utf8string(newName);
    size += st.size_utf8string(comments);
    size += st.size_utf8string(subject);
    size += st.size_utf8string(description);
    size += st.size_utf8string(keywords);
    size += st.size_int(); // lastAccessDate
    size += st.size_int(); // lastUpdateDate
    size += st.size_int(); // lastPrintDate
    size += st.size_bool(); // refreshOnOpen
    size += st.size_bool(); // hasVbaInside
    size += st.size_int(); // revision
    size += st.size_utf8string(_ext);
    size += st.size_structs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0]));
    size += st.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
    size += st.size_ints(corpCategIds);
    size += st.size_ints(favCategIds);
    // Four bool entries for isPreCacheHtml, isPreCacheXls, isPreCachePdf and isPromptUserViewing,
    // in write order.
    size += st.size_bool();
    size += st.size_bool();
    size += st.size_bool();
    size += st.size_bool();
    size += st.size_ints(unvIds);

    return size;
  }
  /**
   * A missing class surfaces as a NoClassDefFoundError with the original exception attached as its
   * cause.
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
  static Class bridgeDataProviderClass;
  static Class bridgePromptClass;
}
