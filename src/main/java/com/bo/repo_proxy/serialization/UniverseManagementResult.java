package com.bo.repo_proxy.serialization;

/**
 * connId holds the universe id (the field name is the one the wire code uses).
 */
public class UniverseManagementResult {
	public int connId = -1;
	public int status = 0;

	/**
	 * The universe id goes into connId; before init it is -1 and the status is 0.
	 */
	public void init(int id, int status) {
		this.connId = id;
		this.status = status;
	}
}
