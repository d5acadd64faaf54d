/*
 * Stand-in for the repository server SDK's web document data provider.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocDataProvider
{
    String getID();
    String getName();
    String getDataSourceID();
    String getDataSourceName();
    void setName(String s);
    void setDataSourceID(String s);
    void setDataSourceName(String s);
}
