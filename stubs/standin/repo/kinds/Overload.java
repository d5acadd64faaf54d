/*
 * Part of the in-process stand-in for the repository server: a universe overload (kind Overload, stored under its
 * universe). Properties: SI_PRINCIPALS (ids of the users/groups it applies to); SI_CONNECTION (int); the lists
 * (SI_TOTAL + "1".."n" bags) SI_RESTRICTED_ROWS {SI_TABLE_ID, SI_TABLE_NAME, SI_WHERE_CLAUSE, SI_BRANCHES (ids)},
 * SI_RESTRICTED_OBJECTS {SI_OBJECT_ID, SI_OBJECT_NAME}, SI_TABLE_MAPPINGS {SI_ORIGINAL_TABLE_ID,
 * SI_ORIGINAL_TABLE_NAME, SI_REPLACEMENT_TABLE_ID, SI_REPLACEMENT_TABLE_NAME}; a setting is overloaded when its
 * Boolean property is present (names below), limits with an int SI_MAX_* property.
 * A merged overload (Universe.getAggregatedOverload) has the identity of its first part, the lists of all parts,
 * and for each setting the value of the first part that sets it.
 */
package standin.repo.kinds;

import com.businessobjects.sdk.plugin.desktop.overload.IObjectOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IObjectsOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IRowOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IRowsOverload;
import com.businessobjects.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.businessobjects.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.crystaldecisions.sdk.properties.IProperties;
import standin.repo.RepoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Answers overload queries from local property bags rather than from a server. Without parts, only
 * this object is read. With parts, entries are listed part by part in order, and a setting is
 * taken from the first part whose property is non-null. A flag counts only when its value is
 * Boolean TRUE, so a present non-Boolean value is overloaded yet false. A limit or connection that
 * is missing or not a Number reads as 0, and table ids are stored as int and widened to long. Each
 * getter builds new wrappers that read the entry bags live, except branch numbers, which are
 * copied into a new list.
 */
public class Overload extends RepoObject implements IOverload
{
    public static final String PRINCIPALS = "SI_PRINCIPALS";

    List<Overload> parts;

    /** The entry bags of a list property over all parts. */
    List<IProperties> entries(String name)
    {
        List<IProperties> l = new ArrayList<>();
        for (Overload o : parts != null ? parts : Collections.singletonList(this)) {
            IProperties list = Bags.opt(o.properties(), name);
            for (int i = 0; i < Bags.count(list); i++)
                l.add(Bags.item(list, i));
        }
        return l;
    }

    /** The value of the first part that has the property, or null. */
    Object setting(String name)
    {
        for (Overload o : parts != null ? parts : Collections.singletonList(this))
            if (o.get(name) != null)
                return o.get(name);
        return null;
    }

    boolean is(String name) { return Boolean.TRUE.equals(setting(name)); }
    boolean has(String name) { return setting(name) != null; }
    int num(String name) { return setting(name) instanceof Number ? ((Number) setting(name)).intValue() : 0; }

    public IRowsOverload getRestrictedRows()
    {
        final List<IRowOverload> l = new ArrayList<>();
        for (final IProperties e : entries("SI_RESTRICTED_ROWS")) {
            l.add(new IRowOverload() {
                public long getRestrictedTableID() { return Bags.num(e, "SI_TABLE_ID"); }
                public String getRestrictedTableName() { return Bags.str(e, "SI_TABLE_NAME"); }
                public String getWhereClause() { return Bags.str(e, "SI_WHERE_CLAUSE"); }
                public Collection getBranchNumbers() { return new ArrayList<Object>(new Bags.Values(Bags.sub(e, "SI_BRANCHES"))); }
            });
        }
        return l::iterator;
    }

    public IObjectsOverload getRestrictedObjects()
    {
        class Objects extends ArrayList implements IObjectsOverload {}
        Objects l = new Objects();
        for (final IProperties e : entries("SI_RESTRICTED_OBJECTS")) {
            l.add(new IObjectOverload() {
                public int getObjectID() { return Bags.num(e, "SI_OBJECT_ID"); }
                public String getObjectName() { return Bags.str(e, "SI_OBJECT_NAME"); }
            });
        }
        return l;
    }

    public ITableMappingsOverload getTableMappings()
    {
        final List<ITableMappingOverload> l = new ArrayList<>();
        for (final IProperties e : entries("SI_TABLE_MAPPINGS")) {
            l.add(new ITableMappingOverload() {
                public long getOriginalTableID() { return Bags.num(e, "SI_ORIGINAL_TABLE_ID"); }
                public long getReplacementTableID() { return Bags.num(e, "SI_REPLACEMENT_TABLE_ID"); }
                public String getOriginalTableName() { return Bags.str(e, "SI_ORIGINAL_TABLE_NAME"); }
                public String getReplacementTableName() { return Bags.str(e, "SI_REPLACEMENT_TABLE_NAME"); }
            });
        }
        return l::iterator;
    }

    public int getConnection() { return num("SI_CONNECTION"); }

    public boolean isSubQueriesAllowedOverloaded() { return has("SI_SUBQUERIES_ALLOWED"); }
    public boolean isSubQueriesAllowed() { return is("SI_SUBQUERIES_ALLOWED"); }
    public boolean isComplexOperandsAllowedOverloaded() { return has("SI_COMPLEX_OPERANDS_ALLOWED"); }
    public boolean isComplexOperandsAllowed() { return is("SI_COMPLEX_OPERANDS_ALLOWED"); }
    public boolean isCostEstimationWarningOverloaded() { return has("SI_COST_ESTIMATION_WARNING"); }
    public boolean isCostEstimationWarningEnabled() { return is("SI_COST_ESTIMATION_WARNING"); }
    public int getMaxCostEstimation() { return num("SI_MAX_COST_ESTIMATION"); }
    public boolean isUnionIntersectMinusAllowedOverloaded() { return has("SI_UNION_INTERSECT_MINUS_ALLOWED"); }
    public boolean isUnionIntersectMinusAllowed() { return is("SI_UNION_INTERSECT_MINUS_ALLOWED"); }
    public boolean isMultipleSQLStatementsEachContextAllowedOverloaded() { return has("SI_MULTI_SQL_EACH_CONTEXT_ALLOWED"); }
    public boolean isMultipleSQLStatementsEachContextAllowed() { return is("SI_MULTI_SQL_EACH_CONTEXT_ALLOWED"); }
    public boolean isMultipleContextSelectionAllowedOverloaded() { return has("SI_MULTI_CONTEXT_SELECTION_ALLOWED"); }
    public boolean isMultipleContextSelectionAllowed() { return is("SI_MULTI_CONTEXT_SELECTION_ALLOWED"); }
    public boolean isPreventCartesianProductOverloaded() { return has("SI_PREVENT_CARTESIAN_PRODUCT"); }
    public boolean isPreventCartesianProduct() { return is("SI_PREVENT_CARTESIAN_PRODUCT"); }
    public boolean isLimitResultSetSizeOverloaded() { return has("SI_LIMIT_RESULT_SET_SIZE"); }
    public boolean isLimitResultSetSizeEnabled() { return is("SI_LIMIT_RESULT_SET_SIZE"); }
    public int getMaxResultSetSize() { return num("SI_MAX_RESULT_SET_SIZE"); }
    public boolean isLimitExecutionTimeOverloaded() { return has("SI_LIMIT_EXECUTION_TIME"); }
    public boolean isLimitExecutionTimeEnabled() { return is("SI_LIMIT_EXECUTION_TIME"); }
    public int getMaxExecutionTime() { return num("SI_MAX_EXECUTION_TIME"); }
    public boolean isLimitLongTextObjectsSizeOverloaded() { return has("SI_LIMIT_LONG_TEXT_SIZE"); }
    public boolean isLimitLongTextObjectsSizeEnabled() { return is("SI_LIMIT_LONG_TEXT_SIZE"); }
    public int getMaxLongTextObjectsSize() { return num("SI_MAX_LONG_TEXT_SIZE"); }
    public boolean isMultipleSQLStatementsEachMeasureAllowedOverloaded() { return has("SI_MULTI_SQL_EACH_MEASURE_ALLOWED"); }
    public boolean isMultipleSQLStatementsEachMeasureAllowed() { return is("SI_MULTI_SQL_EACH_MEASURE_ALLOWED"); }
}
