/*
 * Wraps a public collection that the constructor sets to an empty Vector.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class DocumentList {
	public Collection collection = null;

	public DocumentList() {
		collection = new Vector();
	}
}
