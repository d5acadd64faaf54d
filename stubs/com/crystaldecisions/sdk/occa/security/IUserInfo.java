/*
 * Stand-in for the repository server SDK's IUserInfo: the signed-in user of a session.
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Locale;
import java.util.TimeZone;

public interface IUserInfo
{
    int getUserID();
    String getUserName();
    String getAuthenMethod();
    String getSecondaryCredentialEx(String key) throws SDKException;
    void setSecondaryCredentialEx(String key, String value) throws SDKException;
    Locale getPreferredViewingLocale() throws SDKException;
    long getPasswordExpiry() throws SDKException;
    TimeZone getTimeZone() throws SDKException;
    void setLocale(Locale locale) throws SDKException;
    void setPassword(String oldPassword, String newPassword) throws SDKException;
}
