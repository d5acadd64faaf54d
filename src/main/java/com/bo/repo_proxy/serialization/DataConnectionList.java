/*
 * Wraps a public collection that the constructor sets to an empty Vector.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class DataConnectionList {
	public Collection collection = null;

	public DataConnectionList() {
		collection = new Vector();
	}
}
