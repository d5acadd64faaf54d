package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

/**
 * Binds to an existing object (never creates one) so that its files can be added, replaced or
 * removed through updateFile/removeFile, then committed.
 */
public class ObjectFileUpdater extends ObjectExport {

	public ObjectFileUpdater(IInfoStore infoStore, ObjectIdentifier identifier, int objType) throws Exception {
		// There is no plugin manager or progId because this class never builds objects; overwrite
		// is always on.
		super(infoStore, null, "", true);
		// Binding happens in the constructor, so if initNoCreate throws, no updater is returned.
		initNoCreate(identifier, objType);
	}

	protected boolean createNewObject(InfoObjectsHolder infoObjects_out, InfoObjectHolder infoObject_out) throws Exception
	{
		throw new Exception("(ObjectFileUpdater::createNewObject) No creation allowed here");
	}

	protected boolean updateMetadata(IExportable data) throws Exception
	{
		// Metadata is left as it is; only the files change.
		return true;
	}
}
