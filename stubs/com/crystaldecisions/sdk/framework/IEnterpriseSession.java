/*
 * Stand-in for the repository server SDK's IEnterpriseSession: a signed-in session and its services.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;
import com.crystaldecisions.sdk.occa.security.IRightsEx;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession
{
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;
    String getSerializedSession() throws SDKException;
    Object getService(String name) throws SDKException;
    Object getService(String server, String name) throws SDKException;
    IPluginMgr getPluginManager() throws SDKException;
    IUserInfo getUserInfo() throws SDKException;
    String getAPSName() throws SDKException;
    String getClusterName() throws SDKException;
    int getAPSVersion() throws SDKException;
    Object getSystemInfoProperties() throws SDKException;
    IRightsEx getRightsEx() throws SDKException;
    void logoff() throws SDKException;
}
