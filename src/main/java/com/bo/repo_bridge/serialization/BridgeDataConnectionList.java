/*
 * Streams a DataConnectionList as a sequence of BridgeDataConnection structs over WSTK data
 * streams. Sizing and writing both convert the collection to a BridgeDataConnection array, so
 * every element must be of that type or toArray throws ArrayStoreException. Reading hands
 * readStructs the element class, looked up once by name and cached, plus a VersionInitializer
 * built from this list's marshalling version. The collection is then replaced with what
 * readStructs returns.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDataConnectionList extends
		DataConnectionList implements
		WSTKSerializable {
	
	/**
	 * List-level marshalling version that readObject passes on through a VersionInitializer;
	 * defaults to the current version.
	 */
	private int _marshallingVersion;
	
	public BridgeDataConnectionList(){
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
		
		// Sizing of the whole sequence is delegated to size_structs over the same array that
		// writeObject sends.
		return stream.size_structs((BridgeDataConnection[])this.collection.toArray(new BridgeDataConnection[0]));
	}
	
	public void readObject(WSTKInputStream in) {  
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;
		
		VersionInitializer v_init = new VersionInitializer(this.marshallingVersion());
		// Any previous contents are dropped; the collection becomes the list readStructs returns.
		this.collection = inStream.readStructs((class$com$bo$repo_bridge$serialization$BridgeDataConnection==null?(class$com$bo$repo_bridge$serialization$BridgeDataConnection = class$("com.bo.repo_bridge.serialization.BridgeDataConnection")):class$com$bo$repo_bridge$serialization$BridgeDataConnection),v_init);
	}
	
	public void writeObject(WSTKOutputStream out) {
		
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;
		
		outStream.writeStructs((BridgeDataConnection[])this.collection.toArray(new BridgeDataConnection[0]));
	}			
		
	static Class class$com$bo$repo_bridge$serialization$BridgeDataConnection;

	  /**
	   * Loads a class by name; a missing class becomes a NoClassDefFoundError carrying the
	   * original exception.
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
