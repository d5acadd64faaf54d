/*
 * Serializes an int-to-byte map on WSTK streams as an int entry count followed by one int key and
 * one byte value per entry. objectSize and writeObject walk items with the same entry-set
 * iteration. readObject reads the count and then that many pairs. The stored marshalling version
 * does not change this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.MapIntByte;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;
import java.util.Map;

public class 
BridgeMapIntByte
extends MapIntByte
implements WSTKSerializable
{
  private int _marshallingVersion;

  public
  BridgeMapIntByte()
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
    // Example: a map of three entries sizes as one count int plus three key ints and three value
    // bytes.
    int objectSize = 0;
    
    objectSize += dataStream.size_int(); // Number of entries in the map
    
    // To write: the keys are plain Integers, the values plain Bytes
    for (Iterator i = items.entrySet().iterator(); i.hasNext(); )
    {
      // The entry itself is not used here; every pair has the same size whatever its content.
      Map.Entry entry = (Map.Entry) i.next();
      
      objectSize += dataStream.size_int(); //key
      objectSize += dataStream.size_byte(); //value
    }
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    
    // Look at the number of entries the map is expected to have
    int mapSize = dataInputStream.readInt();
    
    // A count of zero or below reads no pairs and leaves items as it was.
    for (int i = 0; i<mapSize; i++)
    {
      Integer key = new Integer(dataInputStream.readInt());
      Byte value = new Byte(dataInputStream.readByte());
     
      // Pairs are added to the existing map; a repeated key keeps the last value read.
      items.put(key, value);
    }    
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;
    
    // First write how many entries we have
    dataOutputStream.writeInt(items.size());
    
    for (Iterator i = items.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();

      dataOutputStream.writeInt(((Integer) entry.getKey()).intValue());
      // Keys must be Integer and values Byte; a null fails with NullPointerException on unboxing,
      // and any other type fails with ClassCastException.
      dataOutputStream.writeByte(((Byte) entry.getValue()).byteValue());
    }
    
  }
}
