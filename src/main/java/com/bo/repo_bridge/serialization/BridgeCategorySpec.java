/*
 * Carries a category request's fields (action, type, parent and category ids, name, new name and
 * description) across WSTK data streams by adding the WSTKSerializable contract to CategorySpec.
 * objectSize, writeObject and readObject walk the same seven fields in the same order: four ints,
 * then three UTF-8 strings. Because of this shared order, the size a stream reserves matches what
 * is written, and a reader finds each field where the writer put it.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.CategorySpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeCategorySpec extends
		CategorySpec implements
		WSTKSerializable {

	/**
	 * Marshalling version for this instance; the constructor starts it at the current version and
	 * callers can reset it.
	 */
	private int _marshallingVersion;

	public BridgeCategorySpec() {
		_marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	}

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * Four int slots plus the encoded length of each of the three strings; this must list the same
	 * fields as writeObject, or the reported size and the bytes sent no longer agree.
	 */
	public int objectSize(WSTKDataTypedStream stream) {
		int size = 0;
		size += stream.size_int(); // action
		size += stream.size_int(); // type
		size += stream.size_int(); // parentId
		size += stream.size_int(); // categId

		size += stream.size_utf8string(name);
		size += stream.size_utf8string(newName);
		size += stream.size_utf8string(description);

		return size;
	}

	/**
	 * Reads in exactly the order writeObject wrote: a swap between two fields of the same type
	 * would still read without error but put values in the wrong fields.
	 */
	public void readObject(WSTKInputStream in) {

		WSTKDataInputStream inStream = (WSTKDataInputStream) in;
		action = inStream.readInt();
		type = inStream.readInt();
		parentId = inStream.readInt();
		categId = inStream.readInt();
		name = inStream.readUTF8String();
		newName = inStream.readUTF8String();
		description = inStream.readUTF8String();

	}

	public void writeObject(WSTKOutputStream out) {

		WSTKDataOutputStream outStream = (WSTKDataOutputStream) out;

		outStream.writeInt(action);
		outStream.writeInt(type);
		outStream.writeInt(parentId);
		outStream.writeInt(categId);
		outStream.writeUTF8String(name);
		outStream.writeUTF8String(newName);
		outStream.writeUTF8String(description);
	}
}
