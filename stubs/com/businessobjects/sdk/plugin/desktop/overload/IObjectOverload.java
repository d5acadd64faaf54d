/*
 * Stand-in for the repository server SDK's object restriction of an overload.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

public interface IObjectOverload
{
    int getObjectID();
    String getObjectName();
}
