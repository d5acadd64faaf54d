/*
 * Stand-in for the repository server SDK's web document property list.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocProperties
{
    int count();
    IWebiDocProperty item(int i);
    IWebiDocProperty add(String name);
}
