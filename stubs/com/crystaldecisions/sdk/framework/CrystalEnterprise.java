/*
 * Stand-in for the repository server SDK's CrystalEnterprise: the static entry giving the session manager of
 * the in-process stand-in server (standin.repo, one repository per JVM).
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import standin.repo.Repository;

public class CrystalEnterprise
{
    public static ISessionMgr getSessionMgr() throws SDKException
    {
        return Repository.get().sessionMgr();
    }
}
