/*
 * Encodes the result of a folder operation as two ints, the folder id followed by a status code,
 * and reports their encoded size.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.FolderManagementResult;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeFolderManagementResult extends FolderManagementResult implements WSTKSerializable {

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int version) {
    _marshallingVersion = version;
  }

  public int marshallingVersion() {
    return _marshallingVersion;
  }

  public void readObject(WSTKInputStream s) {
    WSTKDataInputStream st = (WSTKDataInputStream) s;
    // The order folderId then status must match writeObject and objectSize.
    folderId = st.readInt();
    status = st.readInt();
  }

  public void writeObject(WSTKOutputStream s) {
    WSTKDataOutputStream st = (WSTKDataOutputStream) s;
    st.writeInt(folderId);
    st.writeInt(status);
  }

  public int objectSize(WSTKDataTypedStream st) {
    int size = 0;
    size += st.size_int(); // folderId
    size += st.size_int(); // status
    // The total is two size_int() terms; if the stream counts an int as four bytes, it is 8.
    return size;
  }
}
