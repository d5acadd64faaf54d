/*
 * Stand-in for the repository server SDK's table replacement of an overload.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

public interface ITableMappingOverload
{
    long getOriginalTableID();
    long getReplacementTableID();
    String getOriginalTableName();
    String getReplacementTableName();
}
