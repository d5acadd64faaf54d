package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.FCAbstractObjectSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

public class FCAddinUpdater extends ObjectExport {

	public FCAddinUpdater(InternalSessionInfo sessionInfo, IInfoStore infoStore) {		
		// No plugin manager is passed and the overwrite flag is true, because this class only
		// updates objects that already exist.
		super(infoStore, null, RepoProxyConstants.progId(4), true);
		
		_sessionInfo = sessionInfo;
	}
		
    // -------------------------------
	// IExport implementation
	// ------------------------------- 
	
	/**
	 * Initialize the Function
	 */
	public boolean init(IExportable object, int classId) throws Exception {
		
		return init(object, classId, "FullClientAddin");
	}	
	
    // -------------------------------
	// ObjectExport implementation
	// -------------------------------  
	
	@Override
	protected boolean createNewObject(InfoObjectsHolder objects, InfoObjectHolder object) 
			                          throws Exception { 
		
		// Always throws, so init has to resolve an existing object; there is no creation path.
		throw new Exception("(FCAddinUpdater::createNewObject) No creation allowed here. " +
		                    "Please use the exportDocument API to create a new FCDocument");
	}
	
	/**
	 * Update meta-data 
	 */
	@Override
	protected boolean updateMetadata(IExportable object) throws Exception { 
						
		// Wrap the object
		FCDocumentPluginWrapper w = new FCDocumentPluginWrapper(_sessionInfo, obj());
		
		// Update
		w.updateMetadata((FCAbstractObjectSpec) object);
		
		return true;
	}	
	
	// -------------------------------
	// Members
	// -------------------------------
	
	/**
	 * Session info
	 */
	private InternalSessionInfo _sessionInfo = null;	
}
