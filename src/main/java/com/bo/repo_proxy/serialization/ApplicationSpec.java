package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

/**
 * Asks for an application object; parentId -1 means the default application parent.
 */
public class ApplicationSpec {
	/**
	 * By default, no ACL and no extra properties are requested.
	 */
	public boolean withACL = false;
	public String appName = "";
	public int parentId = -1;
	public String licenseProperty = "";
	/**
	 * Names of extra properties (Strings) to return.
	 */
	public Collection extraProperties = new Vector();
}
