/*
 * Makes an import spec readable and writable on WSTK data streams as two fields: an object
 * identifier struct followed by a UTF-8 local path. readObject takes the fields back in the order
 * writeObject emits them, so the two methods must change together. objectSize sums the sizes of
 * the same two fields. The marshalling version is current by default and is handed to the nested
 * identifier read through a VersionInitializer, so it should be set before readObject is called.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.ImportSpec;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class
BridgeImportSpec
extends ImportSpec
implements WSTKSerializable
{
  /**
   * Defaults to the current version; in this class only readObject consults it, to build the
   * VersionInitializer.
   */
  private int _marshallingVersion;
  
  public
  BridgeImportSpec()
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
    
    objectSize += dataStream.size_utf8string(localPath);
    // The cast requires itemId to be a BridgeObjectIdentifier when sizing or writing; any other
    // ObjectIdentifier subtype fails here with ClassCastException.
    objectSize += dataStream.size_struct((BridgeObjectIdentifier) itemId);
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    VersionInitializer vinit = new VersionInitializer(marshallingVersion());
    
    // The identifier class is looked up by name on the first read and kept in the static field, so
    // later reads reuse it.
    itemId = (ObjectIdentifier) dataInputStream.readStruct(bridgeObjectIdentifierClass != null ? bridgeObjectIdentifierClass : (bridgeObjectIdentifierClass = BridgeImportSpec.classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")), vinit);
    localPath = dataInputStream.readUTF8String();
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;
    
    dataOutputStream.writeStruct((BridgeObjectIdentifier) itemId);
    dataOutputStream.writeUTF8String(localPath);
  }
  
  /** Loads a class by name, reporting a missing class as a NoClassDefFoundError.*/
  static Class
  classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  
  /**
   * Cache for the identifier class; null until the first readObject fills it.
   */
  static Class bridgeObjectIdentifierClass;
  
}
