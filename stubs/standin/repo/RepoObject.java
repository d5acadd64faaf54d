/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's info object: a property bag (IProperties) plus files and
 * security info kept in that bag (SI_SECURITYINFO). Some properties are computed when read (never stored).
 * Plug-in kinds subclass it in standin.repo.kinds.
 */
package standin.repo;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public class RepoObject implements IInfoObject, IInternalInfoObject
{
    final Props props = new Props(this);
    final Files files = new Files();

    public RepoObject() {}

    public Repository repository() { return Repository.get(); }

    /** A stored or computed property value (bags as IProperties), case-insensitive; null if absent. */
    public Object get(String name)
    {
        IProperty p = props.getProperty(name);
        return p == null ? null : p.getValue();
    }

    public void set(String name, Object v) { props.set(name, v); }

    /** A nested bag, created empty if absent. */
    public IProperties bag(String name) { return props.bag(name); }

    /** A collection property (SI_TOTAL / "1".."n" bag, or computed) as ids; empty if absent. */
    public int[] ids(String name)
    {
        Object v = get(name);
        return v instanceof IProperties ? Props.ids((IProperties) v) : new int[0];
    }

    int intValue(String name)
    {
        Object v = get(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    String str(String name)
    {
        Object v = get(name);
        return v == null ? null : v.toString();
    }

    public int getID() { return intValue("SI_ID"); }
    public String getCUID() { return str("SI_CUID"); }
    public String getGUID() { return str("SI_GUID"); }
    public String getTitle() { return str("SI_NAME"); }
    public void setTitle(String title) { set("SI_NAME", title); }
    public String getKind() { return str("SI_KIND"); }
    public String getDescription() { return str("SI_DESCRIPTION"); }
    public void setDescription(String d) { set("SI_DESCRIPTION", d); }
    public String getKeyword() { return str("SI_KEYWORD"); }
    public void setKeyword(String k) { set("SI_KEYWORD", k); }
    public int getParentID() { return intValue("SI_PARENTID"); }
    public void setParentID(int id) { set("SI_PARENTID", Integer.valueOf(id)); }
    public boolean isMarkedAsRead() { return Boolean.TRUE.equals(get("SI_MARKED_AS_READ")); }
    public void setMarkedAsRead(boolean read) { set("SI_MARKED_AS_READ", Boolean.valueOf(read)); }
    public IProperties properties() { return props; }
    public ISecurityInfo getSecurityInfo() { return new Security(this); }
    public IFiles getFiles() { return files; }

    public IProcessingInfo getProcessingInfo()
    {
        return new IProcessingInfo() {
            public IProperties properties() { return bag("SI_PROCESSINFO"); }
        };
    }

    /** The document kinds override this. */
    public ISchedulingInfo getSchedulingInfo() { return null; }

    /** The session of the calling thread (the last one that used its services on this thread). */
    public IEnterpriseSession getSession() { return Repository.current(); }
}
