package com.bo.repo_bridge;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKSerializable;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

import static org.junit.Assert.assertArrayEquals;

/**
 * Test helper: one BridgeResourceFactory per JVM, and the facades' wire path (writeStruct, then
 * compression; uncompression, then readStruct with a VersionInitializer).
 */
final class Wire {

	/** IResourceFactory.init succeeds only once per JVM: install only if nothing is installed yet. */
	static synchronized IResourceFactory factory() throws Exception {
		try {
			return IResourceFactory.instance();
		} catch (Error notInstalled) {
			IResourceFactory.init(new BridgeResourceFactory());
			return IResourceFactory.instance();
		}
	}

	static byte[] bytes(WSTKSerializable o) {
		WSTKDataOutputStream out = new WSTKDataOutputStream();
		out.writeStruct(o);
		return out.toByteArray();
	}

	/** Sends o as the bridge does, reads it back, and checks that it writes the same bytes again. */
	static <T extends WSTKSerializable> T roundTrip(T o) throws Exception {
		WSTKDataOutputStream out = new WSTKDataOutputStream();
		out.writeStruct(o);
		byte[] sent = new WSTKCompressedData(out).getData();
		WSTKDataInputStream in = new WSTKDataInputStream(new WSTKUncompressedData(sent).getData());
		@SuppressWarnings("unchecked")
		T back = (T) in.readStruct(o.getClass(), new VersionInitializer(o.marshallingVersion()));
		assertArrayEquals(o.getClass().getSimpleName(), bytes(o), bytes(back));
		return back;
	}
}
