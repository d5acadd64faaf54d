/*
 * Pairs a user id and name with an int-keyed group map, built by the resource factory, and the
 * parent group ids.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

public class UserGroups {

	public int userId = 0;
	public String userName = "";
	public MapIntSerializable groups = IResourceFactory.instance().createMapIntUserGroup(3);
	public int[] parentGroupIds = new int [] {};

}
