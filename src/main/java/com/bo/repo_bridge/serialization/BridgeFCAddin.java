/*
 * Serializes a document record over WSTK data streams: ids and id arrays, descriptive strings,
 * integer dates and flags, then nested data provider, prompt and rights structures, then type,
 * status and legacy fields. objectSize predicts the encoded length, writeObject emits the fields
 * and readObject consumes them, all in one order that must stay identical across the three
 * methods. Nested structures are read through classes looked up by name on first use and cached in
 * static fields. readObject also hands them a VersionInitializer built from this object's
 * marshalling version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCAddin extends FCAddin implements BridgeDocument {

	/**
	 * Defaults to the current version. readObject reads it when building the VersionInitializer
	 * passed to the nested structure reads, so it must be set before readObject to affect them.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}


	/**
	 * Adds fixed widths for ints and bools, and content-dependent widths for strings, int arrays
	 * and nested structures. The casts and typed toArray calls here fail the same way as in
	 * writeObject when docRights or a list element is not the bridge type.
	 */
	public int objectSize(WSTKDataTypedStream dst) {
		// Within this method size is the local accumulator and shadows the inherited size field,
		// so the size entry below adds the width of one int, not the field's value.
		int size = 0;

		// docId
		size += dst.size_int();
		// cuid
		size += dst.size_utf8string(cuid);
		// parentId
		size += dst.size_int();
		// parentIds
		size += dst.size_ints(parentIds);
		// corpCategIds
		size += dst.size_ints(corpCategIds);
		// favCategIds
		size += dst.size_ints(favCategIds);
		// size
		size += dst.size_int();
		// path
		size += dst.size_utf8string(path);
		// name
		size += dst.size_utf8string(name);
		// ownerName
		size += dst.size_utf8string(ownerName);
		// ownerId
		size +=dst.size_int();
		// comments
		size += dst.size_utf8string(comments);
		// subject
		size += dst.size_utf8string(subject);
		// description
		size += dst.size_utf8string(description);
		// keywords
		size += dst.size_utf8string(keywords);
		// lastAccessDate
		size += dst.size_int();
		// lastUpdateDate
		size += dst.size_int();
		// creationDate
		size += dst.size_int();
		// lastPrintDate
		size += dst.size_int();
		// isInstance
		size += dst.size_bool();
		// isSchedulable
		size += dst.size_bool();
		// refreshOnOpen
		size += dst.size_bool();
		// hasVbaInside
		size += dst.size_bool();
		// dpInfos
		size += dst.size_structs((BridgeDataProvider[])dpInfos.toArray(new BridgeDataProvider[0]));
		// revision
		size += dst.size_int();
		// prompts
		size += dst.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		// docRights
		size += dst.size_struct(((BridgeObjectRights)docRights));
		// repoObjectType
		size += dst.size_int();
		// isPreCacheHtml
		size += dst.size_bool();
		// isPreCacheXls
		size += dst.size_bool();
		// isPreCachePdf
		size += dst.size_bool();
		// isPromptUserViewing
		size += dst.size_bool();
		// scheduleStatus
		size += dst.size_int();
		// childCount
		size += dst.size_int();
		// legacyId
		size += dst.size_int();
		// legacyCuid
		size += dst.size_utf8string(legacyCuid);
		// unvIds
		size += dst.size_ints(unvIds);
		
		return size;
	}



	
	public void readObject(WSTKInputStream i_input) {
		// The cast requires a WSTKDataInputStream. Fields are assigned in stream order, so an
		// exception midway leaves earlier fields overwritten and later ones unchanged.
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;

		// docId
		docId = dis.readInt();
		// cuid
		cuid = dis.readUTF8String();
		// parentId
		parentId = dis.readInt();
		// parentIds
		parentIds = dis.readInts();
		// corpCategIds
		corpCategIds = dis.readInts();
		// favCategIds
		favCategIds = dis.readInts();
		// size
		size = dis.readInt();
		// path
		path = dis.readUTF8String();
		// name
		name = dis.readUTF8String();
		// ownerName
		ownerName = dis.readUTF8String();
		// ownerId
		ownerId = dis.readInt();
		// comments
		comments = dis.readUTF8String();
		// subject
		subject = dis.readUTF8String();
		// description
		description = dis.readUTF8String();
		// keywords
		keywords = dis.readUTF8String();
		// lastAccessDate
		lastAccessDate = dis.readInt();
		// lastUpdateDate
		lastUpdateDate = dis.readInt();
		// creationDate
		creationDate = dis.readInt();
		// lastPrintDate
		lastPrintDate = dis.readInt();
		// isInstance
		isInstance = dis.readBool();
		// isSchedulable
		isSchedulable = dis.readBool();
		// refreshOnOpen
		refreshOnOpen = dis.readBool();
		// hasVbaInside
		hasVbaInside = dis.readBool();

		// Built after the flat fields, just before the first nested structure. It is passed to
		// each readStructs and readStruct call below, along with a class resolved on first use.
		VersionInitializer vi = new VersionInitializer(this.marshallingVersion());
		// dpInfos
		dpInfos = dis.readStructs(bridgeDataProviderClass==null ? (bridgeDataProviderClass = classForName("com.bo.repo_bridge.serialization.BridgeDataProvider")) : bridgeDataProviderClass, vi);
		// revision
		revision = dis.readInt();
		// prompts
		prompts = dis.readStructs(bridgePromptClass==null ? (bridgePromptClass = classForName("com.bo.repo_bridge.serialization.BridgePrompt")) : bridgePromptClass, vi);
		// docRights
		docRights = (ObjectRights)dis.readStruct(bridgeObjectRightsClass==null ? (bridgeObjectRightsClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectRights")) : bridgeObjectRightsClass, vi);
		// repoObjectType
		repoObjectType = dis.readInt();
		// isPreCacheHtml
		isPreCacheHtml = dis.readBool();
		// isPreCacheXls
		isPreCacheXls = dis.readBool();
		// isPreCachePdf
		isPreCachePdf = dis.readBool();
		// isPromptUserViewing
		isPromptUserViewing = dis.readBool();
		// scheduleStatus
		scheduleStatus = dis.readInt();
		// childCount
		childCount = dis.readInt();
		// legacyId
		legacyId = dis.readInt();
		// legacyCuid
		legacyCuid = dis.readUTF8String();
		// unvIds
		unvIds = dis.readInts();
	}

 
 
	public void writeObject(WSTKOutputStream i_output) {
		// Typed toArray calls throw ArrayStoreException if dpInfos or prompts holds an element of
		// another type, and docRights must be a BridgeObjectRights or its cast fails.
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;

		// docId
		dos.writeInt(docId);
		// cuid
		dos.writeUTF8String(cuid);
		// parentId
		dos.writeInt(parentId);
		// parentIds
		dos.writeInts(parentIds);
		// corpCategIds
		dos.writeInts(corpCategIds);
		// favCategIds
		dos.writeInts(favCategIds);
		// size
		dos.writeInt(size);
		// path
		dos.writeUTF8String(path);
		// name
		dos.writeUTF8String(name);
		// ownerName
		dos.writeUTF8String(ownerName);
		// ownerId
		dos.writeInt(ownerId);
		// comments
		dos.writeUTF8String(comments);
		// subject
		dos.writeUTF8String(subject);
		// description
		dos.writeUTF8String(description);
		// keywords
		dos.writeUTF8String(keywords);
		// lastAccessDate
		dos.writeInt(lastAccessDate);
		// lastUpdateDate
		dos.writeInt(lastUpdateDate);
		// creationDate
		dos.writeInt(creationDate);
		// lastPrintDate
		dos.writeInt(lastPrintDate);
		// isInstance
		dos.writeBool(isInstance);
		// isSchedulable
		dos.writeBool(isSchedulable);
		// refreshOnOpen
		dos.writeBool(refreshOnOpen);
		// hasVbaInside
		dos.writeBool(hasVbaInside);

		// dpInfos
		dos.writeStructs((BridgeDataProvider[])dpInfos.toArray(new BridgeDataProvider[0]));
		// revision
		dos.writeInt(revision);
		// prompts
		dos.writeStructs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		// docRights
		dos.writeStruct((BridgeObjectRights)docRights);
		// repoObjectType
		dos.writeInt(repoObjectType);
		// isPreCacheHtml
		dos.writeBool(isPreCacheHtml);
		// isPreCacheXls
		dos.writeBool(isPreCacheXls);
		// isPreCachePdf
		dos.writeBool(isPreCachePdf);
		// isPromptUserViewing
		dos.writeBool(isPromptUserViewing);
		// scheduleStatus
		dos.writeInt(scheduleStatus);
		// childCount
		dos.writeInt(childCount);
		// legacyId
		dos.writeInt(legacyId);
		// legacyCuid 
		dos.writeUTF8String(legacyCuid);
		// unvIds
		dos.writeInts(unvIds);
	}

// Class literal replacements
	static Class bridgeDataProviderClass;
	/**
	 * Each cache starts null and is filled by the first readObject that needs it; later reads
	 * reuse the stored Class.
	 */
	static Class bridgePromptClass;
	static Class bridgeObjectRightsClass;

	/**
	 * Resolves a class by fully qualified name with Class.forName. A missing class surfaces as
	 * NoClassDefFoundError whose cause is the original ClassNotFoundException, so callers need not
	 * catch a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			// initCause returns Throwable, hence the cast back to NoClassDefFoundError before
			// throwing.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
		}
	}
}
