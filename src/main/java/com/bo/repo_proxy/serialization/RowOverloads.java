package com.bo.repo_proxy.serialization;

/**
 * Row restriction of a universe overload: the restricted table and its where clause.
 */
public class RowOverloads {
	public int rowId = -1;
	public String rowName = "";
	public String whereClause = "";
	/**
	 * Defaults to an empty array, not null; rowId stays -1 until set.
	 */
	public int[] branchIds = new int[0];
}
