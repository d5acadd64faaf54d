/*
 * Marks schedule entries that can be marshalled as typed WSTK structs.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.serialization.SchedulInfo;
import com.bo.wstk.streams.WSTKTypedSerializable;

public interface BridgeSchedulInfo extends SchedulInfo, WSTKTypedSerializable {
}
