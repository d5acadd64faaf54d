/*
 * Stand-in for the repository server SDK's web document prompt data provider.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IDataProvider
{
    String getID();
    String getName();
}
