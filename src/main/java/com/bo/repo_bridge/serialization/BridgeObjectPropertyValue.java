/*
 * Serializes a single typed property value as an int type tag followed by a payload that depends
 * on the tag: a boolean, an int or a UTF-8 string, all held in the untyped _val field. objectSize,
 * readObject and writeObject switch on the same tag, so the computed size matches the bytes
 * written and read.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.ObjectPropertyValue;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents the value of a repository object's property.
 *
 */
public class BridgeObjectPropertyValue extends ObjectPropertyValue implements WSTKSerializable
{
  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int marshallingVersion) {
    _marshallingVersion = marshallingVersion;
  }
  public int marshallingVersion() {
    return _marshallingVersion;
  }

  
  public int objectSize(WSTKDataTypedStream os) {
    int size=0;
  
    size += os.size_int();
    
    // 1: boolean, 2: integer, 3: string
    switch (_type) {
      case BOOL_TYPE :
        size += os.size_bool();
        break;
  
      case INT_TYPE :
        size += os.size_int();
        break;
  
      case UTF8STRING_TYPE :
        size += os.size_utf8string((String)_val);
        break;
        
      // For a tag outside the three known kinds only the tag itself is counted. readObject and
      // writeObject likewise move no payload then, and a read leaves _val unchanged.
      default:
        break;
    }
  
    return size;
  }
  
  
  public void readObject(WSTKInputStream is) {
    WSTKDataInputStream ds = ((WSTKDataInputStream)is);
    
    _type = ds.readInt();
    
    // binary read
    switch (_type)
    {
      case BOOL_TYPE :
        _val = new Boolean(ds.readBool());
        break;
      case INT_TYPE :
        _val = new Integer(ds.readInt());
        break;
      case UTF8STRING_TYPE :
        _val = ds.readUTF8String();
        break;
    }
  }
  
  public void writeObject(WSTKOutputStream os) {
    WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
    ds.writeInt(_type);
    
    switch (_type)
    {
      case BOOL_TYPE :
        // _val must hold a Boolean for BOOL_TYPE, an Integer for INT_TYPE and a String for
        // UTF8STRING_TYPE. A mismatched or null value makes the cast or unboxing throw during the
        // write.
        ds.writeBool(((Boolean)_val).booleanValue());
        break;
      case INT_TYPE :
        ds.writeInt(((Integer)_val).intValue());
        break;
      case UTF8STRING_TYPE :
        ds.writeUTF8String((String)_val);
        break;
    }
  }

}
