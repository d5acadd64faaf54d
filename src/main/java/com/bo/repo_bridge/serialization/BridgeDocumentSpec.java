/*
 * Combines the document spec contract with typed WSTK serialization for bridge specs.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.serialization.DocumentSpec;
import com.bo.wstk.streams.WSTKTypedSerializable;

public interface BridgeDocumentSpec extends DocumentSpec, WSTKTypedSerializable {
}
