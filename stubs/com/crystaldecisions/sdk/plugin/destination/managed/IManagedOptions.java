/*
 * Stand-in for the repository server SDK's managed (inbox) destination options.
 */
package com.crystaldecisions.sdk.plugin.destination.managed;

import java.util.Collection;

public interface IManagedOptions
{
    void setTargetObjectName(String name);
    /** Live collection of principal ids (Integer). */
    Collection getDestinations();
}
