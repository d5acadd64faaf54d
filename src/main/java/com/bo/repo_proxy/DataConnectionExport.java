/*
 * Builds data connection objects in the repository from a DataConnection spec. createNewObject
 * makes a fresh object from the plugin of the fixed data connection progId, and updateMetadata
 * fills in its title, description, parent, author and connection attributes. putAttributes is
 * static so that DataConnectionUpdater can write the same attributes onto an existing object.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.DataConnection;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.properties.IProperties;

/**
 * Exporter that can create new data connection objects through the plugin manager.
 */
public class DataConnectionExport extends ObjectExport {

	public DataConnectionExport(IInfoStore infoStore, IPluginMgr pluginMgr, boolean overwrite) {
		// The progId is fixed here, so each instance only ever creates data connection objects.
		super(infoStore, pluginMgr, "CrystalEnterprise.Metadata.DataConnection", overwrite);
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		// The plugin info for the progId is the template the new object is added from.
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		// A new, empty collection is made to hold only the new object, and both are handed back
		// through the holders.
		infoObjects_out.value = infoStore().newInfoObjectCollection();
		infoObject_out.value = infoObjects_out.value.add(pi);

		return true;
	}

	/**
	 * Inverse of UniverseFacade.extractDataConnection.
	 */
	protected boolean updateMetadata(IExportable data) throws Exception
	{
		// The cast fails with ClassCastException for any IExportable that is not a DataConnection.
		DataConnection dc = (DataConnection) data;
		obj().setTitle(dc.name);
		obj().setDescription(dc.description);
		// The parent is set on every call, with no -1 check.
		obj().setParentID(dc.parentId);
		Query.putProperty(obj().properties(), "SI_METADATA_AUTHOR", dc.author);
		// The five attribute values go through putAttributes so they are written the same way as
		// for updates.
		putAttributes(obj(), dc.connect, dc.networkLayer, dc.param, dc.rdbmsName, dc.useSso);
		return true;
	}

	/**
	 * Stores the connection attributes as the XML text of SI_METADATA_BVCONN_ATTRIBUTES inside the
	 * SI_METADATA_PROPERTIES bag.
	 */
	static void putAttributes(IInfoObject obj, String connect, String networkLayer, String param,
	                          String rdbmsName, boolean useSso) throws Exception
	{
		DataConnectionAttributes attr = new DataConnectionAttributes();
		attr.connect = connect;
		attr.networkLayer = networkLayer;
		attr.param = param;
		attr.rdbmsName = rdbmsName;
		attr.useSso = useSso;
		// The property returned by Query.addPropertyBag holds the SI_METADATA_PROPERTIES bag,
		// whose contents the next line sets.
		IProperties bag = (IProperties) Query.addPropertyBag(obj.properties(), "SI_METADATA_PROPERTIES").getValue();
		Query.putProperty(bag, "SI_METADATA_BVCONN_ATTRIBUTES", attr.toString());
	}
}
