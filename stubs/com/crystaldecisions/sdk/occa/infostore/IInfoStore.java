/*
 * Stand-in for the repository server SDK's IInfoStore: the object store service of a session.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore
{
    IInfoObjects query(String query) throws SDKException;
    void commit(IInfoObjects objects) throws SDKException;
    IInfoObjects newInfoObjectCollection();
    void deliverToInbox(IInfoObjects objects) throws SDKException;
    void schedule(IInfoObjects objects) throws SDKException;
}
