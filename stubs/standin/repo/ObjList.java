/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IInfoObjects: a list of (live) objects from a query or for a commit,
 * with the objects marked for deletion on the next commit.
 */
package standin.repo;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import java.util.ArrayList;
import java.util.List;

public class ObjList extends ArrayList<Object> implements IInfoObjects
{
    final Repository repo;
    int resultSize;
    final List<RepoObject> deleted = new ArrayList<RepoObject>();

    ObjList(Repository repo) { this.repo = repo; }

    public int getResultSize() { return resultSize; }

    public IInfoObject add(IPluginInfo info)
    {
        RepoObject o = repo.newObject(((PluginMgr.Info) info).getKind());
        add(o);
        return o;
    }

    public void delete(IInfoObject o)
    {
        remove(o);
        deleted.add((RepoObject) o);
    }
}
