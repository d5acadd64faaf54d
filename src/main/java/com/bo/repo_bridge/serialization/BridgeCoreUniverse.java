/*
 * Streams a CoreUniverse's fields over WSTK data streams, with a layout that depends on the
 * instance's marshalling version. objectSize, writeObject and readObject share one field order. It
 * starts with id, cuid, name, relativePath and parentId. Unless the version equals the first
 * marshalling version, it continues with revision, the two flags, description and path. The
 * version has to match the peer's before reading or writing, since both ends must stop after the
 * same field.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.CoreUniverse;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeCoreUniverse extends CoreUniverse implements WSTKSerializable  {
	/**
	 * Selects between the five-field first-version layout and the ten-field layout; defaults to
	 * the current version.
	 */
	private int _marshallingVersion ;

	public BridgeCoreUniverse(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}		
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}		

	public int objectSize(WSTKDataTypedStream stream) {
		
		int _size = 0;
		_size += stream.size_int(); 			// id
		_size += stream.size_utf8string(cuid); 	// cuid
		_size += stream.size_utf8string(name); 	// name
		_size += stream.size_utf8string(relativePath); // relativePath
		_size += stream.size_int();				// parentId
		// The first-version layout ends after parentId, so the remaining five fields add nothing
		// to the size.
		if(this.marshallingVersion()==REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return _size;		
		_size += stream.size_int();				// revision
		_size += stream.size_bool(); 			// hasOverloads
		_size += stream.size_bool();			// andOrOption
		_size += stream.size_utf8string(description); // description
		_size += stream.size_utf8string(path); // path
		
		return _size;		
	}	
	
	public void readObject(WSTKInputStream in) {  
		
		WSTKDataInputStream inStream = ((WSTKDataInputStream)in);
		
		id = inStream.readInt();
		cuid = inStream.readUTF8String();
		name = inStream.readUTF8String();
		relativePath = inStream.readUTF8String();	
		parentId = inStream.readInt();
		// A first-version stream holds no more fields for this object, so reading on would consume
		// bytes that belong to whatever follows. In that case revision, the flags, description and
		// path keep their previous values.
		if(this.marshallingVersion()==REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return;				
		revision = inStream.readInt();
		hasOverloads = inStream.readBool();
		andOrOption = inStream.readBool();
		description = inStream.readUTF8String();
		path = inStream.readUTF8String();
	}
	
	public void writeObject(WSTKOutputStream out) {

		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;
		
		outStream.writeInt(id);
		outStream.writeUTF8String(cuid);
		outStream.writeUTF8String(name);
		outStream.writeUTF8String(relativePath);
		outStream.writeInt(parentId);
		// Same cut point as objectSize and readObject, so the bytes written for the first version
		// match the size reported for it.
		if(this.marshallingVersion()==REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) return;				
		outStream.writeInt(revision);
		outStream.writeBool(hasOverloads);
		outStream.writeBool(andOrOption);
		outStream.writeUTF8String(description);
		outStream.writeUTF8String(path);
	}		
}
