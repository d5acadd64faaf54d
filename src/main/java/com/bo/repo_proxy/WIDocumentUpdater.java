/*
 * Specializes ObjectExport so that WebIntelligence documents can be updated but not created.
 * Creation through this class always throws. A metadata update is handed to a new
 * WIDocumentPluginWrapper, built from the stored session info, the current object and the info
 * store.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.WIAbstractObjectSpec;
import com.bo.repo_proxy.serialization.WIDocumentSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/** Overriding ObjectExport for WebIntelligence Document specific creation/update/exception
  * handling 
  */
public class WIDocumentUpdater extends ObjectExport {

	public WIDocumentUpdater(InternalSessionInfo sessionInfo, IInfoStore infoStore){
		super(infoStore,null,RepoProxyConstants.progId(2),true);
		_sessionInfo = sessionInfo;
	}
    
	/**
	 * Any export path that reaches object creation fails here, so new documents have to be made
	 * through exportDocument, as the message says.
	 */
	protected boolean createNewObject(InfoObjectsHolder parent, InfoObjectHolder infoObj) throws Exception{
		throw new Exception("(WIDocumentUpdater::createNewObject) No creation allowed here. Please use the exportDocument API to create a new FCDocument");
	}
    /**
     * The spec must be a WIDocumentSpec or the cast throws ClassCastException. The method returns
     * true unless the wrapper throws.
     */
    protected boolean updateMetadata(IExportable spec ) throws Exception{
		WIDocumentSpec docSpec = (WIDocumentSpec) spec;
	    new WIDocumentPluginWrapper(_sessionInfo,obj(),infoStore()).updateMetadata((WIAbstractObjectSpec)spec);
		return true;
    }
    
    /**
     * Set once by the constructor and read by updateMetadata for each update.
     */
    private InternalSessionInfo _sessionInfo = null;
}
