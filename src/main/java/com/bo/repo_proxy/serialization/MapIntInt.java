/*
 * Wraps a raw HashMap, so entry types are not checked at compile time.
 */
package com.bo.repo_proxy.serialization;

import java.util.HashMap;

public class MapIntInt {
	public HashMap items = new HashMap();
}
