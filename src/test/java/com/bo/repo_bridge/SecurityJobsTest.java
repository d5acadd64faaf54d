/*
 * Tests the security jobs of RepositoryBridge with two sessions opened once, one as administrator
 * and one as Wire.USER. The admin also creates one folder, Sec-Rights, under root 50, which the
 * principal, rights and existence tests share. Helpers encode an object id as request bytes, fetch
 * the folder's CUID, pick a user or group out of a list by name, and sort id arrays. The audit
 * test opens a third session with an application name and swaps System.out to capture what sending
 * an event prints. harmlessMistakes checks the error code each call sets on bad input.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeAuditDetail;
import com.bo.repo_bridge.serialization.BridgeAuditEvent;
import com.bo.repo_bridge.serialization.BridgeAuditEventList;
import com.bo.repo_bridge.serialization.BridgeFolder;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeObjectRights;
import com.bo.repo_bridge.serialization.BridgePrincipalList;
import com.bo.repo_bridge.serialization.BridgeRepoGroupInfo;
import com.bo.repo_bridge.serialization.BridgeRepoUserAndGroupInfo;
import com.bo.repo_bridge.serialization.BridgeRepoUserInfo;
import com.bo.repo_bridge.serialization.BridgeSessionInfo;
import com.bo.repo_bridge.serialization.BridgeSessionSpec;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.serialization.Principal;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.compression.WSTKUncompressedData;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.bo.repo_bridge.Wire.*;
import static org.junit.Assert.*;

/** J9-J14: users and groups, principals, rights, CUID/existence, delete and audit, through RepositoryBridge. */
public class SecurityJobsTest {
	/**
	 * Shared state set once in setUp. j13 deletes a folder of its own, so the shared folder stays
	 * for the other tests.
	 */
	static RepositoryBridge rb;
	static String admin, alice;
	static int folder;

	@BeforeClass
	public static void setUp() throws Exception {
		rb = Wire.bridge();
		admin = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		alice = Wire.logon(Wire.USER, Wire.USER_PASS);
		folder = folder(admin, 1, 50, "Sec-Rights");
	}

	/**
	 * Encodes an object id as the request bytes that the id-taking bridge calls expect.
	 */
	static byte[] id(int id) throws Exception { return Wire.request(new BridgeObjectIdentifier(id)); }

	/**
	 * Reads the shared folder's CUID through getFolderInfo each time it is needed.
	 */
	static String folderCuid() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		return ok(rb.getFolderInfo(admin, id(folder), false, st), st, BridgeFolder.class).cuid;
	}

	/**
	 * Finds a user or group by exact name. Any element that is not a BridgeRepoUserInfo is cast to
	 * BridgeRepoGroupInfo, so the list must hold only these two types. fail throws when the name
	 * is absent, so the null return is never reached.
	 */
	static <T> T named(Iterable<?> l, String name) {
		for (Object o : l) {
			String n = o instanceof BridgeRepoUserInfo ? ((BridgeRepoUserInfo) o).name : ((BridgeRepoGroupInfo) o).name;
			if (name.equals(n)) { @SuppressWarnings("unchecked") T t = (T) o; return t; }
		}
		fail(name + " not listed");
		return null;
	}

	/**
	 * Sorts a copy so the caller's array is untouched; for {2, 1} it returns {1, 2} and leaves the
	 * input as {2, 1}.
	 */
	static int[] sorted(int[] a) { int[] c = a.clone(); Arrays.sort(c); return c; }

	/**
	 * Mode 0 returns both users and groups, mode 1 only users, and mode 2 only groups, as the
	 * empty-list checks show.
	 */
	@Test
	public void j9UsersAndGroups() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		BridgeRepoUserAndGroupInfo both = ok(rb.getRepoUserAndGroupInfo(admin, 0, false, st), st, BridgeRepoUserAndGroupInfo.class);
		BridgeRepoUserInfo a = named(both.userList, "alice");
		assertEquals(12, a.id);
		assertEquals("Alice", a.fullname);
		assertArrayEquals(new int[] { 1 }, a.parentGroupIds);
		assertArrayEquals(new int[] { 1, 2 }, sorted(((BridgeRepoUserInfo) named(both.userList, "Administrator")).parentGroupIds));
		BridgeRepoGroupInfo everyone = named(both.groupList, "Everyone");
		assertEquals(1, everyone.id);
		// For a group, parentGroupIds holds its members here: Everyone lists user 12 and
		// Administrators lists 11. binarySearch needs sorted input, hence the sorted call.
		assertTrue(Arrays.toString(everyone.parentGroupIds), Arrays.binarySearch(sorted(everyone.parentGroupIds), 12) >= 0);
		assertArrayEquals(new int[] { 11 }, ((BridgeRepoGroupInfo) named(both.groupList, "Administrators")).parentGroupIds);

		BridgeRepoUserAndGroupInfo users = ok(rb.getRepoUserAndGroupInfo(admin, 1, false, st), st, BridgeRepoUserAndGroupInfo.class);
		assertEquals(0, users.groupList.size());
		named(users.userList, "alice");
		BridgeRepoUserAndGroupInfo groups = ok(rb.getRepoUserAndGroupInfo(admin, 2, false, st), st, BridgeRepoUserAndGroupInfo.class);
		assertEquals(0, groups.userList.size());
		named(groups.groupList, "Administrators");
	}

	/**
	 * Expects exactly one principal on the shared folder: Everyone, id 1, whose rights map holds
	 * value 1 for right 3.
	 */
	static void assertEveryoneViews(BridgePrincipalList l) {
		assertEquals(folder, l.objId);
		assertEquals(1, l.collection.size());
		Principal p = (Principal) l.collection.iterator().next();
		assertEquals(1, p.principalId);
		assertEquals("Everyone", p.principalName);
		assertEquals(Byte.valueOf((byte) 1), p.rights.items.get(3));
	}

	/**
	 * The principal list must be the same whether the folder is named by id or by CUID.
	 */
	@Test
	public void j10Principals() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		assertEveryoneViews(ok(rb.getObjectPrincipalsById(admin, id(folder), 3, st), st, BridgePrincipalList.class));
		assertEveryoneViews(ok(rb.getObjectPrincipalsByCuid(admin, folderCuid(), 3, st), st, BridgePrincipalList.class));
	}

	/**
	 * Admin holds rights 3 and 6 on the folder, while the ordinary user holds 3 but not 6. This
	 * must show both in the rights object and through checkRight.
	 */
	@Test
	public void j11RightsAndCheckRight() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		BridgeObjectRights ar = ok(rb.getObjectRights(admin, id(folder), 3, st), st, BridgeObjectRights.class);
		BridgeObjectRights ur = ok(rb.getObjectRights(alice, id(folder), 3, st), st, BridgeObjectRights.class);
		assertEquals(folder, ur.getObjectId());
		assertTrue(ar.isSystemRightGranted(3) && ar.isSystemRightGranted(6));
		assertTrue(ur.isSystemRightGranted(3));
		assertFalse(ur.isSystemRightGranted(6));
		assertTrue(rb.checkRight(admin, 3, folder, 6, true, st));
		assertTrue(rb.checkRight(alice, 3, folder, 3, true, st));
		assertFalse(rb.checkRight(alice, 3, folder, 6, true, st));
		assertEquals(st.message, 0, st.code);
	}

	/**
	 * CUIDs resolve back to ids, with 3 passed for the folder and 1 for the user, whose id comes
	 * back as 12.
	 */
	@Test
	public void j12CuidAndExistence() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		assertEquals(folder, rb.getObjectIdFromCuid(admin, folderCuid(), 3, st));
		BridgeRepoUserAndGroupInfo users = ok(rb.getRepoUserAndGroupInfo(admin, 1, false, st), st, BridgeRepoUserAndGroupInfo.class);
		assertEquals(12, rb.getObjectIdFromCuid(admin, ((BridgeRepoUserInfo) named(users.userList, "alice")).cuid, 1, st));
		assertTrue(rb.checkObjectExistence(admin, id(folder), 3, st));
		assertEquals(st.message, 0, st.code);
	}

	/**
	 * Deletes a folder of its own, so the shared one stays for the other tests. Once deleteObject
	 * succeeds, the existence check must return false.
	 */
	@Test
	public void j13Delete() throws Exception {
		int doomed = folder(admin, 1, 50, "Sec-Doomed");
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		assertTrue(rb.deleteObject(admin, id(doomed), 3, st));
		assertFalse(rb.checkObjectExistence(admin, id(doomed), 3, st));
		assertEquals(st.message, 0, st.code);
	}

	/**
	 * Only a session opened with an application name can reach the audit service, while the admin
	 * session from setUp gets RepositoryError for the same calls.
	 */
	@Test
	public void j14Audit() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		BridgeSessionSpec spec = Wire.spec(Wire.ADMIN, Wire.ADMIN_PASS);
		spec.appName("Reporting").withAcl(true);
		byte[] reply = rb.openSession(Wire.request(spec), st);
		String app = ok(reply, st, BridgeSessionInfo.class).logonToken();
		reply = rb.checkAuditServiceEnabled(app, st);
		assertEquals(st.message, 0, st.code);
		// The reply is an uncompressed block that holds an int array, and the service must report
		// 1 to 4.
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, new WSTKDataInputStream(new WSTKUncompressedData(reply).getData()).readInts());

		BridgeAuditEvent e = new BridgeAuditEvent();
		e.setAuditId(2); e.setDuration(7); e.setObjectID(folder, "");
		BridgeAuditDetail d = new BridgeAuditDetail();
		d.setDetail(5, "Sec-detail");
		e.auditDetails.add(d);
		BridgeAuditEventList list = new BridgeAuditEventList();
		list.collection.add(e);
		// sendAuditEvents is checked through what it prints, so System.out is swapped for a
		// buffer. The finally block restores it even if the call throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertTrue(rb.sendAuditEvents(app, 0, Wire.request(list), st));
		} finally {
			System.setOut(out);
		}
		assertEquals(st.message, 0, st.code);
		// Nothing in the event sets user=11 (the admin's id) or error=1, yet the printed line must
		// carry both.
		assertTrue(printed.toString(), printed.toString().contains("event=2 user=11 object=" + folder + " duration=7 error=1 detail[5]=Sec-detail"));
	}

	/**
	 * Each bad input gets a fresh status and must fail without throwing. An unknown CUID gives -1
	 * or an empty reply. Unknown id 999999 gives empty rights, and false from both checkRight and
	 * deleteObject. Each case sets its own error code.
	 */
	@Test
	public void harmlessMistakes() throws Exception {
		WSTKInvocationStatus st = new WSTKInvocationStatus();
		assertEquals(-1, rb.getObjectIdFromCuid(admin, "Sec-NoSuchCuid", 3, st));
		assertEquals(RepoAccessErrors.RepositoryError, st.code);
		st = new WSTKInvocationStatus();
		assertEquals(0, rb.getObjectPrincipalsByCuid(admin, "Sec-NoSuchCuid", 3, st).length);
		assertEquals(RepoAccessErrors.SecurityInfoError, st.code);
		st = new WSTKInvocationStatus();
		assertEquals(0, rb.getObjectRights(admin, id(999999), 3, st).length);
		assertEquals(RepoAccessErrors.SecurityInfoError, st.code);
		st = new WSTKInvocationStatus();
		assertFalse(rb.checkRight(admin, 3, 999999, 3, true, st));
		assertEquals(RepoAccessErrors.SecurityInfoError, st.code);
		st = new WSTKInvocationStatus();
		assertFalse(rb.deleteObject(admin, id(999999), 3, st));
		assertEquals(RepoAccessErrors.RepositoryError, st.code);
		// admin's session was opened without an application
		st = new WSTKInvocationStatus();
		// Both audit calls fail with RepositoryError on this session, unlike on the application
		// session in j14.
		assertEquals(0, rb.checkAuditServiceEnabled(admin, st).length);
		assertEquals(RepoAccessErrors.RepositoryError, st.code);
		st = new WSTKInvocationStatus();
		assertFalse(rb.sendAuditEvents(admin, 0, Wire.request(new BridgeAuditEventList()), st));
		assertEquals(RepoAccessErrors.RepositoryError, st.code);
	}
}
