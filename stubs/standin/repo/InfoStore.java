/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IInfoStore: the object store service of one session.
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

class InfoStore implements IInfoStore
{
    private final Session session;

    InfoStore(Session session) { this.session = session; }

    public IInfoObjects query(String query) throws SDKException
    {
        session.use();
        return session.repo.query(query);
    }

    public void commit(IInfoObjects objects) throws SDKException
    {
        session.use();
        session.repo.commit(objects, ((ObjList) objects).deleted);
    }

    public IInfoObjects newInfoObjectCollection()
    {
        session.enter();
        return new ObjList(session.repo);
    }

    public void deliverToInbox(IInfoObjects objects) throws SDKException
    {
        session.use();
        session.repo.deliverToInbox(objects);
    }

    public void schedule(IInfoObjects objects) throws SDKException
    {
        session.use();
        session.repo.schedule(objects);
    }
}
