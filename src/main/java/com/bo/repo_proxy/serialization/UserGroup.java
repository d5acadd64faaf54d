package com.bo.repo_proxy.serialization;

import java.util.Collection;

public class UserGroup {
	public int groupId = 0;
	public String groupName = "";
	/**
	 * Defaults to an empty array, while subGroups stays null until it is filled.
	 */
	public int[] parentGroupIds = new int[] {};
	/**
	 * Direct sub groups (UserGroup); filled by SessionFacade, not marshalled.
	 */
	public Collection subGroups = null;
}
