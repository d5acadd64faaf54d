/*
 * Stand-in for the repository server SDK's full-client prompt entry.
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

import java.util.Collection;

public interface IFullClientPrompt
{
    String getName();
    /** Live collection of String values. */
    Collection getValues();
}
