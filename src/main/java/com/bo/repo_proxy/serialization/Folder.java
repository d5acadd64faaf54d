/*
 * Holds a folder's attributes as public fields and builds its parent id array from a private list.
 * addParentId appends to the list. parentIds() replaces the public array with a copy of the list
 * in insertion order, so ids added later appear only after the next call.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Folder {

     public int folderId = -1;
     public String cuid ="";
	 public int parentId=-1;
	 public String folderName = "";
	 public String folderPath = "";
	 public int[] parentIds = new int[0];   
	 public String ownerName = "";
	 public int ownerId = -1;
	 public int lastUpdateDate = 0;
	 public int creationDate = 0;
	 public boolean hasChildItems = false;
	 public ObjectRights folderRights = IResourceFactory.instance()
	        .createObjectRights(3);
	 public String description = "";
	 /**
	  * Defaults to -1 here, whereas Category and DataConnection start this field at 0.
	  */
	 public int repoObjectType = -1;

	 private Collection collection = null;

	 public Folder() { 
		 super();
		 parentIds = new int[0];
		 collection = new Vector();
	 };
	 /**
	  * Sized from the list on each call: ids 1 and 8 give {1, 8}, and no ids give an empty array.
	  * Duplicates are kept.
	  */
	 public int[] parentIds(){
		 parentIds = new int[collection.size()];
		 int i = 0;
		 Integer id;
		 for (Iterator iterator = collection.iterator() ; iterator.hasNext();) {
			id = (Integer) iterator.next();
			parentIds[i++] = id.intValue();
		 }
		 return parentIds;
	 };
	 public void addParentId(int id) { collection.add(new Integer(id)); };
	 public void addParentId(Integer id) { collection.add(id); };


};
