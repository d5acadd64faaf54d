/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's ISessionMgr (sign-in): "secEnterprise" logon checks the password
 * kept on the user object (SI_PASSWORD = hex SHA-256 of the password); tokens and serialized sessions are
 * accepted only when this stand-in issued them and their session is still open; such a logon token is also
 * accepted as SSO token (given as user name with an empty password).
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SessionMgr implements ISessionMgr
{
    private final Repository repo;

    SessionMgr(Repository repo) { this.repo = repo; }

    public IEnterpriseSession logon(String user, String password, String domain, String authMode) throws SDKException
    {
        return logonEx(user, password, domain, authMode, null);
    }

    public IEnterpriseSession logonEx(String user, String password, String domain, String authMode,
                                      IEnterpriseLogonInformation info) throws SDKException
    {
        // Only the secEnterprise mode signs in here; any other mode is refused, whereas the real
        // server also accepts other configured modes such as secLDAP and secWinAD.
        if (!"secEnterprise".equals(authMode)) throw new SDKException("authentication mode not supported: " + authMode);
        Session sso;
        synchronized (repo) { sso = "".equals(password) ? repo.tokens.get(user) : null; }
        if (sso != null) return open(sso.userId, authMode, domain);
        RepoObject u = repo.findUser(user);
        if (u == null || !hash(password).equals(u.get("SI_PASSWORD"))) throw new SDKException("logon failed: wrong user name or password");
        return open(u.getID(), authMode, domain);
    }

    public IEnterpriseSession logonWithToken(String token) throws SDKException
    {
        return logonWithTokenEx(token, null);
    }

    public IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation info) throws SDKException
    {
        Session s;
        synchronized (repo) { s = repo.tokens.get(token); }
        if (s == null) throw new SDKException("logon token not valid");
        return open(s.userId, s.authMode, s.domain);
    }

    public IEnterpriseSession getSession(String serializedSession) throws SDKException
    {
        Session s;
        synchronized (repo) { s = repo.sessions.get(serializedSession); }
        if (s == null) throw new SDKException("session not found");
        s.enter();
        return s;
    }

    public IEnterpriseLogonInformation createLogonInfo()
    {
        return new IEnterpriseLogonInformation() {
            public void setResolvedHostname(String host) {}
            public void setResolvedIP(String ip) {}
        };
    }

    private Session open(int userId, String authMode, String domain)
    {
        Session s = new Session(repo, userId, authMode, domain);
        synchronized (repo) {
            repo.sessions.put(s.serialized, s);
            repo.tokens.put(s.token, s);
        }
        s.enter();
        return s;
    }

    static String hash(String password)
    {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
