/*
 * Stand-in for the repository server SDK's IProperties: a property bag (name -> IProperty), names case-insensitive.
 */
package com.crystaldecisions.sdk.properties;

public interface IProperties extends java.util.Map<Object, Object>
{
    IProperty getProperty(String name);
    IProperty add(String name, Object value, int flags);
    void setProperty(String name, int value);
    void setProperty(String name, String value);
    void setProperty(String name, boolean value);
    boolean getBoolean(String name);
}
