/*
 * Stand-in for the repository server SDK's full-client document plug-in interface (the part shared by documents, add-ins and templates).
 */
package com.businessobjects.sdk.plugin.desktop.fullclient;

import java.util.Date;
import java.util.Set;

public interface IFullClientBase
{
    IFullClientDataProviders getFullClientDataProviders();
    IFullClientPrompts getPrompts();
    String getOwner();
    int getSize();
    void setSize(int size);
    boolean hasVbaMacrosInside();
    void setVbaMacrosInside(boolean b);
    boolean getRefreshOnOpen();
    void setRefreshOnOpen(boolean b);
    int getRevisionNumber();
    void setRevisionNumber(int n);
    Date getLastPrintDate();
    void setLastPrintDate(Date d);
    void setLastActionDate(Date d);
    boolean hasPrompts();
    boolean isPreCacheHTMLEnabled();
    boolean isPreCachePDFEnabled();
    boolean isPreCacheXLSEnabled();
    void setPreCacheHTMLEnabled(boolean b);
    void setPreCachePDFEnabled(boolean b);
    void setPreCacheXLSEnabled(boolean b);
    boolean isPromptOnDemandViewing();
    void setPromptOnDemandViewing(boolean b);
    /** Live set of universe ids (Integer). */
    Set getUniverses();
    void setDocType(int type);
    void setComments(String s);
    void setSubject(String s);
    void setAuthor(String s);
}
