/*
 * Streams the outcome of a data connection management call, a connection id and a status, as two
 * ints over WSTK data streams. objectSize counts two int slots, and writeObject and readObject
 * both use the order connId then status. A marshalling version is held per instance, starting at
 * the current version. These two fields are read and written the same way whatever that version is
 * set to.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DataConnectionManagementResult;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDataConnectionManagementResult extends
		DataConnectionManagementResult
		implements WSTKSerializable {
	/**
	 * Per-instance marshalling version, settable by callers; defaults to the current version.
	 */
	private int _marshallingVersion ;

	public BridgeDataConnectionManagementResult(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}
	
	/**
	 * Always exactly two int slots, since both fields are ints with no variable-length part.
	 */
	public int objectSize(WSTKDataTypedStream stream) {

		int _size = 0;
		_size += stream.size_int(); 			// connId
		_size += stream.size_int();				// status
		
		return _size;		
	}	

	public void readObject(WSTKInputStream in) {  
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;
		
		connId = inStream.readInt();
		status = inStream.readInt();
	}
	
	public void writeObject(WSTKOutputStream out) {
		
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;		
		
		outStream.writeInt(connId);
		outStream.writeInt(status);
	}		
}
