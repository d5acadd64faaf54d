/*
 * Plain document record for a spreadsheet, implementing Document through public fields. Type and
 * extension are fixed rather than stored, so type() always returns 16 and getExt() always returns
 * "xls".
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

public class XlsDocument implements Document {

	public int docId = -1;
	public int parentId = -1;
	public int[] parentIds = new int[] {};
	public String name = "";
	public String path = "";
	public String cuid = "";
	public int repoObjectType =0;
	public boolean isInstance = false;
	/**
	 * Built through the IResourceFactory singleton when the object is created.
	 */
	public ObjectRights docRights = IResourceFactory.instance().createObjectRights(3);
	/**
	 * Named owner here, where the other document classes use ownerName.
	 */
	public String owner = "";
	public int ownerId = -1;
	public String description = "";
	public int lastUpdateDate = -1;
	public int creationDate = -1;


	/**
	 * Fixed type code for every instance.
	 */
	public int type() { return 16; } ;

	public int getId() {
		return docId;
	}
	public int getParentId() {
		return parentId;
	}
	public String getName() {
		return name;
	}
	
	public String getExt() {
		return "xls";
	}
	
	public String getCuid() {
		return cuid;
	}

}
