/*
 * Stand-in for the repository server SDK's IObjectPrincipals: an object's principals (set on it, or inherited from its ancestors), keyed by principal id.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface IObjectPrincipals
{
    Iterator iterator();
    IObjectPrincipal add(int principalId);
    IObjectPrincipal get(int principalId);
}
