/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IProperties / IProperty: a case-insensitive map of named
 * properties; a bag property holds a nested Props. The top bag of an object also answers computed names.
 */
package standin.repo;

import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class Props extends TreeMap<Object, Object> implements IProperties
{
    public static final int SCALAR = 65536, BAG = 0x8000000;

    private final RepoObject owner;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Props(RepoObject owner)
    {
        super((Comparator) String.CASE_INSENSITIVE_ORDER);
        this.owner = owner;
    }

    public IProperty getProperty(String name)
    {
        if (owner != null && Computed.isComputed(name)) {
            Object v = Computed.value(owner, name);
            return v == null ? null : new Prop(name, v);
        }
        return (IProperty) get(name);
    }

    public IProperty add(String name, Object value, int flags)
    {
        if (value == null && (flags & BAG) != 0) value = new Props(null);
        Prop p = new Prop(name, value);
        put(name, p);
        return p;
    }

    public void setProperty(String name, int value) { set(name, Integer.valueOf(value)); }
    public void setProperty(String name, String value) { set(name, value); }
    public void setProperty(String name, boolean value) { set(name, Boolean.valueOf(value)); }

    /** Sets a stored property, adding it if absent. */
    public void set(String name, Object v)
    {
        IProperty p = (IProperty) get(name);
        if (p == null) add(name, v, SCALAR);
        else p.setValue(v);
    }

    public boolean getBoolean(String name)
    {
        IProperty p = getProperty(name);
        return p != null && Boolean.TRUE.equals(p.getValue());
    }

    /** A nested bag, created empty if absent. */
    public Props bag(String name)
    {
        IProperty p = (IProperty) get(name);
        if (p == null || !(p.getValue() instanceof Props)) p = add(name, null, BAG);
        return (Props) p.getValue();
    }

    /** The ids of a collection bag (SI_TOTAL, "1".."n"). */
    public static int[] ids(IProperties bag)
    {
        IProperty t = bag.getProperty("SI_TOTAL");
        int n = t != null && t.getValue() instanceof Number ? ((Number) t.getValue()).intValue() : 0;
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            IProperty p = bag.getProperty(String.valueOf(i + 1));
            r[i] = p != null && p.getValue() instanceof Number ? ((Number) p.getValue()).intValue() : 0;
        }
        return r;
    }

    public static Props idsBag(int[] ids)
    {
        Props b = new Props(null);
        b.add("SI_TOTAL", Integer.valueOf(ids.length), SCALAR);
        for (int i = 0; i < ids.length; i++) b.add(String.valueOf(i + 1), Integer.valueOf(ids[i]), SCALAR);
        return b;
    }

    /** A deep copy of the stored properties into another bag. */
    public void copyInto(Props to)
    {
        for (Map.Entry<Object, Object> e : entrySet()) {
            Object v = ((IProperty) e.getValue()).getValue();
            if (v instanceof Props) {
                Props b = new Props(null);
                ((Props) v).copyInto(b);
                v = b;
            }
            to.add((String) e.getKey(), v, v instanceof Props ? BAG : SCALAR);
        }
    }

    public static class Prop implements IProperty
    {
        private final String name;
        private Object value;

        Prop(String name, Object value)
        {
            this.name = name;
            this.value = value;
        }

        public Object getValue() { return value; }
        public void setValue(Object value) { this.value = value; }
        public boolean isContainer() { return value instanceof IProperties; }
        public Integer getID() { return CePropertyID.nameToId(name); }
    }
}
