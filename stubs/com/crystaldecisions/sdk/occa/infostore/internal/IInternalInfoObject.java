/*
 * Stand-in for the repository server SDK's IInternalInfoObject: access from an object to the session that reads it.
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public interface IInternalInfoObject
{
    IEnterpriseSession getSession();
}
