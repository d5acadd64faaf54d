/*
 * Streams a request describing a data connection change over WSTK data streams. It carries the
 * action, update action, ids, names, date, description, connection details, SSO flag and parent
 * cuid. objectSize, readObject and writeObject list the same fourteen fields in the same order, so
 * adding, removing or moving a field means changing all three together.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DataConnectionSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDataConnectionSpec extends
		DataConnectionSpec implements
		WSTKSerializable {
	/**
	 * Marshalling version for this instance; defaults to the current version.
	 */
	private int _marshallingVersion ;

	public BridgeDataConnectionSpec(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}
	
	/**
	 * Total is five int slots, one bool slot and the encoded lengths of eight strings, so only the
	 * strings make the size vary between instances.
	 */
	public int objectSize( WSTKDataTypedStream stream) {
		
		int _size = 0;
		_size += stream.size_int(); 			// action
		_size += stream.size_int(); 			// updateAction
		_size += stream.size_int();				// id
		_size += stream.size_int();				// parentId
		_size += stream.size_utf8string(name);	// name
		_size += stream.size_utf8string(newName);	// newName
		_size += stream.size_int();							// lastUpdateDate
		_size += stream.size_utf8string(description);	// description
		_size += stream.size_utf8string(connect);	// connect
		_size += stream.size_utf8string(networkLayer);	// networkLayer
		_size += stream.size_utf8string(param);	// param
		_size += stream.size_utf8string(rdbmsName);	// rdbmsName
		_size += stream.size_bool();							// useSso
		_size += stream.size_utf8string(parentCuid);	// parentCuid
		
		return _size;
	}	

	/**
	 * Field order must mirror writeObject exactly; two swapped fields of the same type would still
	 * read without error but land in the wrong fields.
	 */
	public void readObject(WSTKInputStream in) {  
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;
		
		action = inStream.readInt();
		updateAction = inStream.readInt();
		id = inStream.readInt();
		parentId = inStream.readInt();	
		name = inStream.readUTF8String();
		newName = inStream.readUTF8String();
		// lastUpdateDate sits between newName and description on the wire, not with the other ints
		// at the start.
		lastUpdateDate = inStream.readInt();
		description = inStream.readUTF8String();
		connect = inStream.readUTF8String(); 
		networkLayer = inStream.readUTF8String();
		param = inStream.readUTF8String();
		rdbmsName = inStream.readUTF8String();
		useSso = inStream.readBool();
		parentCuid = inStream.readUTF8String();
	}
	
	public void writeObject(WSTKOutputStream out) {
		
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;		
		
		outStream.writeInt(action);
		outStream.writeInt(updateAction);
		outStream.writeInt(id);
		outStream.writeInt(parentId);
		outStream.writeUTF8String(name);
		outStream.writeUTF8String(newName);
		outStream.writeInt(lastUpdateDate);
		outStream.writeUTF8String(description);
		outStream.writeUTF8String(connect);
		outStream.writeUTF8String(networkLayer);
		outStream.writeUTF8String(param);
		outStream.writeUTF8String(rdbmsName);
		outStream.writeBool(useSso);
		outStream.writeUTF8String(parentCuid);
	}		
}
