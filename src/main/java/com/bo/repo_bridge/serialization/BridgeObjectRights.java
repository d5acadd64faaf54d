/*
 * Serializes a set of rights as an int count, then one int key and one byte value per entry. Two
 * trailing ints follow: the repository object type, then the object id. readObject and writeObject
 * keep this order, and objectSize mirrors it.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Map;

/**
 * Represents a collection of rights assigned to an object. A map of rights is
 * a map where keys are rights IDs and values are States.
 *
 */
public class BridgeObjectRights extends ObjectRights implements WSTKSerializable
{
 
  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int marshallingVersion) {
    _marshallingVersion = marshallingVersion;
  }
  public int marshallingVersion() {
    return _marshallingVersion;
  }

  
  /**
   * For example, with three rights the size is size_int() for the count, plus three times
   * size_int()+size_byte(), plus two more size_int() for the trailing fields.
   */
  public int objectSize(WSTKDataTypedStream os) {
    int size = os.size_int();
  
    for(Map.Entry<Integer,Byte> entry : items.entrySet())
      size += os.size_int() + os.size_byte();
  
    size += os.size_int();
    size += os.size_int();
    
    return size;
  }

  
  public void readObject(WSTKInputStream is) {
    WSTKDataInputStream ds = ((WSTKDataInputStream)is);
    int size = ds.readInt();
    
    // Entries are added to the existing items map, so a key that appears twice keeps only its last
    // byte value.
    for(int i=0; i<size; i++)
      items.put(new Integer(ds.readInt()), new Byte(ds.readByte()));
    
    _repoObjectType = ds.readInt();
    _objId = ds.readInt();
  }

  public void writeObject(WSTKOutputStream os) {
    WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
    ds.writeInt(items.size());
    
    for(Map.Entry<Integer,Byte> entry : items.entrySet())
    {
      ds.writeInt(entry.getKey().intValue());
      ds.writeByte(entry.getValue().byteValue());
    }
    
    ds.writeInt(_repoObjectType);
    ds.writeInt(_objId);
  }
}
