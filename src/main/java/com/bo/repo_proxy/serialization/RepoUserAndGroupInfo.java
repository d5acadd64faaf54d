/*
 * Holds a user list and a group list, each starting as an empty Vector.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class RepoUserAndGroupInfo {
	public Collection userList = new Vector();		// RepoUserInfo
	public Collection groupList = new Vector();		// RepoGroupInfo
}
