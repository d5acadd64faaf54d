/*
 * Encodes a list of folders as a single struct array of BridgeFolder records and nothing else.
 * Reading replaces the inherited collection with the decoded folders, while writing and sizing
 * turn that collection back into a BridgeFolder array.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeFolderList extends FolderList implements WSTKSerializable {

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }

  public void readObject(WSTKInputStream s) {
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    // The list's marshalling version is the only one passed to the nested folder reads.
    VersionInitializer vi = new VersionInitializer(marshallingVersion());
    this.collection = st.readStructs((bridgeFolderClass==null?(bridgeFolderClass=loadClass("com.bo.repo_bridge.serialization.BridgeFolder")):bridgeFolderClass),vi);
  }

  public void writeObject(WSTKOutputStream s) {
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;
    // Every element of collection must be a BridgeFolder, or toArray throws ArrayStoreException; a
    // null collection throws NullPointerException.
    st.writeStructs((BridgeFolder[]) this.collection.toArray(new BridgeFolder[0]));
  }

  public int objectSize(WSTKDataTypedStream st) {
    int size = 0;
    // The list's size is exactly the size of its struct array, with no header of its own.
    size += st.size_structs((BridgeFolder[]) this.collection.toArray(new BridgeFolder[0]));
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
  static Class bridgeFolderClass;
}
