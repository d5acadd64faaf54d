/*
 * Has setters only. Each setter replaces one private field without any check, so null names or
 * rights are kept as given.
 */
package com.bo.repo_proxy.serialization;

/**
 * One principal's right on an object, as built by the inheritance queries.
 */
public class ObjectPrincipalRight {
	private int _principalId = -1;
	private String _principalName = "";
	/**
	 * The setter stores the caller's array reference, so later changes the caller makes to that
	 * array show through here.
	 */
	private Object[] _sibling = null;
	private SecurityRight _effectiveRight = null;
	private SecurityRight _explicitRight = null;
	private int _objectId = -1;
	private String _objectName = "";

	public void setPrincipalId(int id) { _principalId = id; }
	public void setPrincipalName(String name) { _principalName = name; }
	public void setSibling(Object[] sibling) { _sibling = sibling; }
	public void setEffectiveRight(SecurityRight right) { _effectiveRight = right; }
	public void setExplicitRight(SecurityRight right) { _explicitRight = right; }
	public void setObjectId(int id) { _objectId = id; }
	public void setObjectName(String name) { _objectName = name; }
}
