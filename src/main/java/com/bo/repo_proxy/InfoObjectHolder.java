package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Out-parameter holding one IInfoObject.
 */
public class InfoObjectHolder {
    /**
     * Filled by the callee; it is null until then.
     */
    public IInfoObject value = null;
}
