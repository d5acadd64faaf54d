/*
 * Stand-in for the repository server SDK's IObjectPrincipals: the principals set explicitly on an object, keyed by principal id.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IObjectPrincipals
{
    Iterator iterator();
    IObjectPrincipal add(int principalId);
    IObjectPrincipal get(int principalId);
}
