/*
 * Stand-in for the repository server SDK's IPluginMgr: the plug-in manager: one plug-in per object kind.
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IPluginMgr
{
    IPluginInfo getPluginInfo(String progId) throws SDKException;
}
