/*
 * Serializes a pair of integers, docId then status, over WSTK data streams. objectSize,
 * writeObject and readObject all visit the two fields in that same order, so a reader takes back
 * exactly what a writer produced.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DocumentManagementResult;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDocumentManagementResult extends DocumentManagementResult implements WSTKSerializable {

	/**
	 * Starts at the current marshalling version and can be read or reset through the two accessors
	 * below; this class's own two-int layout does not depend on it.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}


	public int objectSize(WSTKDataTypedStream dst) {
		int size = 0;
		// docId
		size += dst.size_int();
		// status
		size += dst.size_int();
		return size;
	}



	
	public void readObject(WSTKInputStream i_input) {
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;
		// docId
		docId = dis.readInt();
		// status
		status = dis.readInt();
	}

 

	public void writeObject(WSTKOutputStream i_output) {
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;
		// docId
		dos.writeInt(docId);
		// status
		dos.writeInt(status);
	}

}
