package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;

public class RepoUserInfo 
{			
	// Must be initialized before rights, which reads it
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
	public int 			    id;									// Global ID
	public String 			name;								// Name (or login)		
	public String 			cuid;								// CUID
	public String 			description;
	public int 				repoObjectType;						// CMS Object Type - Global RepoType
	/**
	 * Built once at construction with the version then set; changing marshallingVersion later does
	 * not rebuild it.
	 */
	public ObjectRights 	rights = IResourceFactory.instance().createObjectRights(marshallingVersion());									// Global Rights
	public int[] 			parentGroupIds;						// Parent group IDs
	public String			fullname;
	
	public void marshallingVersion(int version) {_marshallingVersion = version;} 
	public int marshallingVersion() {return _marshallingVersion;}
			
	public RepoUserInfo()
	{
		id = -1;
		name = "";
		cuid = "";
		description = "";
		parentGroupIds = new int[0];
		fullname = "";
	}
}
