package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.DocumentAction;

import java.util.Collection;
import java.util.Vector;

/**
 * FCAbstractObjectSpec class used for serialization of FC objects
 */
public class FCAbstractObjectSpec implements DocumentSpec{
	//definition of action mask for partial update
	public static final int UPDATE_BASIC_ATTRS_ACTION = 0x00000001;
	/**
	 * Each action is its own bit, so actions combine with OR. For example, name plus dates is 0x40
	 * | 0x20 = 0x60.
	 */
	public static final int UPDATE_PUBLIC_CATEGORIES_ACTION = 0x00000002;
	public static final int UPDATE_FAVORITE_CATEGORIES_ACTION = 0x00000004;
	public static final int UPDATE_PROMPTS_ACTION = 0x00000008;
	public static final int UPDATE_DATA_PROVIDERS_ACTION = 0x00000010;
	public static final int UPDATE_DATES_ACTION = 0x00000020;
	public static final int UPDATE_NAME_ACTION = 0x00000040;
	public static final int UPDATE_PARENT_FOLDER_ACTION = 0x00000080;
	public static final int UPDATE_PRECACHE_ACTION = 0x00000100;
    public static final int UPDATE_PROMPT_USER_VIEWING_ACTION = 0x00000200;
	public static final int UPDATE_UNIVERSES_ACTION = 0x00000400;
    public static final int UPDATE_MARKEDASREAD_ACTION = 0x00000800;
	public static final int UPDATE_CONVERSION_STATUS_ACTION = 0x00001000;

	/**
	 * All bits are set, which also includes bits that no action uses yet.
	 */
	public static final int UPDATE_ALL_ACTION = 0xffffffff;
	
	//
	// ctor & dtor methods
	//
	public FCAbstractObjectSpec(String _ext, int _fcObjType){
		this._ext = _ext;
		this._fcObjType = _fcObjType;
	};
	//
	// Document interface methods
	//
	public int getId(){return docId;};
	public int getParentId(){return parentId;};
	/**
	 * A non-empty newName takes precedence, so a rename shows up before it is applied.
	 */
	public String getName(){
        return ((newName != null) && (!(newName.equals("")))) ? newName : name;
    };
	public String getExt(){return _ext;};
	public int type(){return _fcObjType;};
    /**
     * Always returns an empty string; the spec carries no cuid.
     */
    public String getCuid(){return "";};
    public int getConversionStatus(){return conversionStatus;};
    //
	// Access methods
	//
    public int action() { return _action.action(); };
    /**
     * The mask is stored in _action and is separate from the public updateAction field.
     */
    public void action(int a) { _action.action(a); };
    
	//
	// Attributes
	//
	protected DocumentAction _action= new DocumentAction();	// used by partial update
	protected String _ext = "";							    // used to init the ext 
	protected int _fcObjType = -1;							// used to identify obj. type among available FC docs
    //
    public int updateAction = 0;	// used by partial update
	public int docId=-1;
	public int parentId=-1;

	public String name="";
	public String newName ="";

	public String comments = "";
	public String subject = "";
	public String description = "";
	public String keywords ="";
	public int lastAccessDate = 0;
	public int lastUpdateDate = 0;
	public int lastPrintDate = 0;
	public boolean refreshOnOpen = false;  
	public boolean hasVbaInside = false;
	public int revision =0;
	public int[]  corpCategIds = new int[0];
	public int[]  favCategIds = new int[0];
	public Collection dps = new Vector();
	public Collection prompts = new Vector();
	public boolean isPreCacheHtml = false;				// Whether the document was set to enable pre-cache for HTML format
    public boolean isPreCacheXls  = false;				// Whether the document was set to enable pre-cache for Excel format
	public boolean isPreCachePdf   = false;				// Whether the document was set to enable pre-cache for PDF format
    public boolean isPromptUserViewing = false;
	public int[] unvIds = new int[0];					// universe ids
	/**
	 * -1 means no conversion status was set.
	 */
	public int conversionStatus = -1;					// conversion status

	//Inbox
    public boolean isMarkedAsRead = false;
};
