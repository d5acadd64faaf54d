/*
 * Serializes a name/value string pair over WSTK data streams. The size computation, the writer and
 * the reader all handle name before value; swapping that order in any one method would pair each
 * string with the wrong field on the other side.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.EffectiveDocProperty;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeEffectiveDocProperty extends EffectiveDocProperty implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}




	/**
	 * Must list the same fields as writeObject, so the computed size matches the bytes written.
	 */
	public int objectSize(WSTKDataTypedStream dst) {
		int size = 0;
		// name
		size += dst.size_utf8string(name);
		// value
		size += dst.size_utf8string(value);
		return size;
	}


	
	public void readObject(WSTKInputStream i_input) {
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;
		// name
		name = dis.readUTF8String();
		// value
		value = dis.readUTF8String();
	}

    
	public void writeObject(WSTKOutputStream i_output) {
		// The cast requires a WSTKDataOutputStream; any other stream type fails with
		// ClassCastException.
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;
		// name
		dos.writeUTF8String(name);
		// value
		dos.writeUTF8String(value);
	}

}
