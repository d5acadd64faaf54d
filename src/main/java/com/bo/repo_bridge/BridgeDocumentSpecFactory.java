/*
 * Maps the numeric type read from a typed stream to a new, empty document specification of that
 * kind for readTypedStruct to fill. The codes match BridgeDocumentFactory one for one.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFCAddinSpec;
import com.bo.repo_bridge.serialization.BridgeFCDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeFCTemplateSpec;
import com.bo.repo_bridge.serialization.BridgeWIDocumentSpec;
import com.bo.wstk.streams.WSTKTypedSerializable;
import com.bo.wstk.streams.WSTKTypedSerializableFactory;

	public class BridgeDocumentSpecFactory implements WSTKTypedSerializableFactory {

		public WSTKTypedSerializable getSerializable(int objectType) throws Exception {

			switch(objectType) {
				case 1:	return new BridgeFCDocumentSpec();
				case 2:	return new BridgeWIDocumentSpec();
				case 4:	return new BridgeFCAddinSpec();
				case 8:	return new BridgeFCTemplateSpec();

				// Any code other than 1, 2, 4 or 8 throws, which aborts the decode and is reported
				// by the caller's Throwable branch.
				default:	throw new Exception("Invalid document type");
			}
		}

}
