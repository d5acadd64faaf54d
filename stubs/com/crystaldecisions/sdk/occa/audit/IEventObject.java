/*
 * Stand-in for the repository server SDK's IEventObject: one audit event.
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventObject
{
    IEventDetails getEventDetails() throws SDKException;
}
