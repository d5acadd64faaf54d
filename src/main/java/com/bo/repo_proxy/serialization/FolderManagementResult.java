/*
 * Pairs an id with a status; init sets both at once.
 */
package com.bo.repo_proxy.serialization;

public class FolderManagementResult {
	public int folderId = -1;
	public int status = 0;

	public void init(int id, int status) {
		this.folderId = id;
		this.status = status;
	}
}
