/*
 * Updates the metadata of existing FullClientTemplate objects through ObjectExport, with no plugin
 * manager and with overwrite on. createNewObject always throws, so nothing is created here.
 * updateMetadata casts the data to FCAbstractObjectSpec and passes it to an
 * FCDocumentPluginWrapper bound to the session and the current object.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.FCAbstractObjectSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

public class FCTemplateUpdater extends ObjectExport {
	private InternalSessionInfo _sessionInfo = null;

	public FCTemplateUpdater(InternalSessionInfo sessionInfo, IInfoStore infoStore) {
		super(infoStore, null, RepoProxyConstants.progId(8), true);
		_sessionInfo = sessionInfo;
	}

	public boolean init(IExportable sourceObject, int id) throws Exception {
		return init(sourceObject, id, "FullClientTemplate");
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		throw new Exception("(FCTemplateUpdater::createNewObject) No creation allowed here. Please use the exportDocument API to create a new FCDocument");
	}

	protected boolean updateMetadata(IExportable data) throws Exception
	{
		FCDocumentPluginWrapper util = new FCDocumentPluginWrapper(_sessionInfo, obj());
		util.updateMetadata((FCAbstractObjectSpec) data);
		return true;
	}
}
