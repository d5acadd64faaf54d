/*
 * Holds a collection, created empty in the constructor, plus an object id and type, both -1 until
 * set.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class PrincipalList {

	public PrincipalList() {
		collection = new Vector();
	}
	
	public Collection collection = null;

	public int objId = -1;
	public int repoObjectType = -1;
}
