package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeBlobInfo;
import com.bo.repo_bridge.serialization.BridgeCategoryManagementResult;
import com.bo.repo_bridge.serialization.BridgeCategorySpec;
import com.bo.repo_bridge.serialization.BridgeDocumentFindSpec;
import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeDocumentManagementResult;
import com.bo.repo_bridge.serialization.BridgeFCDocument;
import com.bo.repo_bridge.serialization.BridgeFCDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeFCSchedulInfo;
import com.bo.repo_bridge.serialization.BridgeLegacyObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeWIDocument;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.Query;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.bo.repo_proxy.serialization.RepoUserInfo;
import com.bo.repo_proxy.serialization.WIAbstractObject;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import static com.bo.repo_bridge.Wire.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Document jobs J21-J30 through RepositoryBridge, on documents the tests upload ("Doc-" names). */
public class DocumentJobsTest {
	/**
	 * One bridge and one administrator session are shared by every test. They are set once before
	 * any test runs, so no test may end this session.
	 */
	static RepositoryBridge b;
	static String s;

	@BeforeClass
	public static void logon() throws Exception {
		b = Wire.bridge();
		s = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
	}

	// ---- helpers: each sends a request as a client does and checks the status

	static int folder(String name, int parent) throws Exception { return Wire.folder(s, 1, parent, name); }

	/**
	 * Creates a category with action 4 and type 1 under root category 45 and returns its new id.
	 */
	static int category(String name) throws Exception {
		BridgeCategorySpec c = new BridgeCategorySpec();
		c.action = 4; c.type = 1; c.parentId = 45; c.name = name;
		WSTKInvocationStatus st = st();
		byte[] r = b.manageCategory(s, Wire.request(c), st);
		ok(st);
		return Wire.read(r, BridgeCategoryManagementResult.class).categId;
	}

	static BridgeFCDocument fc(String name, int parent) {
		BridgeFCDocument d = new BridgeFCDocument();
		d.name = name; d.parentId = parent;
		return d;
	}

	static BridgeWIDocument wi(String name, int parent) {
		BridgeWIDocument d = new BridgeWIDocument();
		d.name = name; d.parentId = parent;
		return d;
	}

	static WSTKRequestWrapper stream(byte[] content) { return new WSTKRequestWrapper(new ByteArrayInputStream(content)); }

	/**
	 * The announced size is content.length. A stream that delivers fewer bytes makes the export
	 * fail, as the short upload in j26 shows.
	 */
	static int export(WSTKTypedSerializable doc, byte[] content, boolean overwrite, WSTKInvocationStatus st) throws Exception {
		return b.exportDocument(s, Wire.typedRequest(doc), overwrite, true, content.length, stream(content), st);
	}

	/**
	 * Uploads with overwrite off, so a name already in the folder fails the call. A positive id is
	 * required.
	 */
	static int upload(WSTKTypedSerializable doc, byte[] content) throws Exception {
		WSTKInvocationStatus st = st();
		int id = export(doc, content, false, st);
		ok(st);
		assertTrue(id > 0);
		return id;
	}

	/**
	 * importDocument must return 1. The whole content then sits in the wrapper's chunks.
	 */
	static WSTKResponseWrapper download(int id) throws Exception {
		WSTKResponseWrapper w = new WSTKResponseWrapper();
		WSTKInvocationStatus st = st();
		assertEquals(1, b.importDocument(s, Wire.request(new BridgeObjectIdentifier(id)), w, st));
		ok(st);
		return w;
	}

	static Document info(BridgeObjectIdentifier oi) throws Exception {
		WSTKInvocationStatus st = st();
		byte[] r = b.getDocumentInfo(s, Wire.request(oi), false, st);
		ok(st);
		// The reply is typed, and the factory picks the class. Callers cast to FCAbstractObject or
		// WIAbstractObject to match what they uploaded.
		return (Document) Wire.readTyped(r, new BridgeDocumentFactory());
	}

	/**
	 * Sorted so the assertions do not depend on the order the server returns.
	 */
	static List<String> names(byte[] reply) throws Exception {
		List<String> n = new ArrayList<String>();
		for (Object d : Wire.read(reply, BridgeDocumentList.class).collection) n.add(((Document) d).getName());
		Collections.sort(n);
		return n;
	}

	static List<String> list(int folder, int types) throws Exception {
		WSTKInvocationStatus st = st();
		byte[] r = b.getDocumentList(s, Wire.request(new BridgeObjectIdentifier(folder)), types, false, st);
		ok(st);
		return names(r);
	}

	/**
	 * Ancestor and find-by are set in an initializer of an anonymous subclass. m_iDTypes 3 covers
	 * both document kinds, as list() with 3 returns both FC and WI. With no categs the category
	 * vector is empty.
	 */
	static List<String> find(final int ancestor, int top, int prop, String value, int cond, final int findBy, Integer... categs) throws Exception {
		BridgeDocumentFindSpec f = new BridgeDocumentFindSpec() {{ m_nAncestorId = ancestor; m_eBOFindBy = findBy; }};
		f.m_iDTypes = 3; f.m_nSelectTop = top;
		f.setFindProperty(prop, value, cond, new Vector<Integer>(Arrays.asList(categs)), 0);
		WSTKInvocationStatus st = st();
		byte[] r = b.findDocuments(s, Wire.request(f), st);
		ok(st);
		return names(r);
	}

	static BridgeDocumentManagementResult manage(BridgeFCDocumentSpec spec, WSTKInvocationStatus st) throws Exception {
		byte[] r = b.manageDocument(s, Wire.typedRequest(spec), st);
		// An empty reply becomes null. harmlessMistakes relies on this to detect a refused update.
		return r.length == 0 ? null : Wire.read(r, BridgeDocumentManagementResult.class);
	}

	/**
	 * A fixed seed gives the same pseudo-random content on every run.
	 */
	static byte[] bytes(int n, int seed) {
		byte[] r = new byte[n];
		new Random(seed).nextBytes(r);
		return r;
	}

	// ---- jobs

	@Test
	public void j26UploadPublish() throws Exception {
		int f = folder("Doc-Publish", 50);
		BridgeFCDocument pub = fc("Doc-Pub FC", f);
		// The 0 entry is dropped on upload. The stored unvIds are just {90}.
		pub.unvIds = new int[] { 90, 0 };
		int fcId = upload(pub, "fc v1".getBytes());
		int wiId = upload(wi("Doc-Pub WI", f), "wi v1".getBytes());
		FCAbstractObject d = (FCAbstractObject) info(new BridgeObjectIdentifier(fcId));
		assertEquals("Doc-Pub FC", d.name);
		assertArrayEquals(new int[] { 90 }, d.unvIds);
		assertTrue(d.isSchedulable);
		WIAbstractObject w = (WIAbstractObject) info(new BridgeObjectIdentifier(wiId));
		assertEquals("Doc-Pub WI", w.name);
		assertEquals(f, w.parentId);
		assertTrue(w.isSchedulable);
		assertArrayEquals("wi v1".getBytes(), download(wiId).getChunks());

		// overwrite allowed: same object, new content
		WSTKInvocationStatus st = st();
		// With overwrite on, the same name keeps the same object id and only the content changes.
		assertEquals(fcId, export(fc("Doc-Pub FC", f), "fc v2".getBytes(), true, st));
		ok(st);
		assertArrayEquals("fc v2".getBytes(), download(fcId).getChunks());

		// a stream that ends before the announced size fails the upload
		st = st();
		// 10 bytes are announced but only 4 arrive, so the result is -1 with DocumentExportError.
		assertEquals(-1, b.exportDocument(s, Wire.typedRequest(fc("Doc-Pub Short", f)), false, true, 10, stream("abcd".getBytes()), st));
		assertEquals(RepoAccessErrors.DocumentExportError, st.code);
	}

	@Test
	public void j25Download() throws Exception {
		byte[] content = bytes(300000, 25);
		int id = upload(fc("Doc-Download", folder("Doc-Down", 50)), content);
		WSTKResponseWrapper w = download(id);
		// The reassembled size must equal the uploaded size of 300000 bytes.
		assertEquals(content.length, w.getBufferSize());
		assertArrayEquals(content, w.getChunks());
	}

	@Test
	public void j21DocumentList() throws Exception {
		int f = folder("Doc-List", 50);
		upload(fc("Doc-List FC", f), "a".getBytes());
		upload(wi("Doc-List WI", f), "b".getBytes());
		// The document in the subfolder must not appear, because the list covers direct children
		// only.
		upload(fc("Doc-List Other", folder("Doc-List Sub", f)), "c".getBytes());
		assertEquals(Arrays.asList("Doc-List FC", "Doc-List WI"), list(f, 3));
		// Type 2 alone returns only the WI document.
		assertEquals(Arrays.asList("Doc-List WI"), list(f, 2));
	}

	@Test
	public void j22FindDocuments() throws Exception {
		int top = folder("Doc-Find", 50), sub = folder("Doc-Find Sub", top);
		int cat = category("Doc-Find Categ");
		BridgeFCDocument alpha = fc("Doc-Find Alpha", sub);
		alpha.corpCategIds = new int[] { cat };
		upload(alpha, "a".getBytes());
		upload(wi("Doc-Find Beta", top), "b".getBytes());
		upload(fc("Doc-Find Elsewhere", folder("Doc-Find Other", 50)), "c".getBytes());

		// Property 6 with "" matches everything under top, subfolders included. "Elsewhere" sits
		// outside top and must not match.
		assertEquals(Arrays.asList("Doc-Find Alpha", "Doc-Find Beta"), find(top, 0, 6, "", 0, 0));
		// Condition 0 matches names containing the value, and condition 1 matches the rest.
		assertEquals(Arrays.asList("Doc-Find Alpha"), find(top, 0, 3, "Alph", 0, 0));
		assertEquals(Arrays.asList("Doc-Find Beta"), find(top, 0, 3, "Alph", 1, 0));
		// Find-by 2 restricts the results to documents in the given categories.
		assertEquals(Arrays.asList("Doc-Find Alpha"), find(top, 0, 6, "", 0, 2, cat));
		// A top of 1 caps the results at one document.
		assertEquals(1, find(top, 1, 6, "", 0, 0).size());
	}

	@Test
	public void j24DocumentInfo() throws Exception {
		int f = folder("Doc-Info", 50);
		int fcId = upload(fc("Doc-Info FC", f), "a".getBytes());
		BridgeWIDocument published = wi("Doc-Info WI", f);
		published.unvCuids.add(UniverseJobsTest.SEED_CUID);
		int wiId = upload(published, "b".getBytes());
		WIAbstractObject w = (WIAbstractObject) info(new BridgeObjectIdentifier(wiId));
		// parentIds run from the root down to the direct folder.
		assertArrayEquals(new int[] { 50, f }, w.parentIds);
		assertEquals(Arrays.asList(UniverseJobsTest.SEED_CUID), new ArrayList<Object>(w.unvCuids));
		FCAbstractObject byId = (FCAbstractObject) info(new BridgeObjectIdentifier(fcId));
		assertEquals("Doc-Info FC", byId.name);
		// Lookup by CUID and lookup by folder plus name must resolve to the same ids as lookup by
		// id.
		assertEquals(fcId, ((FCAbstractObject) info(new BridgeObjectIdentifier(byId.cuid))).docId);
		assertEquals(wiId, ((WIAbstractObject) info(new BridgeObjectIdentifier(f, "Doc-Info WI"))).docId);

		WSTKInvocationStatus st = st();
		assertEquals(Arrays.asList("Doc-Info FC", "Doc-Info WI"), names(b.getDocumentsInfo(s, ids(fcId, wiId), false, st)));
		ok(st);
	}

	@Test
	public void j27UploadBlob() throws Exception {
		int id = upload(fc("Doc-Blob", folder("Doc-Blob", 50)), "old bytes".getBytes());
		BridgeBlobInfo blob = new BridgeBlobInfo();
		blob.objectId = new BridgeObjectIdentifier(((FCAbstractObject) info(new BridgeObjectIdentifier(id))).cuid);
		blob.frsFileExt = "rep";
		byte[] content = bytes(200000, 27);
		WSTKInvocationStatus st = st();
		// uploadBlob returns 0. It replaces the content that a later download sees.
		assertEquals(0, b.uploadBlob(s, Wire.request(blob), true, content.length, stream(content), st));
		ok(st);
		assertArrayEquals(content, download(id).getChunks());
	}

	@Test
	public void j28ExportToInbox() throws Exception {
		WSTKInvocationStatus st = st();
		// Parent -1 with recipient 12 delivers the document to folder 63, not to the
		// administrator's inbox 62.
		int id = b.exportDocumentToInbox(s, Wire.typedRequest(fc("Doc-Inbox", -1)), ids(12), true, 5,
			stream("inbox".getBytes()), st);
		ok(st);
		assertTrue(id > 0);
		assertTrue(list(63, 1).contains("Doc-Inbox"));
		assertTrue(!list(62, 1).contains("Doc-Inbox"));
		assertArrayEquals("inbox".getBytes(), download(id).getChunks());

		st = st();
		// With two recipients, each inbox gets its own copy. The loop checks the content of the
		// copy in 62.
		b.exportDocumentToInbox(s, Wire.typedRequest(fc("Doc-Inbox Both", -1)), ids(12, 11), true, 4, stream("both".getBytes()), st);
		ok(st);
		st = st();
		for (Object d : Wire.read(b.getDocumentList(s, Wire.request(new BridgeObjectIdentifier(62)), 1, false, st), BridgeDocumentList.class).collection)
			if (((Document) d).getName().equals("Doc-Inbox Both")) assertArrayEquals("both".getBytes(), download(((Document) d).getId()).getChunks());
		// The loop above passes even if no copy is found, so presence is asserted separately.
		assertTrue(list(62, 1).contains("Doc-Inbox Both"));

		// a user with no inbox: the delivery fails, and so does the call
		st = st();
		// An unknown recipient id makes the whole call fail with DocumentExportError.
		b.exportDocumentToInbox(s, Wire.typedRequest(fc("Doc-Inbox Nobody", -1)), ids(987654), true, 1, stream("n".getBytes()), st);
		assertEquals(RepoAccessErrors.DocumentExportError, st.code);
	}

	@Test
	public void j29ManageDocument() throws Exception {
		int f = folder("Doc-Manage", 50), g = folder("Doc-Manage Target", 50), cat = category("Doc-Manage Categ");
		int id = upload(fc("Doc-Manage Old", f), "m".getBytes());
		BridgeFCDocumentSpec spec = new BridgeFCDocumentSpec();
		spec.action(1);
		// The bits are OR'd into one update. Alone, 0x40 renames (harmlessMistakes) and 2 sets
		// categories (CategoryJobsTest). Together they must change every field asserted below.
		spec.updateAction = 0x40 | 0x80 | 1 | 2 | 0x400;
		// As at upload, the 0 in unvIds is dropped and {90} is stored.
		spec.docId = id; spec.newName = "Doc-Manage New"; spec.parentId = g; spec.unvIds = new int[] { 0, 90 };
		spec.description = "Doc-described"; spec.keywords = "Doc-kw"; spec.corpCategIds = new int[] { cat };
		WSTKInvocationStatus st = st();
		assertEquals(id, manage(spec, st).docId);
		ok(st);
		FCAbstractObject d = (FCAbstractObject) info(new BridgeObjectIdentifier(id));
		assertEquals("Doc-Manage New", d.name);
		assertEquals(g, d.parentId);
		assertEquals("Doc-described", d.description);
		assertEquals("Doc-kw", d.keywords);
		assertArrayEquals(new int[] { cat }, d.corpCategIds);
		assertArrayEquals(new int[] { 90 }, d.unvIds);
		// lastPrintDate is in seconds and must be within a minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - d.lastPrintDate) < 60);
		// After the move the old folder must be empty.
		assertEquals(Collections.emptyList(), list(f, 3));

		spec = new BridgeFCDocumentSpec();
		spec.action(2);
		spec.docId = id;
		st = st();
		// A delete returns docId -1 and leaves the target folder empty.
		assertEquals(-1, manage(spec, st).docId);
		ok(st);
		assertEquals(Collections.emptyList(), list(g, 3));
	}

	static BridgeFCSchedulInfo schedule(int docId) throws Exception {
		// Dates are in milliseconds, and the end is 30 days after the start at 86400000 ms per
		// day. The inbox recipient is user 12.
		BridgeFCSchedulInfo si = (BridgeFCSchedulInfo) IResourceFactory.instance().createFCSchedulInfo(3);
		si.m_docType = 1; si.m_Id = docId;
		si.m_runtimeType = 3; si.m_days = 2;
		si.ds_ulDate = System.currentTimeMillis(); si.de_ulDate = si.ds_ulDate + 86400000L * 30;
		si.m_sendchoice = 1; si.m_format = 0;
		RepoUserInfo alice = IResourceFactory.instance().createRepoUserInfo(3);
		alice.id = 12;
		si.inboxdest.userList.add(alice);
		return si;
	}

	static Vector<?> pending(int docId) throws Exception {
		WSTKInvocationStatus st = st();
		// The 1 and 4 here must return the one new instance. Passing 1 | 2 instead must return
		// none.
		byte[] r = b.getDocumentInstances(s, Wire.request(new BridgeObjectIdentifier(docId)), 1, 4, false, st);
		ok(st);
		return (Vector<?>) Wire.read(r, BridgeDocumentList.class).collection;
	}

	@Test
	public void j30ScheduleAndJ23Instances() throws Exception {
		int f = folder("Doc-Schedule", 50), id = upload(fc("Doc-Schedule", f), "s".getBytes());
		WSTKInvocationStatus st = st();
		assertEquals(0, b.setSchedulInfo(s, Wire.request(new BridgeObjectIdentifier(id)), Wire.typedRequest(schedule(id)), false, st));
		ok(st);

		Vector<?> pending = pending(id);
		assertEquals(1, pending.size());
		FCAbstractObject inst = (FCAbstractObject) pending.get(0);
		assertEquals("Doc-Schedule", inst.name);
		assertTrue(inst.isInstance);
		assertEquals(4, inst.scheduleStatus);
		st = st();
		assertEquals(0, Wire.read(b.getDocumentInstances(s, Wire.request(new BridgeObjectIdentifier(id)), 1, 1 | 2, false, st),
			BridgeDocumentList.class).collection.size());
		ok(st);

		// a destination that can't be set up (send choice 5) schedules nothing
		BridgeFCSchedulInfo si = schedule(id);
		// No new instance appears, so the pending count stays at 1. The status of this call is not
		// checked.
		si.m_sendchoice = 5;
		b.setSchedulInfo(s, Wire.request(new BridgeObjectIdentifier(id)), Wire.typedRequest(si), false, st());
		assertEquals(1, pending(id).size());

		// weekly on the client's first day (index 0, Monday) is day of week 2 on the server
		int weekly = upload(fc("Doc-Schedule Weekly", f), "w".getBytes());
		si = schedule(weekly);
		si.m_runtimeType = 4; si.m_dayList[0] = true;
		st = st();
		b.setSchedulInfo(s, Wire.request(new BridgeObjectIdentifier(weekly)), Wire.typedRequest(si), false, st);
		ok(st);
		// Reads the stored instance straight from the InfoStore to check the day number the server
		// recorded.
		IInfoObject instance = new Query(QueryTest.session(ADMIN, ADMIN_PASS).infoStore).getObjectById(((FCAbstractObject) pending(weekly).get(0)).docId, 3);
		IProperties days = (IProperties) ((IProperties) instance.properties().getProperty("SI_SCHEDULEINFO").getValue()).getProperty("SI_CALENDAR_RUN_DAYS").getValue();
		assertEquals(2, Query.getIntValue((IProperties) days.getProperty("1").getValue(), "SI_DAY_OF_WEEK"));
	}

	@Test
	public void harmlessMistakes() throws Exception {
		int f = folder("Doc-Errors", 50);
		int id = upload(fc("Doc-Err A", f), "a".getBytes());
		upload(fc("Doc-Err B", f), "b".getBytes());

		WSTKInvocationStatus st = st();
		// Types 0 selects nothing and counts as an error, not an empty list.
		assertEquals(0, b.getDocumentList(s, Wire.request(new BridgeObjectIdentifier(f)), 0, false, st).length);
		assertEquals(RepoAccessErrors.DocumentInfoError, st.code);

		st = st();
		assertEquals(0, b.getDocumentInfo(s, Wire.request(new BridgeObjectIdentifier(987654)), false, st).length);
		assertEquals(RepoAccessErrors.DocumentInfoError, st.code);

		// the seed's migrated document is found by legacy id and CUID, and by legacy id alone
		BridgeLegacyObjectIdentifier legacy = new BridgeLegacyObjectIdentifier() {{ _legacyObjId = 4242; _legacyCuid = new LegacyCuid("SALESDOC:REPO65"); }};
		st = st();
		assertEquals("Migrated Sales", ((Document) Wire.readTyped(b.getLegacyDocumentInfo(s, Wire.request(legacy), false, st), new BridgeDocumentFactory())).getName());
		legacy = new BridgeLegacyObjectIdentifier() {{ _legacyObjId = 4242; }};
		// By legacy id alone, the seed's document 70 must be found.
		assertEquals(70, ((Document) Wire.readTyped(b.getLegacyDocumentInfo(s, Wire.request(legacy), false, st), new BridgeDocumentFactory())).getId());
		ok(st);

		// an unknown legacy id finds no document: the neutral return
		legacy = new BridgeLegacyObjectIdentifier() {{ _legacyObjId = 424242; }};
		st = st();
		assertEquals(0, b.getLegacyDocumentInfo(s, Wire.request(legacy), false, st).length);
		assertEquals(RepoAccessErrors.DocumentInfoError, st.code);

		// overwrite not allowed: the code's own "already exists", the content stays
		st = st();
		// With overwrite off, a name already in the folder fails with the message "already
		// exists", and the old content must stay.
		assertEquals(-1, export(fc("Doc-Err A", f), "a2".getBytes(), false, st));
		assertEquals(RepoAccessErrors.DocumentExportError, st.code);
		assertTrue(st.message, st.message.contains("already exists"));
		assertArrayEquals("a".getBytes(), download(id).getChunks());

		BridgeFCSchedulInfo si = schedule(id);
		// docType 2 on an FC document makes setSchedulInfo return 1 with DocumentSchedulingError.
		si.m_docType = 2;
		st = st();
		assertEquals(1, b.setSchedulInfo(s, Wire.request(new BridgeObjectIdentifier(id)), Wire.typedRequest(si), false, st));
		assertEquals(RepoAccessErrors.DocumentSchedulingError, st.code);

		BridgeFCDocumentSpec rename = new BridgeFCDocumentSpec();
		rename.action(1);
		rename.updateAction = 0x40;
		// Renaming to a sibling's name is refused. Both names must still be listed unchanged
		// afterwards.
		rename.docId = id; rename.newName = "Doc-Err B";
		st = st();
		assertEquals(null, manage(rename, st));
		assertEquals(RepoAccessErrors.DocumentManagementError, st.code);
		assertEquals("Doc-Err A", ((FCAbstractObject) info(new BridgeObjectIdentifier(id))).name);
		assertEquals(Arrays.asList("Doc-Err A", "Doc-Err B"), list(f, 1));
	}
}
