package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Merges a principal's explicit and inherited rights into right id -> Byte (1 granted, 0 denied).
 * Explicit entries are written first; an inherited entry adds a missing id or forces an existing
 * one to 0 when it is denied.
 */
public class RightsHelper {

    /**
     * Empty inputs give an empty map; a right id on neither side has no entry.
     */
    public static Map computeEffectiveRights(ISecurityRights explicit, ISecurityRights inherited) {
        Map map = new HashMap();
        for (Iterator iter = explicit.iterator(); iter.hasNext(); ) {
            ISecurityRight r = (ISecurityRight) iter.next();
            map.put(new Integer(r.getID()), new Byte((byte) (r.isGranted() ? 1 : 0)));
        }
        for (Iterator iter = inherited.iterator(); iter.hasNext(); ) {
            ISecurityRight r = (ISecurityRight) iter.next();
            // A denial on either side wins. Explicit grant 5 plus inherited denial 5 gives 0;
            // explicit denial 6 plus inherited grant 6 stays 0.
            if (!r.isGranted() || !map.containsKey(new Integer(r.getID())))
                map.put(new Integer(r.getID()), new Byte((byte) (r.isGranted() ? 1 : 0)));
        }
        return map;
    }

    /**
     * True when the merged value of rightId is granted; an id set on neither side is false.
     */
    public static boolean computeEffectiveRights(ISecurityRights explicit, ISecurityRights inherited, int rightId) {
        // Rebuilds the whole map on every call; use the two-argument form once when testing
        // several ids.
        Byte b = (Byte) computeEffectiveRights(explicit, inherited).get(new Integer(rightId));
        return (b != null && b.byteValue() == 1);
    }
}
