/*
 * Stand-in for the web platform debug-trace library's DBGClassIDGenerator: a distinct id per traced class.
 */
package com.businessobjects.wp.dbg;

import java.util.HashMap;
import java.util.Map;

public class DBGClassIDGenerator
{
    private static final Map<Class<?>, Integer> IDS = new HashMap<Class<?>, Integer>();

    public static synchronized int getNewID(Class<?> cls)
    {
        Integer id = IDS.get(cls);
        if (id == null) IDS.put(cls, id = Integer.valueOf(IDS.size() + 1));
        return id.intValue();
    }
}
