package com.bo.repo_bridge;

import com.bo.repo_proxy.FolderFacade;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.RepositoryProxy;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The proxy as RepositoryBridge joins it: a session of the seed's plain user, and its folders through FolderFacade. */
public class RepositoryProxyTest {

	static Folder child(FolderList list, String name) {
		for (Iterator it = list.collection.iterator(); it.hasNext(); ) {
			Folder f = (Folder) it.next();
			if (f.folderName.equals(name)) return f;
		}
		return null;
	}

	@Test
	public void userSessionAndFolders() throws Exception {
		RepositoryProxy proxy = Wire.bridge().getRepositoryProxy();
		SessionInfo info = proxy.getSessionFacade().openSession(
				new SessionSpec().userName(Wire.USER).userPass(Wire.USER_PASS).authMode("secEnterprise"));
		assertEquals("alice", info.userName());
		assertEquals(12, info.userId());
		assertFalse(info.isAdministrator());
		assertEquals("AaBbCcDdEeFfGgHhIiJjKk0", info.clusterGuid());
		InternalSessionInfo s = proxy.getSessionRegistry(info.logonToken());
		assertSame(info, s.sessionInfo());

		FolderFacade folders = proxy.getFolderFacade();
		Folder root = folders.getRootFolderInfo(s, true);
		assertEquals(50, root.folderId);
		assertEquals("Public Folders", root.folderName);
		assertEquals("", root.folderPath);
		assertEquals(0, root.parentIds.length);
		assertTrue(root.folderRights.isSystemRightGranted(3));
		assertFalse(root.folderRights.isSystemRightGranted(6));
		assertEquals(61, folders.getRootFavoriteFolderInfo(s, false).folderId);	// alice's own, not Administrator's (60)

		FolderSpec spec = IResourceFactory.instance().createFolderSpec(3);
		spec.action = 4;	// create
		spec.type = 1;
		spec.parentId = 50;
		spec.name = "Px-new folder";
		spec.description = "Px made by the proxy test";
		int id = folders.manageFolder(s, spec).folderId;
		Folder made = child(folders.getChildFolderList(s, new ObjectIdentifier(50), false), "Px-new folder");
		assertEquals(id, made.folderId);
		assertEquals(50, made.parentId);
		assertEquals("Public Folders", made.folderPath);
		assertArrayEquals(new int[] {50}, made.parentIds);
		assertEquals("Px made by the proxy test", made.description);
		assertEquals(12, made.ownerId);
		assertTrue(folders.getRootFolderInfo(s, false).hasChildItems);

		spec = IResourceFactory.instance().createFolderSpec(3);
		spec.action = 2;	// delete
		spec.type = 1;
		spec.folderId = id;
		folders.manageFolder(s, spec);
		assertNull(child(folders.getChildFolderList(s, new ObjectIdentifier(50), false), "Px-new folder"));
		try {
			folders.getFolderInfo(s, new ObjectIdentifier(id), false);
			fail("a deleted folder must not be found");
		} catch (RepoAccessException expected) {
		}
	}
}
