/*
 * Stand-in for the repository server SDK's web document data provider list.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocDataProviders
{
    int count();
    IWebiDocDataProvider item(int i);
    IWebiDocDataProvider add(String id);
}
