/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's ISecurityInfo, IObjectPrincipal(s), ISecurityRight(s), IRightID
 * and IRole. An object's explicit principals live in its SI_SECURITYINFO bag:
 *   "<principal id>" -> bag { SI_ROLE Integer, SI_RIGHTS bag { "<right id>" -> Boolean granted } }.
 * Inherited rights come from the same entries on the parent chain, and from the principal's groups (the nearest
 * setting of a right wins).
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.IRole;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Security implements ISecurityInfo, IObjectPrincipals
{
    /** The general rights every object type knows (3 = View). */
    static final int[] KNOWN_RIGHTS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    /** Members of this group hold every right. */
    static final int ADMIN_GROUP = 2;

    private final RepoObject obj;

    Security(RepoObject obj) { this.obj = obj; }

    private static final Props NONE = new Props(null);

    /** The SI_SECURITYINFO bag of an object; an empty one (not stored) when absent unless create. */
    private static Props principals(RepoObject o, boolean create)
    {
        IProperty p = o.props.getProperty("SI_SECURITYINFO");
        if (p != null && p.getValue() instanceof Props) return (Props) p.getValue();
        return create ? o.props.bag("SI_SECURITYINFO") : NONE;
    }

    public IRightID[] getKnownRights()
    {
        IRightID[] r = new IRightID[KNOWN_RIGHTS.length];
        for (int i = 0; i < r.length; i++) {
            final int id = KNOWN_RIGHTS[i];
            r[i] = new IRightID() { public int getID() { return id; } };
        }
        return r;
    }

    /** For the user of the calling thread's session: granted to the user or one of its groups on the object or an ancestor, and denied nowhere there. */
    public boolean[] checkRights(int[] rightIds, boolean inherited)
    {
        boolean[] r = new boolean[rightIds.length];
        Session s = Repository.current();
        if (s == null) return r;
        Repository repo = obj.repository();
        Set<Integer> who = repo.groupsOf(s.userId);
        who.add(Integer.valueOf(s.userId));
        boolean admin = who.contains(Integer.valueOf(ADMIN_GROUP));
        for (int i = 0; i < rightIds.length; i++) {
            if (admin) { r[i] = true; continue; }
            boolean granted = false, denied = false;
            for (RepoObject o = obj; o != null; o = inherited ? repo.parentOf(o) : null) {
                for (Integer p : who) {
                    Boolean g = explicitRight(o, p.intValue(), rightIds[i]);
                    if (g != null) { if (g.booleanValue()) granted = true; else denied = true; }
                }
            }
            r[i] = granted && !denied;
        }
        return r;
    }

    private static Boolean explicitRight(RepoObject o, int principal, int right)
    {
        IProperty p = principals(o, false).getProperty(String.valueOf(principal));
        if (p == null) return null;
        IProperty r = ((Props) p.getValue()).bag("SI_RIGHTS").getProperty(String.valueOf(right));
        return r == null ? null : (Boolean) r.getValue();
    }

    public IObjectPrincipals getObjectPrincipals() { return this; }

    public IObjectPrincipal getAnyPrincipal(int id) throws SDKException
    {
        IObjectPrincipal p = get(id);
        if (p != null) return p;
        RepoObject u = obj.repository().byId(id);
        if (u == null || !("User".equalsIgnoreCase(u.getKind()) || "UserGroup".equalsIgnoreCase(u.getKind())))
            throw new SDKException("no principal with id " + id);
        return new Principal(obj, id, null);
    }

    // IObjectPrincipals: the principals set on the object, then those set only on its ancestors (inherited)
    public Iterator iterator()
    {
        Map<Integer, IObjectPrincipal> m = new LinkedHashMap<Integer, IObjectPrincipal>();
        for (RepoObject o = obj; o != null; o = obj.repository().parentOf(o))
            for (Object k : principals(o, false).keySet()) {
                Integer id = Integer.valueOf((String) k);
                if (!m.containsKey(id)) m.put(id, o == obj ? get(id.intValue()) : new Principal(obj, id.intValue(), null));
            }
        return m.values().iterator();
    }

    public IObjectPrincipal add(int id)
    {
        IObjectPrincipal p = get(id);
        if (p != null) return p;
        principals(obj, true).bag(String.valueOf(id)).bag("SI_RIGHTS");
        return get(id);
    }

    public IObjectPrincipal get(int id)
    {
        IProperty p = principals(obj, false).getProperty(String.valueOf(id));
        return p == null ? null : new Principal(obj, id, (Props) p.getValue());
    }

    static class Principal implements IObjectPrincipal
    {
        private final RepoObject obj;
        private final int id;
        private final Props entry;

        Principal(RepoObject obj, int id, Props entry)
        {
            this.obj = obj;
            this.id = id;
            this.entry = entry;
        }

        public int getID() { return id; }

        public String getName()
        {
            RepoObject p = obj.repository().byId(id);
            return p == null ? "" : p.getTitle();
        }

        public IRole getRole()
        {
            final int role = entry == null ? 0 : roleOf(entry);
            return new IRole() { public int getID() { return role; } };
        }

        private static int roleOf(Props entry)
        {
            IProperty p = entry.getProperty("SI_ROLE");
            return p != null && p.getValue() instanceof Integer ? ((Integer) p.getValue()).intValue() : 0;
        }

        public void setRole(IRole role) { entry.setProperty("SI_ROLE", role.getID()); }

        public boolean isInherited() { return entry == null; }

        public ISecurityRights getRights() { return new Rights(entry == null ? new Props(null) : entry.bag("SI_RIGHTS")); }

        /** The principal's entries on the ancestors and its groups' entries on the object and its ancestors; members of ADMIN_GROUP hold every right. */
        public ISecurityRights getInheritedRights()
        {
            Props merged = new Props(null);
            Repository repo = obj.repository();
            Set<Integer> groups = repo.groupsOf(id);
            if (groups.contains(Integer.valueOf(ADMIN_GROUP)))
                for (int r : KNOWN_RIGHTS) merged.add(String.valueOf(r), Boolean.TRUE, Props.SCALAR);
            for (RepoObject o = obj; o != null; o = repo.parentOf(o)) {
                List<Integer> who = new ArrayList<Integer>(groups);
                if (o != obj) who.add(0, Integer.valueOf(id));
                for (Integer w : who) {
                    IProperty p = principals(o, false).getProperty(String.valueOf(w));
                    if (p == null) continue;
                    for (Map.Entry<Object, Object> e : ((Props) p.getValue()).bag("SI_RIGHTS").entrySet())
                        if (!merged.containsKey(e.getKey()))
                            merged.add((String) e.getKey(), ((IProperty) e.getValue()).getValue(), Props.SCALAR);
                }
            }
            return new Rights(merged);
        }
    }

    /** Rights of one principal over a bag "<right id>" -> Boolean; writes go to the bag. */
    static class Rights implements ISecurityRights
    {
        private final Props bag;

        Rights(Props bag) { this.bag = bag; }

        public Iterator iterator()
        {
            Map<Integer, ISecurityRight> m = new LinkedHashMap<Integer, ISecurityRight>();
            for (Object k : bag.keySet()) m.put(Integer.valueOf((String) k), get(Integer.parseInt((String) k)));
            return m.values().iterator();
        }

        public ISecurityRight get(final int rightId)
        {
            final IProperty p = bag.getProperty(String.valueOf(rightId));
            if (p == null) return null;
            return new ISecurityRight() {
                public int getID() { return rightId; }
                public boolean isGranted() { return Boolean.TRUE.equals(p.getValue()); }
                public void setGranted(boolean g) { p.setValue(Boolean.valueOf(g)); }
            };
        }

        public ISecurityRight add(int rightId)
        {
            if (bag.getProperty(String.valueOf(rightId)) == null) bag.add(String.valueOf(rightId), Boolean.FALSE, Props.SCALAR);
            return get(rightId);
        }

        public int size() { return bag.size(); }
    }
}
