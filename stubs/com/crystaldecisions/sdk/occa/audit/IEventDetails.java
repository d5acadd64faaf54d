/*
 * Stand-in for the repository server SDK's IEventDetails: the details of an audit event.
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventDetails
{
    Object add(int typeId, String value) throws SDKException;
}
