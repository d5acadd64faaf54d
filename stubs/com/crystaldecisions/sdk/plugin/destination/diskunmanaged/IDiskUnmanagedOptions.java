/*
 * Stand-in for the repository server SDK's disk destination options.
 */
package com.crystaldecisions.sdk.plugin.destination.diskunmanaged;

import java.util.Collection;

public interface IDiskUnmanagedOptions
{
    /** Live collection of file paths (String). */
    Collection getDestinationFiles();
    void setUserName(String s);
    void setPassword(String s);
}
