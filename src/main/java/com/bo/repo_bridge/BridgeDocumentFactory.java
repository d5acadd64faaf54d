/*
 * Maps the numeric type read from a typed stream to a new, empty document object of that kind,
 * which readTypedStruct then fills; it is used when decoding incoming documents.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFCAddin;
import com.bo.repo_bridge.serialization.BridgeFCDocument;
import com.bo.repo_bridge.serialization.BridgeFCTemplate;
import com.bo.repo_bridge.serialization.BridgeWIDocument;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.bo.wstk.streams.WSTKTypedSerializableFactory;

public class BridgeDocumentFactory implements WSTKTypedSerializableFactory {

public WSTKTypedSerializable getSerializable(int objectType) throws Exception {

	switch(objectType) {
		case 1:	return new BridgeFCDocument();
		case 2:	return new BridgeWIDocument();
		case 4:	return new BridgeFCAddin();
		case 8:	return new BridgeFCTemplate();

		// Only the single-bit codes 1, 2, 4 and 8 are accepted; any other value, such as 3 or 0,
		// throws.
		default:	throw new Exception("Invalid document type");
	}
}

}
