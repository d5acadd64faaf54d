/*
 * Converts the update specification held by FCDocumentSpec to and from WSTK typed data streams.
 * objectSize, readObject and writeObject visit the fields in one shared order, so the predicted
 * size matches the bytes written and reads line up with writes. Only isMarkedAsRead depends on the
 * marshalling version: it is left out when the version equals the first one, and both ends must be
 * set to the same version. The data provider and prompt classes are looked up by name once and
 * cached in static fields.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FCDocumentSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

public class BridgeFCDocumentSpec extends FCDocumentSpec implements BridgeDocumentSpec {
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
		// Sums each field's encoded size in writeObject order. The last real term is 0 for the
		// first marshalling version, mirroring the early return in readObject and writeObject.
		return 
		// _action
		out.size_int() + 

		// updateAction
		out.size_int() + 

		// docId
		out.size_int() + 

		// parentId
		out.size_int() + 
		out.size_utf8string(name) + 
		out.size_utf8string(newName) + 
		out.size_utf8string(comments) + 
		out.size_utf8string(subject) + 
		out.size_utf8string(description) + 
		out.size_utf8string(keywords) + 

		// lastAccessDate
		out.size_int() + 

		// lastUpdateDate
		out.size_int() + 

		// lastPrintDate
		out.size_int() + 

		// refreshOnOpen
		out.size_bool() + 

		// hasVbaInside
		out.size_bool() + 

		// revision
		out.size_int() + 
		out.size_utf8string(_ext) + 
		out.size_structs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0])) + 
		out.size_structs((BridgePrompt[])prompts.toArray(new BridgePrompt[0])) + 
		out.size_ints(corpCategIds) + 
		out.size_ints(favCategIds) + 

		// isPreCacheHtml
		out.size_bool() + 

		// isPreCacheXls
		out.size_bool() + 

		// isPreCachePdf
		out.size_bool() + 

		// isPromptUserViewing
		out.size_bool() + 
		out.size_ints(unvIds) + 

		// isMarkedAsRead is not sent in marshalling version 1
((this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) ? 0 :
		out.size_bool()
) + 
( 0 );
	}
	

	/**
	 * Read in this object from the specified stream.
	 */
	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream in = (WSTKDataInputStream) is;

		// _action is not replaced: its action value is set in place from the int, so the field
		// must already hold an object when readObject runs.
		_action.action(in.readInt());
		updateAction = in.readInt();
		docId = in.readInt();
		parentId = in.readInt();
		name = in.readUTF8String();
		newName = in.readUTF8String();
		comments = in.readUTF8String();
		subject = in.readUTF8String();
		description = in.readUTF8String();
		keywords = in.readUTF8String();
		lastAccessDate = in.readInt();
		lastUpdateDate = in.readInt();
		lastPrintDate = in.readInt();
		refreshOnOpen = in.readBool();
		hasVbaInside = in.readBool();
		revision = in.readInt();
		_ext = in.readUTF8String();

		// One initializer carries this spec's version into every data provider and prompt read
		// below.
		VersionInitializer initializer = new VersionInitializer(this.marshallingVersion());
		// Loaded on first use and kept in the static field for later instances.
		if (bridgeDataProviderClass == null)
			bridgeDataProviderClass = loadClass("com.bo.repo_bridge.serialization.BridgeDataProvider");
		dps = in.readStructs(bridgeDataProviderClass, initializer);

		if (bridgePromptClass == null)
			bridgePromptClass = loadClass("com.bo.repo_bridge.serialization.BridgePrompt");
		prompts = in.readStructs(bridgePromptClass, initializer);

		// Unlike BridgeFCDocument, the category ids come after the prompts here; each class
		// defines its own layout, which must match its own writeObject.
		corpCategIds = in.readInts();
		favCategIds = in.readInts();
		isPreCacheHtml = in.readBool();
		isPreCacheXls = in.readBool();
		isPreCachePdf = in.readBool();
		isPromptUserViewing = in.readBool();
		unvIds = in.readInts();

		// isMarkedAsRead is not sent in marshalling version 1
		if (this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;
		// Only versions after the first reach this read.
		isMarkedAsRead = in.readBool();
	}
	
	/**
	 * write object to stream.
	 */
	public void writeObject(WSTKOutputStream os) {
		WSTKDataOutputStream out = (WSTKDataOutputStream) os;

		// Writes the int held by _action, the counterpart of the in-place set in readObject.
		out.writeInt(_action.action());
		out.writeInt(updateAction);
		out.writeInt(docId);
		out.writeInt(parentId);
		out.writeUTF8String(name);
		out.writeUTF8String(newName);
		out.writeUTF8String(comments);
		out.writeUTF8String(subject);
		out.writeUTF8String(description);
		out.writeUTF8String(keywords);
		out.writeInt(lastAccessDate);
		out.writeInt(lastUpdateDate);
		out.writeInt(lastPrintDate);
		out.writeBool(refreshOnOpen);
		out.writeBool(hasVbaInside);
		out.writeInt(revision);
		out.writeUTF8String(_ext);
		// The lists become typed arrays for writeStructs; an element of the wrong class makes
		// toArray throw ArrayStoreException.
		out.writeStructs((BridgeDataProvider[])dps.toArray(new BridgeDataProvider[0]));
		out.writeStructs((BridgePrompt[])prompts.toArray(new BridgePrompt[0]));
		out.writeInts(corpCategIds);
		out.writeInts(favCategIds);
		out.writeBool(isPreCacheHtml);
		out.writeBool(isPreCacheXls);
		out.writeBool(isPreCachePdf);
		out.writeBool(isPromptUserViewing);
		out.writeInts(unvIds);

		// isMarkedAsRead is not sent in marshalling version 1
		if (this.marshallingVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION)
			return;
		// Must stay under the same version test as readObject and objectSize, otherwise the size
		// estimate and the stream diverge.
		out.writeBool(isMarkedAsRead);
	}
	

	// ============================================================================
 	//
 	// Cached static class refs
 	// 
 	// ============================================================================

 	static Class bridgeDataProviderClass;
	static Class bridgePromptClass;
	// ============================================================================
	//
	// Misc utils...
	// 
	// ============================================================================

	static Class loadClass(String className) {
		// Converts ClassNotFoundException into NoClassDefFoundError with the original exception as
		// cause, so callers need not declare it.
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
 	}

}
