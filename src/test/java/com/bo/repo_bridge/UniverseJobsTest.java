/*
 * Exercises the universe, list-of-values, overload and data-connection jobs of RepositoryBridge as
 * a client calls them. One administrator session is opened once for the class and kept in static
 * fields. The helpers build request objects and send them through Wire.request, or through a
 * WSTKRequestWrapper stream for file content. Replies are decoded with Wire.ok, so each helper
 * also asserts success. Each test gives its objects a name prefix of its own, and byName picks
 * them out of lists that also hold seed objects and other tests' objects. Refused calls are
 * checked by an empty reply, -1 or null, together with a RepoAccessErrors status code.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeCoreUniverse;
import com.bo.repo_bridge.serialization.BridgeDataConnection;
import com.bo.repo_bridge.serialization.BridgeDataConnectionList;
import com.bo.repo_bridge.serialization.BridgeDataConnectionManagementResult;
import com.bo.repo_bridge.serialization.BridgeDataConnectionSpec;
import com.bo.repo_bridge.serialization.BridgeLightUniverse;
import com.bo.repo_bridge.serialization.BridgeLightUniverseList;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeUniverse;
import com.bo.repo_bridge.serialization.BridgeUniverseImportSpec;
import com.bo.repo_bridge.serialization.BridgeUniverseList;
import com.bo.repo_bridge.serialization.BridgeUniverseManagementResult;
import com.bo.repo_bridge.serialization.BridgeUniverseOverloads;
import com.bo.repo_bridge.serialization.BridgeUniverseSpec;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.serialization.CoreUniverse;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DerivedUniverse;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.RowOverloads;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.bo.repo_bridge.Wire.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Universe, list-of-values, overload and data-connection jobs J35-J43 through RepositoryBridge, on universes and
 * connections the tests publish ("Unv-" names); the overloads come from the seed universe 90 (overload 91, Everyone).
 */
public class UniverseJobsTest {
	/**
	 * Reached by numeric id and, in j41, by SEED_CUID, which both lead to the same overloads. The
	 * lists show it under the name Restricted Sales.
	 */
	static final int SEED_UNV = 90;
	static final String SEED_CUID = "ASeedRestrictedSalesUnv";
	/**
	 * Both are shared by every test and set once by logon before any test runs. The session is not
	 * closed in this class.
	 */
	static RepositoryBridge b;
	static String s;

	@BeforeClass
	public static void logon() throws Exception {
		b = Wire.bridge();
		s = Wire.logon(Wire.ADMIN, Wire.ADMIN_PASS);
	}

	// ---- helpers: each sends a request as a client does and checks the status

	static int folder(String name) throws Exception { return Wire.folder(s, 4, 95, name); }

	/**
	 * Wraps raw bytes as the upload stream for the export jobs. The calls pass the byte count
	 * beside it.
	 */
	static WSTKRequestWrapper stream(byte[] content) { return new WSTKRequestWrapper(new ByteArrayInputStream(content)); }

	/** Publishes a universe with its file; the connections are given by id. */
	static int publish(String name, int parent, byte[] content, int... connIds) throws Exception {
		// Revision 3 and a description derived from the name are fixed, so j35 can check "Unv-List
		// B desc". Each connection carries only its id.
		BridgeUniverse u = new BridgeUniverse();
		u.name = name; u.parentId = parent; u.description = name + " desc"; u.revision = 3;
		for (int c : connIds) {
			BridgeDataConnection dc = new BridgeDataConnection();
			dc.id = c;
			u.connections.add(dc);
		}
		WSTKInvocationStatus st = st();
		// The content length goes together with the stream. The returned id must be positive.
		int id = b.exportUniverse(s, Wire.request(u), false, true, content.length, stream(content), st);
		ok(st);
		assertTrue(id > 0);
		return id;
	}

	static BridgeDataConnection conn(String name, String connect) {
		BridgeDataConnection dc = new BridgeDataConnection();
		// Each field gets a distinct value so j43 can read every one back. The parent 96 is the
		// same for all connections.
		dc.name = name; dc.parentId = 96; dc.description = name + " desc"; dc.author = "tester";
		dc.connect = connect; dc.networkLayer = "ODBC"; dc.rdbmsName = "Generic ODBC"; dc.param = "ArraySize=10"; dc.useSso = true;
		return dc;
	}

	static int connection(String name, String connect) throws Exception {
		WSTKInvocationStatus st = st();
		int id = b.exportDataConnection(s, Wire.request(conn(name, connect)), false, st);
		ok(st);
		assertTrue(id > 0);
		return id;
	}

	static BridgeUniverse info(BridgeObjectIdentifier oi) throws Exception {
		WSTKInvocationStatus st = st();
		// Accepts any identifier form: numeric id, CUID, or parent folder plus name, as j36 shows.
		return ok(b.getUniverseInfo(s, Wire.request(oi), false, st), st, BridgeUniverse.class);
	}

	static DataConnection connInfo(int id) throws Exception {
		WSTKInvocationStatus st = st();
		// The reply is decoded as BridgeDataConnection and returned as its DataConnection
		// supertype, the type that the list collections hold.
		return ok(b.getDataConnectionInfo(s, Wire.request(new BridgeObjectIdentifier(id)), false, st), st, BridgeDataConnection.class);
	}

	/**
	 * Takes each element's name by runtime type: LightUniverse, then Universe, else
	 * DataConnection. Any other type throws ClassCastException. The names are sorted so assertions
	 * ignore reply order, e.g. B then A comes out as [Unv-List A, Unv-List B].
	 */
	static List<String> names(Collection c) {
		List<String> n = new ArrayList<String>();
		for (Object o : c) n.add(o instanceof LightUniverse ? ((LightUniverse) o).name : o instanceof Universe ? ((Universe) o).name : ((DataConnection) o).name);
		Collections.sort(n);
		return n;
	}

	static Object byName(Collection c, String name) {
		// Runs names on a one-element list to get each element's name and returns the first match.
		// With no match, it fails and lists all the names, sorted.
		for (Object o : c) if (names(Collections.singletonList(o)).get(0).equals(name)) return o;
		throw new AssertionError(name + " not in " + names(c));
	}

	static byte[] importLov(int unv, String lov, WSTKInvocationStatus st) throws Exception {
		WSTKResponseWrapper w = new WSTKResponseWrapper();
		// importLov returns 1 on success, in which case the wrapper holds the LOV bytes. Any other
		// result gives null, which harmlessMistakes expects.
		int r = b.importLov(s, Wire.request(new BridgeObjectIdentifier(unv)), lov, w, st);
		return r == 1 ? w.getChunks() : null;
	}

	static BridgeUniverseOverloads overloads(byte[] r, WSTKInvocationStatus st) throws Exception {
		// Overload replies are plain structs, so this only names the reply type for Wire.ok.
		return ok(r, st, BridgeUniverseOverloads.class);
	}

	// ---- jobs

	@Test
	public void j38j37PublishAndDownload() throws Exception {
		byte[] content = new byte[200000];
		// The fixed seed 38 gives the same 200000 bytes on every run. The download must match them
		// in size and byte for byte.
		new java.util.Random(38).nextBytes(content);
		int f = folder("Unv-Publish");
		int id = publish("Unv-Published", f, content);
		BridgeUniverse u = info(new BridgeObjectIdentifier(id));
		assertEquals("Unv-Published", u.name);
		assertEquals(f, u.parentId);
		assertEquals("unv", u.ext);
		// A published universe reports one remote path for its file.
		assertEquals(1, u.remotePaths.size());

		BridgeUniverseImportSpec spec = new BridgeUniverseImportSpec();
		// The universe is identified by id. unvName is left empty and only the extension is given.
		spec.itemId = new BridgeObjectIdentifier(id); spec.unvName = ""; spec.unvExt = "unv";
		WSTKResponseWrapper w = new WSTKResponseWrapper();
		WSTKInvocationStatus st = st();
		// importUniverse returns 1 on success and fills the wrapper, whose buffer size must equal
		// the 200000 bytes uploaded.
		assertEquals(1, b.importUniverse(s, Wire.request(spec), w, st));
		ok(st);
		assertEquals(content.length, w.getBufferSize());
		assertArrayEquals(content, w.getChunks());
	}

	@Test
	public void j35UniverseLists() throws Exception {
		int f = folder("Unv-List");
		// Two universes with one-byte files go into a fresh folder, and the folder lists must name
		// exactly these two.
		int a = publish("Unv-List A", f, "a".getBytes()), c = publish("Unv-List B", f, "b".getBytes());
		WSTKInvocationStatus st = st();
		// The light and full lists of a folder name the same universes. Only the full list is
		// checked for descriptions.
		BridgeLightUniverseList light = ok(b.getLightUniverseList(s, Wire.request(new BridgeObjectIdentifier(f)), false, st), st, BridgeLightUniverseList.class);
		assertEquals(Arrays.asList("Unv-List A", "Unv-List B"), names(light.collection));
		st = st();
		BridgeUniverseList full = ok(b.getUniverseList(s, Wire.request(new BridgeObjectIdentifier(f)), false, st), st, BridgeUniverseList.class);
		assertEquals(Arrays.asList("Unv-List A", "Unv-List B"), names(full.collection));
		assertEquals("Unv-List B desc", ((Universe) byName(full.collection, "Unv-List B")).description);

		st = st();
		// The repository-wide lists also hold the seed universe. The path has no leading slash:
		// the folder made under 95 shows as Universes/Unv-List.
		BridgeLightUniverseList allLight = ok(b.getAllLightUniverseList(s, false, st), st, BridgeLightUniverseList.class);
		LightUniverse la = (LightUniverse) byName(allLight.collection, "Unv-List A");
		assertEquals(a, la.id);
		assertEquals("Universes/Unv-List", la.path);
		assertEquals(SEED_UNV, ((LightUniverse) byName(allLight.collection, "Restricted Sales")).id);
		st = st();
		BridgeUniverseList all = ok(b.getAllUniverseList(s, false, st), st, BridgeUniverseList.class);
		// In the full list the id sits in unvId, while light universes keep it in id.
		assertEquals(c, ((Universe) byName(all.collection, "Unv-List B")).unvId);
		assertTrue(((Universe) byName(all.collection, "Restricted Sales")).hasOverloads);
	}

	@Test
	public void j36UniverseInfo() throws Exception {
		int f = folder("Unv-Info");
		// The derived universe links an existing connection and a core universe. The core is
		// published in 95 itself, one level above the derived universe's folder.
		int dc = connection("Unv-Info Conn", "dsn=info");
		int core = publish("Unv-Info Core", 95, "core".getBytes());
		BridgeUniverse p = new BridgeUniverse();
		p.name = "Unv-Info Derived"; p.parentId = f; p.revision = 7;
		BridgeDataConnection link = new BridgeDataConnection();
		link.id = dc;
		p.connections.add(link);
		BridgeCoreUniverse cu = new BridgeCoreUniverse();
		cu.id = core;
		p.coreUniverses.add(cu);
		WSTKInvocationStatus st = st();
		// The content length 1 matches the one-byte file "d".
		int id = b.exportUniverse(s, Wire.request(p), false, true, 1, stream("d".getBytes()), st);
		ok(st);

		BridgeUniverse u = info(new BridgeObjectIdentifier(id));
		assertEquals("Unv-Info Derived", u.name);
		assertEquals(7, u.revision);
		// path has no leading slash and physicalPath has one.
		assertEquals("Universes/Unv-Info", u.path);
		assertEquals("/Universes/Unv-Info", u.physicalPath);
		assertEquals(Arrays.asList("Unv-Info Conn"), names(u.connections));
		assertEquals("dsn=info", ((DataConnection) u.connections.iterator().next()).connect);
		assertEquals(1, u.coreUniverses.size());
		assertEquals("Unv-Info Core", ((CoreUniverse) u.coreUniverses.iterator().next()).name);
		// The relative paths follow the folder layout: from the derived universe in
		// Universes/Unv-Info the core is "../", and from the core the derived universe is
		// "./Unv-Info/".
		assertEquals("../", ((CoreUniverse) u.coreUniverses.iterator().next()).relativePath);
		// The core's info lists the derived universe back, so the link shows from both sides.
		assertEquals(id, ((DerivedUniverse) info(new BridgeObjectIdentifier(core)).derivedUniverses.iterator().next()).id);
		assertEquals("./Unv-Info/", ((DerivedUniverse) info(new BridgeObjectIdentifier(core)).derivedUniverses.iterator().next()).relativePath);
		// The CUID and the folder-plus-name identifiers resolve to the same universe as the
		// numeric id.
		assertEquals(id, info(new BridgeObjectIdentifier(u.cuid)).unvId);
		assertEquals(id, info(new BridgeObjectIdentifier(f, "Unv-Info Derived")).unvId);

		st = st();
		BridgeLightUniverse lu = ok(b.getLightUniverseInfo(s, Wire.request(new BridgeObjectIdentifier(id)), false, st), st, BridgeLightUniverse.class);
		assertEquals("Unv-Info Derived", lu.name);
		// The light info gives connections as ids only, and the CUID as clientUnivId.
		assertArrayEquals(new int[] { dc }, lu.connIds);
		assertEquals(u.cuid, lu.clientUnivId);
		st = st();
		assertEquals(id, ok(b.getUniverseInfoFromName(s, f, "Unv-Info Derived", false, st), st, BridgeUniverse.class).unvId);
		st = st();
		assertEquals(id, ok(b.getUniverseInfoFromCuid(s, u.cuid, false, st), st, BridgeUniverse.class).unvId);
		st = st();
		// getUniversesInfo takes a LongCollection of ids from Wire.ids. With one id, the reply
		// decodes as a single BridgeUniverse.
		assertEquals("Unv-Info Core", ok(b.getUniversesInfo(s, ids(core), false, st), st, BridgeUniverse.class).name);
	}

	@Test
	public void j39ManageUniverse() throws Exception {
		int f = folder("Unv-Manage");
		int dc = connection("Unv-Manage Conn", "dsn=manage");
		int id = publish("Unv-Manage", f, "m".getBytes());
		BridgeUniverseSpec us = new BridgeUniverseSpec();
		// Action 1 updates the universe: name is the current name and newName the new one, and
		// connIds sets the links. The result's connId carries the universe id.
		us.action = 1; us.unvId = id; us.name = "Unv-Manage"; us.newName = "Unv-Managed"; us.description = "new desc";
		us.revision = 4; us.connIds = new int[] { dc };
		WSTKInvocationStatus st = st();
		assertEquals(id, ok(b.manageUniverse(s, Wire.request(us), st), st, BridgeUniverseManagementResult.class).connId);
		BridgeUniverse u = info(new BridgeObjectIdentifier(id));
		assertEquals("Unv-Managed", u.name);
		assertEquals("new desc", u.description);
		assertEquals(4, u.revision);
		// The update leaves the parent folder as it was.
		assertEquals(f, u.parentId);
		assertEquals(Arrays.asList("Unv-Manage Conn"), names(u.connections));

		us = new BridgeUniverseSpec();
		// Action 2 deletes the universe and reports -1 in connId. After that, info gives an empty
		// reply with UniverseInfoError.
		us.action = 2; us.unvId = id;
		st = st();
		assertEquals(-1, ok(b.manageUniverse(s, Wire.request(us), st), st, BridgeUniverseManagementResult.class).connId);
		st = st();
		assertEquals(0, b.getUniverseInfo(s, Wire.request(new BridgeObjectIdentifier(id)), false, st).length);
		assertEquals(RepoAccessErrors.UniverseInfoError, st.code);
	}

	@Test
	public void j40ListsOfValues() throws Exception {
		int id = publish("Unv-Lov", folder("Unv-Lov"), "u".getBytes());
		// The semicolon-separated text is sent as bytes and must come back unchanged.
		byte[] lov = "Paris;London;Rome".getBytes();
		WSTKInvocationStatus st = st();
		// exportLov addresses the universe by the CUID read from info. The LOV is given without an
		// extension and is then listed as Unv-Cities.lov.
		assertEquals(1, b.exportLov(s, Wire.request(new BridgeObjectIdentifier(info(new BridgeObjectIdentifier(id)).cuid)), "Unv-Cities", false, lov.length, stream(lov), st));
		ok(st);
		assertEquals(Arrays.asList("Unv-Cities.lov"), new ArrayList<Object>(info(new BridgeObjectIdentifier(id)).lovNames));
		st = st();
		// importLov addresses the same universe by numeric id, so both identifier forms reach it.
		assertArrayEquals(lov, importLov(id, "Unv-Cities", st));
		ok(st);

		st = st();
		// removeLov returns 1, after which the universe lists no LOVs.
		assertEquals(1, b.removeLov(s, Wire.request(new BridgeObjectIdentifier(id)), "Unv-Cities", st));
		ok(st);
		assertTrue(info(new BridgeObjectIdentifier(id)).lovNames.isEmpty());
	}

	@Test
	public void j41Overloads() throws Exception {
		// The overloads are read in a non-admin session, which is not closed here.
		String alice = Wire.logon(Wire.USER, Wire.USER_PASS);
		WSTKInvocationStatus st = st();
		BridgeUniverseOverloads o = overloads(b.getUniverseOverloadsFromId(alice, Wire.request(new BridgeObjectIdentifier(SEED_UNV)), false, st), st);
		assertEquals(SEED_UNV, o.unvId);
		assertEquals(91, o.overloadId);
		// The seed overload restricts row 7 (SALES) with a where clause and branch ids 2 and 3,
		// hides object 12 named Margin, and maps 7 to 8 in TmapRestById.
		assertEquals(1, o.rowOverloads.size());
		RowOverloads row = (RowOverloads) o.rowOverloads.iterator().next();
		assertEquals(7, row.rowId);
		assertEquals("SALES", row.rowName);
		assertEquals("SALES.REGION = 'EU'", row.whereClause);
		assertArrayEquals(new int[] { 2, 3 }, row.branchIds);
		assertArrayEquals(new int[] { 12 }, o.ObjRestById);
		assertArrayEquals(new String[] { "Margin" }, o.ObjRestByName);
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(7, 8);
		assertEquals(map, o.TmapRestById.items);

		st = st();
		// The CUID form reaches the same overloads.
		o = overloads(b.getUniverseOverloadsFromCuid(alice, SEED_CUID, false, st), st);
		assertEquals(SEED_UNV, o.unvId);
		assertArrayEquals(new int[] { 12 }, o.ObjRestById);

		st = st();
		// Exporting overloads in this session is refused with -1 and UniverseOverloadsExportError.
		assertEquals(-1, b.exportUniverseOverloads(alice, Wire.request(new BridgeObjectIdentifier(SEED_UNV)), Wire.request(o), false, st));
		assertEquals(RepoAccessErrors.UniverseOverloadsExportError, st.code);
	}

	@Test
	public void j43j42DataConnections() throws Exception {
		int id = connection("Unv-Conn", "dsn=sales;uid=u");
		// A connect string containing ?, & and = must round-trip unchanged through both info and
		// the list.
		String amp = "jdbc:mysql://db3/shop?useSSL=false&serverTimezone=UTC";
		assertEquals(amp, connInfo(connection("Unv-Conn Amp", amp)).connect);
		DataConnection dc = connInfo(id);
		assertEquals("Unv-Conn", dc.name);
		assertEquals("Unv-Conn desc", dc.description);
		// Every field set by conn comes back as sent.
		assertEquals(96, dc.parentId);
		assertEquals("dsn=sales;uid=u", dc.connect);
		assertEquals("ODBC", dc.networkLayer);
		assertEquals("Generic ODBC", dc.rdbmsName);
		assertEquals("ArraySize=10", dc.param);
		assertTrue(dc.useSso);
		WSTKInvocationStatus st = st();
		BridgeDataConnectionList list = ok(b.getDataConnectionList(s, false, st), st, BridgeDataConnectionList.class);
		assertEquals("dsn=sales;uid=u", ((DataConnection) byName(list.collection, "Unv-Conn")).connect);
		assertEquals(amp, ((DataConnection) byName(list.collection, "Unv-Conn Amp")).connect);

		BridgeDataConnectionSpec spec = new BridgeDataConnectionSpec();
		// Action 1 renames through name and newName and overwrites each field. The empty param
		// must come back empty rather than keep ArraySize=10.
		spec.action = 1; spec.id = id; spec.name = "Unv-Conn"; spec.newName = "Unv-Conn Renamed"; spec.description = "moved";
		spec.connect = "dsn=eu"; spec.networkLayer = "JDBC"; spec.rdbmsName = "Other"; spec.param = ""; spec.useSso = false;
		st = st();
		assertEquals(id, ok(b.manageDataConnection(s, Wire.request(spec), st), st, BridgeDataConnectionManagementResult.class).connId);
		dc = connInfo(id);
		assertEquals("Unv-Conn Renamed", dc.name);
		assertEquals("dsn=eu", dc.connect);
		assertEquals("JDBC", dc.networkLayer);
		assertEquals("", dc.param);
		assertFalse(dc.useSso);

		spec = new BridgeDataConnectionSpec();
		// Action 2 deletes and reports -1 in connId, after which the renamed connection is gone
		// from the list.
		spec.action = 2; spec.id = id;
		st = st();
		assertEquals(-1, ok(b.manageDataConnection(s, Wire.request(spec), st), st, BridgeDataConnectionManagementResult.class).connId);
		st = st();
		assertFalse(names(ok(b.getDataConnectionList(s, false, st), st, BridgeDataConnectionList.class).collection).contains("Unv-Conn Renamed"));
	}

	@Test
	public void harmlessMistakes() throws Exception {
		// Each unknown item gives an empty reply (null from the importLov helper) with its own
		// error code, not an exception.
		WSTKInvocationStatus st = st();
		assertEquals(0, b.getUniverseInfoFromCuid(s, "Unv-NoSuchCuid", false, st).length);
		assertEquals(RepoAccessErrors.UniverseInfoError, st.code);
		st = st();
		assertEquals(0, b.getUniverseOverloadsFromCuid(s, "Unv-NoSuchCuid", false, st).length);
		assertEquals(RepoAccessErrors.UniverseOverloadsInfoError, st.code);
		st = st();
		assertEquals(null, importLov(SEED_UNV, "Unv-NoSuchLov", st));
		assertEquals(RepoAccessErrors.LovImportError, st.code);
		st = st();
		// No connection exists with id 987654, so info gives an empty reply with
		// DataConnectionInfoError.
		assertEquals(0, b.getDataConnectionInfo(s, Wire.request(new BridgeObjectIdentifier(987654)), false, st).length);
		assertEquals(RepoAccessErrors.DataConnectionInfoError, st.code);
		BridgeDataConnectionSpec spec = new BridgeDataConnectionSpec();
		// Deleting a connection that does not exist gives an empty reply, whereas a successful
		// delete returns a result with -1 in connId.
		spec.action = 2; spec.id = 987654;
		st = st();
		assertEquals(0, b.manageDataConnection(s, Wire.request(spec), st).length);
		assertEquals(RepoAccessErrors.DataConnectionManagementError, st.code);
	}
}
