/*
 * Holds a data connection's attributes as public fields and exposes them through IExportable. Id,
 * parent id, name and cuid come straight from the fields, and the extension is always empty. Each
 * instance gets its own rights object from the resource factory, which setConnRights can replace.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;
import com.bo.repo_proxy.IResourceFactory;

public class DataConnection implements IExportable{
    
    public int creationDate = -1;
    public int lastUpdateDate = -1;
    public String cuid = ""; 	
    public int id = -1;
    public String name = "";
    public String ownerName = "";
    public int ownerId = -1;
    public String author = "";
    public String description = "";
    public int parentId = -1;
    public String connect = "";
    public String networkLayer = "";
    public String rdbmsName = "";
    public String param = "";
    public boolean useSso = false;
    public ObjectRights connRights = IResourceFactory.instance()
            .createObjectRights(3);

    public int repoObjectType = 0;
    public String parentCuid = "";
    
    // Implements IExportable
    public int getParentId(){return parentId;};
    public int getId(){return id;};
    public String getName(){return name;};
    public String getExt(){return "";};
    public String getCuid(){return cuid;};
    public ObjectRights getConnRights(){ return connRights;};
    public void setConnRights(ObjectRights rights){connRights = rights;}
    /**
     * Returns only the name, so two connections with the same name print the same.
     */
    public String toString(){return name;}
};
