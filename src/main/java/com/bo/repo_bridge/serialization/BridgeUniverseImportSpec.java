/*
 * Serializes a universe import request: an object identifier struct, followed by a local path, a
 * universe name and an extension string. The marshalling version affects only the
 * VersionInitializer handed to the identifier read; it adds or drops no fields here.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.UniverseImportSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeUniverseImportSpec extends
		UniverseImportSpec implements WSTKSerializable {
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int value) {
		_marshallingVersion = value;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * Terms are summed in a different order from writeObject, which puts itemId first, but the
	 * total is the same. itemId must be a BridgeObjectIdentifier or the cast throws.
	 */
	public int objectSize(WSTKDataTypedStream astream) {
		int lresult = 0;
		lresult += astream.size_utf8string(localPath);
		lresult += astream.size_struct((BridgeObjectIdentifier) itemId);

		lresult += astream.size_utf8string(unvName);
		lresult += astream.size_utf8string(unvExt);
		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		VersionInitializer versionInitializer = new VersionInitializer(
				marshallingVersion());
		// BridgeObjectIdentifier is resolved by name on first read and cached in the static field,
		// and the struct read is cast back to the inherited ObjectIdentifier type.
		itemId = (ObjectIdentifier) stream
				.readStruct(
						(bridgeObjectIdentifierClass == null) ? (bridgeObjectIdentifierClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier"))
								: bridgeObjectIdentifierClass,
						versionInitializer);
		localPath = stream.readUTF8String();
		unvName = stream.readUTF8String();
		unvExt = stream.readUTF8String();
	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeStruct((BridgeObjectIdentifier) itemId);
		stream.writeUTF8String(localPath);

		stream.writeUTF8String(unvName);
		stream.writeUTF8String(unvExt);
	}

	/* class reference, resolved lazily on first read */
	static Class bridgeObjectIdentifierClass;

	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that carries it as
	 * cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException failed) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(failed);
		}
	}
}
