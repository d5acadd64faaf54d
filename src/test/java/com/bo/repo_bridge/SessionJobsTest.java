/*
 * Drives the session jobs of RepositoryBridge as a client would, through the shared Wire helper.
 * Every request is written and compressed by Wire.request, and every reply is checked against a
 * fresh WSTKInvocationStatus and decoded by Wire.ok. The open and close helpers wrap openSession
 * and closeSession. The failed helper checks the error path, where a code is set and a message is
 * given. The tests rest on the seed's two users and on the bridge's session registry: opening with
 * the token of a registered session returns that same session, and each open of it needs its own
 * close before calls on it stop working.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeApplication;
import com.bo.repo_bridge.serialization.BridgeApplicationSpec;
import com.bo.repo_bridge.serialization.BridgeSessionInfo;
import com.bo.repo_bridge.serialization.BridgeSessionSpec;
import com.bo.repo_bridge.serialization.BridgeUserGroups;
import com.bo.repo_proxy.Encryption;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.serialization.ObjectPropertyValue;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.wstk.WSTKInvocationStatus;
import org.junit.Test;

import java.util.Arrays;

import static com.bo.repo_bridge.Wire.ok;
import static com.bo.repo_bridge.Wire.st;
import static org.junit.Assert.*;

/** Session jobs J1-J8 through RepositoryBridge, on the seed's users Administrator and alice. */
public class SessionJobsTest {
	/**
	 * Opens a session from a spec and decodes the reply as a BridgeSessionInfo. Wire.ok first
	 * asserts a zero status code, so a refused logon fails the test here.
	 */
	private static BridgeSessionInfo open(BridgeSessionSpec spec) throws Exception {
		WSTKInvocationStatus s = st();
		return ok(Wire.bridge().openSession(Wire.request(spec), s), s, BridgeSessionInfo.class);
	}

	/**
	 * Closing must both return true and leave a zero status. A session reached by two opens needs
	 * two closes, as j2 and j3 show.
	 */
	private static void close(String sid) throws Exception {
		WSTKInvocationStatus s = st();
		assertTrue(Wire.bridge().closeSession(sid, s));
		ok(s);
	}

	/**
	 * Checks a refused call: the status code must equal the expected RepoAccessErrors value, and
	 * the message, which also serves as the assertion text, must not be empty.
	 */
	private static void failed(int code, WSTKInvocationStatus s) {
		assertEquals(s.message, code, s.code);
		assertTrue(s.message, s.message.length() > 0);
	}

	@Test
	public void j1ShakeHands() throws Exception {
		WSTKInvocationStatus s = st();
		// Version 1 is offered, and the bridge must answer 3 with a zero status.
		assertEquals(3, Wire.bridge().shakeHands(1, s));
		assertEquals(0, s.code);
	}

	@Test
	public void j2LogOn() throws Exception {
		// With mustLogoff false, the server session stays open after the bridge forgets it, so its
		// default token can still open new sessions below.
		BridgeSessionInfo info = open((BridgeSessionSpec) Wire.spec(Wire.USER, Wire.USER_PASS).mustLogoff(false));
		assertEquals("alice", info.userName());
		assertEquals(12, info.userId());
		assertTrue(info.isValid());
		// The logon token is the bridge's session id and differs from the server's default token.
		assertFalse(info.logonToken().equals(info.defaultToken()));
		// a token of a registered session finds it in the registry
		assertEquals(info.logonToken(), open((BridgeSessionSpec) new BridgeSessionSpec().logonToken(info.defaultToken())).logonToken());
		// This first close only undoes one of the two opens. The second close takes the session
		// out of the registry.
		close(info.logonToken());
		close(info.logonToken()); // out of the registry; the server session stays open (mustLogoff false)

		// With the old entry gone, logging on with the default token creates a new registered
		// session with its own id, for the same user (id 12).
		BridgeSessionInfo byToken = open((BridgeSessionSpec) new BridgeSessionSpec().logonToken(info.defaultToken()));
		assertEquals(12, byToken.userId());
		assertFalse(info.logonToken().equals(byToken.logonToken()));
		// A serialized session token equal to the earlier id reopens the session under that very
		// id.
		BridgeSessionInfo bySession = open((BridgeSessionSpec) new BridgeSessionSpec().serializedSessionToken(info.logonToken()));
		assertEquals(info.logonToken(), bySession.logonToken());
		assertEquals("alice", bySession.userName());

		// The SSO logon passes the default token beside a spec that carries only the auth mode,
		// and the bridge hands out yet another id.
		BridgeSessionSpec sso = new BridgeSessionSpec();
		sso.authMode("secEnterprise");
		WSTKInvocationStatus s = st();
		BridgeSessionInfo bySso = ok(Wire.bridge().openSessionSSO(Wire.request(sso), byToken.defaultToken(), s), s, BridgeSessionInfo.class);
		assertEquals("alice", bySso.userName());
		assertFalse(byToken.logonToken().equals(bySso.logonToken()));
		// Each of the three sessions was opened once, so each takes exactly one close.
		for (BridgeSessionInfo i : new BridgeSessionInfo[] { byToken, bySession, bySso }) close(i.logonToken());

		BridgeSessionSpec v1 = Wire.spec(Wire.USER, Wire.USER_PASS); // a version-1 client encodes the password
		v1.marshallingVersion(1);
		close(open(v1).logonToken());
	}

	@Test
	public void j3LogOff() throws Exception {
		BridgeSessionInfo info = open(Wire.spec(Wire.USER, Wire.USER_PASS));
		String sid = info.logonToken();
		// A second open by default token joins the same session, which gives it two holders.
		assertEquals(sid, open((BridgeSessionSpec) new BridgeSessionSpec().logonToken(info.defaultToken())).logonToken());
		close(sid); // the second holder's calls still work
		WSTKInvocationStatus s = st();
		// After one close, the session still answers getUserGroups with its user name.
		assertEquals("alice", ok(Wire.bridge().getUserGroups(sid, s), s, BridgeUserGroups.class).userName);
		close(sid);
		// After the last close the id is unknown: the reply is empty and the status carries
		// SecurityInfoError.
		s = st();
		assertEquals(0, Wire.bridge().getUserGroups(sid, s).length);
		failed(RepoAccessErrors.SecurityInfoError, s);
	}

	@Test
	public void j4ChangePassword() throws Exception {
		RepositoryBridge b = Wire.bridge();
		// This one session id is used to change the password and, in the finally block, to change
		// it back.
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS);
		WSTKInvocationStatus s = st();
		assertFalse(b.mustChangePassword(sid, s));
		ok(s);
		// Both the old and the new password are sent encrypted with Encryption.encryptString.
		assertTrue(b.changePassword(sid, Encryption.encryptString(Wire.USER_PASS), Encryption.encryptString("Sess-New1"), s));
		ok(s);
		// The finally block restores the seed password and closes the session even if an assertion
		// fails, so later logons with the seed password keep working.
		try {
			// The old password must now be refused with OpenSessionError, while the new one must
			// log on.
			b.openSession(Wire.request(Wire.spec(Wire.USER, Wire.USER_PASS)), s);
			failed(RepoAccessErrors.OpenSessionError, s);
			close(Wire.logon(Wire.USER, "Sess-New1"));
		} finally {
			b.changePassword(sid, Encryption.encryptString("Sess-New1"), Encryption.encryptString(Wire.USER_PASS), st());
			close(sid);
		}
		// After the restore, the seed password works again.
		close(Wire.logon(Wire.USER, Wire.USER_PASS));
	}

	@Test
	public void j5ChangeSessionLocale() throws Exception {
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS);
		WSTKInvocationStatus s = st();
		// The change must return true with a zero status. The locale is not read back.
		assertTrue(Wire.bridge().changeSessionLocale(sid, "fr_FR", s));
		ok(s);
		close(sid);
	}

	@Test
	public void j6CheckLicenses() throws Exception {
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS);
		WSTKInvocationStatus s = st();
		assertFalse(Wire.bridge().checkLicenses(sid, "", s)); // no property asked: no licence, no error
		ok(s);
		close(sid);
	}

	@Test
	public void j7GetApplicationInfo() throws Exception {
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS);
		BridgeApplicationSpec spec = new BridgeApplicationSpec();
		spec.withACL = true;
		spec.appName = "Reporting";
		// Three extra properties are asked for. SI_NOT_THERE is expected to be missing from the
		// reply rather than returned empty, which leaves two items.
		spec.extraProperties.addAll(Arrays.asList("SI_CMS_VERSION", "SI_ENABLE_AUDIT", "SI_NOT_THERE"));
		WSTKInvocationStatus s = st();
		BridgeApplication app = ok(Wire.bridge().getApplicationInfo(sid, Wire.request(spec), s), s, BridgeApplication.class);
		// The application has id 100, grants right 3 to this user and reports no licences.
		assertEquals(100, app.id);
		assertEquals("Reporting", app.name);
		assertEquals(Boolean.TRUE, app.rights.getRight(3));
		assertFalse(app.hasLicenses);
		assertEquals("12.0.0.0", ((ObjectPropertyValue) app.extraProperties.items.get("SI_CMS_VERSION")).getUTF8String());
		assertTrue(((ObjectPropertyValue) app.extraProperties.items.get("SI_ENABLE_AUDIT")).getBool());
		assertEquals(2, app.extraProperties.items.size());
		close(sid);
	}

	@Test
	public void j8GetUserGroups() throws Exception {
		// The administrator is user 11 in the seed and belongs to groups 1 and 2.
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		WSTKInvocationStatus s = st();
		BridgeUserGroups g = ok(Wire.bridge().getUserGroups(sid, s), s, BridgeUserGroups.class);
		assertEquals(11, g.userId);
		assertEquals("Administrator", g.userName);
		// The ids are cloned and sorted so the check does not depend on the order the bridge
		// returns them in, and the reply's own array stays as received.
		int[] parents = g.parentGroupIds.clone();
		Arrays.sort(parents);
		assertArrayEquals(new int[] { 1, 2 }, parents);
		// groups.items is keyed by group id, so keys 1 and 2 give the two group names.
		assertEquals("Everyone", ((UserGroup) g.groups.items.get(1)).groupName);
		assertEquals("Administrators", ((UserGroup) g.groups.items.get(2)).groupName);
		close(sid);
	}

	@Test
	public void harmlessMistakes() throws Exception {
		RepositoryBridge b = Wire.bridge();
		WSTKInvocationStatus s = st();
		// A wrong password gives an empty reply and OpenSessionError.
		assertEquals(0, b.openSession(Wire.request(Wire.spec(Wire.ADMIN, "wrong")), s).length);
		failed(RepoAccessErrors.OpenSessionError, s);

		s = st();
		// Bytes that are not a compressed struct fail in the same way.
		assertEquals(0, b.openSession(new byte[] { 1, 2, 3 }, s).length);
		failed(RepoAccessErrors.OpenSessionError, s);

		// For an unknown id, each session job answers false with its own error code.
		s = st();
		assertFalse(b.closeSession("no-such-session", s));
		failed(RepoAccessErrors.CloseSessionError, s);
		s = st();
		assertFalse(b.changePassword("no-such-session", "a", "b", s));
		failed(RepoAccessErrors.ChangePasswordError, s);
		s = st();
		assertFalse(b.changeSessionLocale("no-such-session", "fr", s));
		failed(RepoAccessErrors.RepositoryError, s);
		try { // registry-based calls look the session up before the facade: the host answers 500 with this text
			b.getRootFolderInfo("no-such-session", true, st());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("'no-such-session' is not in the session map"));
		}

		// In a real session, a wrong old password makes the change fail with ChangePasswordError.
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS);
		s = st();
		assertFalse(b.changePassword(sid, Encryption.encryptString("wrong"), Encryption.encryptString("x"), s));
		failed(RepoAccessErrors.ChangePasswordError, s);

		s = st();
		assertFalse(b.checkLicenses(sid, "SI_ENABLE_WEBI", s)); // not granted: refused, and the session is closed
		failed(RepoAccessErrors.LicensesError, s);
		// The licence refusal already closed the session, so closing it again fails with
		// CloseSessionError.
		s = st();
		assertFalse(b.closeSession(sid, s));
		failed(RepoAccessErrors.CloseSessionError, s);
	}
}
