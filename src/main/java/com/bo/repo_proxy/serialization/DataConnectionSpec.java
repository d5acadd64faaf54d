/*
 * Carries a data connection change request from the client. getName prefers newName when it is
 * non-empty, so a rename sends both names. errorCode() ties failures to
 * DataConnectionManagementError.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;
import com.bo.repo_proxy.RepoAccessErrors;

/**
 * Request to change a data connection; action: 1 update, 2 delete.
 */
public class DataConnectionSpec implements IExportable {
	public int action = 0;
	public int updateAction = 0;
	public int id = -1;
	public int parentId = -1;
	public String name = "";
	public String newName = "";
	public int lastUpdateDate = -1;
	public String description = "";
	public String connect = "";
	public String networkLayer = "";
	public String param = "";
	public String rdbmsName = "";
	public boolean useSso = false;
	public String parentCuid = "";

	public int errorCode() { return RepoAccessErrors.DataConnectionManagementError; }

	// Implements IExportable
	public int getId() { return id; }
	public int getParentId() { return parentId; }
	/**
	 * Example: with name "Sales", newName "" or null gives "Sales", and newName "Sales2" gives
	 * "Sales2".
	 */
	public String getName() { return (newName != null && !newName.equals("")) ? newName : name; }
}
