/*
 * Stand-in for the repository server SDK's IAuditAdmin: the audit service of a session.
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IAuditAdmin
{
    void setApplicationObjCUID(String cuid) throws SDKException;
    boolean isAuditServiceEnabled() throws SDKException;
}
