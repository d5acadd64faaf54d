/*
 * Stand-in for the repository server SDK's IEventObjects: audit events to send.
 */
package com.crystaldecisions.sdk.occa.audit;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEventObjects
{
    IEventObject add(int eventId, int userId, int objectId, int duration, int errorCode) throws SDKException;
    IEventObject add(int eventId, int userId, String objectCuid, int duration, int errorCode) throws SDKException;
}
