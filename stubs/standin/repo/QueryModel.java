/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * What the stand-in's query evaluator reads from the stand-in's object store.
 */
package standin.repo;

import java.util.List;

public interface QueryModel
{
    /** Every object of a table (CI_INFOOBJECTS, CI_APPOBJECTS or CI_SYSTEMOBJECTS), in id order. */
    List<?> table(String table);

    /** A scalar property (Integer, Boolean, String, Date), computed ones included; name case-insensitive; null if absent. */
    Object value(Object obj, String property);

    /** A collection property (SI_TOTAL / "1".."n" bag) as ids, computed ones included; empty if absent. */
    int[] ids(Object obj, String property);

    /** The object with this id, or null. */
    Object byId(int id);
}
