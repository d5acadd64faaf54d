/*
 * Stand-in for the repository server SDK's table replacement list of an overload.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

import java.util.Iterator;

public interface ITableMappingsOverload
{
    /** ITableMappingOverload elements. */
    Iterator iterator();
}
