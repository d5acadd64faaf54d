/*
 * Base data holder for repository documents, implementing Document through public fields for
 * identity, ownership, dates, flags, data providers, prompts and universes. Subclasses pass an
 * extension and a type code to the constructor, and getExt and type return them unchanged. Parent
 * folder ids are gathered through addParentId into a private collection and become an array only
 * when parentIds() is called, which rebuilds and overwrites the public parentIds field each time.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public abstract class WIAbstractObject implements Document {

	public int docId = -1;
	public String cuid = "";
	/**
	 * No initializer, so it starts at 0, unlike docId and ownerId, which start at -1.
	 */
	public int parentId;
	public int[] parentIds;
	public int[] corpCategIds;
	public int[] favCategIds;
	public int size = 0;
	public String path = "";
	public String name = "";
	public String ownerName = "";
	public int ownerId = -1;
	public String comments = "";
	public String subject = "";
	public String description = "";
	public String keywords = "";
	public int lastAccessDate = 0;
	public int lastUpdateDate = 0;
	public int creationDate = 0;
    public int lastPrintDate = 0;
	
	public boolean isInstance = false;
    public boolean isSchedulable = false;

	//does it need to refresh report on open
	public boolean refreshOnOpen = false;
	//does report has VBA scripts inside
	public boolean hasVbaInside = false;

	/**
	 * addDataProvider appends only here; effectiveDataProviders is a separate collection that no
	 * method fills.
	 */
	public Collection dpInfos ;
	public int revision = 0;

	public Collection prompts;
	public ObjectRights docRights = IResourceFactory.instance().createObjectRights(3);
	public int repoObjectType = 0;
	private String _ext = "";
	private int _wiObjType = -1;
	
	public boolean isPreCacheHtml = false;
	public boolean isPreCacheXls = false;
	public boolean isPreCachePdf = false;
	public boolean isPromptUserViewing = false;
	
	
	/**
	 * Must hold only Integer elements, because parentIds() casts each one to Integer and calls
	 * intValue on it.
	 */
	protected Collection parentIdCollection = null;
	public int legacyId = -1;
	public String legacyCuid = "";
    public String author = "";
    public String locale = "";
    public int autosaveOriginalDocID = 0;
    
	/**
	 * No initializer, so false; addPrompt does not set it.
	 */
	public boolean hasPrompts;
	public Collection unvCuids = new Vector(); 
	public boolean hasInstance  = false;
	public int instanceCount = 0;
	public int[] unvIds = new int[] {};

	public Collection docProperties;
	public Collection effectivePrompts;
	public Collection effectiveDataProviders;
	
	public WIAbstractObject(String ext, int wiObjType) {
		corpCategIds = new int[] {};
		favCategIds = new int[] {};
		parentIds = new int[] {};
		parentIdCollection = new Vector();
		dpInfos = new Vector();
		prompts = new Vector();
		_ext = ext;
		_wiObjType = wiObjType;
		effectivePrompts = new Vector();
		effectiveDataProviders = new Vector();
	    docProperties = new Vector();
	}	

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
		return _ext;
	}
	
	public int type() {
		return _wiObjType;
	}	

	public String getCuid() {
		return cuid;
	}

    public int[] parentIds() {
    	// Builds a fresh array sized to the collection; after addParentId(5) and addParentId(7) it
    	// returns {5, 7}, and any array assigned straight to parentIds is replaced.
    	parentIds = new int [parentIdCollection.size()];
    	int i = 0;
    	for (Iterator iter = parentIdCollection.iterator(); iter.hasNext();)
    	{
    		Integer element = (Integer) iter.next();
    		parentIds[i++] = element.intValue();
    	}
    	return parentIds;
    }
    public void addParentId(int id) {
    	parentIdCollection.add(new Integer(id));
    }
    
    public void addParentId(Integer id) {
    	// A null argument would be stored, and parentIds() would then throw NullPointerException
    	// when it unboxes it.
    	parentIdCollection.add(id);
    }
  
	public void addDataProvider(DataProvider dp) {
		dpInfos.add(dp);
	}
	
	public void addPrompt(Prompt prompt) {
		prompts.add(prompt);
	}
}
