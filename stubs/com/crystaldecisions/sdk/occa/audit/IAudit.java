/*
 * Stand-in for the repository server SDK's IAudit: sends audit events.
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IAudit
{
    IEventObjects createEventObjects() throws SDKException;
    void event(IEventObjects events) throws SDKException;
}
