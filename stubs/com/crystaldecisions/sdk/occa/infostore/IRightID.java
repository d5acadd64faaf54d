/*
 * Stand-in for the repository server SDK's IRightID: the id of a right an object type knows.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IRightID
{
    int getID();
}
