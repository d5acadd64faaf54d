/*
 * Stand-in for the repository server SDK's universe overload (access restriction) plug-in interface.
 */
package com.businessobjects.sdk.plugin.desktop.overload;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IOverload extends IInfoObject
{
    IRowsOverload getRestrictedRows();
    IObjectsOverload getRestrictedObjects();
    ITableMappingsOverload getTableMappings();
    int getConnection();
    boolean isSubQueriesAllowedOverloaded();
    boolean isSubQueriesAllowed();
    boolean isComplexOperandsAllowedOverloaded();
    boolean isComplexOperandsAllowed();
    boolean isCostEstimationWarningOverloaded();
    boolean isCostEstimationWarningEnabled();
    int getMaxCostEstimation();
    boolean isUnionIntersectMinusAllowedOverloaded();
    boolean isUnionIntersectMinusAllowed();
    boolean isMultipleSQLStatementsEachContextAllowedOverloaded();
    boolean isMultipleSQLStatementsEachContextAllowed();
    boolean isMultipleContextSelectionAllowedOverloaded();
    boolean isMultipleContextSelectionAllowed();
    boolean isPreventCartesianProductOverloaded();
    boolean isPreventCartesianProduct();
    boolean isLimitResultSetSizeOverloaded();
    boolean isLimitResultSetSizeEnabled();
    int getMaxResultSetSize();
    boolean isLimitExecutionTimeOverloaded();
    boolean isLimitExecutionTimeEnabled();
    int getMaxExecutionTime();
    boolean isLimitLongTextObjectsSizeOverloaded();
    boolean isLimitLongTextObjectsSizeEnabled();
    int getMaxLongTextObjectsSize();
    boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded();
    boolean isMultipleSQLStatementsEachMeasureAllowed();
}
