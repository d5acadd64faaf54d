/*
 * Part of the in-process stand-in for the repository server: helpers that keep plug-in values in property bags
 * (scalars; lists as "SI_TOTAL" + entries "1".."n"; id sets as such lists of Integer), so they are committed with
 * the object and read back by later queries.
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import standin.repo.Props;

import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

final class Bags
{
    private Bags() {}

    static Object val(IProperties b, String name)
    {
        IProperty p = b == null ? null : b.getProperty(name);
        return p == null ? null : p.getValue();
    }

    static int num(IProperties b, String name)
    {
        Object v = val(b, name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    static boolean flag(IProperties b, String name)
    {
        return Boolean.TRUE.equals(val(b, name));
    }

    static String str(IProperties b, String name)
    {
        return (String) val(b, name);
    }

    static void put(IProperties b, String name, Object v)
    {
        ((Props) b).set(name, v);
    }

    /** The nested bag, or null if absent. */
    static IProperties opt(IProperties b, String name)
    {
        IProperty p = b.getProperty(name);
        return p != null && p.isContainer() ? (IProperties) p.getValue() : null;
    }

    /** The nested bag, created empty if absent. */
    static IProperties sub(IProperties b, String name)
    {
        return ((Props) b).bag(name);
    }

    static int count(IProperties list)
    {
        return num(list, "SI_TOTAL");
    }

    /** Entry i (0-based) of a list of bags. */
    static IProperties item(IProperties list, int i)
    {
        return sub(list, String.valueOf(i + 1));
    }

    static IProperties append(IProperties list)
    {
        int n = count(list);
        put(list, "SI_TOTAL", n + 1);
        return item(list, n);
    }

    /** The first entry of a list of bags whose property key equals value, or null. */
    static IProperties find(IProperties list, String key, Object value)
    {
        for (int i = 0; i < count(list); i++)
            if (value != null && value.equals(val(item(list, i), key)))
                return item(list, i);
        return null;
    }

    /** The entry whose property key equals value, appended if there is none. */
    static IProperties entry(IProperties list, String key, Object value)
    {
        IProperties e = find(list, key, value);
        if (e == null) {
            e = append(list);
            put(e, key, value);
        }
        return e;
    }

    static void clear(IProperties list)
    {
        list.clear();
        put(list, "SI_TOTAL", 0);
    }

    /** Replaces the content of to by a deep copy of from. */
    static void copy(IProperties from, IProperties to)
    {
        to.clear();
        ((Props) from).copyInto((Props) to);
    }

    /** The entries of a list of bags (none for null), each wrapped by f. */
    static <T> List<T> items(IProperties list, Function<IProperties, T> f)
    {
        List<T> l = new ArrayList<>();
        for (int i = 0; i < count(list); i++)
            l.add(f.apply(item(list, i)));
        return l;
    }

    /** Live list of the scalar entries of a list bag. */
    static class Values extends AbstractList<Object>
    {
        final IProperties list;

        Values(IProperties list)
        {
            this.list = list;
        }

        public int size()
        {
            return count(list);
        }

        public Object get(int i)
        {
            return val(list, String.valueOf(i + 1));
        }

        public Object set(int i, Object v)
        {
            Object old = get(i);
            put(list, String.valueOf(i + 1), v);
            return old;
        }

        public void add(int i, Object v)
        {
            int n = size();
            put(list, "SI_TOTAL", n + 1);
            for (int k = n; k > i; k--)
                set(k, get(k - 1));
            set(i, v);
        }

        public Object remove(int i)
        {
            Object old = get(i);
            int n = size();
            for (int k = i; k < n - 1; k++)
                set(k, get(k + 1));
            list.remove(String.valueOf(n));
            put(list, "SI_TOTAL", n - 1);
            return old;
        }
    }

    /** Live set of the Integer ids of a collection bag (also the inbox principals of a sendable object). */
    static class Ids extends AbstractSet<Object> implements IDeliverToInboxPrincipals
    {
        final Values values;

        Ids(IProperties list)
        {
            values = new Values(list);
        }

        public int size()
        {
            return values.size();
        }

        public Iterator<Object> iterator()
        {
            return values.iterator();
        }

        public boolean add(Object id)
        {
            return !values.contains(id) && values.add(id);
        }
    }
}
