/*
 * Serializes a map from int keys to struct values on WSTK streams as an int entry count followed
 * by an int key and the value's struct for each entry. The value class is chosen at construction
 * and used only when reading, since readStruct needs it to build each value. Sizing and writing
 * use whatever struct each value already is. The marshalling version is passed to every value read
 * through a VersionInitializer.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.MapIntSerializable;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;
import java.util.Map;

public class 
BridgeMapIntSerializable
extends MapIntSerializable 
implements WSTKSerializable
{
  private int _marshallingVersion;
  /**
   * The class handed to readStruct for every value; a subclass supplies it through the
   * constructor.
   */
  private Class _serializableClass = null;
  
  public
  BridgeMapIntSerializable(Class serializableClass)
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
      
      objectSize += dataStream.size_int(); //key
      // Each value must implement WSTKSerializable, or this cast throws ClassCastException.
      objectSize += dataStream.size_struct((WSTKSerializable) entry.getValue());
    }
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    
    int mapSize = dataInputStream.readInt();
    // One VersionInitializer, built from this map's version, is shared by every value read in this
    // call.
    VersionInitializer vinit = new VersionInitializer(marshallingVersion());
    
    // A count of zero or below reads nothing; a repeated key keeps the last value read, and
    // existing entries stay unless overwritten.
    for (int i = 0; i<mapSize; i++)
    {
      Integer key = new Integer(dataInputStream.readInt());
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
      dataOutputStream.writeInt(((Integer) entry.getKey()).intValue());
      // Values are written with their own struct layout, so on read they must match
      // _serializableClass.
      dataOutputStream.writeStruct((WSTKSerializable) entry.getValue());   
    }
  }
}
