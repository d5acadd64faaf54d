/*
 * Holds a category's attributes as public fields, plus a private list of parent ids. addParentId
 * appends to that list. parentIds() rebuilds the public parentIds array from the list in insertion
 * order and overwrites whatever the field held before.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Category {
     
	 public int categId = -1;
     public String cuid = "";
	 public int parentId = -1;
	 public String name = "";
	 public String path = "";
	 public int[] parentIds = new int[0];   
	 public String ownerName = "";
	 public int ownerId = -1;
	 public int lastUpdateDate = -1;
	 public int creationDate = -1;
	 public String description = "";
	 public String keywords = "";
	 public String ceLocale = "";   //Current CE Locale
	 public int   docIds[] = new int[0];
	 public boolean hasChildItems = false; 
	 public ObjectRights categRights = IResourceFactory.instance()
	        .createObjectRights(3);
	 public int repoObjectType = 0;

	 private Collection collection = null;

	 public Category() { 
		 super();
		 parentIds = new int[0];
		 collection = new Vector();
	 };
	 /**
	  * Allocates a fresh array sized to the list on each call. Adding 4 then 9 returns {4, 9};
	  * adding nothing returns an empty array. Writing the parentIds field directly never changes
	  * the list.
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
	 /**
	  * Duplicates are kept, so adding 4 twice makes parentIds() return {4, 4}.
	  */
	 public void addParentId(int id) { collection.add(new Integer(id)); };
	 /**
	  * A null Integer is accepted here, but parentIds() then throws NullPointerException when it
	  * calls intValue on it.
	  */
	 public void addParentId(Integer id) { collection.add(id); };


};
