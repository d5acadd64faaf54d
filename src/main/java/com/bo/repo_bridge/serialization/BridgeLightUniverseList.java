/*
 * Serializes a list of lightweight universes on WSTK streams as a single array of
 * BridgeLightUniverse structs. writeObject and objectSize convert the collection to an array and
 * hand it to the stream. readObject replaces the collection with what readStructs returns. The
 * list's marshalling version, current by default, goes to every element read through a
 * VersionInitializer.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class 
BridgeLightUniverseList 
extends LightUniverseList
implements WSTKSerializable
{
  private int _marshallingVersion;
  
  public 
  BridgeLightUniverseList()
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
    
    // Every element must be a BridgeLightUniverse, or toArray throws ArrayStoreException; an empty
    // collection gives a zero-length array.
    BridgeLightUniverse[] bridgeLightUniverses = (BridgeLightUniverse[]) collection.toArray(new BridgeLightUniverse[0]); 
    objectSize += dataStream.size_structs(bridgeLightUniverses);
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    VersionInitializer vinit = new VersionInitializer(marshallingVersion());
    
    // The whole collection is replaced, not appended to; the element class is looked up once by
    // name and cached in the static field.
    collection = dataInputStream.readStructs(bridgeLightUniverseClass != null ? bridgeLightUniverseClass : (bridgeLightUniverseClass = BridgeLightUniverseList.classForName("com.bo.repo_bridge.serialization.BridgeLightUniverse")), vinit);
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;

    BridgeLightUniverse[] bridgeLightUniverses = (BridgeLightUniverse[]) collection.toArray(new BridgeLightUniverse[0]); 
    dataOutputStream.writeStructs(bridgeLightUniverses);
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
   * Null until the first readObject, then reused by every later read.
   */
  static Class bridgeLightUniverseClass;
}
