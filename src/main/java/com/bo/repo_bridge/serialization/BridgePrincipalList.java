/*
 * Serializes an ordered list of principals as an array of nested BridgePrincipal structures
 * followed by an int object id. From REPO_MARSHALLING_TITAN_VERSION onward, a trailing int
 * repository object type is added. objectSize, readObject and writeObject test _marshallingVersion
 * the same way, so the version set decides whether that last int is present. Both ends must use
 * the same version, or the stream shifts by one int.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.PrincipalList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Represents an ordered list of business objects users.
 *
 */
public class BridgePrincipalList extends PrincipalList implements WSTKSerializable
{

  private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

  public void marshallingVersion(int marshallingVersion) {
    _marshallingVersion = marshallingVersion;
  }
  public int marshallingVersion() {
    return _marshallingVersion;
  }

  
  public int objectSize(WSTKDataTypedStream os) {
  
    int size = 0;
    
    // Every element of collection must be a BridgePrincipal, since toArray into a BridgePrincipal
    // array throws ArrayStoreException otherwise.
    size += os.size_structs((BridgePrincipal[])collection.toArray(new BridgePrincipal[0]));
    size += os.size_int();
    
    if(_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
      size += os.size_int();
    
    return size;
  }

  
  public void readObject(WSTKInputStream is) {
    WSTKDataInputStream ds = ((WSTKDataInputStream)is);
    
    VersionInitializer version = new VersionInitializer(marshallingVersion());
    collection = ds.readStructs(class$("com.bo.repo_bridge.serialization.BridgePrincipal"), version);
    objId = ds.readInt();
    
    // Below that version repoObjectType is not read and keeps whatever value it already had.
    if(_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
      repoObjectType = ds.readInt();
  }

  public void writeObject(WSTKOutputStream os) {
    WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
    ds.writeStructs((BridgePrincipal[])collection.toArray(new BridgePrincipal[0]));
    ds.writeInt(objId);
    
    if(_marshallingVersion >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION)
      ds.writeInt(repoObjectType);
  }

  // helper methods
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      NoClassDefFoundError ncdfe = new NoClassDefFoundError();
      ncdfe.initCause(cnfe);
      throw ncdfe;
    }
  }
}
