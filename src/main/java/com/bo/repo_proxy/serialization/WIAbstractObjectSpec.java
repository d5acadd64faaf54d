/*
 * Describes an update to a document: bit flags in updateAction choose which parts change, public
 * fields hold the new values, and the action code is kept in a DocumentAction. It implements
 * DocumentSpec; getName prefers newName when set, so a rename reports the new name, and getCuid
 * returns an empty string because no cuid is stored.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.DocumentAction;

import java.util.Collection;
import java.util.Vector;

public class WIAbstractObjectSpec implements DocumentSpec {

    /**
     * Each flag is a distinct power of two so they combine with |; for example UPDATE_NAME_ACTION
     * | UPDATE_PARENT_FOLDER_ACTION gives 0xC0.
     */
    public static final int UPDATE_BASIC_ATTRS_ACTION			= 0x01;
    public static final int UPDATE_PUBLIC_CATEGORIES_ACTION	    = 0x02;
    public static final int UPDATE_FAVORITE_CATEGORIES_ACTION	= 0x04;
    public static final int UPDATE_PROMPTS_ACTION            	= 0x08;
    public static final int UPDATE_DATA_PROVIDERS_ACTION        = 0x10;    
    public static final int UPDATE_DATES_ACTION            		= 0x20;            
    public static final int UPDATE_NAME_ACTION            		= 0x40;            
    public static final int UPDATE_PARENT_FOLDER_ACTION         = 0x80;
    public static final int UPDATE_PRECACHE_ACTION         		= 0x100;
    public static final int UPDATE_PROMPT_USER_VIEWING_ACTION	= 0x200;
    public static final int UPDATE_PROCESSING_INFO_ACTION       = 0x400;

    
    /**
     * 0xffffffff is the int -1 with all 32 bits set, so testing any flag against it with & finds
     * that flag set.
     */
    public static final int UPDATE_ALL_ACTION      				= 0xffffffff;
    
    
    protected DocumentAction _action = new DocumentAction();
    protected String _ext = ""; 
    protected int _wiObjType = -1;
    /**
     * Starts at 0, which selects no flag until bits are set.
     */
    public int updateAction = 0;
    public int docId = -1;
    public int parentId = -1;
    public String name = "";
    // used only for rename
   	public String newName = "";
    public String ownerName = "";
    public int ownerId = -1;
    public String comments = "";
    public String subject = "";
    public String description = "";
    public String keywords = "";
    public int lastAccessDate = 0;
    public int lastUpdateDate = 0;
    public int lastPrintDate = 0;
    //does it need to refresh report on open
    public boolean refreshOnOpen = false;
    //does report has VBA scripts inside
    public boolean hasVbaInside = false;
    public int revision = 0;
    
    public int[] corpCategIds = new int [] {};
    public int[] favCategIds = new int [] {};

    public Collection dps = new Vector();

    public Collection prompts = new Vector();

    //Update Pre Cache Actions
	public boolean isPreCacheHtml  = false;
	public boolean isPreCacheXls  = false;
	public boolean isPreCachePdf = false;
	public boolean isPromptUserViewing = false;

	public boolean hasPrompts = false;
	public int [] unvIds = new int[] {}; 
	public String author = "";
	public Collection unvCuids = new Vector();
    /**
     * Both the read and the write go to the DocumentAction, so the action code lives there and not
     * in this class.
     */
    public int action() { return _action.action(); }
    public void action(int action) { _action.action(action); }
    
    public WIAbstractObjectSpec(String ext, int wiObjType) {
    	_ext = ext; 
    	_wiObjType = wiObjType;
    }
    
	public int getId() {
		return docId;
	}
	
	public int getParentId() {
		return parentId;
	}
	
	public String getName() {
		// A null or empty newName falls back to name; for example name "Sales" with newName ""
		// gives "Sales", and newName "Q1" gives "Q1".
		return newName == null || newName.equals("") ? name : newName;
	}
	
	public String getExt() {
		return _ext;
	}
	
	public int type() {
		return _wiObjType;
	}
	
	public String getCuid() {
		// No cuid field exists here, so every spec reports an empty string.
		return "";
	}

}
