/*
 * Exports full-client documents, working through ObjectExport with progId(1) and the "FullClient"
 * label. createNewObject builds a new info object from the plugin manager's entry for that progId
 * in a fresh collection. updateMetadata wraps the current obj() with the session info kept from
 * the constructor. It then chooses between the normal and inbox metadata update depending on
 * isInbox().
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public class FCDocumentExport extends ObjectExport {

	/**
	 * Construct
	 */
	public FCDocumentExport(InternalSessionInfo sessionInfo, IInfoStore infoStore, 
			                IPluginMgr pluginMgr, boolean overwrite) {
		
		super(infoStore, pluginMgr, RepoProxyConstants.progId(1), overwrite);
		
		_sessionInfo = sessionInfo;
	}
	
    // -------------------------------
	// IExport implementation
	// ------------------------------- 
	
	/**
	 * Initialize the Function
	 */
	public boolean init(IExportable object, int classId) throws Exception {
		
		// Differs from the add-in export only in the label passed to the base init.
		return init(object, classId, "FullClient");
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
		
		// Both the collection and the object added to it go back through the holders; true tells
		// the caller creation succeeded.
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
		if(!isInbox())
			w.updateMetadata((FCAbstractObject) target);
		else
			w.updateMetadataInbox((FCAbstractObject) target);
		
		// Always true once either update path returns; a target that is not an FCAbstractObject
		// throws ClassCastException instead.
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
