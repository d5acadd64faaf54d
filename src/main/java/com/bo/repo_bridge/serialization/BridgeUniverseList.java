/*
 * Serializes a list of universes as one array of BridgeUniverse structs, with objectSize,
 * readObject and writeObject all working on the inherited collection field. The marshalling
 * version reaches the stream only through the VersionInitializer passed when the nested universes
 * are read.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.UniverseList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeUniverseList extends UniverseList implements
		WSTKSerializable {
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int value) {
		_marshallingVersion = value;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}
	/**
	 * The size is only the struct array, and every element of collection must be a BridgeUniverse
	 * for the typed array copy.
	 */
	public int objectSize(WSTKDataTypedStream astream) {
		int lresult = 0;
		lresult += astream.size_structs((BridgeUniverse[]) collection.toArray(new BridgeUniverse[0]));
		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		                    VersionInitializer versionInitializer = new VersionInitializer(
					marshallingVersion());
		// Replaces collection with the read result; the BridgeUniverse class is looked up once and
		// cached in the static field.
		collection = stream.readStructs(
				(bridgeUniverseClass == null) ? (bridgeUniverseClass = classForName("com.bo.repo_bridge.serialization.BridgeUniverse"))
						: bridgeUniverseClass, versionInitializer);
	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeStructs((BridgeUniverse[]) collection.toArray(new BridgeUniverse[0]));

	}

	/* class reference, resolved lazily on first read */
	static Class bridgeUniverseClass;

	 /**
	  * Rethrows a failed lookup as NoClassDefFoundError with the original exception as its cause.
	  */
	 static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException failed) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(failed);
		}
	 }

}
