/*
 * Exports full-client add-in objects, working through the ObjectExport hooks with progId(4).
 * createNewObject makes a new info object from the plugin manager's entry for that progId inside a
 * fresh collection. updateMetadata wraps the current obj() in FCDocumentPluginWrapper, passing the
 * session info from the constructor, and copies the target's metadata onto it.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public class FCAddinExport extends ObjectExport {

	public FCAddinExport(InternalSessionInfo sessionInfo, IInfoStore infoStore, 
			             IPluginMgr pluginMgr, boolean overwrite) {
		super(infoStore, pluginMgr, RepoProxyConstants.progId(4), overwrite);
		
		// Kept for updateMetadata, which needs it to build the wrapper.
		_sessionInfo = sessionInfo;
	}
	
    // -------------------------------
	// IExport implementation
	// ------------------------------- 
	
	/**
	 * Initialize the Export
	 */
	public boolean init(InternalSessionInfo useless, IExportable target, 
			            int flags) throws Exception {
		
		// The session info passed here is ignored; the one given to the constructor is used
		// instead.
		return init(target, flags, "FullClientAddin");
	}	
	
    // -------------------------------
	// ObjectExport implementation
	// -------------------------------  
	
	@Override
	protected boolean createNewObject(InfoObjectsHolder objects, InfoObjectHolder object) 
			                          throws Exception { 
		
		// Obtain the Info Object for this object's specific type
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		
		// Create IInfoObjects collection
		IInfoObjects ios = infoStore().newInfoObjectCollection();
		
		// Set the object
		IInfoObject infoObject = ios.add(pi);
		
		// Results go back through the holders: the new collection and the object added to it.
		objects.value = ios;
		object.value = infoObject;
		
		return true;
	}
	
	/**
	 * Update meta-data 
	 */
	@Override
	protected boolean updateMetadata(IExportable target) throws Exception { 
						
		// Wrap the object
		FCDocumentPluginWrapper w = new FCDocumentPluginWrapper(_sessionInfo, obj());
		
		// Update
		w.updateMetadata((FCAbstractObject) target);
		
		// Always returns true; a target that is not an FCAbstractObject fails with
		// ClassCastException before the wrapper runs.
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
