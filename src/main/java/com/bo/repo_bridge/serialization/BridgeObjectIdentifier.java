package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents a repository object identifier.
 *
 */
public class BridgeObjectIdentifier extends ObjectIdentifier implements WSTKSerializable
{
  
  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int marshallingVersion) {
    _marshallingVersion = marshallingVersion;
  }
  public int marshallingVersion() {
    return _marshallingVersion;
  }

  /**
   * Creates an un-initialized object. Must assign either [type and id] , [type
   * and cuid] or [type , parentId and name] to set the id.
   */
  public BridgeObjectIdentifier()
  {
  }

  /**
   * Creates an object built with a repository ID.
   * 
   * @param id
   *            The repository object's id
   */
  public BridgeObjectIdentifier(int id)
  {
    super(id);
  }

  /**
   * Creates an object built from a repository CUID.
   * 
   * @param cuid
   *            The repository object's cuid
   */
  public BridgeObjectIdentifier(String cuid)
  {
    super(cuid);
  }

  /**
   * Creates an object built from a parent folder ID and an object name
   * 
   * @param parentId
   *            The parent folder's ID
   * @param name
   *            The object name
   */
  public BridgeObjectIdentifier(int parentId, String name)
  {
    super(parentId, name);
  }

  /**
   * The size must follow the same type switch as writeObject. For type 3 this is a type int, a
   * parent id int and the name string.
   */
  public int objectSize(WSTKDataTypedStream os) {
    int size = 0;
    size += os.size_int();
  
    // 1: id, 2: cuid, 3: parent id and name, 4: all of them
    switch(_type)
    {
      case ID_TYPE  : size += os.size_int();
        break;
      case CUID_TYPE  : size += os.size_utf8string(_cuid);
        break;
      case NAME_TYPE  : size += os.size_int() + os.size_utf8string(_name);
        break;
      case COMBINED_TYPE  : size += os.size_int() +  os.size_utf8string(_cuid) + os.size_int() + os.size_utf8string(_name);
        break;
    }
    return size;
  }

  
  public void readObject(WSTKInputStream is) {
    WSTKDataInputStream ds = ((WSTKDataInputStream)is);
    
    // binary read
    _type = ds.readInt();
    switch(_type)
    {
      case ID_TYPE  : _id = ds.readInt();
        break;
      case CUID_TYPE  : _cuid = ds.readUTF8String();
        break;
      case NAME_TYPE  : _parentId = ds.readInt();_name = ds.readUTF8String();
        break;
      // Type 4 carries every field, in the order id, cuid, parent id, name; writeObject must use
      // the same order.
      case COMBINED_TYPE  : _id = ds.readInt(); _cuid = ds.readUTF8String(); _parentId = ds.readInt(); _name = ds.readUTF8String();
        break;  
    }
  }

  public void writeObject(WSTKOutputStream os) {
    WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
    ds.writeInt(_type);
    switch(_type)
    {
      case ID_TYPE  : ds.writeInt(_id);
        break;
      case CUID_TYPE  : ds.writeUTF8String(_cuid);
        break;
      case NAME_TYPE  : ds.writeInt(_parentId);ds.writeUTF8String(_name);
        break;
      case COMBINED_TYPE  : ds.writeInt(_id); ds.writeUTF8String(_cuid); ds.writeInt(_parentId); ds.writeUTF8String(_name);
        break;  
    }
  }
}
