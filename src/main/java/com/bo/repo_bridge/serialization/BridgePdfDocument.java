/*
 * Serializes a document record field by field: ids, the parent id array, name and path, an
 * instance flag, an embedded rights structure, then type, cuid, owner, description and two int
 * dates. objectSize, readObject and writeObject list the fields in the same order. docRights is
 * cast to BridgeObjectRights for sizing and writing, so it must be that subtype. On read, the
 * stream builds the nested rights from the class looked up by name.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

/**
 * Represents a Business Objects document object, either a document object or a
 * document instance depending on its state.
 */
public class BridgePdfDocument extends PdfDocument implements BridgeDocument {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int marshallingVersion) {
		_marshallingVersion = marshallingVersion;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	public int objectSize(WSTKDataTypedStream os) {
		int size = 0;
		size += os.size_int();
		size += os.size_int();
		size += os.size_ints(parentIds);
		size += os.size_utf8string(name);
		size += os.size_utf8string(path);
		size += os.size_bool();
		size += os.size_struct((BridgeObjectRights) docRights);
		size += os.size_int();
		size += os.size_utf8string(cuid);
		size += os.size_utf8string(owner);
		size += os.size_int();
		size += os.size_utf8string(description);
		size += os.size_int();
		size += os.size_int();
		return size;
	}

	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream ds = ((WSTKDataInputStream) is);
		docId = ds.readInt();
		parentId = ds.readInt();
		parentIds = ds.readInts();
		name = ds.readUTF8String();
		path = ds.readUTF8String();
		isInstance = ds.readBool();
		// The version handed to the nested rights comes from this object's current
		// _marshallingVersion, so it has to be assigned before readObject runs to reach docRights.
		VersionInitializer version = new VersionInitializer(marshallingVersion());
		docRights = (ObjectRights) ds.readStruct(class$(
				"com.bo.repo_bridge.serialization.BridgeObjectRights"), version);
		repoObjectType = ds.readInt();
		// The object type is read after the rights structure, so it is copied into docRights only
		// once known.
		docRights.setRepoObjectType(repoObjectType);
		cuid = ds.readUTF8String();
		owner = ds.readUTF8String();
		ownerId = ds.readInt();
		description = ds.readUTF8String();
		lastUpdateDate = ds.readInt();
		creationDate = ds.readInt();
	}

	public void writeObject(WSTKOutputStream os) {
		WSTKDataOutputStream ds = ((WSTKDataOutputStream) os);
		ds.writeInt(docId);
		ds.writeInt(parentId);
		ds.writeInts(parentIds);
		ds.writeUTF8String(name);
		ds.writeUTF8String(path);
		ds.writeBool(isInstance);
		ds.writeStruct((BridgeObjectRights) docRights);
		ds.writeInt(repoObjectType);
		ds.writeUTF8String(cuid);
		ds.writeUTF8String(owner);
		ds.writeInt(ownerId);
		ds.writeUTF8String(description);
		ds.writeInt(lastUpdateDate);
		ds.writeInt(creationDate);
	}

	// helper methods
	static Class class$(String className) {
		// Turns a missing class into a NoClassDefFoundError that carries the
		// ClassNotFoundException as its cause, so callers get an unchecked error.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError();
			ncdfe.initCause(cnfe);
			throw ncdfe;
		}
	}
}
