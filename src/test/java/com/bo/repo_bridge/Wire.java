package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFolderManagementResult;
import com.bo.repo_bridge.serialization.BridgeFolderSpec;
import com.bo.repo_bridge.serialization.BridgeSessionInfo;
import com.bo.repo_bridge.serialization.BridgeSessionSpec;
import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.LongCollection;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKSerializable;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.bo.wstk.streams.WSTKTypedSerializableFactory;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: the one RepositoryBridge of the test JVM (it installs the BridgeResourceFactory, which
 * IResourceFactory.init allows once), sessions on the seed's users, and the facades' wire path
 * (writeStruct, then compression; uncompression, then readStruct with a VersionInitializer).
 */
final class Wire {
	/**
	 * Users of the seed repository; logon fails if these differ from its accounts.
	 */
	static final String ADMIN = "Administrator", ADMIN_PASS = "Admin123", USER = "alice", USER_PASS = "Alice123";
	/**
	 * Must stay the only RepositoryBridge: creating one installs the BridgeResourceFactory, which
	 * IResourceFactory.init allows only once.
	 */
	private static RepositoryBridge bridge;

	/**
	 * Synchronized so that parallel callers cannot create two bridges.
	 */
	static synchronized RepositoryBridge bridge() throws Exception {
		if (bridge == null) bridge = new RepositoryBridge();
		return bridge;
	}

	/**
	 * Calls bridge() first so the factory is installed before instance() is asked for it.
	 */
	static IResourceFactory factory() throws Exception {
		bridge();
		return IResourceFactory.instance();
	}

	static BridgeSessionSpec spec(String user, String password) {
		BridgeSessionSpec spec = new BridgeSessionSpec();
		spec.userName(user).userPass(password).authMode("secEnterprise").isEncrypted(true);
		return spec;
	}

	/** Opens a session as a client does and returns its id (the logon token). */
	static String logon(String user, String password) throws Exception {
		WSTKInvocationStatus status = new WSTKInvocationStatus();
		byte[] reply = bridge().openSession(request(spec(user, password)), status);
		// The server's message becomes the assertion text.
		assertEquals(status.message, 0, status.code);
		return read(reply, BridgeSessionInfo.class).logonToken();
	}

	/** A request as a client sends it: the struct written, then compressed. */
	static byte[] request(WSTKSerializable o) throws Exception {
		WSTKDataOutputStream out = new WSTKDataOutputStream();
		out.writeStruct(o);
		return new WSTKCompressedData(out).getData();
	}

	static byte[] typedRequest(WSTKTypedSerializable o) throws Exception {
		WSTKDataOutputStream out = new WSTKDataOutputStream();
		out.writeTypedStruct(o);
		return new WSTKCompressedData(out).getData();
	}

	/** A reply as a client reads it. */
	@SuppressWarnings("unchecked")
	static <T> T read(byte[] reply, Class<T> c) throws Exception {
		WSTKDataInputStream in = new WSTKDataInputStream(new WSTKUncompressedData(reply).getData());
		// read and readTyped both use VersionInitializer(3); keep the two the same.
		return (T) in.readStruct(c, new VersionInitializer(3));
	}

	static Object readTyped(byte[] reply, WSTKTypedSerializableFactory f) throws Exception {
		WSTKDataInputStream in = new WSTKDataInputStream(new WSTKUncompressedData(reply).getData());
		return in.readTypedStruct(f, new VersionInitializer(3));
	}

	static WSTKInvocationStatus st() { return new WSTKInvocationStatus(); }

	/**
	 * Shows the server's message when the code is nonzero.
	 */
	static void ok(WSTKInvocationStatus s) { assertEquals(s.message, 0, s.code); }

	/** The reply of a call that must succeed, as a client reads it. */
	static <T> T ok(byte[] reply, WSTKInvocationStatus s, Class<T> c) throws Exception {
		// Checks the status first, so a failed call reports the server's message rather than
		// whatever reading its reply does.
		ok(s);
		return read(reply, c);
	}

	/**
	 * LongCollection carries the ids as an int array, sent as an ordinary request struct.
	 */
	static byte[] ids(int... ids) throws Exception {
		LongCollection c = new LongCollection();
		c.collection = ids;
		return request(c);
	}

	/** Creates (manageFolder action 4) a folder of a folder type under a parent, returns its id. */
	static int folder(String sid, int type, int parent, String name) throws Exception {
		BridgeFolderSpec f = new BridgeFolderSpec();
		f.action = 4; f.type = type; f.parentId = parent; f.name = name;
		WSTKInvocationStatus s = st();
		return ok(bridge().manageFolder(sid, request(f), s), s, BridgeFolderManagementResult.class).folderId;
	}
}
