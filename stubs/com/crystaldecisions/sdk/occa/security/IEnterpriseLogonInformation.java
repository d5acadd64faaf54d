/*
 * Stand-in for the repository server SDK's IEnterpriseLogonInformation: client details given at logon.
 */
package com.crystaldecisions.sdk.occa.security;

public interface IEnterpriseLogonInformation
{
    void setResolvedHostname(String host);
    void setResolvedIP(String ip);
}
