package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

/**
 * Out-parameter holding an IInfoObjects collection.
 */
public class InfoObjectsHolder {
    /**
     * Filled by the callee; it is null until then.
     */
    public IInfoObjects value = null;
}
