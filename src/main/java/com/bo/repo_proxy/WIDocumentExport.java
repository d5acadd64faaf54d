/*
 * Exports a WIDocument into the info store as an object of the plug-in selected by
 * RepoProxyConstants.progId(2). createNewObject makes a new info object collection and adds one
 * new object of that plug-in to it. updateMetadata then copies the document's metadata onto the
 * current object through WIDocumentPluginWrapper, followed by its title and parent ID.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.WIDocument;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public class WIDocumentExport extends ObjectExport {
	private InternalSessionInfo _sessionInfo = null;
	
	public WIDocumentExport(InternalSessionInfo sessionInfo, IInfoStore infoStore, IPluginMgr pluginmgr, boolean overwrite) {
		super(infoStore, pluginmgr, RepoProxyConstants.progId(2), overwrite);
		
		_sessionInfo = sessionInfo;
	}

	@Override
	protected boolean createNewObject(InfoObjectsHolder newObjects, InfoObjectHolder newObject) throws Exception {
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		
		newObjects.value = infoStore().newInfoObjectCollection();
		newObject.value = newObjects.value.add(pi);
		return true;
	}

	@Override
	protected boolean updateMetadata(IExportable exportable) throws Exception {
		WIDocument document = ((WIDocument) exportable);
		WIDocumentPluginWrapper plugin = new WIDocumentPluginWrapper(_sessionInfo, obj(), infoStore());
		plugin.updateMetadata(document);
		// Title and parent ID are applied after the wrapper's updateMetadata, so these two values
		// are the last ones written to the object.
		plugin.get().setTitle(document.name);
		plugin.get().setParentID(document.parentId);
		
    	return true;
	}

}
