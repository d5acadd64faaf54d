/*
 * Carries four strings, DPNAME, DPID, DSNAME and DSID, across WSTK data streams. objectSize,
 * writeObject and readObject each visit them in that order, so the predicted size matches the
 * bytes written and each string returns to its own field on reading.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.EffectiveDataProvider;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeEffectiveDataProvider extends EffectiveDataProvider implements WSTKSerializable {

	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	public void marshallingVersion(int version) {
		_marshallingVersion = version;
	}

	public int marshallingVersion() {
		return _marshallingVersion;
	}


	/**
	 * Adds the UTF-8 encoded size of each of the four strings, so the total changes with their
	 * contents rather than being fixed.
	 */
	public int objectSize(WSTKDataTypedStream dst) {
		int size = 0;
		// DPNAME
		size += dst.size_utf8string(DPNAME);
		// DPID
		size += dst.size_utf8string(DPID);
		// DSNAME
		size += dst.size_utf8string(DSNAME);
		// DSID
		size += dst.size_utf8string(DSID);
		return size;
	}

	
	public void readObject(WSTKInputStream i_input) {
		// The cast throws ClassCastException when the stream is not a WSTKDataInputStream.
		WSTKDataInputStream dis = (WSTKDataInputStream)i_input;
		// DPNAME
		DPNAME = dis.readUTF8String();
		// DPID
		DPID = dis.readUTF8String();
		// DSNAME
		DSNAME = dis.readUTF8String();
		// DSID
		DSID = dis.readUTF8String();
	}


	public void writeObject(WSTKOutputStream i_output) {
		WSTKDataOutputStream dos = (WSTKDataOutputStream)i_output;
		// DPNAME
		dos.writeUTF8String(DPNAME);
		// DPID
		dos.writeUTF8String(DPID);
		// DSNAME
		dos.writeUTF8String(DSNAME);
		// DSID
		dos.writeUTF8String(DSID);
	}

}
