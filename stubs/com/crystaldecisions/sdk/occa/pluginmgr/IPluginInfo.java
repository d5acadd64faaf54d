/*
 * Stand-in for the repository server SDK's IPluginInfo: description of the plug-in of one object kind.
 */
package com.crystaldecisions.sdk.occa.pluginmgr;

public interface IPluginInfo
{
    int getType();
}
