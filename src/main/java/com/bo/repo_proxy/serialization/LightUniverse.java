/*
 * Holds the list-view fields of one universe: ids default to -1 and strings to "". Because
 * unvRights is built through IResourceFactory.instance(), the factory must be installed before any
 * instance is created.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Vector;

/**
 * Short description of a universe, used in universe lists.
 */
public class LightUniverse {
	public int id = -1;
	public int parentId = -1;
	public String cuid = "";
	public String name = "";
	public String description = "";
	public int revision = -1;
	public int lockerId = -1;
	public String lockerName = "";
	public String owner = "";
	public int ownerId = -1;
	public int lastUpdateDate = -1;
	public String path = "";
	/**
	 * Starts as an empty array rather than null.
	 */
	public int[] connIds = new int[0];
	public Collection coreUniverses = new Vector();	// CoreUniverse
	public Collection lovNames = new Vector();		// String
	public ObjectRights unvRights = IResourceFactory.instance().createObjectRights(3);
	public int repoObjectType = 0;
	public String unvKeyProp = "";
	public String clientUnivId = "";
}
