/*
 * Serializes an int-to-int map on WSTK streams as an int entry count followed by an int key and an
 * int value for each entry. objectSize and writeObject walk items with the same entry-set
 * iteration. readObject reads the count and then that many pairs into items. The stored
 * marshalling version does not change this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.MapIntInt;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;
import java.util.Map;

public class 
BridgeMapIntInt
extends MapIntInt
implements WSTKSerializable
{
  private int _marshallingVersion;

  public
  BridgeMapIntInt()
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
    // Example: a map of two entries sizes as one count int plus two key ints and two value ints,
    // five ints in all.
    int objectSize = 0;
    
    objectSize += dataStream.size_int(); // Number of entries in the map
    
    for (Iterator i = items.entrySet().iterator(); i.hasNext(); )
    {
      // The entry is not used here; each pair costs two ints regardless of its content.
      Map.Entry entry = (Map.Entry) i.next();
      
      objectSize += dataStream.size_int(); //key
      objectSize += dataStream.size_int(); //value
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
      Integer value = new Integer(dataInputStream.readInt());
      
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
      // Keys and values must both be non-null Integers, or the cast or unboxing throws.
      dataOutputStream.writeInt(((Integer) entry.getValue()).intValue());    
    }
  }
}
