/*
 * Stand-in for the repository server SDK's list of principals an object is delivered to.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IDeliverToInboxPrincipals
{
    /** Adds a user id (Integer). */
    boolean add(Object principalId);
}
