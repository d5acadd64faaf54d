/*
 * Stand-in for the repository server SDK's universe plug-in interface.
 */
package com.businessobjects.sdk.plugin.desktop.universe;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IUniverse extends IInfoObject
{
    String buildUniverseIdString();
    /** The merged overload of the universe that applies to the user, or null; an IOverload. */
    Object getAggregatedOverload(int userId);
    boolean getAndOrOption();
}
