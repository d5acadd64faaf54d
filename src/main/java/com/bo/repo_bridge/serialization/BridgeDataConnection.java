/*
 * Streams a DataConnection, including its nested access rights, over WSTK data streams.
 * objectSize, writeObject and readObject keep one order: dates, cuid, id, name, owner fields,
 * author, description, parentId, connection details, the SSO flag, the rights struct,
 * repoObjectType and parentCuid. The rights travel as a BridgeObjectRights struct. On read, the
 * instance's marshalling version is handed to the nested read through a VersionInitializer. The
 * BridgeObjectRights class object is looked up by name once and cached in a static field.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDataConnection extends DataConnection
implements WSTKSerializable{
	/**
	 * Marshalling version handed to the nested rights read, so it should match the peer's before
	 * readObject; defaults to the current version.
	 */
	private int _marshallingVersion;	
	
	public BridgeDataConnection(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}

	@Override
	public int objectSize(WSTKDataTypedStream stream) {
		int _size= 0; 
		_size += stream.size_int();		// creationDate
		_size += stream.size_int();		// lastUpdateDate
		_size += stream.size_utf8string(cuid); 
		_size += stream.size_int();		// id
		_size += stream.size_utf8string(name); 
		_size += stream.size_utf8string(ownerName); 
		_size += stream.size_int();		// ownerId
		_size += stream.size_utf8string(author);		
		_size += stream.size_utf8string(description); 

		_size += stream.size_int();		// parentId
		_size += stream.size_utf8string(connect); 
		_size += stream.size_utf8string(networkLayer); 
		_size += stream.size_utf8string(param); 
		_size += stream.size_utf8string(rdbmsName); 
		// useSso flag, in the same position as in writeObject and readObject.
		_size += stream.size_bool(); 
		
		// connRights must be a BridgeObjectRights for this cast to succeed; its contribution is
		// whatever size_struct reports for that struct.
		_size += stream.size_struct((BridgeObjectRights) this.connRights);
		
		_size += stream.size_int();		// repoObjectType
		_size += stream.size_utf8string(parentCuid);
	
		return _size;
	}

	@Override
	public void writeObject(WSTKOutputStream out) {
		
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;
		
		outStream.writeInt(creationDate);		
		outStream.writeInt(lastUpdateDate);		
		outStream.writeUTF8String(cuid);
		outStream.writeInt(id);
		outStream.writeUTF8String(name);
		outStream.writeUTF8String(ownerName);
		outStream.writeInt(ownerId);
		outStream.writeUTF8String(author);
		outStream.writeUTF8String(description);
		outStream.writeInt(parentId);
		outStream.writeUTF8String(connect);
		outStream.writeUTF8String(networkLayer);
		outStream.writeUTF8String(param);
		outStream.writeUTF8String(rdbmsName);
		outStream.writeBool(useSso);
		outStream.writeStruct((BridgeObjectRights) connRights);		
		outStream.writeInt(repoObjectType);
		outStream.writeUTF8String(parentCuid);	
	}
	
	@Override
	public void readObject(WSTKInputStream in) {

		WSTKDataInputStream inStream = (WSTKDataInputStream)in;
		
		creationDate = inStream.readInt();
		lastUpdateDate = inStream.readInt();
		cuid = inStream.readUTF8String();
		id = inStream.readInt();
		name = inStream.readUTF8String();
		ownerName = inStream.readUTF8String();
		ownerId = inStream.readInt();
		author = inStream.readUTF8String();
		description = inStream.readUTF8String();
		
		parentId = inStream.readInt();
		connect = inStream.readUTF8String();
		networkLayer = inStream.readUTF8String();
		param = inStream.readUTF8String();
		rdbmsName = inStream.readUTF8String();
		useSso = inStream.readBool();

		// Carries this connection's marshalling version into the nested struct read.
		VersionInitializer v_init = new VersionInitializer(this.marshallingVersion());
		// Resolves the BridgeObjectRights class on first use and caches it, then reads the rights
		// struct and stores it as an ObjectRights.
		this.connRights = (ObjectRights)inStream.readStruct((class$com$bo$repo_bridge$serialization$BridgeObjectRights==null?(class$com$bo$repo_bridge$serialization$BridgeObjectRights = class$("com.bo.repo_bridge.serialization.BridgeObjectRights")):class$com$bo$repo_bridge$serialization$BridgeObjectRights),v_init);
        
        this.repoObjectType = inStream.readInt();
        // repoObjectType follows the rights on the wire, so it can only be copied into the rights
        // once both have been read.
        connRights.setRepoObjectType(repoObjectType);
        parentCuid = inStream.readUTF8String();
	}
	
	/**
	 * Cached BridgeObjectRights class; null until the first readObject resolves it.
	 */
	static Class class$com$bo$repo_bridge$serialization$BridgeObjectRights;

	  /**
	   * Loads a class by name, turning ClassNotFoundException into a NoClassDefFoundError that
	   * keeps the original exception as its cause.
	   */
	  static  Class class$(String className)
	  {
	    try
	    {
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	  }
}
