/*
 * Stand-in for the repository server SDK's CePropertyID: property ids: every property name gets a number when first used.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CePropertyID
{
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();
    private static final List<String> NAMES = new ArrayList<String>();

    public static synchronized Integer nameToId(String name)
    {
        Integer id = IDS.get(name.toUpperCase());
        if (id == null) {
            id = Integer.valueOf(NAMES.size() + 1);
            IDS.put(name.toUpperCase(), id);
            NAMES.add(name);
        }
        return id;
    }

    public static synchronized String idToName(Integer id)
    {
        return NAMES.get(id.intValue() - 1);
    }
}
