package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

public class Application {
	public int id = -1;
	public String name = "";
	public String cuid = "";
	public String description = "";
	public int repoObjectType = 0;
	/**
	 * Field initializers call the resource factory, so it must be installed before any Application
	 * is built.
	 */
	public ObjectRights rights = IResourceFactory.instance().createObjectRights(3);
	/**
	 * Extra properties by name (ObjectPropertyValue).
	 */
	public MapStringSerializable extraProperties = IResourceFactory.instance().createMapStringObjectPropertyValue(3);
	public boolean hasLicenses = false;
	/**
	 * Whether the user may view the application; not marshalled.
	 */
	public boolean hasRights = false;

	public void setHasRights(boolean hasRights) { this.hasRights = hasRights; }
}
