package com.bo.repo_bridge;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.Query;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.UserGroups;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Query's path, lookup and rights helpers and InternalSessionInfo, on a folder tree Public Folders/Px-QA/Px-QB/Px-QC. */
public class QueryTest {
	static InternalSessionInfo admin, alice;
	static IInfoObject a, b, c;

	/** A session as the code opens one: SessionFacade.openSession, then the registry entry of its token. */
	static InternalSessionInfo session(String user, String password) throws Exception {
		RepositoryProxy proxy = Wire.bridge().getRepositoryProxy();
		String token = proxy.getSessionFacade().openSession(
				new SessionSpec().userName(user).userPass(password).authMode("secEnterprise")).logonToken();
		return proxy.getSessionRegistry(token);
	}

	static IInfoObject folder(InternalSessionInfo s, int parentId, String name) throws Exception {
		IInfoObjects objs = s.infoStore.newInfoObjectCollection();
		IInfoObject f = objs.add(s.pluginMgr.getPluginInfo("CrystalEnterprise.Folder"));
		f.setTitle(name);
		f.setParentID(parentId);
		s.infoStore.commit(objs);
		return f;
	}

	@BeforeClass
	public static void tree() throws Exception {
		admin = session(Wire.ADMIN, Wire.ADMIN_PASS);
		alice = session(Wire.USER, Wire.USER_PASS);
		a = folder(admin, 50, "Px-QA");
		b = folder(admin, a.getID(), "Px-QB");
		c = folder(admin, b.getID(), "Px-QC");
	}

	@Test
	public void pathsAndLookups() throws Exception {
		Query q = new Query(admin.infoStore);
		IInfoObject qc = q.getObjectById(c.getID(), 3);
		Query.Path p = Query.extractPath(qc);
		assertEquals("Public Folders/Px-QA/Px-QB", p.path);
		assertArrayEquals(new String[] {"Public Folders", "Px-QA", "Px-QB"}, p.items);
		assertArrayEquals(new int[] {50, a.getID(), b.getID()}, p.parentIds);
		assertEquals("", Query.extractPath(q.getObjectById(50, 3)).path);

		Query.Path abs = q.getAbsolutePath(c.getID(), "CI_INFOOBJECTS", "CrystalEnterprise.Folder");
		assertEquals("Public Folders/Px-QA/Px-QB/Px-QC", abs.path);
		assertEquals(c.getID(), abs.parentIds[3]);

		assertEquals(c.getID(), q.getObjectByPath(3, 50, "Px-QA/Px-QB/Px-QC").getID());
		assertEquals(b.getID(), q.getObjectByPath(3, 50, "Public Folders/Px-QA/Px-QB").getID());
		assertEquals(b.getID(), q.getObjectByPath(3, a.getID(), "Px-QB").getID());
		try {
			q.getObjectByPath(3, 50, "Px-QB/Px-QC");
			fail("a path that skips a level must not match");
		} catch (Exception expected) {
		}

		IInfoObject byCuid = q.getObjectByCuid(c.getCUID(), 3);
		assertEquals(c.getID(), byCuid.getID());
		assertEquals("Px-QC", byCuid.getTitle());
	}

	@Test
	public void rightsOfUserAndAdministrator() throws Exception {
		HashMap rights = new HashMap();
		Query.extractRights(alice.getUserId(), new Query(alice.infoStore).getObjectById(b.getID(), 3), rights);
		assertEquals(12, rights.size());
		for (int id = 1; id <= 12; id++)	// only View (3), granted to Everyone on Public Folders, is inherited
			assertEquals("right " + id, Byte.valueOf((byte) (id == 3 ? 1 : 0)), rights.get(Integer.valueOf(id)));

		rights.clear();
		Query.extractRights(admin.getUserId(), new Query(admin.infoStore).getObjectById(b.getID(), 3), rights);
		assertEquals(12, rights.size());
		for (int id = 1; id <= 12; id++)
			assertEquals("right " + id, Byte.valueOf((byte) 1), rights.get(Integer.valueOf(id)));

		// a principal's own rights (explicit on Public Folders, inherited on Px-QA)
		rights.clear();
		Query.extractRights(new Query(admin.infoStore).getObjectById(50, 3).getSecurityInfo().getObjectPrincipals().get(1), rights);
		assertEquals(1, rights.size());
		assertEquals(Byte.valueOf((byte) 1), rights.get(Integer.valueOf(3)));
		rights.clear();
		Query.extractRights(new Query(admin.infoStore).getObjectById(a.getID(), 3).getSecurityInfo().getAnyPrincipal(1), rights);
		assertEquals(1, rights.size());
		assertEquals(Byte.valueOf((byte) 1), rights.get(Integer.valueOf(3)));
	}

	@Test
	public void sessionInfoFromLogon() throws Exception {
		assertEquals(12, alice.getUserId());
		assertEquals("alice", alice.getUserName());
		assertEquals("secEnterprise", alice.getAuthMode());
		assertEquals("alice", alice.getUserObject().getTitle());
		assertEquals("AaBbCcDdEeFfGgHhIiJjKk0", alice.getClusterGuid());
		assertEquals("12.0.0.0", alice.getCmsInfoVersion());
		assertEquals("alice", alice.sessionInfo().userName());
		assertEquals(alice.getClusterGuid(), alice.sessionInfo().clusterGuid());

		UserGroups g = alice.getUserGroups();
		assertEquals(12, g.userId);
		assertArrayEquals(new int[] {1}, g.parentGroupIds);
		assertEquals(1, g.groups.items.size());
		assertEquals("Everyone", ((UserGroup) g.groups.items.get(Integer.valueOf(1))).groupName);

		g = admin.getUserGroups();
		assertEquals("Administrator", g.userName);
		assertArrayEquals(new int[] {1, 2}, g.parentGroupIds);
		assertEquals("Administrators", ((UserGroup) g.groups.items.get(Integer.valueOf(2))).groupName);
	}
}
