package com.bo.repo_proxy.serialization;

/**
 * A universe derived from another one: the first five fields of CoreUniverse.
 */
public class DerivedUniverse {
	/**
	 * The ids default to -1 and the strings to empty, not null.
	 */
	public int id = -1;
	public String cuid = "";
	public String name = "";
	public String relativePath = "";
	public int parentId = -1;
}
