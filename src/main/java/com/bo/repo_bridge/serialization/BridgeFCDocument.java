/*
 * Converts the document metadata held by FCDocument to and from WSTK typed data streams.
 * objectSize, readObject and writeObject walk the same fields in the same order, so the predicted
 * size equals the bytes written and a reader consumes exactly what a writer produced. Any field
 * that is added or moved must change all three together. The per-instance marshalling version,
 * which defaults to the current one, decides whether author, sender and isMarkedAsRead end the
 * record, so both ends must agree on it before a call. Nested data providers, prompts and rights
 * are read through classes that are loaded by name on first use and cached in static fields shared
 * by every instance.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCDocument extends FCDocument implements BridgeDocument {
	// ============================================================================
	//
	// Marshalling version
	// 
	// ============================================================================
	
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	
	/**
	 * setter
	 */
	public void marshallingVersion(int version) { _marshallingVersion = version; }
	

	/**
	 * getter
	 */
	public int marshallingVersion() { return _marshallingVersion; }
	
	/**
	 * return the size (in bytes) this object will take on the serial stream.
	 */
	public int objectSize(WSTKDataTypedStream out) {
		// Adds up the encoded size of each field in writeObject order. Ints and bools use the
		// stream's fixed sizes, while strings, int arrays and nested structs are measured by their
		// content. When the version equals the first marshalling version, the last three terms add
		// 0, matching the early return in writeObject; the trailing (0) only closes the sum.
		return 
		// docId
		out.size_int() + 
		out.size_utf8string(cuid) + 

		// parentId
		out.size_int() + 
		out.size_ints(parentIds) + 
		out.size_ints(corpCategIds) + 
		out.size_ints(favCategIds) + 

		// size
		out.size_int() + 
		out.size_utf8string(path) + 
		out.size_utf8string(name) + 
		out.size_utf8string(ownerName) + 

		// ownerId
		out.size_int() + 
		out.size_utf8string(comments) + 
		out.size_utf8string(subject) + 
		out.size_utf8string(description) + 
		out.size_utf8string(keywords) + 

		// lastAccessDate
		out.size_int() + 

		// lastUpdateDate
		out.size_int() + 

		// creationDate
		out.size_int() + 

		// lastPrintDate
		out.size_int() + 

		// isInstance
		out.size_bool() + 

		// isSchedulable
		out.size_bool() + 

		// refreshOnOpen
		out.size_bool() + 

		// hasVbaInside
		out.size_bool() + 
		out.size_structs((BridgeDataProvider[])dpInfos.toArray(new BridgeDataProvider[0])) + 

		// revision
		out.size_int() + 
		out.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0])) + 
		out.size_struct((BridgeObjectRights)docRights) + 

		// repoObjectType
		out.size_int() + 

		// isPreCacheHtml
		out.size_bool() + 

		// isPreCacheXls
		out.size_bool() + 

		// isPreCachePdf
		out.size_bool() + 

		// isPromptUserViewing
		out.size_bool() + 

		// scheduleStatus
		out.size_int() + 

		// childCount
		out.size_int() + 

		// legacyId
		out.size_int() + 
		out.size_utf8string(legacyCuid) + 
		out.size_ints(unvIds) + 

		// the remaining fields are not sent in marshalling version 1
((this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) ? 0 :
		out.size_utf8string(author)
) + 
((this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) ? 0 :
		out.size_utf8string(sender)
) + 
((this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) ? 0 :
		// isMarkedAsRead
		out.size_bool()
) + 
( 0 );
	}
	

	/**
	 * Read in this object from the specified stream.
	 */
	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream in = (WSTKDataInputStream) is;

		// Fields are positional: this sequence must match writeObject exactly, or every field
		// after a mismatch is read from the wrong bytes.
		docId = in.readInt();
		cuid = in.readUTF8String();
		parentId = in.readInt();
		parentIds = in.readInts();
		corpCategIds = in.readInts();
		favCategIds = in.readInts();
		size = in.readInt();
		path = in.readUTF8String();
		name = in.readUTF8String();
		ownerName = in.readUTF8String();
		ownerId = in.readInt();
		comments = in.readUTF8String();
		subject = in.readUTF8String();
		description = in.readUTF8String();
		keywords = in.readUTF8String();
		lastAccessDate = in.readInt();
		lastUpdateDate = in.readInt();
		creationDate = in.readInt();
		lastPrintDate = in.readInt();
		isInstance = in.readBool();
		isSchedulable = in.readBool();
		refreshOnOpen = in.readBool();
		hasVbaInside = in.readBool();

		// The initializer carries this object's marshalling version into each nested data
		// provider, prompt and rights struct read below.
		VersionInitializer initializer = new VersionInitializer(this.marshallingVersion());
		// The class is resolved by name only on the first read and is then reused from the static
		// cache by all instances; loadClass turns a missing class into NoClassDefFoundError.
		if (bridgeDataProviderClass == null)
			bridgeDataProviderClass = loadClass("com.bo.repo_bridge.serialization.BridgeDataProvider");
		dpInfos = in.readStructs(bridgeDataProviderClass, initializer);

		revision = in.readInt();

		if (bridgePromptClass == null)
			bridgePromptClass = loadClass("com.bo.repo_bridge.serialization.BridgePrompt");
		prompts = in.readStructs(bridgePromptClass, initializer);

		if (bridgeObjectRightsClass == null)
			bridgeObjectRightsClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectRights");
		// readStruct returns a general object, so it is cast to ObjectRights here; writeObject
		// later casts the same field to BridgeObjectRights, so it must hold that subtype.
		docRights = (ObjectRights)in.readStruct(bridgeObjectRightsClass, initializer);

		repoObjectType = in.readInt();
		isPreCacheHtml = in.readBool();
		isPreCacheXls = in.readBool();
		isPreCachePdf = in.readBool();
		isPromptUserViewing = in.readBool();
		scheduleStatus = in.readInt();
		childCount = in.readInt();
		legacyId = in.readInt();
		legacyCuid = in.readUTF8String();
		unvIds = in.readInts();

		// the remaining fields are not sent in marshalling version 1
		if (this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;
		// Reached only for versions other than the first, so a version 1 stream ends after unvIds.
		author = in.readUTF8String();
		sender = in.readUTF8String();
		isMarkedAsRead = in.readBool();
	}
	
	/**
	 * write object to stream.
	 */
	public void writeObject(WSTKOutputStream os) {
		// The stream must actually be a WSTKDataOutputStream; any other WSTKOutputStream fails
		// here with ClassCastException before anything is written.
		WSTKDataOutputStream out = (WSTKDataOutputStream) os;

		out.writeInt(docId);
		out.writeUTF8String(cuid);
		out.writeInt(parentId);
		out.writeInts(parentIds);
		out.writeInts(corpCategIds);
		out.writeInts(favCategIds);
		out.writeInt(size);
		out.writeUTF8String(path);
		out.writeUTF8String(name);
		out.writeUTF8String(ownerName);
		out.writeInt(ownerId);
		out.writeUTF8String(comments);
		out.writeUTF8String(subject);
		out.writeUTF8String(description);
		out.writeUTF8String(keywords);
		out.writeInt(lastAccessDate);
		out.writeInt(lastUpdateDate);
		out.writeInt(creationDate);
		out.writeInt(lastPrintDate);
		out.writeBool(isInstance);
		out.writeBool(isSchedulable);
		out.writeBool(refreshOnOpen);
		out.writeBool(hasVbaInside);
		// The list is copied into a typed array for writeStructs; an element that is not a
		// BridgeDataProvider makes toArray throw ArrayStoreException.
		out.writeStructs((BridgeDataProvider[])dpInfos.toArray(new BridgeDataProvider[0]));
		out.writeInt(revision);
		out.writeStructs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		out.writeStruct((BridgeObjectRights)docRights);
		out.writeInt(repoObjectType);
		out.writeBool(isPreCacheHtml);
		out.writeBool(isPreCacheXls);
		out.writeBool(isPreCachePdf);
		out.writeBool(isPromptUserViewing);
		out.writeInt(scheduleStatus);
		out.writeInt(childCount);
		out.writeInt(legacyId);
		out.writeUTF8String(legacyCuid);
		out.writeInts(unvIds);

		// the remaining fields are not sent in marshalling version 1
		if (this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;
		// Uses the same version cut-off as readObject and objectSize; all three must test the same
		// condition, or the size and the stream disagree.
		out.writeUTF8String(author);
		out.writeUTF8String(sender);
		out.writeBool(isMarkedAsRead);
	}
	

	// ============================================================================
 	//
 	// Cached static class refs
 	// 
 	// ============================================================================

 	static Class bridgeDataProviderClass;
	/**
	 * Static, so one lookup serves every instance; each field stays null until the first
	 * readObject that needs it.
	 */
	static Class bridgePromptClass;
	static Class bridgeObjectRightsClass;
	// ============================================================================
	//
	// Misc utils...
	// 
	// ============================================================================

	static Class loadClass(String className) {
		// Wraps the checked ClassNotFoundException in a NoClassDefFoundError that carries it as
		// cause, so readObject needs no throws clause and a missing class surfaces as an Error.
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
 	}

}
