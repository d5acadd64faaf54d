/*
 * Describes a PDF document through the Document interface, exposing public fields through its
 * getters. Ids and dates start at -1, strings at empty, and every instance gets its own rights
 * object from the resource factory.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

public class PdfDocument implements Document
{			
	// Document type code for PDF
	public int type() { return 32; }
	public int getId() { return docId; }
	public int getParentId() { return parentId; }
	public String getName() { return name; }
	public String getExt() { return "pdf"; }
	public String getCuid() { return cuid; }
	
	public int 				docId = -1;
	public int 				parentId = -1;
	/**
	 * Starts as an empty array, not null.
	 */
	public int[] 			parentIds = new int[0];
	public String 			name = "";
	public String 			cuid = "";
	public String 			path = "";
	public int 				repoObjectType = 0;
	public boolean 			isInstance = false;					
	public ObjectRights 	docRights = IResourceFactory.instance().createObjectRights(3);		
	public String 			owner = "";							
	public int 				ownerId = -1;
	public String 			description = "";
	public int 				lastUpdateDate = -1;				
	public int				creationDate = -1;
}
