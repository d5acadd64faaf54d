/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Properties the stand-in server computes when read (never stored): parent/child relations, folder path,
 * the group and category sides of membership relations, a core universe's derived universes.
 */
package standin.repo;

import java.util.ArrayList;
import java.util.List;

class Computed
{
    private static final String[] NAMES = { "SI_CHILDREN", "SI_PARENT_CUID", "SI_PARENT_FOLDER", "SI_PARENT_FOLDER_CUID",
        "SI_PATH", "SI_GROUP_MEMBERS", "SI_SUBGROUPS", "SI_DOCUMENTS", "SI_DERIVEDUNIVERSE" };

    static boolean isComputed(String name)
    {
        for (String n : NAMES) if (n.equalsIgnoreCase(name)) return true;
        return false;
    }

    static boolean isFolder(RepoObject o)
    {
        String k = o.getKind();
        return "Folder".equalsIgnoreCase(k) || "FavoritesFolder".equalsIgnoreCase(k) || "Inbox".equalsIgnoreCase(k)
            || "Category".equalsIgnoreCase(k) || "PersonalCategory".equalsIgnoreCase(k);
    }

    static Object value(RepoObject o, String name)
    {
        Repository repo = o.repository();
        String n = name.toUpperCase();
        RepoObject parent = repo.parentOf(o);
        if (n.equals("SI_CHILDREN")) {
            int c = 0;
            for (RepoObject x : repo.all()) if (x.getParentID() == o.getID() && o.getID() != 0) c++;
            return Integer.valueOf(c);
        }
        if (n.equals("SI_PARENT_CUID")) return parent == null ? null : parent.getCUID();
        if (n.startsWith("SI_PARENT_FOLDER")) {
            RepoObject f = parent;
            while (f != null && !isFolder(f)) f = repo.parentOf(f);
            if (f == null) f = parent;
            if (n.equals("SI_PARENT_FOLDER")) return Integer.valueOf(f == null ? o.getParentID() : f.getID());
            return f == null ? null : f.getCUID();
        }
        if (n.equals("SI_PATH")) {
            Props b = new Props(null);
            int k = 0;
            for (RepoObject a = parent; a != null; a = repo.parentOf(a)) {
                k++;
                b.add("SI_FOLDER_ID" + k, Integer.valueOf(a.getID()), Props.SCALAR);
                b.add("SI_FOLDER_NAME" + k, a.getTitle(), Props.SCALAR);
            }
            b.add("SI_NUM_FOLDERS", Integer.valueOf(k), Props.SCALAR);
            return b;
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (RepoObject x : repo.all()) {
            boolean member;
            if (n.equals("SI_DOCUMENTS"))
                member = contains(x.ids("SI_CORPORATE_CATEGORIES"), o.getID()) || contains(x.ids("SI_PERSONAL_CATEGORIES"), o.getID());
            else if (n.equals("SI_DERIVEDUNIVERSE"))
                member = contains(x.ids("SI_COREUNIVERSE"), o.getID());
            else
                member = contains(x.ids("SI_USERGROUPS"), o.getID())
                    && (n.equals("SI_SUBGROUPS") == "UserGroup".equalsIgnoreCase(x.getKind()));
            if (member) ids.add(Integer.valueOf(x.getID()));
        }
        int[] r = new int[ids.size()];
        for (int i = 0; i < r.length; i++) r[i] = ids.get(i).intValue();
        return Props.idsBag(r);
    }

    static boolean contains(int[] a, int v)
    {
        for (int x : a) if (x == v) return true;
        return false;
    }
}
