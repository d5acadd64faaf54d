/*
 * Stand-in for the repository server SDK's destination of a schedule.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IDestination
{
    void setName(String name);
    /** Loads this destination's options into the plug-in's schedule options. */
    void copyToPlugin(IDestinationPlugin plugin);
    /** Stores the plug-in's schedule options as this destination's options. */
    void setFromPlugin(IDestinationPlugin plugin);
    void setDeliverPerUser(boolean b);
}
