package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.DataConnectionSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/**
 * Update-only exporter for data connections; it never creates new objects. Sets the name,
 * description and connection attributes of the spec, and the parent when one is given.
 */
public class DataConnectionUpdater extends ObjectExport {

	public DataConnectionUpdater(IInfoStore infoStore) {
		// There is no plugin manager because this class never builds objects; overwrite is always
		// on, since it only updates.
		super(infoStore, null, "CrystalEnterprise.Metadata.DataConnection", true);
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		// New data connections are built by DataConnectionExport instead.
		throw new Exception("(DataConnectionUpdater::createNewObject) No creation allowed here. Please use the exportDataConnection API to create a new DataConnection");
	}

	protected boolean updateMetadata(IExportable data) throws Exception
	{
		DataConnectionSpec dcs = (DataConnectionSpec) data;
		obj().setTitle(dcs.getName());
		// A parent id of -1 keeps the current parent.
		if (dcs.parentId != -1)
			obj().setParentID(dcs.parentId);
		obj().setDescription(dcs.description);
		DataConnectionExport.putAttributes(obj(), dcs.connect, dcs.networkLayer, dcs.param, dcs.rdbmsName, dcs.useSso);
		return true;
	}
}
