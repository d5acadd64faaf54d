/*
 * Serializes a map from string keys to struct values on WSTK streams as an int entry count
 * followed by a UTF-8 key and the value's struct for each entry. The value class given at
 * construction is used only by readObject, which needs it to build each value. objectSize and
 * writeObject use each value's own struct and walk items with the same entry-set iteration. The
 * map's marshalling version reaches every value read through one VersionInitializer.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.MapStringSerializable;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;
import java.util.Map;

public class 
BridgeMapStringSerializable
extends MapStringSerializable 
implements WSTKSerializable
{
  private int _marshallingVersion;
  /**
   * The class readStruct builds for each value read; it has no effect on writing.
   */
  private Class _serializableClass = null;
  
  public
  BridgeMapStringSerializable(Class serializableClass)
  {
    super();
    
    _serializableClass = serializableClass;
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
    
    objectSize += dataStream.size_int(); // Number of entries in the map
    
    for (Iterator i = items.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) i.next();
      
      // Keys must be Strings and values WSTKSerializable, or these casts throw ClassCastException.
      objectSize += dataStream.size_utf8string((String) entry.getKey()); //key
      objectSize += dataStream.size_struct((WSTKSerializable) entry.getValue());
    }
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    
    int mapSize = dataInputStream.readInt();
    // One VersionInitializer is built from this map's version and shared by every value read in
    // this call.
    VersionInitializer vinit = new VersionInitializer(marshallingVersion());
    
    // A count of zero or below reads nothing; a repeated key keeps the last value read, and
    // entries already in items stay unless overwritten.
    for (int i = 0; i<mapSize; i++)
    {
      String key = dataInputStream.readUTF8String();
      Object value = dataInputStream.readStruct(_serializableClass, vinit);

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
      dataOutputStream.writeUTF8String((String) entry.getKey());
      // Each value is written with its own struct layout, so a reader's _serializableClass must
      // match it.
      dataOutputStream.writeStruct((WSTKSerializable) entry.getValue());   
    }
  }
}
