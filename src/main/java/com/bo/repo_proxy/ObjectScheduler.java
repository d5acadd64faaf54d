package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.AbstractSchedulInfo;
import com.bo.repo_proxy.serialization.SchedulInfo;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Schedules an existing document: init binds to the object named by the schedule info and lets the
 * subclass copy the settings onto it; schedule submits it.
 */
public abstract class ObjectScheduler
{
    public ObjectScheduler(IInfoStore infoStore, IPluginMgr pluginMgr, int docType, boolean overwrite)
    {
        _infoStore = infoStore;
    }

    /**
     * Returns false when the object does not exist, otherwise the result of updateMetadata.
     */
    public boolean init(AbstractSchedulInfo data, int objType) throws Exception
    {
        Query query = new Query(_infoStore);
        InfoObjectHolder holderObj = new InfoObjectHolder();
        InfoObjectsHolder holderObjs = new InfoObjectsHolder();

        // When the object does not exist, the fields stay unset and updateMetadata is not called.
        if (!query.getObjectById(data.m_Id, objType, holderObj, holderObjs)) {
            return false;
        }

        _iObj = holderObj.value;
        // The collection is kept as well because schedule submits the collection, not the single
        // object.
        _iObjs = holderObjs.value;

        return updateMetadata(data);
    }

    public void schedule() throws Exception
    {
        // Needs init to have returned true; before that the collection is null.
        _infoStore.schedule(_iObjs);
    }

    /**
     * Receives the same data passed to init; its return value becomes init's result.
     */
    abstract protected boolean updateMetadata(SchedulInfo data) throws Exception;

    protected IInfoObject obj()
    {
        return _iObj;
    }

    protected IInfoStore _infoStore = null;
    private IInfoObject _iObj = null;
    private IInfoObjects _iObjs = null;
}
