/*
 * Deletion is split into two calls on one instance, which must come in this order. init looks the
 * object up through Query.getObjectById and stores both the object and the collection holding it.
 * commit relies on those stored fields, so calling it before a successful init fails with
 * NullPointerException.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/**
 * Deletes one existing object: init binds to it, commit marks it deleted in its collection and
 * commits that collection.
 */
public class ObjectDeleter
{
    public ObjectDeleter(IInfoStore infoStore)
    {
        _infoStore = infoStore;
    }

    public boolean init(int id, int objType) throws Exception
    {
        // A plain id is wrapped in an ObjectIdentifier and then takes the same lookup path.
        return init(new ObjectIdentifier(id), objType);
    }

    public boolean init(ObjectIdentifier identifier, int objType) throws Exception
    {
        Query query = new Query(_infoStore);
        InfoObjectHolder holderObj = new InfoObjectHolder();
        InfoObjectsHolder holderObjs = new InfoObjectsHolder();

        // When the lookup reports false this throws, and the fields stay unset.
        if (!query.getObjectById(identifier, objType, holderObj, holderObjs)) {
            throw new Exception("the InfoObject doesn't exist");
        }

        _iObj = holderObj.value;
        _iObjs = holderObjs.value;
        return true;
    }

    public boolean commit() throws Exception
    {
        // The object is removed through the collection it came from, and that same collection is
        // then committed to the store.
        _iObjs.delete(_iObj);
        _infoStore.commit(_iObjs);
        return true;
    }

    private IInfoStore _infoStore = null;
    private IInfoObject _iObj = null;
    private IInfoObjects _iObjs = null;
}
