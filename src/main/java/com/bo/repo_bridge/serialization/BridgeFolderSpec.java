/*
 * Encodes a folder request as four ints (action, type, parentId, folderId) followed by three
 * strings (name, newName, description), with writeObject and objectSize mirroring readObject's
 * order.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeFolderSpec extends FolderSpec implements WSTKSerializable {

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }

  public void readObject(WSTKInputStream s) {
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    // There are no nested structs here, so unlike the document and folder classes no
    // VersionInitializer is built.
    action = st.readInt();
    type = st.readInt();
    parentId = st.readInt();
    folderId = st.readInt();
    name = st.readUTF8String();
    newName = st.readUTF8String();
    description = st.readUTF8String();
  }

  public void writeObject(WSTKOutputStream s) {
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;
    st.writeInt(action);
    st.writeInt(type);
    st.writeInt(parentId);
    st.writeInt(folderId);
    st.writeUTF8String(name);
    st.writeUTF8String(newName);
    st.writeUTF8String(description);
  }

  public int objectSize(WSTKDataTypedStream st) {
    int size = 0;
    // The four int terms stand for action, type, parentId and folderId, so only the three strings
    // make the size vary; with four-byte ints the fixed part is 16.
    size += st.size_int();
    size += st.size_int();
    size += st.size_int();
    size += st.size_int();
    size += st.size_utf8string(name);
    size += st.size_utf8string(newName);
    size += st.size_utf8string(description);
    return size;
  }
}
