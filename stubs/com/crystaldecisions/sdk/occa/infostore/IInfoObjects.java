/*
 * Stand-in for the repository server SDK's IInfoObjects: a list of objects from a query or for a commit.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

public interface IInfoObjects extends java.util.List<Object>
{
    int getResultSize();
    IInfoObject add(IPluginInfo info) throws SDKException;
    void delete(IInfoObject obj);
}
