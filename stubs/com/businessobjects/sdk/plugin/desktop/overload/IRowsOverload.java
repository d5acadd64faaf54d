/*
 * Stand-in for the repository server SDK's row restriction list of an overload.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

import java.util.Iterator;

public interface IRowsOverload
{
    /** IRowOverload elements. */
    Iterator iterator();
}
