/*
 * Stand-in for the repository server SDK's ISessionMgr: opens sessions (logon) and finds open ones.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

public interface ISessionMgr
{
    IEnterpriseSession logon(String user, String password, String domain, String authMode) throws SDKException;
    IEnterpriseSession logonEx(String user, String password, String domain, String authMode, IEnterpriseLogonInformation info) throws SDKException;
    IEnterpriseSession logonWithToken(String token) throws SDKException;
    IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation info) throws SDKException;
    IEnterpriseSession getSession(String serializedSession) throws SDKException;
    IEnterpriseLogonInformation createLogonInfo() throws SDKException;
}
