/*
 * Encodes a repository folder record: identifiers, name and path, the parent id array, owner,
 * dates, a child flag, a nested rights struct, a description and the object type. readObject,
 * writeObject and objectSize share one field order, with the rights struct sitting between
 * hasChildItems and description. The rights class is resolved by name on first use and cached in a
 * static field.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeFolder extends Folder implements WSTKSerializable {

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }

  public void readObject(WSTKInputStream s) {
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    folderId = st.readInt();
    cuid = st.readUTF8String();
    parentId = st.readInt();
    folderName = st.readUTF8String();
    folderPath = st.readUTF8String();
    parentIds = st.readInts();
    ownerName = st.readUTF8String();
    ownerId = st.readInt();
    lastUpdateDate = st.readInt();
    creationDate = st.readInt();
    hasChildItems = st.readBool();

    // Only the rights struct below is read with this initializer, so the marshalling version does
    // not affect how the flat fields are decoded.
    VersionInitializer vi = new VersionInitializer(marshallingVersion());
    // The decoded struct is cast straight to BridgeObjectRights; writeObject and objectSize cast
    // folderRights the same way, so it must keep that subtype.
    folderRights = (BridgeObjectRights) st.readStruct((bridgeObjectRightsClass==null?(bridgeObjectRightsClass=loadClass("com.bo.repo_bridge.serialization.BridgeObjectRights")):bridgeObjectRightsClass), vi);

    description = st.readUTF8String();
    repoObjectType = st.readInt();
  }

  public void writeObject(WSTKOutputStream s) {
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;
    st.writeInt(folderId);
    st.writeUTF8String(cuid);
    st.writeInt(parentId);
    st.writeUTF8String(folderName);
    st.writeUTF8String(folderPath);
    st.writeInts(parentIds);
    st.writeUTF8String(ownerName);
    st.writeInt(ownerId);
    st.writeInt(lastUpdateDate);
    st.writeInt(creationDate);
    st.writeBool(hasChildItems);
    // Written right after hasChildItems to match the position where readObject expects the struct.
    st.writeStruct((BridgeObjectRights) folderRights);
    st.writeUTF8String(description);
    st.writeInt(repoObjectType);
  }

  public int objectSize(WSTKDataTypedStream st) {
    int size = 0;
    size += st.size_int(); // folderId
    size += st.size_utf8string(cuid);
    size += st.size_int(); // parentId
    size += st.size_utf8string(folderName);
    size += st.size_utf8string(folderPath);
    size += st.size_ints(parentIds);
    size += st.size_utf8string(ownerName);
    size += st.size_int(); // ownerId
    size += st.size_int(); // lastUpdateDate
    size += st.size_int(); // creationDate
    size += st.size_bool(); // hasChildItems
    // Measured from the current folderRights, so the folder's size varies with the contents of its
    // rights.
    size += st.size_struct((BridgeObjectRights) this.folderRights);
    size += st.size_utf8string(description);
    size += st.size_int(); // repoObjectType
    return size;
  }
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
   * Shared cache for the rights class, filled by the first readObject that needs it.
   */
  static Class bridgeObjectRightsClass;
}
