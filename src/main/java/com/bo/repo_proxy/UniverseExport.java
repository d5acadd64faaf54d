/*
 * Turns a serialized Universe into a repository universe object. createNewObject adds a fresh
 * object of the universe plugin to a new collection. updateMetadata copies title, description,
 * parent, short name, revision, AND/OR option, and the connection and core universe id bags onto
 * obj(). putIds is also used by UniverseUpdater, which writes the same two bags from int arrays.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.CoreUniverse;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.Universe;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Iterator;

/**
 * Exporter that can create new universe objects through the plugin manager.
 */
public class UniverseExport extends ObjectExport {

	public UniverseExport(IInfoStore infoStore, IPluginMgr pluginMgr, boolean overwrite) {
		super(infoStore, pluginMgr, "CrystalEnterprise.Universe", overwrite);
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		// The new object is created inside a new collection, and both are handed back through the
		// holders.
		infoObjects_out.value = infoStore().newInfoObjectCollection();
		infoObject_out.value = infoObjects_out.value.add(pi);

		return true;
	}

	/**
	 * Inverse of UniverseFacade.extractUniverse for the properties a client may set; the data
	 * connections and core universes are stored by id.
	 */
	protected boolean updateMetadata(IExportable data) throws Exception
	{
		Universe u = (Universe) data;
		obj().setTitle(u.name);
		obj().setDescription(u.description);
		obj().setParentID(u.parentId);
		IProperties props = obj().properties();
		Query.putProperty(props, "SI_SHORTNAME", u.unvKeyProp);
		Query.putProperty(props, "SI_REVISIONNUM", u.revision);
		Query.putProperty(props, "SI_ANDOR_OPTION", u.andOrOption);

		// Every element of u.connections must be a DataConnection, and every element of
		// u.coreUniverses a CoreUniverse, or the cast fails. Ids keep the collection's iteration
		// order.
		int[] connIds = new int[u.connections.size()];
		int i = 0;
		for (Iterator it = u.connections.iterator(); it.hasNext(); )
			connIds[i++] = ((DataConnection) it.next()).id;
		putIds(obj(), "SI_DATACONNECTION", connIds);

		int[] coreIds = new int[u.coreUniverses.size()];
		i = 0;
		for (Iterator it = u.coreUniverses.iterator(); it.hasNext(); )
			coreIds[i++] = ((CoreUniverse) it.next()).id;
		putIds(obj(), "SI_COREUNIVERSE", coreIds);
		return true;
	}

	/**
	 * Writes an id collection as the bag read by LongCollectionExtractor: SI_TOTAL, then "1".."n".
	 */
	static void putIds(IInfoObject obj, String propName, int[] ids)
	{
		// Example: ids {7, 12} give SI_TOTAL = 2, "1" = 7 and "2" = 12. An empty array writes only
		// SI_TOTAL = 0.
		IProperties bag = (IProperties) Query.addPropertyBag(obj.properties(), propName).getValue();
		Query.putProperty(bag, "SI_TOTAL", ids.length);
		for (int i = 0; i < ids.length; i++)
			Query.putProperty(bag, Integer.toString(i + 1), ids[i]);
	}
}
