/*
 * Carries a repository group's identity, rights and parent group ids, which the constructor sets
 * to -1 or empty values. Field initializers run before the constructor body, so rights is created
 * with the current marshalling version, and a later call to marshallingVersion(int) does not
 * recreate it.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;

public class RepoGroupInfo 
{			
	// Must be initialized before rights, which reads it
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	public int 			    id;
	public String 			name;								
	public String 			cuid;
	public String 			description;
	public int 				repoObjectType;
	public ObjectRights 	rights = IResourceFactory.instance().createObjectRights(marshallingVersion());		
	public int[] 			parentGroupIds;
	
	public void marshallingVersion(int version) {_marshallingVersion = version;} 
	public int marshallingVersion() {return _marshallingVersion;}
	
	public RepoGroupInfo()
	{
		id = -1;
		name = "";
		cuid = "";
		description = "";
		parentGroupIds = new int[0];
	}
}
