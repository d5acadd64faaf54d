/*
 * Exposes one entry object whose request methods each forward a single repository request to one
 * of five facade objects and return the facade's result unchanged. The constructor builds a
 * RepositoryProxy over a new BridgeResourceFactory, then the folder, document, category, universe
 * and session facades, each given this bridge, whose getters expose the proxy and the other
 * facades. Folder, document, category and universe requests first turn the caller's session id
 * string into a session registry through the proxy and pass that registry on, while session facade
 * calls receive the raw id string. Serialized inputs and outputs travel as byte arrays, and the
 * constructor and every request method declare Exception and catch nothing, so facade and proxy
 * failures reach the caller directly.
 */
package com.bo.repo_bridge;

import com.bo.repo_proxy.RepositoryProxy;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;

/**
 * Holds one proxy and one instance of each facade for its whole life: the six fields are set only
 * in the constructor and no method reassigns them, so repeated getter calls return the same
 * objects.
 */
public class RepositoryBridge
{
	/**
	 * Besides being exposed by getRepositoryProxy, this proxy supplies the session registry that
	 * every folder, document, category and universe request is given in place of the session id
	 * string.
	 */
	private RepositoryProxy _proxy = null;
	private BridgeFolderFacade _bridgeFolderFacade = null;
	/**
	 * Receives document listing, lookup, import, export, blob upload, inbox export and scheduling
	 * requests.
	 */
	private BridgeDocumentFacade _bridgeDocumentFacade = null;
	/**
	 * Receives universe, data connection and Lov requests, but the root and listing requests for
	 * universe and data connection folders go to the folder facade instead, so a change there
	 * belongs in that facade.
	 */
	private BridgeUniverseFacade _bridgeUniverseFacade = null;
	/**
	 * Receives every category request, including the two document listings scoped by category.
	 */
	private BridgeCategoryFacade _bridgeCategoryFacade = null;
	/**
	 * The only facade called with the raw session id string; it also serves openSession and
	 * openSessionSSO, which take no session id at all.
	 */
	private BridgeSessionFacade _bridgeSessionFacade = null ; 
	
	/**
	 * If RepositoryProxy construction throws, the exception propagates before any facade is built
	 * and no bridge object reaches the caller.
	 */
	public RepositoryBridge(
			) 
	throws Exception 
	{
		// The proxy is assigned before any facade exists, so a facade constructor that calls
		// getRepositoryProxy() on the bridge it receives gets this proxy rather than null.
		_proxy = new RepositoryProxy(new BridgeResourceFactory());
		
		// Facades are built in the order folder, document, category, universe, session; a facade
		// constructor that reads a sibling through this bridge's getters sees null for any facade
		// built after it, for example the folder facade would see a null session facade.
		_bridgeFolderFacade = new BridgeFolderFacade(this);
		_bridgeDocumentFacade = new BridgeDocumentFacade(this);
		_bridgeCategoryFacade = new BridgeCategoryFacade(this);
		_bridgeUniverseFacade = new BridgeUniverseFacade(this);
		_bridgeSessionFacade = new BridgeSessionFacade(this);
	}
	
	/**
	 * Returns the instance built in the constructor; since the field is never replaced, callers
	 * may keep the reference.
	 */
	public BridgeFolderFacade getFolderFacade()
	{
		return _bridgeFolderFacade;
	}
	
	public BridgeDocumentFacade getDocumentFacade()
	{
		return _bridgeDocumentFacade;
	}
	
	public BridgeUniverseFacade getUniverseFacade()
	{
		return _bridgeUniverseFacade;
	}
	
	public BridgeCategoryFacade getCategoryFacade()
	{
		return _bridgeCategoryFacade;
	}
	
	public BridgeSessionFacade getSessionFacade() {
		return _bridgeSessionFacade;
	}
	
	/**
	 * Returns the proxy built in the constructor, the same one whose getSessionRegistry the
	 * request methods below call on every folder, document, category and universe request.
	 */
	public RepositoryProxy getRepositoryProxy()
	{
		return _proxy;
	}

	
	// Bridge calls
	public byte[] getRootFolderInfo(
			String sessionId,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		// getSessionRegistry is evaluated as an argument before the facade method runs, so any
		// exception it throws ends the call before the folder facade is invoked.
		return _bridgeFolderFacade.getRootFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status
		);
	}


	/**
	 * Uses no facade, no proxy and no session: it neither reads minimalProtocolVersion nor touches
	 * status.
	 */
	public int shakeHands(
			int minimalProtocolVersion,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		// The reply is the constant 3 for every input; a caller passing minimalProtocolVersion 1
		// or 5 receives 3 either way, and no comparison with the requested version happens here.
		return 3;
	}
	
    /**
     * Like openSessionSSO and shakeHands, takes no session id; the userInfo bytes go to the
     * session facade unchanged and its byte array result is returned as is.
     */
    public byte[] openSession(
    		byte[] userInfo,
    		WSTKInvocationStatus status
    		)
    throws Exception
    {
    	return _bridgeSessionFacade.openSession(
    			userInfo,
    			status
    	);
    }
    
    /**
     * Forwards two inputs, the contextData bytes and the wdclEncodedUserAndPassword string, in
     * that order and unchanged.
     */
    public byte[] openSessionSSO(
    		byte[] contextData,
    		String wdclEncodedUserAndPassword,
    		WSTKInvocationStatus status
    		)
    throws Exception
    {
    	return _bridgeSessionFacade.openSessionSSO(
    			contextData,
    			wdclEncodedUserAndPassword,
    			status
    	);
    }
    
    /**
     * The session id reaches the session facade as a plain string; no getSessionRegistry call is
     * made before it.
     */
    public boolean closeSession(
    		String sessionId,
    		WSTKInvocationStatus status
    		)
    throws Exception
    {
    	return _bridgeSessionFacade.closeSession(
    			sessionId, 
    			status
    	);
    }
    
    /**
     * Both passwords are plain String parameters passed in the order old, new; swapping the
     * arguments here would still compile but send them in reverse.
     */
    public boolean changePassword(
    		String sessionId,
    		String oldPassword, 
    		String newPassword,
    		WSTKInvocationStatus status
			) 
	throws Exception
    {
    	return _bridgeSessionFacade.changePassword(
    		sessionId, 
    		oldPassword, 
    		newPassword,
    		status
    	);
    }
    
	/**
	 * cuid, objectId and rightIndex are all ints forwarded positionally in that order, so
	 * reordering them would compile without error yet pass different values to each position.
	 */
	public boolean checkRight(
		String sessionId,
		int cuid, 
		int objectId,
		int rightIndex,
		boolean enforceExistenceCheck,
		WSTKInvocationStatus status
		)
    throws Exception
    {
    	return _bridgeSessionFacade.checkRight(
    			sessionId,
    			cuid, 
    			objectId,
    			rightIndex,
    			enforceExistenceCheck,
    			status
    	);
    }
	
	public boolean mustChangePassword(
		String sessionId,
		WSTKInvocationStatus status
		)
    throws Exception
    {
    	return _bridgeSessionFacade.mustChangePassword(
		sessionId, status);
	}

    
	/**
	 * removeHiddenFiles is forwarded exactly as given; the bridge applies no filtering of its own
	 * to the returned bytes.
	 */
	public byte[] getFolderList(
			String sessionId,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFolderList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status
		);
	}

	/**
	 * vectorObjInfStore is handed to the folder facade without being read or copied by the bridge.
	 */
	public byte[] getChildFolderList(
			String sessionId,
			byte[] vectorObjInfStore,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getChildFolderList(
				_proxy.getSessionRegistry(sessionId),
				vectorObjInfStore,
				removeHiddenFiles,
				status
		);
	}

	/**
	 * getFolderInfo and getFoldersInfo have identical signatures and both take folderFilters
	 * bytes; they differ only in which folder facade method receives them.
	 */
	public byte[] getFolderInfo(
			String sessionId,
			byte[] folderFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				folderFilters,
				removeHiddenFiles,
				status
		); 
	}

	public byte[] getFoldersInfo(
			String sessionId,
			byte[] folderFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFoldersInfo(
				_proxy.getSessionRegistry(sessionId),
				folderFilters,
				removeHiddenFiles,
				status
		);
	}

	/**
	 * The favorite folder calls mirror the plain folder calls above one for one with the same
	 * parameter lists and are served by the same folder facade instance.
	 */
	public byte[] getRootFavoriteFolderInfo(
			String sessionId,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getRootFavoriteFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteFolderList(
			String sessionId,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFavoriteFolderList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getChildFavoriteFolderList(
			String sessionId,
			byte[] vectorObjInfStore,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getChildFavoriteFolderList(
				_proxy.getSessionRegistry(sessionId),
				vectorObjInfStore,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteFolderInfo(
			String sessionId,
			byte[] folderFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFavoriteFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				folderFilters,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteFoldersInfo(
			String sessionId,
			byte[] folderFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFavoriteFoldersInfo(
				_proxy.getSessionRegistry(sessionId),
				folderFilters,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * The inbox folder calls follow the same shape as the favorite ones, plus
	 * getInboxDocumentCount, which returns an int rather than bytes.
	 */
	public byte[] getRootInboxFolder(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getRootInboxFolder(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * folderId is a plain int here, whereas the other inbox calls identify folders through byte
	 * arrays; the count is returned exactly as the folder facade reports it.
	 */
	public int getInboxDocumentCount(
			String sessionId, 
			int folderId,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getInboxDocumentCount(
				_proxy.getSessionRegistry(sessionId),
				folderId,
				status 
		);
	}

	public byte[] getInboxFolderList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getInboxFolderList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,			
				status 
		);
	}

	public byte[] getChildInboxFolderList(
			String sessionId, 			
			byte[] folderInfo,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getChildInboxFolderList(
				_proxy.getSessionRegistry(sessionId),
				folderInfo,
				removeHiddenFiles,			
				status 
		);
	}

	public byte[] getInboxFolderInfo(
			String sessionId, 
			byte[] filters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getInboxFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				filters,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getInboxFoldersInfo(
			String sessionId, 
			byte[] filters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getInboxFoldersInfo(
				_proxy.getSessionRegistry(sessionId),
				filters,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * Unlike the folder queries, takes no removeHiddenFiles flag; the folderManager bytes are the
	 * whole request payload.
	 */
	public byte[] manageFolder(
			String sessionId,
			byte[] folderManager,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.manageFolder(
				_proxy.getSessionRegistry(sessionId),
				folderManager,
				status
		); 
	}
	
	/**
	 * description is an int forwarded untouched; the bridge checks no range for it.
	 */
	public byte[] getDocumentList(
			String sessionId,
			byte[] folderInfo,
			int description, 
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.getDocumentList(
				_proxy.getSessionRegistry(sessionId),
				folderInfo,
				description,
				removeHiddenFiles,
				status
		); 
	}

	/**
	 * The only document query without a removeHiddenFiles flag; the filterInfo bytes are the whole
	 * request.
	 */
	public byte[] findDocuments(
			String sessionId,
			byte[] filterInfo,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.findDocuments(
				_proxy.getSessionRegistry(sessionId),
				filterInfo,
				status
		); 
	}
	
	/**
	 * depth and description are both ints forwarded in that order, so swapping them would still
	 * compile.
	 */
	public byte[] getDocumentInstances(
			String sessionId,
			byte[] filterInfo,
			int depth, 
			int description,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.getDocumentInstances(
				_proxy.getSessionRegistry(sessionId),
				filterInfo,
				depth, 
				description,
				removeHiddenFiles,
				status
		); 
	}

	/**
	 * getLegacyDocumentInfo, getDocumentInfo and getDocumentsInfo take identical parameters and
	 * are told apart only by the document facade method each calls.
	 */
	public byte[] getLegacyDocumentInfo(
			String sessionId,
			byte[] docFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.getLegacyDocumentInfo(
				_proxy.getSessionRegistry(sessionId),
				docFilters, 
				removeHiddenFiles,
				status
		); 
	}
	
	
	public byte[] getDocumentInfo(
			String sessionId,
			byte[] docFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.getDocumentInfo(
				_proxy.getSessionRegistry(sessionId),
				docFilters, 
				removeHiddenFiles,
				status
		); 
	}
	
	public byte[] getDocumentsInfo(
			String sessionId,
			byte[] docFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.getDocumentsInfo(
				_proxy.getSessionRegistry(sessionId),
				docFilters,
				removeHiddenFiles,
				status
		); 
	}
	
	
	/**
	 * Every category request goes to the category facade, including getDocumentsInCategory and
	 * getDocumentsUncategorized, which the document facade never receives through this bridge.
	 */
	public byte[] getRootCategoryInfo(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getRootCategoryInfo(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getRootFavoriteCategoryInfo(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getRootFavoriteCategoryInfo(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getCategoryList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getCategoryList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getChildCategoryList(
			String sessionId, 			
			byte[] objectInformation,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getChildCategoryList(
				_proxy.getSessionRegistry(sessionId),
				objectInformation,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getCategoryInfo(
			String sessionId, 			
			byte[] objectFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getCategoryInfo(
				_proxy.getSessionRegistry(sessionId),
				objectFilter,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getCategoryInfos(
			String sessionId, 			
			byte[] objectFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getCategoryInfos(
				_proxy.getSessionRegistry(sessionId),
				objectFilters,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteCategoryList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getFavoriteCategoryList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getChildFavoriteCategoryList(
			String sessionId, 			
			byte[] objectInformation,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getChildFavoriteCategoryList(
				_proxy.getSessionRegistry(sessionId),
				objectInformation,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteCategoryInfo(
			String sessionId, 			
			byte[] objectFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getFavoriteCategoryInfo(
				_proxy.getSessionRegistry(sessionId),
				objectFilter,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getFavoriteCategoryInfos(
			String sessionId, 			
			byte[] objectFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getFavoriteCategoryInfos(
				_proxy.getSessionRegistry(sessionId),
				objectFilter,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * description takes the same position as in getDocumentList and is forwarded unchanged.
	 */
	public byte[] getDocumentsInCategory(
			String sessionId, 			
			byte[] objectFilter,
			int description,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getDocumentsInCategory(
				_proxy.getSessionRegistry(sessionId),
				objectFilter,
				description,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * Takes no filter at all: only the registry, removeHiddenFiles and status reach the facade.
	 */
	public byte[] getDocumentsUncategorized(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.getDocumentsUncategorized(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] manageCategory(
			String sessionId, 			
			byte[] categoryManager,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeCategoryFacade.manageCategory(
				_proxy.getSessionRegistry(sessionId),
				categoryManager,
				status
		);
	}

	/**
	 * Import calls receive a WSTKResponseWrapper, while the export and upload calls receive a
	 * WSTKRequestWrapper; the wrapper object is passed through as given and the int result is the
	 * facade's.
	 */
	public int importDocument(
			String sessionId, 			
			byte[] docImportParams,
			WSTKResponseWrapper respWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.importDocument(
				_proxy.getSessionRegistry(sessionId),
				docImportParams,
				respWrapper,
				status
		); 
	}

	/**
	 * PATHInsteadOfStream and MAX_BUFFER_SIZE are ordinary parameters despite their upper-case
	 * names; the caller's values reach the facade unchanged together with reqWrapper.
	 */
	public int exportDocument(
			String sessionId, 	
			byte[] docExportInfos,
			boolean PATHInsteadOfStream,
			boolean warnAboutFormatExportabilityFlaw,
			int MAX_BUFFER_SIZE,
			WSTKRequestWrapper reqWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.exportDocument(
				_proxy.getSessionRegistry(sessionId),
				docExportInfos,
				PATHInsteadOfStream,
				warnAboutFormatExportabilityFlaw,
				MAX_BUFFER_SIZE,
				reqWrapper,
				status
		); 
	}

	/**
	 * Shares exportDocument's parameters except warnAboutFormatExportabilityFlaw, which this call
	 * does not take.
	 */
	public int uploadBlob(
			String sessionId, 	
			byte[] blobInfos,
			boolean PATHInsteadOfStream,
			int MAX_BUFFER_SIZE,
			WSTKRequestWrapper reqWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.uploadBlob(
				_proxy.getSessionRegistry(sessionId),
				blobInfos,
				PATHInsteadOfStream,
				MAX_BUFFER_SIZE,
				reqWrapper,
				status
		); 
	}

	public byte[] manageDocument(
			String sessionId,
			byte[] docSerializedParams,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.manageDocument(
				_proxy.getSessionRegistry(sessionId),
				docSerializedParams,
				status
		); 
	}


	
	
	/**
	 * Although named for universes and data connections, this call and the five universe folder
	 * calls after it are routed to the folder facade, whereas getLightUniverseList and the
	 * universe calls after it go to the universe facade.
	 */
	public byte[] getRootUniverseFolder(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getRootUniverseFolder(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getRootDataConnectionFolder(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getRootDataConnectionFolder(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseFolderList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getUniverseFolderList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getChildUniverseFolderList(
			String sessionId, 			
			byte[] folderInfo,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getChildUniverseFolderList(
				_proxy.getSessionRegistry(sessionId),
				folderInfo,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseFolderInfo(
			String sessionId, 			
			byte[] filters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getUniverseFolderInfo(
				_proxy.getSessionRegistry(sessionId),
				filters,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseFolderInfos(
			String sessionId, 			
			byte[] filters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getUniverseFolderInfos(
				_proxy.getSessionRegistry(sessionId),
				filters,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * Takes a folderFilter, while getAllLightUniverseList takes none; the same split holds between
	 * getUniverseList and getAllUniverseList.
	 */
	public byte[] getLightUniverseList(
			String sessionId, 			
			byte[] folderFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getLightUniverseList(
				_proxy.getSessionRegistry(sessionId),
				folderFilter,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getAllLightUniverseList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getAllLightUniverseList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getLightUniverseInfo(
			String sessionId, 			
			byte[] universeFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getLightUniverseInfo(
				_proxy.getSessionRegistry(sessionId),
				universeFilter,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseList(
			String sessionId, 			
			byte[] folderInfo,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseList(
				_proxy.getSessionRegistry(sessionId),
				folderInfo,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getAllUniverseList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getAllUniverseList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseInfo(
			String sessionId, 			
			byte[] universe,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseInfo(
				_proxy.getSessionRegistry(sessionId),
				universe,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * Identifies the universe by two values, the int universePAFCuid and the universeName string,
	 * forwarded in that order.
	 */
	public byte[] getUniverseInfoFromName(
			String sessionId, 			
			int universePAFCuid,
			String universeName,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseInfoFromName(
				_proxy.getSessionRegistry(sessionId),
				universePAFCuid,
				universeName,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * infostoreCuidPath is a String here, unlike the int universePAFCuid of
	 * getUniverseInfoFromName; getUniverseOverloadsFromCuid takes the same kind of string.
	 */
	public byte[] getUniverseInfoFromCuid(
			String sessionId, 			
			String infostoreCuidPath,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseInfoFromCuid(
				_proxy.getSessionRegistry(sessionId),
				infostoreCuidPath,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniversesInfo(
			String sessionId, 			
			byte[] universeFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniversesInfo(
				_proxy.getSessionRegistry(sessionId),
				universeFilters,
				removeHiddenFiles,
				status 
		);
	}

	public int importUniverse(
			String sessionId, 			
			byte[] universeParams,
			WSTKResponseWrapper respWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.importUniverse(
				_proxy.getSessionRegistry(sessionId),
				universeParams,
				respWrapper,
				status 
		);
	}

	/**
	 * Adds the sourceLovPath string to importUniverse's parameters; exportLov and removeLov take
	 * the same string parameter.
	 */
	public int importLov(
			String sessionId, 			
			byte[] universeParams,
			String sourceLovPath,
			WSTKResponseWrapper respWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.importLov(
				_proxy.getSessionRegistry(sessionId),
				universeParams,
				sourceLovPath,
				respWrapper,
				status 
		);
	}

	public byte[] getUniverseOverloadsFromId(
			String sessionId, 			
			byte[] universeOverloadFilter,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseOverloadsFromId(
				_proxy.getSessionRegistry(sessionId),
				universeOverloadFilter,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getUniverseOverloadsFromCuid(
			String sessionId, 			
			String infostoreCuidPath,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getUniverseOverloadsFromCuid(
				_proxy.getSessionRegistry(sessionId),
				infostoreCuidPath,
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getDataConnectionList(
			String sessionId, 			
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getDataConnectionList(
				_proxy.getSessionRegistry(sessionId),
				removeHiddenFiles,
				status 
		);
	}

	public byte[] getDataConnectionInfo(
			String sessionId, 			
			byte[] dcFilters,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.getDataConnectionInfo(
				_proxy.getSessionRegistry(sessionId),
				dcFilters,
				removeHiddenFiles,
				status 
		);
	}

	/**
	 * Passes only the raw session id and status; no other request data exists for this call.
	 */
	public byte[] getUserGroups(
			String sessionId, 
			WSTKInvocationStatus status
			) throws Exception {
			
			return _bridgeSessionFacade.getUserGroups(sessionId, status);
		}


	/**
	 * This call and the three after it all forward an int settings value untouched, after the
	 * object identifiers.
	 */
	public byte[] getObjectPrincipalsById(
			String sessionId,
			byte[] objectIds,
			int settings,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.getObjectPrincipalsById(
				sessionId,
				objectIds, 
				settings,
				status
		); 
	}


	public byte[] getObjectPrincipalsByCuid(
			String sessionId,
			String entCuid,
			int settings,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.getObjectPrincipalsByCuid(
				sessionId,
				entCuid, 
				settings,
				status
		); 
	}

	public byte[] getObjectRights(
			String sessionId,
			byte[] objectIds,
			int settings,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.getObjectRights(
				sessionId,
				objectIds, 
				settings,
				status
		); 
	}

	/**
	 * Returns a single boolean from the session facade for the whole objectChecks payload.
	 */
	public boolean checkObjectExistence(
			String sessionId,
			byte[] objectChecks,
			int settings,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.checkObjectExistence(
				sessionId,
				objectChecks, 
				settings,
				status
		); 
	}
	
	
	/**
	 * Unlike exportUniverse, takes a fetchResponse flag and no request wrapper or buffer size.
	 */
	public int exportDataConnection(
			String sessionId,	
			byte[] connectionParameters,
			boolean fetchResponse,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.exportDataConnection(
				_proxy.getSessionRegistry(sessionId),
				connectionParameters,
				fetchResponse,
				status 
		); 
	}
	
	/**
	 * Same parameter order as exportDocument, with exportInfosResponse in the place of
	 * docExportInfos, but routed to the universe facade.
	 */
	public int exportUniverse(
			String sessionId,	
			byte[] exportInfosResponse,
			boolean PATHInsteadOfStream,
			boolean warnAboutFormatExportabilityFlaw,
			int MAX_BUFFER_SIZE,
			WSTKRequestWrapper reqWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.exportUniverse(
				_proxy.getSessionRegistry(sessionId),
				exportInfosResponse,
				PATHInsteadOfStream,
				warnAboutFormatExportabilityFlaw,
				MAX_BUFFER_SIZE,
				reqWrapper,
				status 
		); 
	}
	
	
	/**
	 * Inserts sourceLovPath after exportInfosResponse and has no warnAboutFormatExportabilityFlaw
	 * flag.
	 */
	public int exportLov(
			String sessionId,	
			byte[] exportInfosResponse,
			String sourceLovPath,
			boolean PATHInsteadOfStream,
			int MAX_BUFFER_SIZE,
			WSTKRequestWrapper reqWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.exportLov(
				_proxy.getSessionRegistry(sessionId),
				exportInfosResponse,
				sourceLovPath,
				PATHInsteadOfStream,
				MAX_BUFFER_SIZE,
				reqWrapper,
				status 
		); 
	}
	
	
	/**
	 * Takes the same exportInfosResponse and sourceLovPath inputs as exportLov but no wrapper,
	 * buffer size or path flag; the int result comes straight from the universe facade.
	 */
	public int removeLov(
			String sessionId,	
			byte[] exportInfosResponse,
			String sourceLovPath,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.removeLov(
				_proxy.getSessionRegistry(sessionId),
				exportInfosResponse,
				sourceLovPath,
				status 
		); 
	}
	
	/**
	 * Takes two byte arrays, exportInfosResponse then overloadFilters, forwarded in that order
	 * with fetchResponse.
	 */
	public int exportUniverseOverloads(
			String sessionId,	
			byte[] exportInfosResponse,
			byte[] overloadFilters,
			boolean fetchResponse,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.exportUniverseOverloads(
				_proxy.getSessionRegistry(sessionId),
				exportInfosResponse,
				overloadFilters,
				fetchResponse,
				status 
		); 
	}
	
	/**
	 * Returns the int the session facade produces for the cuid string and settings; no registry
	 * lookup happens here.
	 */
	public int getObjectIdFromCuid(
			String sessionId,	
			String cuid,
			int settings,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.getObjectIdFromCuid(
				sessionId,
				cuid,
				settings, 
				status 
		); 
	}
	
	/**
	 * objectId arrives as bytes, not an int as in checkRight, and is forwarded with settings to
	 * the session facade.
	 */
	public boolean deleteObject(
			String sessionId, 
			byte[] objectId, 
			int settings,
			WSTKInvocationStatus status
			)
			throws Exception
	{
	    return _bridgeSessionFacade.deleteObject(
	    		sessionId, 
	    		objectId, 
	    		settings,
	    		status
	    	);
	}

	/**
	 * Only the datasource bytes accompany the registry, the same shape as manageFolder and
	 * manageCategory.
	 */
	public byte[] manageDataConnection(
			String sessionId,
			byte[] datasource,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeUniverseFacade.manageDataConnection(
				_proxy.getSessionRegistry(sessionId),
				datasource,
				status
		); 
	}
	
	/**
	 * bFolderPath is an int; both containerTypeValue and containerTypeName are forwarded, whereas
	 * getFolderFromCuid passes only the value.
	 */
	public byte[] getFolderFromPath(
			String sessionId,
			int bFolderPath,
			int containerTypeValue,
			String containerTypeName,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFolderFromPath(
				_proxy.getSessionRegistry(sessionId),
				bFolderPath,
				containerTypeValue,
				containerTypeName,
				removeHiddenFiles,
				status
		);		
	}


	public byte[] getFolderFromCuid(
			String sessionId,
			String cuid,
			int containerTypeValue,
			boolean removeHiddenFiles,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeFolderFacade.getFolderFromCuid(
				_proxy.getSessionRegistry(sessionId),
				cuid,
				containerTypeValue,
				removeHiddenFiles,
				status
		);
	}
	
	
	/**
	 * wdcl_data is forwarded as a single string along with the raw session id.
	 */
	public boolean checkLicenses(
			String sessionId, 
			String  wdcl_data,
			WSTKInvocationStatus status
			)
			throws Exception
	{
		return _bridgeSessionFacade.checkLicenses(
			sessionId, 
			wdcl_data, 
			status
		);
	}

	 
    public byte[] manageUniverse(
    		String sessionId,
    		byte[] serializedUniverseParams,
    		WSTKInvocationStatus status
    		)
     throws Exception
     {
     	return _bridgeUniverseFacade.manageUniverse(
     			_proxy.getSessionRegistry(sessionId),
				serializedUniverseParams,
    		    status
     	); 
     }
    
    
	/**
	 * DEFAULT_VALUE is an ordinary byte array parameter whose contents the bridge passes on
	 * without reading.
	 */
	public byte[] getApplicationInfo(
			String sessionId,
			byte[] DEFAULT_VALUE, 
			WSTKInvocationStatus status
			)
     throws Exception 
     { 
         return _bridgeSessionFacade.getApplicationInfo(
				sessionId, 
				DEFAULT_VALUE,
				status
			);
     }
	
	/**
	 * langCode reaches the session facade as given; the bridge does not check the code.
	 */
	public boolean changeSessionLocale(
			String sessionId, 
			String langCode,
			WSTKInvocationStatus status
			)
     throws Exception
     {
     	return _bridgeSessionFacade.changeSessionLocale(
     		sessionId, 
     		langCode, 
     		status
     	);
    }

	/**
	 * sessionAuthentType and PATHInsteadOfStream are forwarded in that order; unlike the export
	 * calls, no wrapper or buffer size is involved.
	 */
	public byte[] getRepoUserAndGroupInfo(
			String sessionId, 
			int sessionAuthentType,
			boolean PATHInsteadOfStream,
			WSTKInvocationStatus status
			)
    	throws Exception
    {
		return _bridgeSessionFacade.getRepoUserAndGroupInfo(
			sessionId, 
			sessionAuthentType,
			PATHInsteadOfStream,
			status
		); 
    } 
	 
	/**
	 * Combines the two byte arrays bridge_sideFilteredIds and inboxFolderInfo with the transfer
	 * parameters, and is routed to the document facade rather than the folder facade that serves
	 * inbox folders.
	 */
	public int exportDocumentToInbox(
			String sessionId,	
			byte[] bridge_sideFilteredIds,
			byte[] inboxFolderInfo,
			boolean PATHInsteadOfStream,
			int MAX_BUFFER_SIZE,
			WSTKRequestWrapper reqWrapper,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.exportDocumentToInbox(
				_proxy.getSessionRegistry(sessionId),
				bridge_sideFilteredIds,
				inboxFolderInfo,
				PATHInsteadOfStream,
				MAX_BUFFER_SIZE,
				reqWrapper,
				status 
		); 
	}
	
	/**
	 * Returns a byte array rather than a boolean; its content is whatever the session facade
	 * produces.
	 */
	public byte[] checkAuditServiceEnabled(
			String sessionId,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.checkAuditServiceEnabled(
				sessionId,
				status 
		); 
	}
	
	/**
	 * notUsed is forwarded to the session facade like any other argument; the bridge itself reads
	 * neither it nor the auditEvents bytes.
	 */
	public boolean sendAuditEvents(
			String sessionId,
			int notUsed,
			byte[] auditEvents,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeSessionFacade.sendAuditEvents(
				sessionId,
				notUsed, 
				auditEvents,
				status 
		); 
	}
	
	/**
	 * Routed to the document facade with the same bridge_sideFilteredIds input as
	 * exportDocumentToInbox, plus scheduleTimingInfo and PATHInsteadOfStream, but with no buffer
	 * size or wrapper.
	 */
	public int setSchedulInfo(
			String sessionId,	
			byte[] bridge_sideFilteredIds,
			byte[] scheduleTimingInfo,
			boolean PATHInsteadOfStream,
			WSTKInvocationStatus status
			)
		throws Exception
	{
		return _bridgeDocumentFacade.setSchedulInfo(
				_proxy.getSessionRegistry(sessionId),
				bridge_sideFilteredIds,
				scheduleTimingInfo,
				PATHInsteadOfStream,
				status 
		); 
	}
	
	
	
	
}
