/*
 * Streams a DerivedUniverse as five fields (id, cuid, name, relativePath, parentId) over WSTK data
 * streams. objectSize, readObject and writeObject follow that order, which matches the leading
 * part of BridgeCoreUniverse's layout in both order and field types. Unlike BridgeCoreUniverse, no
 * step here checks the marshalling version, so the layout is the same for every version value.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DerivedUniverse;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDerivedUniverse extends DerivedUniverse
implements WSTKSerializable  {		
	private int _marshallingVersion;

	public BridgeDerivedUniverse(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}		
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}	

	public int marshallingVersion() {
		return this._marshallingVersion;
	}	
	
	/**
	 * Two int slots plus the encoded lengths of cuid, name and relativePath.
	 */
	public int objectSize(WSTKDataTypedStream stream) {

		int _size = 0; 
		_size += stream.size_int();					// id
		_size += stream.size_utf8string(cuid);		// cuid
		_size += stream.size_utf8string(name);		// name
		_size += stream.size_utf8string(relativePath); 	// relativePath
		_size += stream.size_int();					// parentId

		return _size;		
	}		
	
	/**
	 * Reads in the written pattern of one int, three strings, then one int.
	 */
	public void readObject(WSTKInputStream in) {  
		
		WSTKDataInputStream inStream = ((WSTKDataInputStream)in);
		
		id = inStream.readInt();
		cuid = inStream.readUTF8String();
		name = inStream.readUTF8String();
		relativePath = inStream.readUTF8String();	
		parentId = inStream.readInt();
	}
	
	public void writeObject(WSTKOutputStream out) {

		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;
		
		outStream.writeInt(id);
		outStream.writeUTF8String(cuid);
		outStream.writeUTF8String(name);
		outStream.writeUTF8String(relativePath);
		outStream.writeInt(parentId);
	}		
}
