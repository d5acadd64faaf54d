/*
 * Stand-in for the repository server SDK's ILogonTokenMgr: logon tokens of a session.
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ILogonTokenMgr
{
    String getDefaultToken() throws SDKException;
}
