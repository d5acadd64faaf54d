package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.UniverseSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;

/**
 * Update-only exporter for universes; it never creates new objects. Sets the name, description,
 * revision, locker, connections and core universes of the spec, and the parent when one is given.
 */
public class UniverseUpdater extends ObjectExport {

	public UniverseUpdater(IInfoStore infoStore) {
		// No plugin manager is given, since creation always throws; overwrite is true because only
		// existing universes are changed.
		super(infoStore, null, "CrystalEnterprise.Universe", true);
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		throw new Exception("(UniverseUpdater::createNewObject) No creation allowed here. Please use the exportUniverse API to create a new Universe");
	}

	protected boolean updateMetadata(IExportable data) throws Exception
	{
		UniverseSpec us = (UniverseSpec) data;
		obj().setTitle(us.getName());
		// -1 keeps the current parent. The title is always rewritten, from newName when it is not
		// empty.
		if (us.parentId != -1)
			obj().setParentID(us.parentId);
		obj().setDescription(us.description);
		IProperties props = obj().properties();
		Query.putProperty(props, "SI_REVISIONNUM", us.revision);
		// The locker and revision are always written, so the spec defaults of -1 and "" replace
		// the stored values.
		Query.putProperty(props, "SI_LOCKER_ID", us.lockerId);
		Query.putProperty(props, "SI_LOCKER_NAME", us.lockerName);
		// Empty arrays still write both bags with SI_TOTAL 0.
		UniverseExport.putIds(obj(), "SI_DATACONNECTION", us.connIds);
		UniverseExport.putIds(obj(), "SI_COREUNIVERSE", us.coreUniverseIds);
		return true;
	}
}
