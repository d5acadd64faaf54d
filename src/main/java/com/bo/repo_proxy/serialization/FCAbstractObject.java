/*
 * Base for document types that share one set of public attribute fields. Each subclass passes its
 * extension and type code to the constructor, and getExt() and type() return them. Parent ids go
 * through addParentId into a private list and are copied into the public parentIds array only when
 * parentIds() is called. Data providers and prompts are appended straight to their public
 * collections.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** 
 * Base class for FC documents
 */
public abstract class FCAbstractObject implements Document{
	  /**
	   * Sets the category and parent id arrays to empty and the three collections to new Vectors,
	   * so none of them starts null. parentId is never assigned, so it keeps the language default
	   * of 0, unlike docId, which starts at -1.
	   */
	  public FCAbstractObject(String _ext, int _fcObjType){
		  super();
		  corpCategIds=new int[0];
		  favCategIds=new int[0];
		  parentIds=new int[0];
		  parentIdCollection=new Vector();
		  dpInfos=new Vector();
		  prompts=new Vector();
		  this._ext = _ext;
		  this._fcObjType = _fcObjType;
          };
      public int getId(){return docId;};
	  public int getParentId(){return parentId;};
	  public String getName(){return name;};
	  public String getExt(){return _ext;};
	  public int type(){return _fcObjType;};
      public String getCuid(){return cuid;};
      
	  public int docId=-1;
	  public String cuid="";
	  public int parentId;
	  /**
	   * Holds the result of the last parentIds() call; addParentId alone does not update it.
	   */
	  public int parentIds[];
	  public int[] corpCategIds;
	  public int[] favCategIds;
      public int size=0;
	  public String path="";

	  /**
	   * The constructor overwrites both of these, so the initial values here are replaced before
	   * any getter can run.
	   */
	  private String _ext = "";				// used to init the ext 
	  private int    _fcObjType = -1;		// used to identify object type among available FC docs

	  public String name = "";
	  public String ownerName ="";
	  public int ownerId = -1;
	  public String comments = "";
	  public String subject = "";
	  public String description = "";
      public String keywords ="";
	  /**
	   * These dates default to 0, whereas AgnosticDocument and Category use -1 for unset dates.
	   */
	  public int lastAccessDate = 0;
	  public int lastUpdateDate = 0;
	  public int creationDate = 0; 
	  public int lastPrintDate = 0;
	  public boolean isInstance=false;
	  public boolean isSchedulable=false;
	  public boolean refreshOnOpen = false;
	  public boolean hasVbaInside = false;
	  public Collection dpInfos;			//fc, dp related
	  public int revision =0;     
	  public Collection prompts;			// prompts info
	  public ObjectRights docRights = IResourceFactory.instance()
	          .createObjectRights(3);
	  public int repoObjectType = 0;
      public boolean isPreCacheHtml = false;  // Whether the document was set to enable pre-cache for HTML format
      public boolean isPreCacheXls  = false;  // Whether the document was set to enable pre-cache for Excel format
	  public boolean isPreCachePdf  = false;
    public boolean isPromptUserViewing = false;
	  public boolean hasPrompts = false;           // does Document has prompts 
      public int scheduleStatus = 0;              // schedule status
    public int childCount =0;

	  public int legacyId = -1;
	  public String legacyCuid="";

	  public int[] unvIds = new int[0];

	  //Inbox
	  public String author = "";
	  public String sender = "";
	  public boolean isMarkedAsRead = false;	
	 
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
//
// API Utils
//
/////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private Collection parentIdCollection=null;
	/**
	 * Rebuilds the array in insertion order on every call and keeps duplicates. Adding 5 then 2
	 * returns {5, 2}; with no ids added it returns an empty array.
	 */
	public int[] parentIds(){
		this.parentIds = new int[parentIdCollection.size()];
		int i = 0;
		Integer id;
		for (Iterator iterator = parentIdCollection.iterator() ; iterator.hasNext();) {
			id = (Integer) iterator.next();
			parentIds[i++] = id.intValue();
		}
		return this.parentIds;
	};
	public void addParentId(int id) { parentIdCollection.add(new Integer(id)); };
	public void addParentId(Integer id) { parentIdCollection.add(id); };

	/**
	 * The argument is appended as given, so readers of dpInfos and prompts see entries in the
	 * order they were added.
	 */
	public void addDataProvider(DataProvider dp) { dpInfos.add(dp); };
	public void addPrompt(Prompt p) { prompts.add(p); };
};
