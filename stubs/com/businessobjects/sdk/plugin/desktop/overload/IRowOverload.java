/*
 * Stand-in for the repository server SDK's row restriction of an overload.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

import java.util.Collection;

public interface IRowOverload
{
    long getRestrictedTableID();
    String getRestrictedTableName();
    String getWhereClause();
    /** Integer elements. */
    Collection getBranchNumbers();
}
