/*
 * Stores an action code and maps it to the matching RepoAccessErrors code.
 */
package com.bo.repo_proxy;

public class DocumentAction {

	/**
	 * Update action
	 */
	public static final int UPDATE_ACTION = 1;

	/**
	 * Delete action
	 */
	public static final int DELETE_ACTION = 2;

	/**
	 * Get error code
	 */
	public int errorCode() {
		switch(_action)
		{
   		case UPDATE_ACTION:
   			return RepoAccessErrors.DocumentUpdateError;

   		case DELETE_ACTION:
   			return RepoAccessErrors.DocumentDeletionError;

   		default:
   			// Any other value, including the initial 0, gives the generic document-management
   			// error.
   			return RepoAccessErrors.DocumentManagementError;
		}
	}

	/**
	 * Document action
	 */
	public void action(int action) { _action = action;}
	public int action() { return _action;}

	private int _action = 0;
}
