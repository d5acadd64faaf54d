/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * The repository: one per JVM, objects kept in memory (loaded from /repository-seed.txt at start), queried
 * through QueryEngine, changed by commit. Also holds the open sessions.
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.ServerExceptionCode;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class Repository implements QueryModel
{
    public static final String SYSTEM = "CI_SYSTEMOBJECTS", APP = "CI_APPOBJECTS", INFO = "CI_INFOOBJECTS";
    /** Object type numbers (SI_OBTYPE, IPluginInfo.getType()): position in this list + 1 (Folder = 1). */
    private static final List<String> TYPES = new ArrayList<String>(Arrays.asList("Folder", "FavoritesFolder", "Inbox",
        "Category", "PersonalCategory", "User", "UserGroup", "Universe", "Overload", "Metadata.DataConnection",
        "FullClient", "FullClientAddin", "FullClientTemplate", "Webi", "Excel", "Pdf", "Managed", "DiskUnmanaged",
        "Ftp", "Smtp", "Reporting"));
    private static final ThreadLocal<Session> CURRENT = new ThreadLocal<Session>();
    private static Repository instance;

    private final TreeMap<Integer, RepoObject> objects = new TreeMap<Integer, RepoObject>();
    /** A copy of each object as last stored: queries hand out the live objects, so a refused commit puts this back. */
    private final Map<Integer, RepoObject> stored = new HashMap<Integer, RepoObject>();
    private int nextId = 1000;
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, Session> tokens = new HashMap<String, Session>();
    final SessionMgr sessionMgr = new SessionMgr(this);
    final PluginMgr pluginMgr = new PluginMgr();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static synchronized Repository get()
    {
        if (instance == null) {
            instance = new Repository();
            instance.load();
        }
        return instance;
    }

    public SessionMgr sessionMgr() { return sessionMgr; }

    /** The session that last used its services on this thread. */
    public static Session current() { return CURRENT.get(); }
    static void enter(Session s) { CURRENT.set(s); }

    public static synchronized int typeOf(String kind)
    {
        for (int i = 0; i < TYPES.size(); i++) if (TYPES.get(i).equalsIgnoreCase(kind)) return i + 1;
        TYPES.add(kind);
        return TYPES.size();
    }

    // ---- QueryModel

    public synchronized List<?> table(String table)
    {
        List<RepoObject> r = new ArrayList<RepoObject>();
        for (RepoObject o : objects.values()) if (table.equalsIgnoreCase(o.str("SI_TABLE"))) r.add(o);
        return r;
    }

    public Object value(Object obj, String property) { return ((RepoObject) obj).get(property); }
    public int[] ids(Object obj, String property) { return ((RepoObject) obj).ids(property); }
    public synchronized RepoObject byId(int id) { return objects.get(Integer.valueOf(id)); }

    // ---- reading

    public synchronized List<RepoObject> all() { return new ArrayList<RepoObject>(objects.values()); }

    public RepoObject parentOf(RepoObject o)
    {
        int p = o.getParentID();
        return p == 0 || p == o.getID() ? null : byId(p);
    }

    /** The groups a user or group belongs to, directly or through other groups. */
    public Set<Integer> groupsOf(int id)
    {
        Set<Integer> r = new HashSet<Integer>();
        List<Integer> todo = new ArrayList<Integer>();
        todo.add(Integer.valueOf(id));
        while (!todo.isEmpty()) {
            RepoObject o = byId(todo.remove(0).intValue());
            if (o == null) continue;
            for (int g : o.ids("SI_USERGROUPS")) if (r.add(Integer.valueOf(g))) todo.add(Integer.valueOf(g));
        }
        return r;
    }

    RepoObject findUser(String name)
    {
        for (RepoObject o : all()) if ("User".equalsIgnoreCase(o.getKind()) && name.equalsIgnoreCase(o.getTitle())) return o;
        return null;
    }

    synchronized ObjList query(String text) throws SDKException
    {
        try {
            QueryEngine.Result r = QueryEngine.run(this, text);
            ObjList l = new ObjList(this);
            l.addAll(r.rows);
            l.resultSize = r.resultSize;
            return l;
        } catch (IllegalArgumentException e) {
            throw new SDKException("query failed: " + e.getMessage() + ": " + text, 0, e);
        }
    }

    // ---- changing

    /** A new object of a kind with the defaults every object has (a CUID drawn from r). */
    private static RepoObject make(String kind, Random r)
    {
        RepoObject o = Kinds.create(kind);
        o.set("SI_KIND", kind);
        o.set("SI_PROGID", "CrystalEnterprise." + kind);
        o.set("SI_OBTYPE", Integer.valueOf(typeOf(kind)));
        o.set("SI_CUID", newCuid(r));
        o.set("SI_INSTANCE", Boolean.FALSE);
        return o;
    }

    /** A new object of a kind, not stored until committed. */
    RepoObject newObject(String kind)
    {
        RepoObject o = make(kind, RANDOM);
        own(o);
        return o;
    }

    /** Makes the user of the calling thread's session the owner of o. */
    private void own(RepoObject o)
    {
        Session s = current();
        if (s != null) {
            o.set("SI_OWNERID", Integer.valueOf(s.userId));
            o.set("SI_OWNER", byId(s.userId).getTitle());
        }
    }

    /** A new object with the stored properties and files of o (not its id, CUID or times). */
    RepoObject copy(RepoObject o)
    {
        RepoObject c = Kinds.create(o.getKind());
        copyState(o, c);
        for (String n : new String[] { "SI_ID", "SI_CREATION_TIME", "SI_UPDATE_TS", "SI_TABLE" }) c.props.remove(n);
        c.set("SI_CUID", newCuid(RANDOM));
        return c;
    }

    /** Replaces the properties and files of to by copies of those of from. */
    private static void copyState(RepoObject from, RepoObject to)
    {
        to.props.clear();
        from.props.copyInto(to.props);
        to.files.clear();
        from.files.copyInto(to.files);
    }

    static String newCuid(Random r)
    {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder("A");
        for (int i = 0; i < 22; i++) b.append(chars.charAt(r.nextInt(chars.length())));
        return b.toString();
    }

    private static boolean isInstance(RepoObject o) { return Boolean.TRUE.equals(o.get("SI_INSTANCE")); }

    private boolean sameSlot(RepoObject a, RepoObject b)
    {
        return a != b && !isInstance(a) && !isInstance(b) && a.getParentID() == b.getParentID()
            && a.getTitle() != null && a.getTitle().equalsIgnoreCase(b.getTitle())
            && a.getKind() != null && a.getKind().equalsIgnoreCase(b.getKind());
    }

    synchronized void commit(List<?> list, List<RepoObject> deleted) throws SDKException
    {
        List<RepoObject> objs = new ArrayList<RepoObject>();
        for (Object o : list) objs.add((RepoObject) o);
        for (RepoObject o : objs) {
            for (RepoObject x : objects.values())
                if (!deleted.contains(x) && sameSlot(o, x)) throw refuse(objs, o);
            for (RepoObject x : objs) if (sameSlot(o, x)) throw refuse(objs, o);
        }
        for (RepoObject d : deleted) if (d.getID() != 0 && objects.get(Integer.valueOf(d.getID())) == d) removeTree(d.getID());
        deleted.clear();
        Date now = new Date();
        for (RepoObject o : objs) {
            if (o.getID() == 0) {
                o.set("SI_ID", Integer.valueOf(nextId++));
                o.set("SI_CREATION_TIME", now);
                objects.put(Integer.valueOf(o.getID()), o);
            }
            if (o.get("SI_TABLE") == null) o.set("SI_TABLE", tableFor(o));
            o.set("SI_UPDATE_TS", now);
            o.files.commit();
            stored.put(Integer.valueOf(o.getID()), snapshot(o));
        }
    }

    private SDKException refuse(List<RepoObject> objs, RepoObject o)
    {
        for (RepoObject x : objs) {
            RepoObject c = stored.get(Integer.valueOf(x.getID()));
            if (c != null) copyState(c, x);
        }
        return dupName(o);
    }

    private static RepoObject snapshot(RepoObject o)
    {
        RepoObject c = new RepoObject();
        copyState(o, c);
        return c;
    }

    private static SDKException dupName(RepoObject o)
    {
        return new SDKException("an object named '" + o.getTitle() + "' of kind " + o.getKind() + " already exists in "
            + o.getParentID(), ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DUP_NAME, null);
    }

    private void removeTree(int id)
    {
        for (RepoObject o : new ArrayList<RepoObject>(objects.values())) if (o.getParentID() == id && o.getID() != id) removeTree(o.getID());
        objects.remove(Integer.valueOf(id));
        stored.remove(Integer.valueOf(id));
        for (RepoObject o : objects.values()) dropCategory(o, id);
        for (RepoObject o : stored.values()) dropCategory(o, id);
    }

    /** A deleted category leaves the category lists of the documents. */
    private static void dropCategory(RepoObject o, int id)
    {
        for (String n : new String[] { "SI_CORPORATE_CATEGORIES", "SI_PERSONAL_CATEGORIES" })
            if (Computed.contains(o.ids(n), id)) o.set(n, Props.idsBag(Arrays.stream(o.ids(n)).filter(x -> x != id).toArray()));
    }

    private String tableFor(RepoObject o)
    {
        String k = o.getKind();
        if ("User".equalsIgnoreCase(k) || "UserGroup".equalsIgnoreCase(k)) return SYSTEM;
        if ("Universe".equalsIgnoreCase(k) || "Overload".equalsIgnoreCase(k) || "Metadata.DataConnection".equalsIgnoreCase(k)) return APP;
        RepoObject p = parentOf(o);
        return p == null ? INFO : p.str("SI_TABLE") != null ? p.str("SI_TABLE") : tableFor(p);
    }

    /** Each object goes to the inbox of the first of its inbox principals, a copy to the inboxes of the others. */
    synchronized void deliverToInbox(List<?> list) throws SDKException
    {
        List<RepoObject> out = new ArrayList<RepoObject>();
        for (Object x : list) {
            RepoObject o = (RepoObject) x;
            o.files.commit();
            int[] users = o.ids("SI_INBOX_PRINCIPALS");
            o.props.remove("SI_INBOX_PRINCIPALS");
            for (int i = 0; i < users.length; i++) {
                RepoObject c = i == 0 ? o : copy(o);
                c.setParentID(inboxOf(users[i]).getID());
                out.add(c);
            }
        }
        commit(out, new ArrayList<RepoObject>());
    }

    private RepoObject inboxOf(int userId) throws SDKException
    {
        for (RepoObject o : objects.values())
            if ("Inbox".equalsIgnoreCase(o.getKind()) && o.intValue("SI_OWNERID") == userId) return o;
        throw new SDKException("no inbox for user " + userId);
    }

    /** Commits a pending instance of each object under it, with its settings. */
    synchronized void schedule(List<?> list) throws SDKException
    {
        List<RepoObject> out = new ArrayList<RepoObject>();
        for (Object x : list) {
            RepoObject o = (RepoObject) x;
            RepoObject i = copy(o);
            i.set("SI_INSTANCE", Boolean.TRUE);
            i.setParentID(o.getID());
            // Here the instance is only stored with the pending status and is not run, whereas on
            // the real server a job server picks up a pending instance, runs it and updates its
            // status.
            i.set("SI_SCHEDULE_STATUS", Integer.valueOf(9));
            own(i);
            out.add(i);
        }
        commit(out, new ArrayList<RepoObject>());
    }

    // ---- seed

    /**
     * Seed format: blocks of lines NAME=type:value separated by blank lines, '#' starts a comment line;
     * type is int, str, bool, date (yyyy-MM-dd HH:mm:ss), ids (comma-separated ints: a SI_TOTAL/"1".."n" bag) or bag (empty);
     * a dotted NAME (A.B.C) goes into nested bags. SI_ID and SI_KIND are required; SI_PROGID, SI_OBTYPE, SI_CUID,
     * SI_INSTANCE, SI_TABLE and the times get their defaults when absent.
     */
    private void load()
    {
        InputStream in = Repository.class.getResourceAsStream("/repository-seed.txt");
        if (in == null) throw new IllegalStateException("repository-seed.txt not found on the classpath");
        List<Map<String, Object>> blocks = new ArrayList<Map<String, Object>>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Map<String, Object> b = null;
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("#")) continue;
                if (line.isEmpty()) { b = null; continue; }
                if (b == null) blocks.add(b = new java.util.LinkedHashMap<String, Object>());
                int eq = line.indexOf('='), colon = line.indexOf(':', eq);
                b.put(line.substring(0, eq).trim(), parse(line.substring(eq + 1, colon).trim(), line.substring(colon + 1)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read repository-seed.txt: " + e, e);
        }
        Date now = new Date();
        for (Map<String, Object> b : blocks) {
            int id = ((Integer) b.get("SI_ID")).intValue();
            RepoObject o = make((String) b.get("SI_KIND"), new Random(id));
            o.set("SI_CREATION_TIME", now);
            o.set("SI_UPDATE_TS", now);
            for (Map.Entry<String, Object> e : b.entrySet()) {
                String[] path = e.getKey().split("\\.");
                Props bag = o.props;
                for (int i = 0; i < path.length - 1; i++) bag = bag.bag(path[i]);
                Object v = e.getValue();
                bag.add(path[path.length - 1], v, v instanceof Props ? Props.BAG : Props.SCALAR);
            }
            objects.put(Integer.valueOf(id), o);
        }
        for (RepoObject o : objects.values()) if (o.get("SI_TABLE") == null) o.set("SI_TABLE", tableFor(o));
        for (RepoObject o : objects.values()) stored.put(Integer.valueOf(o.getID()), snapshot(o));
    }

    private static Object parse(String type, String v) throws Exception
    {
        if (type.equals("int")) return Integer.valueOf(v.trim());
        if (type.equals("bool")) return Boolean.valueOf(v.trim());
        if (type.equals("date")) return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v.trim());
        if (type.equals("ids")) {
            String[] s = v.trim().isEmpty() ? new String[0] : v.split(",");
            int[] ids = new int[s.length];
            for (int i = 0; i < s.length; i++) ids[i] = Integer.parseInt(s[i].trim());
            return Props.idsBag(ids);
        }
        if (type.equals("str")) return v;
        if (type.equals("bag")) return new Props(null);
        throw new IllegalArgumentException("unknown type " + type);
    }

    static String newId() { return Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36) + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36); }
}
