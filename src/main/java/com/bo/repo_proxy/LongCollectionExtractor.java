package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

/**
 * Reads an id collection property, stored as a bag holding "SI_TOTAL" and the ids under "1".."n".
 * A missing property gives an empty array, never null.
 */
public class LongCollectionExtractor {
    private IInfoObject _obj = null;
    private String _propName = "";

    public LongCollectionExtractor(IInfoObject obj, String propName) {
        _obj = obj;
        _propName = propName;
    }

    public int[] get() {
        // A missing property gives an empty array; a present one must hold an IProperties bag.
        IProperty prop = _obj.properties().getProperty(_propName);
        if (prop == null)
            return new int[0];

        IProperties bag = (IProperties) prop.getValue();
        int total = Query.getIntValue(bag, "SI_TOTAL");
        // Keys are 1-based. For example, SI_TOTAL 3 reads keys "1", "2" and "3" into ids[0] to
        // ids[2], and SI_TOTAL 0 gives an empty array.
        int[] ids = new int[total];
        for (int i = 0; i < total; i++)
            ids[i] = Query.getIntValue(bag, Integer.toString(i + 1));
        return ids;
    }
}
