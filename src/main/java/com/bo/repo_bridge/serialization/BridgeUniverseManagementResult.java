/*
 * Sends a universe management result as two ints, connId then status; the marshalling version
 * field is kept but does not change this layout.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.UniverseManagementResult;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeUniverseManagementResult extends
		UniverseManagementResult implements WSTKSerializable {
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int value) {
		_marshallingVersion = value;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}

	/**
	 * The size is fixed at two ints, whatever the field values or version.
	 */
	public int objectSize(WSTKDataTypedStream astream) {
		int lresult = 0;
		lresult += astream.size_int();
		lresult += astream.size_int();
		return lresult;
	}

	public void readObject(WSTKInputStream astream) {
		WSTKDataInputStream stream = (WSTKDataInputStream) astream;
		// The read order must match writeObject: connId first, then status.
		connId = stream.readInt();
		status = stream.readInt();
	}

	public void writeObject(WSTKOutputStream astream) {
		WSTKDataOutputStream stream = (WSTKDataOutputStream) astream;
		stream.writeInt(connId);
		stream.writeInt(status);
	}
}
