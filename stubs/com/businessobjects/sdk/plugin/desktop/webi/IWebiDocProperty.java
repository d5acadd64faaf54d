/*
 * Stand-in for the repository server SDK's web document property.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocProperty
{
    String getName();
    String getValue();
    void setValue(String value);
}
