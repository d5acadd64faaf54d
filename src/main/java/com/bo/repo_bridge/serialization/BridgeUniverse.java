/*
 * Serializes a universe record: identity, lock and owner fields, paths, nested connection, core
 * and derived universe structs, list names, a rights struct and parent ids. These are followed by
 * an extension block that only non-first versions carry. objectSize, readObject and writeObject
 * walk the fields in one shared order, and each stops after objLevelSecurity when the marshalling
 * version equals the first version, so both ends must agree on the version beforehand. Nested
 * struct classes are looked up by name on first read and cached in static fields shared by all
 * instances.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeUniverse extends Universe implements
		WSTKSerializable {
	/**
	 * Defaults to the current version, so the extension block is included unless a caller sets the
	 * first version before sizing, reading or writing.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int value) {
		_marshallingVersion = value;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	public int objectSize(WSTKDataTypedStream astream) {
		int lresult = 0;
		lresult += astream.size_int();
		lresult += astream.size_utf8string(cuid);
		lresult += astream.size_int();
		lresult += astream.size_utf8string(name);
		lresult += astream.size_utf8string(description);
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_utf8string(lockerName);
		lresult += astream.size_utf8string(ownerName);
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_int();
		lresult += astream.size_utf8string(path);
		lresult += astream.size_utf8string(physicalPath);
		// Collections are copied into typed arrays for the stream calls, so every element must be
		// an instance of the Bridge subtype named in the array.
		lresult += astream
				.size_structs((BridgeDataConnection[]) connections
						.toArray(new BridgeDataConnection[0]));
		lresult += astream
				.size_structs((BridgeCoreUniverse[]) coreUniverses
						.toArray(new BridgeCoreUniverse[0]));
		lresult += astream
				.size_structs((BridgeDerivedUniverse[]) derivedUniverses
						.toArray(new BridgeDerivedUniverse[0]));
		lresult += astream.size_utf8strings((String[]) lovNames
				.toArray(new String[0]));
		// The inherited rights field is cast to BridgeObjectRights; any other runtime type there
		// makes sizing and writing throw ClassCastException.
		lresult += astream.size_struct((BridgeObjectRights) unvRights);
		lresult += astream.size_ints(parentIds);
		lresult += astream.size_int();
		lresult += astream.size_utf8string(unvKeyProp);
		lresult += astream.size_int();

		// Returning here keeps the size equal to what writeObject emits for the first version,
		// which omits ext, the two flags and remotePaths.
		if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return lresult;

		lresult += astream.size_utf8string(ext);
		lresult += astream.size_bool();
		lresult += astream.size_bool();
		lresult += astream.size_utf8strings((String[]) remotePaths
				.toArray(new String[0]));
		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		unvId = stream.readInt();
		cuid = stream.readUTF8String();
		parentId = stream.readInt();
		name = stream.readUTF8String();
		description = stream.readUTF8String();
		revision = stream.readInt();
		lockerId = stream.readInt();
		lockerName = stream.readUTF8String();
		ownerName = stream.readUTF8String();
		ownerId = stream.readInt();
		creationDate = stream.readInt();
		lastUpdateDate = stream.readInt();
		path = stream.readUTF8String();
		physicalPath = stream.readUTF8String();
		// One VersionInitializer built from this object's version is passed to every nested struct
		// read below.
		VersionInitializer versionInitializer = new VersionInitializer(
				marshallingVersion());
		// Class.forName runs only while the static cache is null; the assignment inside the
		// ternary fills the cache for later reads.
		connections = stream
				.readStructs(
						(bridgeDataConnectionClass == null) ? (bridgeDataConnectionClass = classForName("com.bo.repo_bridge.serialization.BridgeDataConnection"))
								: bridgeDataConnectionClass,
						versionInitializer);
		coreUniverses = stream
				.readStructs(
						(bridgeCoreUniverseClass == null) ? (bridgeCoreUniverseClass = classForName("com.bo.repo_bridge.serialization.BridgeCoreUniverse"))
								: bridgeCoreUniverseClass,
						versionInitializer);
		derivedUniverses = stream
				.readStructs(
						(bridgeDerivedUniverseClass == null) ? (bridgeDerivedUniverseClass = classForName("com.bo.repo_bridge.serialization.BridgeDerivedUniverse"))
								: bridgeDerivedUniverseClass,
						versionInitializer);
		// List names are appended to the inherited lovNames collection rather than replacing it.
		String[] lovNameArray = stream.readUTF8Strings();
		for (int i = 0; i < lovNameArray.length; i++) {
			lovNames.add(lovNameArray[i]);
		}
		unvRights = (BridgeObjectRights) stream
				.readStruct(
						(bridgeObjectRightsClass == null) ? (bridgeObjectRightsClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectRights"))
								: bridgeObjectRightsClass, versionInitializer);
		parentIds = stream.readInts();
		repoObjectType = stream.readInt();
		// repoObjectType is copied into the rights struct just read, so unvRights must be read
		// before this line.
		unvRights.setRepoObjectType(repoObjectType);
		unvKeyProp = stream.readUTF8String();
		objLevelSecurity = stream.readInt();

		// First-version streams end here, and ext, the two flags and remotePaths keep their prior
		// values.
		if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;

		ext = stream.readUTF8String();
		hasOverloads = stream.readBool();
		andOrOption = stream.readBool();
		String[] remotePathArray = stream.readUTF8Strings();
		for (int i = 0; i < remotePathArray.length; i++)
			remotePaths.add(remotePathArray[i]);
	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeInt(unvId);
		stream.writeUTF8String(cuid);
		stream.writeInt(parentId);
		stream.writeUTF8String(name);
		stream.writeUTF8String(description);
		stream.writeInt(revision);
		stream.writeInt(lockerId);
		stream.writeUTF8String(lockerName);
		stream.writeUTF8String(ownerName);
		stream.writeInt(ownerId);
		stream.writeInt(creationDate);
		stream.writeInt(lastUpdateDate);
		stream.writeUTF8String(path);
		stream.writeUTF8String(physicalPath);
		stream.writeStructs((BridgeDataConnection[]) connections
				.toArray(new BridgeDataConnection[0]));
		stream.writeStructs((BridgeCoreUniverse[]) coreUniverses
				.toArray(new BridgeCoreUniverse[0]));
		stream.writeStructs((BridgeDerivedUniverse[]) derivedUniverses
				.toArray(new BridgeDerivedUniverse[0]));
		stream.writeUTF8Strings((String[]) lovNames.toArray(new String[0]));
		stream.writeStruct((BridgeObjectRights) unvRights);
		stream.writeInts(parentIds);
		stream.writeInt(repoObjectType);
		stream.writeUTF8String(unvKeyProp);
		stream.writeInt(objLevelSecurity);

		// This cut must match the ones in objectSize and readObject; otherwise the reader would
		// take the next struct's bytes as extension fields.
		if (marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;

		stream.writeUTF8String(ext);
		stream.writeBool(hasOverloads);
		stream.writeBool(andOrOption);
		stream.writeUTF8Strings((String[]) remotePaths
				.toArray(new String[0]));
	}

	/* class references, resolved lazily on first read */
	static Class bridgeDataConnectionClass;

	static Class bridgeCoreUniverseClass;

	static Class bridgeDerivedUniverseClass;

	static Class bridgeObjectRightsClass;

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, with the original
	 * exception as cause, so the lazy lookups in readObject need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException failed) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(failed);
		}
	}
}
