/*
 * Stand-in for the repository server SDK's web document plug-in interface.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.List;
import java.util.Set;

public interface IWebi extends IInfoObject
{
    /** Live set of universe ids (Integer). */
    Set getUniverses();
    boolean hasPrompts();
    /** IWebiPrompt elements. */
    List getPrompts();
    String getContentLocale();
    void setContentLocale(String locale);
    int getAutosaveOriginalDocID();
    void setAutosaveOriginalDocID(int id);
    boolean isPreCacheHTMLEnabled();
    boolean isPreCachePDFEnabled();
    boolean isPreCacheXLSEnabled();
    void setPreCacheHTMLEnabled(boolean b);
    void setPreCachePDFEnabled(boolean b);
    void setPreCacheXLSEnabled(boolean b);
    boolean isPromptOnDemandViewing();
    void setPromptOnDemandViewing(boolean b);
    IWebiDocProperties getDocumentProperties();
    IWebiDocDataProviders getDocumentDataProviders();
    IWebiDocPrompts getDocumentPrompts();
}
