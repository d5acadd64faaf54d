package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.serialization.Document;
import com.bo.wstk.streams.WSTKTypedSerializable;

/**
 * <p>Base interface for all document types.</p>
 */
public interface BridgeDocument extends Document, WSTKTypedSerializable {
}
