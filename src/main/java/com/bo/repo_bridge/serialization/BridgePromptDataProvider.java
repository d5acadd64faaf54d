/*
 * Serializes a prompt data provider as two UTF-8 strings, name then id. objectSize, readObject and
 * writeObject share this order, so the computed size and the bytes line up. The stored marshalling
 * version does not change the layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.PromptDataProvider;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents a business Object prompt data provider object.
 *
 */
public class BridgePromptDataProvider extends PromptDataProvider implements WSTKSerializable
{

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int marshallingVersion) {
    _marshallingVersion = marshallingVersion;
  }
  public int marshallingVersion() {
    return _marshallingVersion;
  }

  
  public int objectSize(WSTKDataTypedStream os) {
  
    int size = 0;
    
    size += os.size_utf8string(name);
    size += os.size_utf8string(id);
    
    return size;
  }

  
  public void readObject(WSTKInputStream is) {
    WSTKDataInputStream ds = ((WSTKDataInputStream)is);
    
    // Name is read before id to mirror writeObject; swapping either side would exchange the two
    // values without raising any error.
    name = ds.readUTF8String();
    id = ds.readUTF8String();
  }

  public void writeObject(WSTKOutputStream os) {
    WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
    ds.writeUTF8String(name);
    ds.writeUTF8String(id);
  }
}
