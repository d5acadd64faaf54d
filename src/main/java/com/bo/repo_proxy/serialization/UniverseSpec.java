/*
 * Carries a universe change request. UniverseUpdater copies name, description, revision, locker
 * and both id arrays from it, and takes parentId only when it is not -1.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;
import com.bo.repo_proxy.RepoAccessErrors;

/**
 * Request to change a universe; action: 1 update, 2 delete.
 */
public class UniverseSpec implements IExportable {
	public int action = 0;
	public int updateActionMask = 0;
	public int unvId = -1;
	public String cuid = "";
	public int parentId = -1;
	public String name = "";
	public String newName = "";
	public String description = "";
	public int revision = -1;
	public int lockerId = -1;
	public String lockerName = "";
	public int[] connIds = new int[0];
	public int[] coreUniverseIds = new int[0];

	public int errorCode() { return RepoAccessErrors.UniverseManagementError; }

	// Implements IExportable
	public int getId() { return unvId; }
	public int getParentId() { return parentId; }
	/**
	 * A non-empty newName wins: name "Sales" with newName "Sales2" gives "Sales2".
	 */
	public String getName() { return (newName != null && !newName.equals("")) ? newName : name; }
}
