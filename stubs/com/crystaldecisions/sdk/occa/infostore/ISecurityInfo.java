/*
 * Stand-in for the repository server SDK's ISecurityInfo: the access control list of an object.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfo
{
    IRightID[] getKnownRights();
    boolean[] checkRights(int[] rightIds, boolean inherited);
    IObjectPrincipals getObjectPrincipals();
    IObjectPrincipal getAnyPrincipal(int principalId) throws SDKException;
}
