/*
 * Tests Query directly, on a folder chain Px-QA, Px-QB, Px-QC built once under folder 50 by an
 * admin session. session opens a session through the proxy's session facade and returns the
 * registry entry for its token. folder commits one new folder and returns it, and the setup reads
 * its id to parent the next level. The tests check that a path lookup must name every level
 * starting with the root's own name, and they check the rights map read for one principal.
 */
package com.bo.repo_bridge;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.Query;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Query's path lookup from the root's name and a principal's explicit rights, on a folder tree Public Folders/Px-QA/Px-QB/Px-QC. */
public class QueryTest {
	static InternalSessionInfo admin;
	static IInfoObject a, b, c;

	/** A session as the code opens one: SessionFacade.openSession, then the registry entry of its token. */
	static InternalSessionInfo session(String user, String password) throws Exception {
		RepositoryProxy proxy = Wire.bridge().getRepositoryProxy();
		String token = proxy.getSessionFacade().openSession(
				new SessionSpec().userName(user).userPass(password).authMode("secEnterprise")).logonToken();
		// The registry entry supplies the infoStore and pluginMgr that the other helpers and tests
		// use.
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

	/**
	 * Builds the chain once for the class. Each level's parent is the id of the folder just
	 * committed, so these calls must run in this order.
	 */
	@BeforeClass
	public static void tree() throws Exception {
		admin = session(Wire.ADMIN, Wire.ADMIN_PASS);
		a = folder(admin, 50, "Px-QA");
		b = folder(admin, a.getID(), "Px-QB");
		c = folder(admin, b.getID(), "Px-QC");
	}

	@Test
	public void pathsFromTheRootName() throws Exception {
		Query q = new Query(admin.infoStore);
		// The path begins with the root's own name, Public Folders, and must walk every level down
		// to Px-QB.
		assertEquals(b.getID(), q.getObjectByPath(3, 50, "Public Folders/Px-QA/Px-QB").getID());
		try {
			q.getObjectByPath(3, 50, "Px-QB/Px-QC");
			fail("a path that skips a level must not match");
		} catch (Exception expected) {
		}
	}

	@Test
	public void rightsOfAnExplicitPrincipal() throws Exception {
		HashMap rights = new HashMap();
		// Takes the principal returned by get(1) on folder 50 and copies its rights into the map.
		// That principal must hold exactly one right, right 3 with value 1.
		Query.extractRights(new Query(admin.infoStore).getObjectById(50, 3).getSecurityInfo().getObjectPrincipals().get(1), rights);
		assertEquals(1, rights.size());
		assertEquals(Byte.valueOf((byte) 1), rights.get(Integer.valueOf(3)));
	}
}
