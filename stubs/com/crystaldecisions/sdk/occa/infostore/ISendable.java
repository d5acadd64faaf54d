/*
 * Stand-in for the repository server SDK's interface of objects that can be sent to inboxes.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface ISendable
{
    IDeliverToInboxPrincipals getDeliverToInboxPrincipals();
}
