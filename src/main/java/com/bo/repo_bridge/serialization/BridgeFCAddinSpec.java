/*
 * Serializes a document spec over WSTK data streams: action and updateAction codes, ids, name and
 * descriptive strings, integer dates, flags, revision and _ext, then nested data provider and
 * prompt structures, id arrays and flags. objectSize, writeObject and readObject share one field
 * order that must stay aligned. The action code lives in the _action object and moves through its
 * action() getter and action(int) setter rather than a plain field. Nested structures are read
 * through classes cached in static fields, with a VersionInitializer built from this spec's
 * marshalling version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCAddinSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCAddinSpec extends FCAddinSpec implements BridgeDocumentSpec {

	/**
	 * Defaults to the current version; within this class it is consulted only by readObject, when
	 * the VersionInitializer for nested structures is built.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * Sums fixed widths for the ints and bools, and content-dependent widths for the strings
	 * including _ext, the int arrays and the nested structures.
	 */
	public int objectSize(WSTKDataTypedStream dst) {
		int size = 0;

		// action
		size += dst.size_int();
		// updateAction
		size += dst.size_int();
		// docId
		size += dst.size_int();
		// parentId
		size += dst.size_int();
		// name
		size += dst.size_utf8string(name);
		// newName
		size += dst.size_utf8string(newName);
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
		// lastPrintDate
		size += dst.size_int();
		// refreshOnOpen
		size += dst.size_bool();
		// hasVbaInside
		size += dst.size_bool();
		// revision
		size += dst.size_int();
		// ext
		size += dst.size_utf8string(_ext);
		// dps
		size += dst.size_structs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0]));
		// prompts
		size += dst.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		// corpCategIds
		size += dst.size_ints(corpCategIds);
		// favCategIds
		size += dst.size_ints(favCategIds);
		// isPreCacheHtml
		size += dst.size_bool();
		// isPreCacheXls
		size += dst.size_bool();
		// isPreCachePdf
		size += dst.size_bool();
		// isPromptUserViewing
		size += dst.size_bool();
		// unvIds
		size += dst.size_ints(unvIds);
		
		return size;
	}



	
	public void readObject(WSTKInputStream i_input) {
		// The cast requires a WSTKDataInputStream. The action code is handed to _action through
		// action(int), so _action must already exist before reading.
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;

		// action
		_action.action(dis.readInt());
		// updateAction
		updateAction = dis.readInt();
		// docId
		docId = dis.readInt();
		// parentId
		parentId = dis.readInt();
		// name
		name = dis.readUTF8String();
		// newName
		newName = dis.readUTF8String();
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
		// lastPrintDate
		lastPrintDate = dis.readInt();
		// refreshOnOpen
		refreshOnOpen = dis.readBool();
		// hasVbaInside
		hasVbaInside = dis.readBool();
		// revision
		revision = dis.readInt();
		// ext
		_ext = dis.readUTF8String();

		// Created only after _ext is read, just ahead of the first nested structure. Each
		// readStructs call below receives it along with a class resolved on first use and cached
		// in a static field.
		VersionInitializer vi = new VersionInitializer(marshallingVersion());
		// dps 
		dps = dis.readStructs(bridgeDataProviderClass==null ? (bridgeDataProviderClass = classForName("com.bo.repo_bridge.serialization.BridgeDataProvider")) : bridgeDataProviderClass, vi);
		// prompts
		prompts = dis.readStructs(bridgePromptClass==null ? (bridgePromptClass = classForName("com.bo.repo_bridge.serialization.BridgePrompt")) : bridgePromptClass, vi);
		// corpCategIds
		corpCategIds = dis.readInts();
		// favCategIds
		favCategIds = dis.readInts();
		// isPreCacheHtml
		isPreCacheHtml = dis.readBool();
		// isPreCacheXls
		isPreCacheXls = dis.readBool();
		// isPreCachePdf
		isPreCachePdf = dis.readBool();
		// isPromptUserViewing
		isPromptUserViewing = dis.readBool();
		// unvIds
		unvIds = dis.readInts();
	}


	
	public void writeObject(WSTKOutputStream i_output) {
		// The action is emitted through _action.action(), so the int written matches what
		// readObject later passes back to action(int). Typed toArray calls throw
		// ArrayStoreException if dps or prompts holds an element of another type.
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;

		// action
		dos.writeInt(_action.action());
		// updateAction
		dos.writeInt(updateAction);
		// docId
		dos.writeInt(docId);
		// parentId
		dos.writeInt(parentId);
		// name
		dos.writeUTF8String(name);
		// newName
		dos.writeUTF8String(newName);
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
		// lastPrintDate
		dos.writeInt(lastPrintDate);
		// refreshOnOpen
		dos.writeBool(refreshOnOpen);
		// hasVbaInside
		dos.writeBool(hasVbaInside);
		// revision
		dos.writeInt(revision);
		// ext
		dos.writeUTF8String(_ext);

		// dps
		dos.writeStructs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0]));
		// prompts
		dos.writeStructs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		// corpCategIds
		dos.writeInts(corpCategIds);
		// favCategIds
		dos.writeInts(favCategIds);
		// isPreCacheHtml
		dos.writeBool(isPreCacheHtml);
		// isPreCacheXls
		dos.writeBool(isPreCacheXls);
		// isPreCachePdf
		dos.writeBool(isPreCachePdf);
		// isPromptUserViewing
		dos.writeBool(isPromptUserViewing);
		// unvIds
		dos.writeInts(unvIds);
	}
	
// Class literal replacements
	static Class bridgeDataProviderClass;
	/**
	 * Starts null and is set by the first readObject that reads prompts; BridgeFCAddin keeps its
	 * own separate static caches for the same class names.
	 */
	static Class bridgePromptClass;

	/**
	 * Wraps Class.forName so a missing class becomes an unchecked NoClassDefFoundError carrying
	 * the ClassNotFoundException as its cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			// initCause returns Throwable, so the result is cast back before being thrown.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classNotFoundException);
		}
	}
}
