/*
 * Tests the category operations of RepositoryBridge end to end, and each test works only on
 * categories it creates itself. Each test logs on through Wire, creates categories with manage,
 * and reads them back through the list, child and info calls, checking ids, names and parents.
 * Every bridge reply goes, with its WSTKInvocationStatus, through Wire.ok, which yields the
 * decoded reply object of the requested class. Documents exported by upload into a new folder let
 * the tests check category membership and the uncategorized list. harmlessMistakes checks that bad
 * ids or a bad type return an empty reply and an error code instead of throwing.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeCategory;
import com.bo.repo_bridge.serialization.BridgeCategoryList;
import com.bo.repo_bridge.serialization.BridgeCategoryManagementResult;
import com.bo.repo_bridge.serialization.BridgeCategorySpec;
import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeDocumentManagementResult;
import com.bo.repo_bridge.serialization.BridgeFCDocument;
import com.bo.repo_bridge.serialization.BridgeFCDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static com.bo.repo_bridge.Wire.ok;
import static com.bo.repo_bridge.Wire.st;
import static org.junit.Assert.*;

/** Category jobs J31-J34 through RepositoryBridge, on categories and documents made here. */
public class CategoryJobsTest {
	/**
	 * Sends one BridgeCategorySpec to manageCategory and returns the categId of the decoded
	 * result. As the tests use it, action 4 creates and returns a new id, action 1 renames name to
	 * newName and returns the same id, and action 2 deletes and returns -1. The tests pass -1 as
	 * id when creating and as parent when renaming or deleting. Type 1 is used for public
	 * categories and type 2 for personal ones.
	 */
	private static int manage(String sid, int action, int type, int parent, int id, String name, String newName) throws Exception {
		BridgeCategorySpec s = new BridgeCategorySpec();
		s.action = action; s.type = type; s.parentId = parent; s.categId = id; s.name = name; s.newName = newName;
		WSTKInvocationStatus st = st();
		return ok(Wire.bridge().manageCategory(sid, Wire.request(s), st), st, BridgeCategoryManagementResult.class).categId;
	}

	/**
	 * Maps each category id to its name. The TreeMap orders ids ascending, so toString gives a
	 * stable "{id=name, ...}" string that the tests compare whole. Those expected strings
	 * therefore assume that a category created later gets a higher id. A duplicate id would keep
	 * only the last name.
	 */
	private static Map<Integer, String> names(BridgeCategoryList l) {
		Map<Integer, String> m = new TreeMap<>();
		for (Object o : l.collection) m.put(((Category) o).categId, ((Category) o).name);
		return m;
	}

	/**
	 * Collects document ids into a sorted set, so the tests can compare membership without regard
	 * to reply order.
	 */
	private static TreeSet<Integer> docIds(BridgeDocumentList l) {
		TreeSet<Integer> s = new TreeSet<>();
		for (Object o : l.collection) s.add(((Document) o).getId());
		return s;
	}

	/**
	 * Exports a small document into folder with the given public category ids and returns its new
	 * id. The content is the bytes of "content of " plus the name, and its length is passed ahead
	 * of the stream wrapper. exportDocument returns the id itself rather than reply bytes, so the
	 * status is checked separately with ok afterwards.
	 */
	private static int upload(String sid, int folder, String name, int... categs) throws Exception {
		BridgeFCDocument d = new BridgeFCDocument();
		d.name = name; d.parentId = folder; d.corpCategIds = categs;
		byte[] content = ("content of " + name).getBytes();
		WSTKInvocationStatus st = st();
		int id = Wire.bridge().exportDocument(sid, Wire.typedRequest(d), false, true, content.length,
				new WSTKRequestWrapper(new ByteArrayInputStream(content)), st);
		ok(st);
		return id;
	}

	/**
	 * Creates Cat-A and Cat-B under root 45 and Cat-A1 under Cat-A. It then renames Cat-B to
	 * Cat-B2, deletes Cat-A1, and checks that the full list shows the new name and no longer holds
	 * the deleted child.
	 */
	@Test
	public void manageCategory() throws Exception {
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		int a = manage(sid, 4, 1, 45, -1, "Cat-A", ""), b = manage(sid, 4, 1, 45, -1, "Cat-B", "");
		int a1 = manage(sid, 4, 1, a, -1, "Cat-A1", "");
		assertTrue(a > 0 && b > 0 && a1 > 0 && a != b && a1 != a);
		// A rename keeps the id, so the reply's categId must equal b.
		assertEquals(b, manage(sid, 1, 1, -1, b, "Cat-B", "Cat-B2"));
		// A delete replies with -1 as its categId.
		assertEquals(-1, manage(sid, 2, 1, -1, a1, "", ""));
		WSTKInvocationStatus st = st();
		Map<Integer, String> all = names(ok(Wire.bridge().getCategoryList(sid, false, st), st, BridgeCategoryList.class));
		assertEquals("Cat-A", all.get(a));
		assertEquals("Cat-B2", all.get(b));
		assertFalse(all.containsKey(a1));
	}

	/**
	 * Builds Cat-P1 under root 45 and Cat-P2 under Cat-P1, then checks every read path: root info,
	 * full list, children of P1, single info, and a batch lookup by two ids.
	 */
	@Test
	public void publicCategories() throws Exception {
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		int p1 = manage(sid, 4, 1, 45, -1, "Cat-P1", ""), p2 = manage(sid, 4, 1, p1, -1, "Cat-P2", "");
		RepositoryBridge rb = Wire.bridge();
		WSTKInvocationStatus st = st();
		assertEquals(45, ok(rb.getRootCategoryInfo(sid, false, st), st, BridgeCategory.class).categId);
		Map<Integer, String> all = names(ok(rb.getCategoryList(sid, false, st), st, BridgeCategoryList.class));
		assertEquals("Cat-P1", all.get(p1));
		assertEquals("Cat-P2", all.get(p2));
		Map<Integer, String> kids = names(ok(rb.getChildCategoryList(sid, Wire.request(new BridgeObjectIdentifier(p1)), false, st), st, BridgeCategoryList.class));
		assertEquals("{" + p2 + "=Cat-P2}", kids.toString());
		BridgeCategory c = ok(rb.getCategoryInfo(sid, Wire.request(new BridgeObjectIdentifier(p2)), false, st), st, BridgeCategory.class);
		assertEquals("Cat-P2", c.name);
		assertEquals(p1, c.parentId);
		// parentIds lists the ancestors from the root down and leaves out the category itself, so
		// for P2 it is 45 then p1.
		assertEquals("[45, " + p1 + "]", Arrays.toString(c.parentIds));
		assertEquals("{" + p1 + "=Cat-P1, " + p2 + "=Cat-P2}", names(ok(rb.getCategoryInfos(sid, Wire.ids(p1, p2), false, st), st, BridgeCategoryList.class)).toString());
	}

	/**
	 * The user first creates a personal root named after the user under 47, and
	 * getRootFavoriteCategoryInfo must then return that category. The admin also adds Cat-Foreign
	 * under the same root. The user's list, child list and batch lookup must all leave that entry
	 * out.
	 */
	@Test
	public void personalCategories() throws Exception {
		String sid = Wire.logon(Wire.USER, Wire.USER_PASS), admin = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		RepositoryBridge rb = Wire.bridge();
		WSTKInvocationStatus st = st();
		int root = manage(sid, 4, 2, 47, -1, Wire.USER, "");
		int f1 = manage(sid, 4, 2, root, -1, "Cat-F1", ""), f2 = manage(sid, 4, 2, f1, -1, "Cat-F2", "");
		int other = manage(admin, 4, 2, root, -1, "Cat-Foreign", "");
		BridgeCategory r = ok(rb.getRootFavoriteCategoryInfo(sid, false, st), st, BridgeCategory.class);
		assertEquals(root, r.categId);
		assertEquals(Wire.USER, r.name);
		Map<Integer, String> all = names(ok(rb.getFavoriteCategoryList(sid, false, st), st, BridgeCategoryList.class));
		// The favourite list holds the user's categories below the root, but neither the root
		// itself nor the admin's entry.
		assertEquals("{" + f1 + "=Cat-F1, " + f2 + "=Cat-F2}", all.toString());
		Map<Integer, String> kids = names(ok(rb.getChildFavoriteCategoryList(sid, Wire.request(new BridgeObjectIdentifier(root)), false, st), st, BridgeCategoryList.class));
		assertEquals("{" + f1 + "=Cat-F1}", kids.toString());
		assertEquals("Cat-F2", ok(rb.getFavoriteCategoryInfo(sid, Wire.request(new BridgeObjectIdentifier(f2)), false, st), st, BridgeCategory.class).name);
		assertEquals("{" + f1 + "=Cat-F1}", names(ok(rb.getFavoriteCategoryInfos(sid, Wire.ids(f1, other), false, st), st, BridgeCategoryList.class)).toString());
	}

	/**
	 * d1 is exported already in cat, d2 is put into it afterwards through manageDocument, and d3
	 * stays without categories. The test then checks membership, right 6 on each listed document,
	 * and the uncategorized list, both before and after cat is deleted.
	 */
	@Test
	public void documentsInCategory() throws Exception {
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		RepositoryBridge rb = Wire.bridge();
		WSTKInvocationStatus st = st();
		int folder = Wire.folder(sid, 1, 50, "Cat-Docs");
		int cat = manage(sid, 4, 1, 45, -1, "Cat-Holder", "");
		int d1 = upload(sid, folder, "Cat-Doc1", cat), d2 = upload(sid, folder, "Cat-Doc2"), d3 = upload(sid, folder, "Cat-Doc3");

		BridgeFCDocumentSpec s = new BridgeFCDocumentSpec();
		// Asks, with action 1 and updateAction 2, for d2's public categories to become {cat}. The
		// reply must name d2, and the listing below must then show d2 in cat.
		s.action(1); s.updateAction = 2; s.docId = d2; s.corpCategIds = new int[] {cat};
		assertEquals(d2, ok(rb.manageDocument(sid, Wire.typedRequest(s), st), st, BridgeDocumentManagementResult.class).docId);

		BridgeDocumentList in = ok(rb.getDocumentsInCategory(sid, Wire.request(new BridgeObjectIdentifier(cat)), 1, false, st), st, BridgeDocumentList.class);
		assertEquals(new TreeSet<>(Arrays.asList(d1, d2)), docIds(in));
		for (Object d : in.collection) assertEquals(Boolean.TRUE, ((FCAbstractObject) d).docRights.getRight(6));
		TreeSet<Integer> unc = docIds(ok(rb.getDocumentsUncategorized(sid, false, st), st, BridgeDocumentList.class));
		assertTrue(unc.contains(d3));
		assertFalse(unc.contains(d1) || unc.contains(d2));
		// Deleting the category leaves its documents without one, so all three must now appear as
		// uncategorized.
		manage(sid, 2, 1, -1, cat, "", "");
		unc = docIds(ok(rb.getDocumentsUncategorized(sid, false, st), st, BridgeDocumentList.class));
		assertTrue(unc.containsAll(Arrays.asList(d1, d2, d3)));
	}

	/**
	 * Each bad call must return an empty reply and set a specific error code. The bad calls are an
	 * unknown category id, an empty id list, and a create with type 3.
	 */
	@Test
	public void harmlessMistakes() throws Exception {
		String sid = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
		RepositoryBridge rb = Wire.bridge();
		WSTKInvocationStatus st = st();
		assertEquals(0, rb.getCategoryInfo(sid, Wire.request(new BridgeObjectIdentifier(987654)), false, st).length);
		assertEquals(RepoAccessErrors.CategoryInfoError, st.code);
		// Each call gets a fresh status, so every check sees only the code of its own call.
		st = st();
		assertEquals(0, rb.getCategoryInfos(sid, Wire.ids(), false, st).length);
		assertEquals(RepoAccessErrors.CategoryInfoError, st.code);
		BridgeCategorySpec s = new BridgeCategorySpec();
		s.action = 4; s.type = 3; s.parentId = 45; s.name = "Cat-BadType";
		st = st();
		assertEquals(0, rb.manageCategory(sid, Wire.request(s), st).length);
		assertEquals(RepoAccessErrors.CategoryManagementError, st.code);
	}
}
