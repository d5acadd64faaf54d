/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IEnterpriseSession with its ILogonTokenMgr, IUserInfo and IRightsEx:
 * one signed-in user; user settings (password, viewing locale, time zone, secondary credentials) live on the user object.
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.ILimitResult;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;
import com.crystaldecisions.sdk.occa.security.IRightsEx;
import com.crystaldecisions.sdk.occa.security.ISecurityResult;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.properties.IProperty;
import java.util.Locale;
import java.util.TimeZone;

public class Session implements IEnterpriseSession, ILogonTokenMgr, IRightsEx
{
    static final int SYSTEM_OBJECT = 4;

    final Repository repo;
    final int userId;
    final String authMode, domain, serialized, token;
    private final InfoStore infoStore = new InfoStore(this);
    private final UserInfo userInfo = new UserInfo();
    private boolean open = true;

    Session(Repository repo, int userId, String authMode, String domain)
    {
        this.repo = repo;
        this.userId = userId;
        this.authMode = authMode;
        this.domain = domain;
        serialized = "S" + Repository.newId();
        token = "T" + Repository.newId();
    }

    void enter() { Repository.enter(this); }

    /** Makes this the calling thread's session; refused after logoff. */
    void use() throws SDKException
    {
        if (!open) throw new SDKException("session is logged off");
        enter();
    }

    private RepoObject user() throws SDKException
    {
        RepoObject u = repo.byId(userId);
        if (u == null) throw new SDKException("user " + userId + " no longer exists");
        return u;
    }

    private String system(String name)
    {
        RepoObject s = repo.byId(SYSTEM_OBJECT);
        return s == null ? null : s.str(name);
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException { use(); return this; }
    public String getDefaultToken() throws SDKException { use(); return token; }
    public String getSerializedSession() throws SDKException { use(); return serialized; }

    public Object getService(String name) throws SDKException
    {
        use();
        return "InfoStore".equals(name) ? infoStore : null;
    }

    public Object getService(String server, String name) throws SDKException
    {
        use();
        return "AuditProxyService".equals(name) ? new Audit(this) : getService(name);
    }

    public IPluginMgr getPluginManager() throws SDKException { use(); return repo.pluginMgr; }
    public IUserInfo getUserInfo() throws SDKException { use(); return userInfo; }
    public String getAPSName() { return domain == null || domain.isEmpty() ? getClusterName() : domain; }
    public String getClusterName() { return system("SI_NAME"); }

    public int getAPSVersion()
    {
        String v = system("SI_PRODUCT_VERSION");
        int i = 0;
        while (v != null && i < v.length() && Character.isDigit(v.charAt(i))) i++;
        return i == 0 ? 0 : Integer.parseInt(v.substring(0, i));
    }

    /** Callers read only licence properties from it, and the stand-in grants no licence: always empty. */
    public Object getSystemInfoProperties() throws SDKException
    {
        use();
        return new Props(null);
    }

    public IRightsEx getRightsEx() throws SDKException { use(); return this; }

    /** The limit value stored on the object or its nearest ancestor (bag SI_LIMITS, "<limit id>" -> Integer), else 0. */
    public ISecurityResult checkLimit(int limitId, String extra, int objectId) throws SDKException
    {
        use();
        int v = 0;
        for (RepoObject o = repo.byId(objectId); o != null; o = repo.parentOf(o)) {
            Object l = o.get("SI_LIMITS");
            IProperty p = l instanceof Props ? ((Props) l).getProperty(String.valueOf(limitId)) : null;
            if (p != null && p.getValue() instanceof Integer) { v = ((Integer) p.getValue()).intValue(); break; }
        }
        final int max = v;
        return new ISecurityResult() {
            public Object getResult() { return new ILimitResult() { public int getMaxValue() { return max; } }; }
        };
    }

    public void logoff()
    {
        synchronized (repo) {
            open = false;
            repo.sessions.remove(serialized);
            repo.tokens.remove(token);
        }
    }

    class UserInfo implements IUserInfo
    {
        public int getUserID() { return userId; }
        public String getUserName() { return repo.byId(userId) == null ? "" : repo.byId(userId).getTitle(); }
        public String getAuthenMethod() { return authMode; }

        public String getSecondaryCredentialEx(String key) throws SDKException
        {
            IProperty p = user().bag("SI_SECONDARY_CREDENTIALS").getProperty(key);
            return p == null ? null : (String) p.getValue();
        }

        public void setSecondaryCredentialEx(String key, String value) throws SDKException
        {
            user().bag("SI_SECONDARY_CREDENTIALS").setProperty(key, value);
        }

        public Locale getPreferredViewingLocale() throws SDKException
        {
            String l = user().str("SI_PREFERRED_VIEWING_LOCALE");
            if (l == null) throw new SDKException.PropertyNotFound("SI_PREFERRED_VIEWING_LOCALE");
            return Locale.forLanguageTag(l.replace('_', '-'));
        }

        public long getPasswordExpiry() throws SDKException { return user().intValue("SI_PASSWORDEXPIRE"); }

        public TimeZone getTimeZone() throws SDKException
        {
            String tz = user().str("SI_TIMEZONE");
            return tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
        }

        /** Nothing reads the session locale back. */
        public void setLocale(Locale l) {}

        public void setPassword(String oldPassword, String newPassword) throws SDKException
        {
            synchronized (repo) {
                RepoObject u = user();
                if (!SessionMgr.hash(oldPassword).equals(u.get("SI_PASSWORD"))) throw new SDKException("old password is wrong");
                u.set("SI_PASSWORD", SessionMgr.hash(newPassword));
            }
        }
    }
}
