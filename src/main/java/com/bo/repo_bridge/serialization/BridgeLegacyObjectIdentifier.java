/*
 * Serializes a legacy object identifier on WSTK streams as its cuid string followed by its int
 * object id. objectSize, readObject and writeObject all list the same two fields in the same
 * order. The marshalling version is stored for the WSTKSerializable contract but does not change
 * this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.LegacyObjectIdentifier;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class 
BridgeLegacyObjectIdentifier 
extends LegacyObjectIdentifier 
implements WSTKSerializable
{
  private int _marshallingVersion;
  
  public 
  BridgeLegacyObjectIdentifier()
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

    // _legacyCuid must be set before sizing or writing, since its cuid() is called; a null holder
    // fails with NullPointerException.
    objectSize += dataStream.size_utf8string(_legacyCuid.cuid());
    objectSize += dataStream.size_int();
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    
    // The string comes first because writeObject emits it first; swapping the reads would take the
    // int bytes as text.
    _legacyCuid = new LegacyObjectIdentifier.LegacyCuid(dataInputStream.readUTF8String());
    _legacyObjId = dataInputStream.readInt();
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;
    
    dataOutputStream.writeUTF8String(_legacyCuid.cuid());
    dataOutputStream.writeInt(_legacyObjId);
  }
  
}
