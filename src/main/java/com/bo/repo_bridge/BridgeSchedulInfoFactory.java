/*
 * Maps a numeric type code to a new serializable object: code 1 yields a BridgeFCSchedulInfo, and
 * any other code throws an exception.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFCSchedulInfo;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.bo.wstk.streams.WSTKTypedSerializableFactory;

public class BridgeSchedulInfoFactory implements WSTKTypedSerializableFactory {
	
	public BridgeSchedulInfoFactory() {   
	} 
		
	public WSTKTypedSerializable getSerializable( int docType ) throws Exception {
		switch ( docType ) {
			case 1:
				return new BridgeFCSchedulInfo();
			default:
				// For example, docType 0 or 2 ends here with a plain Exception.
				throw new Exception( "Invalid document type" );
		}
	}
}
