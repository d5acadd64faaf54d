/*
 * Stand-in for the repository server SDK's web document prompt.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

import java.util.Collection;

public interface IWebiPrompt
{
    String getName();
    /** IDataProvider elements. */
    Collection getDataProviders();
    /** String elements. */
    Collection getValues();
}
