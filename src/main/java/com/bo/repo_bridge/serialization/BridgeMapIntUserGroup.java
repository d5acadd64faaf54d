/*
 * Sets the value class of an int-keyed struct map to BridgeUserGroup, which is loaded by name once
 * and kept in a static field.
 */
package com.bo.repo_bridge.serialization;

public class
BridgeMapIntUserGroup
extends BridgeMapIntSerializable
{
  public
  BridgeMapIntUserGroup()
  {
    // A static lookup is needed because instance methods cannot run before the superclass
    // constructor.
    super(bridgeUserGroupClass != null ? bridgeUserGroupClass : (bridgeUserGroupClass = BridgeMapIntUserGroup.classForName("com.bo.repo_bridge.serialization.BridgeUserGroup")));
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
  
  static Class bridgeUserGroupClass;
 
}
