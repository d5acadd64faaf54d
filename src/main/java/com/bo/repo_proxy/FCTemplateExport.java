/*
 * Exports objects of kind FullClientTemplate through ObjectExport. createNewObject looks up the
 * plugin info for the template progId, makes a new collection in the info store and adds one
 * object from that plugin, returning both through the holder arguments. updateMetadata casts the
 * data to FCAbstractObject, not to the spec type the updaters use, and delegates to
 * FCDocumentPluginWrapper.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.FCAbstractObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public class FCTemplateExport extends ObjectExport {
	private InternalSessionInfo _sessionInfo = null;

	public FCTemplateExport(InternalSessionInfo sessionInfo, IInfoStore infoStore, IPluginMgr pluginMgr, boolean overwrite) {
		super(infoStore, pluginMgr, RepoProxyConstants.progId(8), overwrite);
		_sessionInfo = sessionInfo;
	}

	public boolean init(IExportable sourceObject, int id) throws Exception {
		return init(sourceObject, id, "FullClientTemplate");
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		infoObjects_out.value = infoStore().newInfoObjectCollection();
		infoObject_out.value = infoObjects_out.value.add(pi);

		return true;
	}

	protected boolean updateMetadata(IExportable data) throws Exception
	{
		FCDocumentPluginWrapper util = new FCDocumentPluginWrapper(_sessionInfo, obj());
		util.updateMetadata((FCAbstractObject) data);
		return true;
	}
}
