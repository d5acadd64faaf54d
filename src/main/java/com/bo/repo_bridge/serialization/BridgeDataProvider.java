/*
 * Streams a DataProvider over WSTK data streams: its row count, refresh duration, identifiers,
 * name, source, refresh and access dates and partial result value. objectSize, readObject and
 * writeObject handle the same nine fields in the same order: two ints, four UTF-8 strings, then
 * three ints. The marshalling version is held per instance and starts at the current version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.DataProvider;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

public class BridgeDataProvider extends
		DataProvider implements WSTKSerializable {
	/**
	 * Marshalling version for this instance, settable by callers.
	 */
	private int _marshallingVersion ;

	public BridgeDataProvider(){
		this._marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION ;
	}
	
	public void marshallingVersion( int version ) { 
		this._marshallingVersion = version;
	}
	
	public int marshallingVersion() {
		return this._marshallingVersion;
	}
	
	/**
	 * Five int slots plus the encoded lengths of sourceId, dpType, name and source; only the
	 * strings make the total differ between instances.
	 */
	public int objectSize( WSTKDataTypedStream stream) {
		
		int _size = 0;
		_size += stream.size_int(); 			// rows
		_size += stream.size_int(); 			// refreshDuration
		_size += stream.size_utf8string(sourceId);	// sourceId
		_size += stream.size_utf8string(dpType);	// dpType
		_size += stream.size_utf8string(name);	// name
		_size += stream.size_utf8string(source);	// source
		_size += stream.size_int();				// lastRefreshDate
		_size += stream.size_int();				// lastAccessDate
		_size += stream.size_int();				// partialResult
	
		return _size;
	}	

	/**
	 * Reads in writeObject's order, so the two dates come back as the plain ints the writer
	 * stored.
	 */
	public void readObject(WSTKInputStream in) {  
		WSTKDataInputStream inStream = (WSTKDataInputStream)in;
		
		rows = inStream.readInt();			// rows
		refreshDuration = inStream.readInt(); 			// refreshDuration
		sourceId = inStream.readUTF8String();	// sourceId
		dpType = inStream.readUTF8String();	// dpType
		name = inStream.readUTF8String();	// name
		source = inStream.readUTF8String();	// source
		lastRefreshDate = inStream.readInt();				// lastRefreshDate
		lastAccessDate = inStream.readInt();				// lastAccessDate
		partialResult = inStream.readInt();
	}
	
	public void writeObject(WSTKOutputStream out) {
		
		WSTKDataOutputStream outStream = (WSTKDataOutputStream)out;		
		
		outStream.writeInt(rows);			// rows
		outStream.writeInt(refreshDuration); 			// refreshDuration
		outStream.writeUTF8String(sourceId);	// sourceId
		outStream.writeUTF8String(dpType);	// dpType
		outStream.writeUTF8String(name);	// name
		outStream.writeUTF8String(source);	// source
		outStream.writeInt(lastRefreshDate);				// lastRefreshDate
		outStream.writeInt(lastAccessDate);				// lastAccessDate
		// partialResult closes the record; any field appended after it also has to be appended at
		// the end of objectSize and readObject.
		outStream.writeInt(partialResult);
	}			
}
