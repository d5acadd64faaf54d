/*
 * Tests the folder operations of RepositoryBridge, one test per job, on folders each test creates
 * through Wire.folder. The folders go under seeded roots: public folders (50), the administrator's
 * favourites (60) and inbox (62), the other user's favourites (61), the universe root (95) and the
 * data connection root (96). The tests read folders back by id, CUID, path, list and batch, and
 * check names, parents, ancestor chains, owner data and rights. j20 renames, moves and deletes
 * folders. harmlessMistakes checks the error code and message of bad requests. As the tests use
 * it, the type argument of Wire.folder is 1 for public, 2 for favourite, 3 for inbox and 4 for
 * universe folders.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFCTemplate;
import com.bo.repo_bridge.serialization.BridgeFolder;
import com.bo.repo_bridge.serialization.BridgeFolderList;
import com.bo.repo_bridge.serialization.BridgeFolderManagementResult;
import com.bo.repo_bridge.serialization.BridgeFolderSpec;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.bo.repo_bridge.Wire.*;
import static org.junit.Assert.*;

/** Folder jobs J15-J20 through RepositoryBridge, on folders the tests make under the seed's roots. */
public class FolderJobsTest {
	/**
	 * Seeded ids the assertions rely on: the administrator's user id and the roots named above,
	 * with ALICE_FAV as the favourites root of the Wire.USER account.
	 */
	private static final int ADMIN_ID = 11, PUBLIC = 50, ADMIN_FAV = 60, ADMIN_INBOX = 62, ALICE_FAV = 61;

	/**
	 * Sends one BridgeFolderSpec to manageFolder and returns the whole decoded result. j20 checks
	 * its folderId, which is the same id after a rename and -1 after a delete.
	 */
	private static BridgeFolderManagementResult manage(String sid, int action, int type, int parent, int id, String name, String newName) throws Exception {
		BridgeFolderSpec spec = new BridgeFolderSpec();
		spec.action = action; spec.type = type; spec.parentId = parent; spec.folderId = id; spec.name = name; spec.newName = newName;
		WSTKInvocationStatus s = st();
		return ok(Wire.bridge().manageFolder(sid, Wire.request(spec), s), s, BridgeFolderManagementResult.class);
	}

	/**
	 * Returns the folder names sorted, so the tests can compare against List.of in alphabetical
	 * order whatever the reply order.
	 */
	private static List<String> names(BridgeFolderList l) {
		List<String> n = new ArrayList<String>();
		for (Object f : l.collection) n.add(((BridgeFolder) f).folderName);
		Collections.sort(n);
		return n;
	}

	/**
	 * Searches the list linearly by id and returns null when the id is absent; the tests use that
	 * null to assert a folder is left out of a list.
	 */
	private static BridgeFolder find(BridgeFolderList l, int id) {
		for (Object f : l.collection) if (((BridgeFolder) f).folderId == id) return (BridgeFolder) f;
		return null;
	}

	/**
	 * Checks the public root, then builds Fold-A with children Fold-B and Fold-C. It reads them
	 * back through the full list, the children by id and by CUID, single info, and batch info.
	 */
	@Test
	public void j15BrowseCorporateFolders() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		WSTKInvocationStatus s = st();
		BridgeFolder root = ok(b.getRootFolderInfo(sid, true, s), s, BridgeFolder.class);
		assertEquals(PUBLIC, root.folderId);
		assertEquals("Public Folders", root.folderName);
		// The root call passed true and gets rights back, and the rights block carries the id of
		// the folder it belongs to.
		assertEquals(Boolean.TRUE, root.folderRights.getRight(3));
		assertEquals(PUBLIC, root.folderRights.getObjectId());

		int a = folder(sid, 1, PUBLIC, "Fold-A"), fb = folder(sid, 1, a, "Fold-B"), c = folder(sid, 1, a, "Fold-C");

		BridgeFolderList all = ok(b.getFolderList(sid, false, s), s, BridgeFolderList.class);
		BridgeFolder inList = find(all, fb);
		assertEquals("Public Folders/Fold-A", inList.folderPath);
		assertArrayEquals(new int[] { PUBLIC, a }, inList.parentIds);
		assertNotNull(find(all, a));
		// The full list holds the folders below the root, but not the root itself.
		assertNull(find(all, PUBLIC));

		BridgeFolderList byId = ok(b.getChildFolderList(sid, Wire.request(new BridgeObjectIdentifier(a)), false, s), s, BridgeFolderList.class);
		assertEquals(List.of("Fold-B", "Fold-C"), names(byId));
		BridgeFolder fa = ok(b.getFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(a)), false, s), s, BridgeFolder.class);
		// The same two children come back when the parent is named by its CUID instead of its id.
		BridgeFolderList byCuid = ok(b.getChildFolderList(sid, Wire.request(new BridgeObjectIdentifier(fa.cuid)), false, s), s, BridgeFolderList.class);
		assertEquals(List.of("Fold-B", "Fold-C"), names(byCuid));
		assertTrue(fa.hasChildItems);

		// This call passes true and expects rights back. The batch call at the end passes false
		// and expects an empty rights map.
		BridgeFolder info = ok(b.getFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(fb)), true, s), s, BridgeFolder.class);
		assertEquals("Fold-B", info.folderName);
		assertEquals(a, info.parentId);
		assertEquals("Administrator", info.ownerName);
		assertEquals(ADMIN_ID, info.ownerId);
		// lastUpdateDate may equal creationDate, because the folder was not changed after it was
		// created.
		assertTrue(info.creationDate > 0 && info.lastUpdateDate >= info.creationDate);
		assertFalse(info.hasChildItems);
		assertEquals(1, info.repoObjectType);
		assertEquals(Boolean.TRUE, info.folderRights.getRight(3));
		assertEquals(fb, info.folderRights.getObjectId());

		BridgeFolderList infos = ok(b.getFoldersInfo(sid, ids(a, fb, c), false, s), s, BridgeFolderList.class);
		assertEquals(List.of("Fold-A", "Fold-B", "Fold-C"), names(infos));
		assertTrue(find(infos, a).folderRights.items.isEmpty());
	}

	/**
	 * A second Fold-Q directly under the public root means the path lookup cannot resolve by name
	 * alone. Resolving "Fold-P/Fold-Q" from root 50 must return the one under Fold-P. The path
	 * starts below the root given by id and does not include the root's own name. The CUID of the
	 * result must then lead back to the same folder.
	 */
	@Test
	public void j16FolderFromPathAndCuid() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		int p = folder(sid, 1, PUBLIC, "Fold-P"), q = folder(sid, 1, p, "Fold-Q");
		folder(sid, 1, PUBLIC, "Fold-Q");
		WSTKInvocationStatus s = st();
		BridgeFolder byPath = ok(b.getFolderFromPath(sid, PUBLIC, 3, "Fold-P/Fold-Q", false, s), s, BridgeFolder.class);
		assertEquals(q, byPath.folderId);
		assertEquals(p, byPath.parentId);
		BridgeFolder byCuid = ok(b.getFolderFromCuid(sid, byPath.cuid, 3, false, s), s, BridgeFolder.class);
		assertEquals(q, byCuid.folderId);
		assertEquals("Fold-Q", byCuid.folderName);
	}

	/**
	 * Favourites belong to one user. The admin's list and batch info include the admin's own
	 * folders but not the folder the other user created, even when its id is asked for directly.
	 */
	@Test
	public void j17FavouriteFoldersOfTheSessionUserOnly() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS), alice = Wire.logon(Wire.USER, Wire.USER_PASS);
		int mine = folder(sid, 2, ADMIN_FAV, "Fold-Fav"), sub = folder(sid, 2, mine, "Fold-FavSub");
		int hers = folder(alice, 2, ALICE_FAV, "Fold-FavAlice");
		WSTKInvocationStatus s = st();
		BridgeFolder root = ok(b.getRootFavoriteFolderInfo(sid, false, s), s, BridgeFolder.class);
		assertEquals(ADMIN_FAV, root.folderId);
		assertEquals(ADMIN_ID, root.ownerId);
		BridgeFolderList list = ok(b.getFavoriteFolderList(sid, false, s), s, BridgeFolderList.class);
		assertNotNull(find(list, sub));
		assertNull(find(list, hers));
		BridgeFolderList children = ok(b.getChildFavoriteFolderList(sid, Wire.request(new BridgeObjectIdentifier(ADMIN_FAV)), false, s), s, BridgeFolderList.class);
		// Only the direct children of the favourites root are returned, so Fold-FavSub is absent.
		assertTrue(names(children).contains("Fold-Fav") && !names(children).contains("Fold-FavSub"));
		BridgeFolder info = ok(b.getFavoriteFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(sub)), false, s), s, BridgeFolder.class);
		// The favourite path starts with Favorites and the owner's name, and ends at the parent,
		// since a folder is not part of its own path.
		assertEquals("Favorites/Administrator/Fold-Fav", info.folderPath);
		assertEquals(List.of("Fold-Fav", "Fold-FavSub"), names(ok(b.getFavoriteFoldersInfo(sid, ids(mine, sub, hers), false, s), s, BridgeFolderList.class)));
	}

	/**
	 * Runs the same read checks on inbox folders. It then checks that a document exported to the
	 * admin's inbox raises the inbox root's document count by one.
	 */
	@Test
	public void j18InboxOfTheSessionUserOnly() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		int in = folder(sid, 3, ADMIN_INBOX, "Fold-In"), inSub = folder(sid, 3, in, "Fold-InSub");
		WSTKInvocationStatus s = st();
		BridgeFolder root = ok(b.getRootInboxFolder(sid, false, s), s, BridgeFolder.class);
		assertEquals(ADMIN_INBOX, root.folderId);
		BridgeFolderList list = ok(b.getInboxFolderList(sid, false, s), s, BridgeFolderList.class);
		assertNotNull(find(list, inSub));
		assertEquals(List.of("Fold-InSub"), names(ok(b.getChildInboxFolderList(sid, Wire.request(new BridgeObjectIdentifier(in)), false, s), s, BridgeFolderList.class)));
		assertEquals(ADMIN_INBOX, ok(b.getInboxFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(in)), false, s), s, BridgeFolder.class).parentId);
		assertEquals(List.of("Fold-In"), names(ok(b.getInboxFoldersInfo(sid, ids(in), false, s), s, BridgeFolderList.class)));

		// a document delivered to the Administrator's inbox is counted there; folders are not
		int before = b.getInboxDocumentCount(sid, ADMIN_INBOX, s);
		// before is read first so that the final check is relative to whatever the inbox already
		// held. The new subfolder Fold-In starts at zero.
		assertEquals(0, b.getInboxDocumentCount(sid, in, s));
		BridgeFCTemplate doc = new BridgeFCTemplate();
		doc.name = "Fold-InboxDoc";
		doc.parentId = ADMIN_INBOX;
		byte[] content = "Fold-content".getBytes();
		// The recipients are given as ids(ADMIN_ID), and the content length is passed ahead of the
		// stream wrapper that carries the bytes.
		int docId = b.exportDocumentToInbox(sid, Wire.typedRequest(doc), ids(ADMIN_ID), true, content.length,
			new WSTKRequestWrapper(new ByteArrayInputStream(content)), s);
		// The reply is an int, not bytes, so the status is checked directly, with its message as
		// the failure text.
		assertEquals(s.message, 0, s.code);
		assertTrue(docId > 0);
		assertEquals(before + 1, b.getInboxDocumentCount(sid, ADMIN_INBOX, s));
		assertEquals(s.message, 0, s.code);
	}

	/**
	 * Checks the seeded universe root (95) and data connection root (96), then type-4 folders
	 * under 95. The list must record u as the parent of u2, the children of 95 must include
	 * Fold-Unv, and u2's info must list its ancestors as 95 then u.
	 */
	@Test
	public void j19UniverseAndDataConnectionFolders() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		WSTKInvocationStatus s = st();
		assertEquals(95, ok(b.getRootUniverseFolder(sid, false, s), s, BridgeFolder.class).folderId);
		assertEquals(96, ok(b.getRootDataConnectionFolder(sid, false, s), s, BridgeFolder.class).folderId);
		int u = folder(sid, 4, 95, "Fold-Unv"), u2 = folder(sid, 4, u, "Fold-Unv2");
		BridgeFolderList list = ok(b.getUniverseFolderList(sid, false, s), s, BridgeFolderList.class);
		assertEquals(u, find(list, u2).parentId);
		assertNotNull(find(list, u));
		assertTrue(names(ok(b.getChildUniverseFolderList(sid, Wire.request(new BridgeObjectIdentifier(95)), false, s), s, BridgeFolderList.class)).contains("Fold-Unv"));
		BridgeFolder info = ok(b.getUniverseFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(u2)), false, s), s, BridgeFolder.class);
		assertEquals("Fold-Unv2", info.folderName);
		assertArrayEquals(new int[] { 95, u }, info.parentIds);
		assertEquals(List.of("Fold-Unv", "Fold-Unv2"), names(ok(b.getUniverseFolderInfos(sid, ids(u, u2), false, s), s, BridgeFolderList.class)));
	}

	/**
	 * Action 1 with a new name renames m1 and keeps its id. Action 1 again, with parent m2 and an
	 * empty newName, moves m1 under m2 and keeps the renamed name. Deleting m2 with action 2 must
	 * also remove m1, which now sits inside it, so both info lookups then fail with
	 * FolderInfoError.
	 */
	@Test
	public void j20ManageFolder() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		int m1 = folder(sid, 1, PUBLIC, "Fold-M1"), m2 = folder(sid, 1, PUBLIC, "Fold-M2");
		assertTrue(m1 > 0 && m2 > 0 && m1 != m2);
		assertEquals(m1, manage(sid, 1, 1, PUBLIC, m1, "Fold-M1", "Fold-M1b").folderId);
		manage(sid, 1, 1, m2, m1, "Fold-M1b", "");
		WSTKInvocationStatus s = st();
		BridgeFolder moved = ok(b.getFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(m1)), false, s), s, BridgeFolder.class);
		assertEquals("Fold-M1b", moved.folderName);
		assertEquals(m2, moved.parentId);
		assertEquals("Public Folders/Fold-M2", moved.folderPath);

		assertEquals(-1, manage(sid, 2, 1, -1, m2, "", "").folderId);
		for (int gone : new int[] { m2, m1 }) {
			s = st();
			// Each lookup gets a fresh status, so each error code is checked on its own.
			assertEquals(0, b.getFolderInfo(sid, Wire.request(new BridgeObjectIdentifier(gone)), false, s).length);
			assertEquals(RepoAccessErrors.FolderInfoError, s.code);
		}
	}

	/**
	 * An empty id list and a duplicate name under the same parent must each give an empty reply,
	 * the matching error code, and a message the test matches by substring.
	 */
	@Test
	public void harmlessMistakes() throws Exception {
		RepositoryBridge b = Wire.bridge();
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		WSTKInvocationStatus s = st();
		assertEquals(0, b.getFoldersInfo(sid, ids(), false, s).length);
		assertEquals(RepoAccessErrors.FolderInfoError, s.code);
		assertTrue(s.message, s.message.contains("invalid folder ids list"));

		// The first Fold-Dup is made through the normal helper, so the second request, with the
		// same name and parent, is the one that must fail.
		folder(sid, 1, PUBLIC, "Fold-Dup");
		BridgeFolderSpec dup = new BridgeFolderSpec();
		dup.action = 4; dup.type = 1; dup.parentId = PUBLIC; dup.name = "Fold-Dup";
		s = st();
		assertEquals(0, b.manageFolder(sid, Wire.request(dup), s).length);
		assertEquals(RepoAccessErrors.FolderManagementError, s.code);
		assertTrue(s.message, s.message.contains("already exists"));
	}
}
