/*
 * Streams a list of documents as typed structs over WSTK data streams, treating each element as a
 * BridgeDocument. Setting the marshalling version also pushes it to every element currently in the
 * collection. Reading passes readTypedStructs a new BridgeDocumentFactory and a VersionInitializer
 * carrying this list's version. The collection is then replaced with what readTypedStructs
 * returns.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_bridge.BridgeDocumentFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

import java.util.Iterator;

/**
 * <p>List of documents.</p> 
 */
public class BridgeDocumentList extends
		DocumentList implements
		WSTKSerializable {
	
	private int _marshallingVersion;
	
	public BridgeDocumentList(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}
	
	/**
	 * Elements must be WSTKSerializable for the cast below; documents added after this call keep
	 * their own version.
	 */
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
		Iterator itr = collection.iterator();
		while(itr.hasNext()){
			WSTKSerializable document = (WSTKSerializable) itr.next();
			document.marshallingVersion(version);
		}
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}		

	@Override
	public int objectSize(WSTKDataTypedStream stream) {
		// Typed-struct sizing matches the element type, since BridgeDocument extends
		// WSTKTypedSerializable; toArray requires every element to be a BridgeDocument.
		return stream.size_typed_structs((BridgeDocument[])collection.toArray(new BridgeDocument[0]));
	}

	@Override
	public void readObject(WSTKInputStream in) {
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;		
		
		VersionInitializer v_init = new VersionInitializer(this.marshallingVersion());
		// Previous contents are dropped; the collection becomes the list readTypedStructs returns.
		collection = inStream.readTypedStructs(new BridgeDocumentFactory(), v_init);
	}

	@Override
	public void writeObject(WSTKOutputStream out) {
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;		
		
		outStream.writeTypedStructs((BridgeDocument[])collection.toArray(new BridgeDocument[0]));
	}
}
