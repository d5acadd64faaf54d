/*
 * ObjectExport variant built with an empty object type name. Both of its hooks return false, so
 * neither creates an object nor updates metadata. The session info argument is accepted but not
 * passed to the superclass.
 */
package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public class BlobExport extends ObjectExport {

    //------------------------------------------------------------------------
    public BlobExport(
        InternalSessionInfo sessionInfo,
        IInfoStore objectRepo,
        IPluginMgr pluginMgr,
        boolean overwrite) 
    {
        super(objectRepo, pluginMgr ,"", overwrite);
    }

    //------------------------------------------------------------------------
    protected boolean createNewObject(InfoObjectsHolder holder, InfoObjectHolder objectHolder) throws Exception {
        return false;
    }
    
    //------------------------------------------------------------------------
    protected boolean updateMetadata(IExportable metadataObj) throws Exception {
        return false;
    }

}
