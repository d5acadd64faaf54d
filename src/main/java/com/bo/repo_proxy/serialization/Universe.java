package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;
import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Vector;

public class Universe implements IExportable {
	public int unvId = -1;
	public String cuid = "";
	public int parentId = -1;
	public int[] parentIds = new int[] {};
	public String name = "";
	public String description = "";
	public int revision = -1;
	public int lockerId = -1;
	public String lockerName = "";
	public String ownerName = "";
	public int ownerId = -1;
	public int creationDate = -1;
	public int lastUpdateDate = -1;
	public String path = "";
	public String physicalPath = "";
	public Collection connections;
	public Collection coreUniverses;
	public Collection derivedUniverses;
	public Collection lovNames;
	/**
	 * Rights and collections are created per instance in the initializer and constructor, so the
	 * collection fields start empty rather than null.
	 */
	public ObjectRights unvRights = IResourceFactory.instance().createObjectRights(3);

	public int repoObjectType =0;
	public String unvKeyProp = "";
	public int objLevelSecurity = 0;
	public String ext = "";
	public boolean hasOverloads = false;
	public boolean andOrOption = false;
	public Collection remotePaths;
	
	public Universe() {
		coreUniverses = new Vector();
		derivedUniverses = new Vector();
		connections = new Vector();
		lovNames = new Vector();
		remotePaths = new Vector(); 
	}

	/**
	 * @return Returns the parentId.
	 */
	public int getParentId() {
		return parentId;
	}

	/**
	 * @return Returns the _id.
	 */
	public int getId() {
		return unvId;
	}
	/**
	 * @return Returns the _name.
	 */
	public String getName() {
		return name;
	}
	
	/**
     * @return Returns the extension, "unv" when none is set.
     */
    public String getExt() {
    	// An empty extension is replaced by "unv" and stored, so after the first call the field
    	// itself reads "unv"; a null extension throws here.
    	if(ext.length() != 0)
    		return ext;
    	
    	ext = "unv";
    	return ext;
    }
	
	/**
	 * @return Returns the unvCuid.
	 */
	public String getCuid() {
		return cuid;
	}	
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param aName The _name to set.
	 */
	public void setName(String aName) {
		name = aName;		
	}
}
