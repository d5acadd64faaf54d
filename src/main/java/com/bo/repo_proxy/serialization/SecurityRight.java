package com.bo.repo_proxy.serialization;

import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;

/**
 * A right of a principal on an object, as reported by the inheritance queries.
 */
public class SecurityRight {
	/**
	 * There are no setters, so the values are fixed at construction.
	 */
	private boolean _granted = false;
	private String _description = "";
	private int _id = -1;

	/**
	 * The SDK right gives no description here, so the description stays empty.
	 */
	public SecurityRight(ISecurityRight right) {
		_granted = right.isGranted();
		_id = right.getID();
	}

	/**
	 * The third and fourth flags are not read by any caller and are not kept.
	 */
	public SecurityRight(boolean granted, String description, boolean flag3, boolean flag4, int id) {
		_granted = granted;
		_description = description;
		_id = id;
	}

	public boolean isGranted() { return _granted; }
	public String getDescription() { return _description; }
	public int getID() { return _id; }
}
