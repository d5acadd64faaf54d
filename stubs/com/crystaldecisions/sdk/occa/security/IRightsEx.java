/*
 * Stand-in for the repository server SDK's IRightsEx: rights and limits checked for the user of a session.
 */
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IRightsEx
{
    ISecurityResult checkLimit(int limitId, String extra, int objectId) throws SDKException;
}
