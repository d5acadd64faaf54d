/*
 * Stand-in for the repository server SDK's IInfoObject: an object of the repository (a property bag with typed accessors).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject
{
    int getID();
    String getCUID();
    String getGUID();
    String getTitle();
    void setTitle(String title);
    String getKind();
    String getDescription();
    void setDescription(String description);
    String getKeyword();
    void setKeyword(String keyword);
    int getParentID();
    void setParentID(int id);
    boolean isMarkedAsRead();
    void setMarkedAsRead(boolean read);
    IProperties properties();
    ISecurityInfo getSecurityInfo();
    IFiles getFiles();
    IProcessingInfo getProcessingInfo();
    ISchedulingInfo getSchedulingInfo();
}
