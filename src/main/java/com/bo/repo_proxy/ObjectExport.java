/*
 * Abstract base for writing one info object into the repository. An init variant either finds an
 * existing object through a where clause or has the subclass create one, then has the subclass
 * update its metadata. File, commit, delivery and id methods all work on the object and collection
 * that init stores, so an init call must come first. File changes are delegated to ObjectFile, and
 * commit saves the held collection. The overwrite flag decides whether finding an existing match
 * is an error.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IDeliverToInboxPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISendable;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public abstract class ObjectExport
{
    public ObjectExport(IInfoStore infoStore, IPluginMgr pluginMgr, 
                        String progId, boolean overwrite)
    {
        _infoStore = infoStore;
        _pluginMgr = pluginMgr;
        _overwrite = overwrite;
        _progId = progId;
        // Only initInbox sets this to true.
        _isInbox = false;
    }

    public boolean init(IExportable obj, int objType) throws Exception
    {
        // Defaults to an empty kind, so no SI_KIND filter is added, and to the non-inbox path.
        return init(obj, objType, "");
    }

    public boolean init(IExportable obj, int objType, String kind) throws Exception
    {
        return init(obj, objType, kind, false);
    }

    /**
     * Unlike init, this never creates anything. It succeeds only when a match exists and overwrite
     * is true; every other outcome throws.
     */
    public boolean initNoCreate(ObjectIdentifier identifier, int objType) throws Exception
    {
        Query query = new Query(infoStore());
        InfoObjectHolder holderObj = new InfoObjectHolder();
        InfoObjectsHolder  holderObjs  = new InfoObjectsHolder();

        // Check if the object already exists
        String whereClause = buildWhereClause(identifier, objType, _overwrite);
	
        boolean doesExist = false;
        // An empty clause, such as for an identifier of unknown type, skips the query, so the
        // object counts as missing.
        if(whereClause != null && !whereClause.equals(""))
        {
	        try
            {
	            doesExist =  query.getObjectWithWhereClause(whereClause, objType, holderObj, holderObjs); 
            }
	        catch(Query.QueryException ex)
            {
	            int errCode = ex.getCode();
	            // Every QueryException is caught here whatever its code, so any query failure
	            // surfaces as the "doesn't exist" error.
	            if(errCode == 1)
                {
	                doesExist = false;
	            }
	        }
        }

        if (doesExist == false) {
            // if the InfoObject doesn't exist abort
            throw new Exception("the InfoObject doesn't exist");
        } else if (_overwrite == false) {
            // if it does exist and overwrite is not allowed abort
            throw new Exception("the object already exists");
        }

        // The holders were filled by getObjectWithWhereClause when the match was found.
        _iObj = holderObj.value;
        _iObjs = holderObjs.value;

        return true;
    }

    public boolean init(IExportable obj, int objType, String kind, boolean isInbox) throws Exception
    {
        // The inbox path skips the existence check and always creates a new object.
        if (isInbox) {
            return initInbox(obj, objType, kind);
        }

        Query query = new Query(infoStore());
        InfoObjectHolder holderObj = new InfoObjectHolder();
        InfoObjectsHolder  holderObjs  = new InfoObjectsHolder();

        // Check if the object already exists
        String whereClause = buildWhereClause(obj, objType, _overwrite, kind);
	
        boolean doesExist = false;
        if(whereClause != null && !whereClause.equals(""))
        {
	        try
            {
	            // On success the query fills both holders with the matched object and its
	            // containing collection.
	            doesExist =  query.getObjectWithWhereClause(whereClause, objType, holderObj, holderObjs); 
            }
	        catch(Query.QueryException ex)
            {
	            int errCode = ex.getCode();
	            // Code 1 is treated as no match; any other code propagates to the caller.
	            if(errCode == 1)
                {
	                doesExist = false;
	            }
	            else throw ex;
	        }
        }

        // Example: no match creates a new object; a match with overwrite false throws; a match
        // with overwrite true reuses the found object.
        if (doesExist == false) {
            // if the InfoObject doesn't exist create it
            createNewObject(holderObjs, holderObj);
        } else if (_overwrite == false) {
            // if it does exist and overwrite is not allowed abort
            throw new Exception("the object already exists");
        }

        // Read after either creation or lookup, so createNewObject must fill both holders.
        _iObj = holderObj.value;
        _iObjs = holderObjs.value;
        
        // Now that we have created this Object we update its metadata
        // before attempting the upload any file
        boolean isMetaUpdated = false;
        // Metadata is set before any file upload; a false result aborts init with an exception.
        if (updateMetadata(obj)) {
            isMetaUpdated = true;
        }
        
        if (!isMetaUpdated) {
            throw new Exception("Object metadata update has failed");
        }

        return true;
    }

    public boolean updateFile(ObjectFile of, boolean overwritesExisting) throws Exception
    {
        // An index of -1 makes ObjectFile search the object's files for name.ext instead of using
        // a position.
        return updateFile(-1, of, overwritesExisting);
    }

    public boolean updateFile(int replaceIndex, ObjectFile of, boolean overwritesExisting) throws Exception
    {
        // ObjectFile replaces a matching file when overwriting is allowed, returns false when it
        // is not, and appends otherwise.
        return of.updateObject(replaceIndex, _iObj, overwritesExisting);
    }

    public boolean removeFile(ObjectFile of) throws Exception
    {
        return removeFile(-1, of);
    }

    public boolean removeFile(int index, ObjectFile of) throws Exception
    {
        // Returns false when no file matches name.ext or the given index holds none.
        return of.removeObject(index, _iObj);
    }

    public boolean commit() throws Exception
    {
        // Commits the whole collection obtained during init, not just the single object.
        _infoStore.commit(_iObjs);
        return true;
    }
    
    /**
     * Adds every id as an inbox principal and then delivers. Failures inside that block are
     * printed and thrown again; the cast also throws rather than yielding null when the object is
     * not sendable.
     */
    public boolean deliverToInbox(LongCollection userIds) throws Exception
    {
        // An empty id list is rejected before the object is touched.
        if (userIds.collection.length == 0) {
            throw new Exception("Invalid user ids list");
        }
        
        // Check that we are trying to deliver a sendable object
        ISendable sendable = (ISendable) _iObj;
        if (sendable == null) {
            System.out.println("ObjectExport::deliverToInbox():Not Sendable");
            return false;
        }
        
        try
        {
	        IDeliverToInboxPrincipals prin = sendable.getDeliverToInboxPrincipals();
	        for(int i = 0; i < userIds.collection.length; ++i)
	        {
	            // Each id is boxed as an Integer and added to the object's inbox principals before
	            // the single deliverToInbox call.
	            prin.add(new Integer(userIds.collection[i]));
	        }
	        
	        // deliver to inbox
	        _infoStore.deliverToInbox(_iObjs);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        
        return true;
    }

    public int getId() throws Exception
    {
        // Guards against calls made before init has stored an object.
        if (_iObj == null) {
            throw new Exception("Object to export is null");
        }
        
        return _iObj.getID();
    }

    public String getCuid() throws Exception
    {
        if (_iObj == null) {
            throw new Exception("Object to export is null");
        }
        
        return _iObj.getCUID();
    }
    
    public boolean isInbox() throws Exception
    {
        return _isInbox;
    }
    
    /**
     * Example: id 42 gives "SI_ID=42"; name "r" under parent 7 gives "SI_NAME='r' AND
     * SI_PARENTID=7". String values pass through RepoProxyConstants.escape.
     */
    private String buildWhereClause(ObjectIdentifier identifier, int objType, boolean overwritesExisting) 
    throws Exception
    {
        String whereClause = "";
        
        // add query by id or query by path information
        if (identifier.getType() == ObjectIdentifier.ID_TYPE) {
            whereClause = "SI_ID=" + identifier.getId();
        } else if (identifier.getType() == ObjectIdentifier.CUID_TYPE) {
            whereClause = "SI_CUID='" + RepoProxyConstants.escape(identifier.getCuid()) + "'";
        } else if (identifier.getType() == ObjectIdentifier.NAME_TYPE) {
            whereClause = "SI_NAME='" + RepoProxyConstants.escape(identifier.getName()) + "' AND SI_PARENTID=" + 
                          identifier.getParentId();
        }
        
        return whereClause;
    }

    protected String buildWhereClause(IExportable obj, int objType, boolean overwritesExisting) 
    throws Exception
    {
        return buildWhereClause(obj, objType, overwritesExisting, "");
    }

    protected String buildWhereClause(IExportable obj, int objType, boolean overwritesExisting, 
                                      String objKind) 
    throws Exception
    {
        String whereClause = "";
        
        // add query by appPrgId
        whereClause = "SI_PROGID = '" + progId() + "'";
        
        // add query by id or query by path information
        if (obj.getId() != -1) {
            whereClause += (" AND SI_ID = " + obj.getId());
        } else if (obj.getParentId() != -1 && !obj.getName().equals("")) {
            whereClause += (" AND SI_PARENTID = " + obj.getParentId());
            whereClause += (" AND SI_NAME = '" + RepoProxyConstants.escape(obj.getName()) + "'");
        }
        
        // add kind if defined
        if (objKind != null && objKind.equals("") == false) {
            if (whereClause != null && whereClause.equals("") == false) {
                whereClause += " AND ";
            }
            whereClause += "SI_KIND = '" + RepoProxyConstants.escape(objKind) + "'";
        }

        return whereClause;
    }

    private boolean initInbox(IExportable obj, int objType, String kind) 
    throws Exception
    {
        Query query = new Query(infoStore());
        InfoObjectHolder holderObj = new InfoObjectHolder();
        InfoObjectsHolder  holderObjs  = new InfoObjectsHolder();

        // Set first so isInbox reports true even if creation or the metadata update then throws.
        _isInbox = true;

        // create new object
        createNewObject(holderObjs, holderObj);
        _iObj = holderObj.value;
        _iObjs = holderObjs.value;
        
        // update according to properties
        boolean isMetaUpdated = false;
        if (updateMetadata(obj)) {
            isMetaUpdated = true;
        }
        
        if (!isMetaUpdated) {
            throw new Exception("Object metadata update has failed");
        }

        return true;
    }

    /**
     * Implementations must fill both holders; the boolean result is ignored by every caller in
     * this class.
     */
    abstract protected boolean createNewObject(InfoObjectsHolder iObjs, InfoObjectHolder iObj) 
    throws Exception;
    
    /**
     * Returning false makes init and initInbox throw.
     */
    abstract protected boolean updateMetadata(IExportable obj)
    throws Exception;

    protected IInfoStore infoStore() 
    {
        return _infoStore;
    }

    protected IPluginMgr pluginMgr() 
    {
        return _pluginMgr;
    }

    /**
     * Gives subclasses the held object, which is null until an init variant succeeds.
     */
    protected IInfoObject obj() 
    {
        return _iObj;
    }
    
    protected String progId()
    {
        return _progId;
    }
    
    // member attributes
    private IInfoStore _infoStore = null;
    private IPluginMgr _pluginMgr = null;
    private IInfoObject _iObj = null;
    private IInfoObjects _iObjs = null;
    private boolean _overwrite = false;
    private String _progId = "";
    private boolean _isInbox = false;
}
