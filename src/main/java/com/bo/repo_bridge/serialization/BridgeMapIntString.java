/*
 * Serializes an int-to-string map on WSTK streams as an int entry count followed by an int key and
 * a UTF-8 string value for each entry. objectSize and writeObject walk items with the same
 * entry-set iteration. readObject reads the count and then that many pairs. The stored marshalling
 * version does not change this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.MapIntString;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;
import java.util.Map;

public class 
BridgeMapIntString
extends MapIntString
implements WSTKSerializable
{
  private int _marshallingVersion;

  public
  BridgeMapIntString()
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
    // Example: keys 1 and 2 mapped to two strings size as three ints plus the size of each string.
    int objectSize = 0;
    
    objectSize += dataStream.size_int(); // Number of entries in the map
    
    // To write: the keys are plain Integers, the values are plain strings
    for (Iterator i = items.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();
      
      objectSize += dataStream.size_int(); //key
      // Unlike the key, the string's size depends on its content, so it is measured for each
      // entry.
      objectSize += dataStream.size_utf8string((String) entry.getValue()); //value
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
      String value = dataInputStream.readUTF8String();
      
      // Pairs are added to the existing map; a repeated key keeps the last string read.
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
      // Keys must be Integer and values String; any other type fails the cast with
      // ClassCastException.
      dataOutputStream.writeUTF8String((String) entry.getValue());
    }
    
  }
}
