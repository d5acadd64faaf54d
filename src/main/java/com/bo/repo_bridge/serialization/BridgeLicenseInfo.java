/*
 * Serializes license information on WSTK streams as three ints (product enable, product level,
 * expiry date) followed by one UTF-8 string. objectSize counts three int sizes plus the string
 * size, and readObject fills the fields in exactly the order writeObject emits them. Adding a
 * field therefore means changing all three methods together. The stored marshalling version does
 * not alter this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.LicenseInfo;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class 
BridgeLicenseInfo 
extends LicenseInfo
implements WSTKSerializable
{
  private int _marshallingVersion;
  
  public 
  BridgeLicenseInfo()
  {
    super();
    
    _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
  }
  
  // WSTKSerializable interface
  public void 
  marshallingVersion(int marshallingVersion)
  {
    _marshallingVersion = marshallingVersion;
  }  
  
  public int
  marshallingVersion() {return _marshallingVersion;}
  
  public int
  objectSize(WSTKDataTypedStream dataStream)
  {
    int objectSize = 0;

    // One size_int for each int field written: _productEnable, _productLevel and _expiryDate.
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_int();
    
    objectSize += dataStream.size_utf8string(_data);    
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;

    // Reads must follow the write order; the three ints carry no tags on the stream, so reordering
    // them would silently swap values.
    _productEnable = dataInputStream.readInt();
    _productLevel = dataInputStream.readInt();
    _expiryDate = dataInputStream.readInt();

    _data = dataInputStream.readUTF8String();    
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;

    dataOutputStream.writeInt(_productEnable);
    dataOutputStream.writeInt(_productLevel);
    dataOutputStream.writeInt(_expiryDate);

    dataOutputStream.writeUTF8String(_data);    
  }
  
}
