/*
 * Pairs a principal's id, role and name with a rights map from the resource factory.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

public class Principal 
{
	public int principalId = 0;
	public int principalRole = 0;
	public String principalName = "";
	public MapIntByte rights = IResourceFactory.instance().createMapIntByte(3);
}
