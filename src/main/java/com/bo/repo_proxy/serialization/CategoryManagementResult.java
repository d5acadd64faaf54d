/*
 * Pairs an id with a status; init sets both at once.
 */
package com.bo.repo_proxy.serialization;

public class CategoryManagementResult {
	public int categId = -1;
	public int status = 0;

	public void init(int id, int status) {
		this.categId = id;
		this.status = status;
	}
}
