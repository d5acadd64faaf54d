package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.CategorySpec;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

/**
 * Creates or updates a category or a folder; the caller gives the progId of the object (category,
 * personal category or folder).
 */
public class CategoryExport extends ObjectExport {

	public CategoryExport(IInfoStore infoStore, IPluginMgr pluginMgr, String progId, boolean overwrite) {
		super(infoStore, pluginMgr, progId, overwrite);
	}

	/**
	 * Builds a new, empty object of the progId from its plugin info, in a fresh collection that
	 * both holders return.
	 */
	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		IPluginInfo pi = pluginMgr().getPluginInfo(progId());
		infoObjects_out.value = infoStore().newInfoObjectCollection();
		infoObject_out.value = infoObjects_out.value.add(pi);

		return true;
	}

	/**
	 * Sets the name (the new name when one is given), the parent when one is given, and the
	 * description.
	 */
	protected boolean updateMetadata(IExportable data) throws Exception
	{
		obj().setTitle(data.getName());
		// A parent id of -1 keeps the object's current parent.
		if (data.getParentId() != -1)
			obj().setParentID(data.getParentId());
		// Only CategorySpec and FolderSpec carry a description; other IExportable data leaves it
		// untouched.
		if (data instanceof CategorySpec)
			obj().setDescription(((CategorySpec) data).description);
		else if (data instanceof FolderSpec)
			obj().setDescription(((FolderSpec) data).description);
		return true;
	}
}
