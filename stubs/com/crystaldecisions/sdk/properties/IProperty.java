/*
 * Stand-in for the repository server SDK's IProperty: one property of a bag; a container holds a nested IProperties.
 */
package com.crystaldecisions.sdk.properties;

public interface IProperty
{
    Object getValue();
    void setValue(Object value);
    boolean isContainer();
    Integer getID();
}
