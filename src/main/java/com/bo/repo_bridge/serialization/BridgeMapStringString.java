/*
 * Serializes a string-to-string map into a WSTK data stream as an int entry count followed by each
 * key and value as UTF-8 strings. objectSize computes the byte size of that same layout ahead of
 * writing, so all three methods must keep the same field order. readObject adds entries to the
 * existing items map without clearing it first.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.MapStringString;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Map;

/**
 * At the WebService level, represents an associative map of strings used by
 * the backend repository.
 */
public class BridgeMapStringString extends MapStringString implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int marshallingVersion) {
		_marshallingVersion = marshallingVersion;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * The size is one int for the count plus the UTF-8 size of every key and value, so an empty
	 * map costs just the int.
	 */
	public int objectSize(WSTKDataTypedStream os) {
		int size = os.size_int();
	
		for(Map.Entry<String,String> entry : items.entrySet())
		{
			size += os.size_utf8string(entry.getKey());
			size += os.size_utf8string(entry.getValue());
		}
	
		return size;
	}

	
	public void readObject(WSTKInputStream is) {
		WSTKDataInputStream ds = ((WSTKDataInputStream)is);
		int size = ds.readInt();
		
		// Java evaluates the arguments of put left to right, so the key is read before the value,
		// matching the order writeObject emits.
		for(int i = 0;i < size;i++)
			items.put(ds.readUTF8String(),ds.readUTF8String());
	}

	public void writeObject(WSTKOutputStream os) {
		WSTKDataOutputStream ds = ((WSTKDataOutputStream)os);
		ds.writeInt(items.size());
		
		for(Map.Entry<String,String> entry : items.entrySet())
		{
			ds.writeUTF8String(entry.getKey());
			ds.writeUTF8String(entry.getValue());
		}
	}
}
