/*
 * Stand-in for the repository server SDK's destination list of a schedule.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IDestinations
{
    IDestination add(String progId);
    void setCleanup(boolean b);
}
