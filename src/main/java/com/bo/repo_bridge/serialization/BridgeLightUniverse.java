/*
 * Serializes a lightweight universe record on WSTK streams. The record is a run of ints and UTF-8
 * strings, an int array of connection ids, an array of core universe structs, a list of value-list
 * names, an object-rights struct, the repository object type and a key property string, followed
 * by a client universe id for any version other than the first. objectSize, readObject and
 * writeObject walk that sequence in the same order, and each stops early at the first marshalling
 * version. The version must therefore be set before any of them runs; it also goes to nested
 * struct reads through a VersionInitializer.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class 
BridgeLightUniverse 
extends LightUniverse
implements WSTKSerializable
{
  /**
   * Decides whether clientUnivId is part of the layout; defaults to the current version.
   */
  private int _marshallingVersion;
  
  public 
  BridgeLightUniverse()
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
    
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_utf8string(cuid);
    objectSize += dataStream.size_utf8string(name);
    objectSize += dataStream.size_utf8string(description);
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_utf8string(lockerName);
    objectSize += dataStream.size_utf8string(owner);
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_utf8string(path);
    objectSize += dataStream.size_ints(connIds);
    
    // Every element of coreUniverses must be a BridgeCoreUniverse; toArray into a
    // BridgeCoreUniverse[] throws ArrayStoreException for any other element type.
    objectSize += dataStream.size_structs((BridgeCoreUniverse[]) coreUniverses.toArray(new BridgeCoreUniverse[0]));
    
    objectSize += dataStream.size_utf8strings((String[]) lovNames.toArray(new String[0])); 
   
    objectSize += dataStream.size_struct((BridgeObjectRights) unvRights);    
    // This int is repoObjectType, which sits after the rights struct on the stream.
    objectSize += dataStream.size_int();
    objectSize += dataStream.size_utf8string(unvKeyProp);       
    
    // At the first version the record ends after unvKeyProp, so clientUnivId adds nothing; any
    // other version counts it.
    if(marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return objectSize;
    
    objectSize += dataStream.size_utf8string(clientUnivId);
    
    return objectSize;
  }
  
  public void
  readObject(WSTKInputStream dataInput)
  {    
    WSTKDataInputStream dataInputStream = (WSTKDataInputStream) dataInput;
    
    // Fields are read in the exact order writeObject emits them; ints and strings carry no tags,
    // so any reorder shifts every later field.
    id = dataInputStream.readInt();
    parentId = dataInputStream.readInt();
    cuid = dataInputStream.readUTF8String();
    name = dataInputStream.readUTF8String();
    description = dataInputStream.readUTF8String();
    revision = dataInputStream.readInt();
    lockerId = dataInputStream.readInt();
    lockerName = dataInputStream.readUTF8String();
    owner = dataInputStream.readUTF8String();
    ownerId = dataInputStream.readInt();
    lastUpdateDate = dataInputStream.readInt();
    path = dataInputStream.readUTF8String();
    connIds = dataInputStream.readInts();
    
    VersionInitializer vinit = new VersionInitializer(marshallingVersion());
    // The core universe class is loaded by name on first use and cached in a static field; vinit
    // carries this object's version into each element read.
    coreUniverses = dataInputStream.readStructs(bridgeCoreUniverseClass != null ? bridgeCoreUniverseClass : (bridgeCoreUniverseClass = BridgeLightUniverse.classForName("com.bo.repo_bridge.serialization.BridgeCoreUniverse")), vinit);
    
    // Names are appended to the existing lovNames list, so any entries already there are kept
    // ahead of the ones read.
    String[] strings =  dataInputStream.readUTF8Strings();
    for(int i = 0 ; i < strings.length ; i++)
      lovNames.add(strings[i]);
    
    unvRights = (BridgeObjectRights)dataInputStream.readStruct(objectRightsClass != null ? objectRightsClass : (objectRightsClass = BridgeLightUniverse.classForName("com.bo.repo_bridge.serialization.BridgeObjectRights")), vinit);      
   
    //Setting the repository object type into the corresponding member of the Object Rights
    repoObjectType = dataInputStream.readInt();
    // The rights struct must already be read before this call, because the type read after it is
    // copied into it.
    unvRights.setRepoObjectType(repoObjectType) ; 

    unvKeyProp = dataInputStream.readUTF8String();  
   
    // A first-version stream has no client id; returning here leaves clientUnivId with whatever
    // value it already held.
    if(marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return;
    
    clientUnivId = dataInputStream.readUTF8String();
  }
  
  public void
  writeObject(WSTKOutputStream dataOutput)
  {
    WSTKDataOutputStream dataOutputStream = (WSTKDataOutputStream) dataOutput;
    
    dataOutputStream.writeInt                   (id);
    dataOutputStream.writeInt                   (parentId);
    dataOutputStream.writeUTF8String            (cuid);
    dataOutputStream.writeUTF8String            (name);
    dataOutputStream.writeUTF8String            (description);
    dataOutputStream.writeInt                   (revision);
    dataOutputStream.writeInt                   (lockerId);
    dataOutputStream.writeUTF8String            (lockerName);
    dataOutputStream.writeUTF8String            (owner);
    dataOutputStream.writeInt                   (ownerId);
    dataOutputStream.writeInt                   (lastUpdateDate);
    dataOutputStream.writeUTF8String            (path);
    dataOutputStream.writeInts                  (connIds);
    
    dataOutputStream.writeStructs((BridgeCoreUniverse[])coreUniverses.toArray(new BridgeCoreUniverse[0]));
    
    dataOutputStream.writeUTF8Strings           ((String[]) lovNames.toArray(new String[0])); 
   
    // unvRights must hold a BridgeObjectRights; any other type fails this cast.
    dataOutputStream.writeStruct                ((BridgeObjectRights)unvRights);
    
    //Writing the repository object type
    dataOutputStream.writeInt                   (repoObjectType);

    dataOutputStream.writeUTF8String            ( unvKeyProp);

    // Matches the early exit in readObject and objectSize, so a first-version reader finds the end
    // of the record where it expects it.
    if(marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return;
    
    dataOutputStream.writeUTF8String            (clientUnivId);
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
   * Lazily filled caches for the classes readObject needs; both are null until first use.
   */
  static Class bridgeCoreUniverseClass;
  static Class objectRightsClass;
}
