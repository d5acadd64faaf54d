/*
 * Document implementation with a fixed type code of 512 and an empty extension. Its public fields
 * hold identity, location, ownership, dates and rights. The constructor sets only the name; ids
 * stay -1 until a caller fills them in.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;
import com.bo.repo_proxy.REPOMarshallingVersion;

public class AgnosticDocument implements Document {
	public AgnosticDocument(String name){this.name=name;};
    public int type(){return 512;};
    public int getId(){return docId;};
	public int getParentId(){return parentId;};
	public String getName(){return name;};
	public String getExt(){return "";};
    public String getCuid(){return cuid;};
    public String getKind(){return kind;};

    
    public void marshallingVersion(int v){_marshallingVersion = v;};
    public int marshallingVersion(){return _marshallingVersion;};
	/**
	 * Field initializers run in declaration order, so this value is already set when the docRights
	 * initializer below reads it through marshallingVersion().
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
    
    public int docId=-1;
	public int parentId=-1;
	/**
	 * Starts as an empty array rather than null, so callers can loop over it before any parent is
	 * known.
	 */
	public int[] parentIds=new int[0];
	public String name="";
    public String cuid = "";
	public String path = "";
	public int   repoObjectType = 0;
	public boolean isInstance = false;
    /**
     * Built with the marshalling version current at construction; a later call to
     * marshallingVersion(int) does not rebuild it.
     */
    public ObjectRights docRights = IResourceFactory.instance().createObjectRights(marshallingVersion());
    
	public String owner ="";
	public int ownerId = -1;
	public String description ="";
	public int lastUpdateDate = -1;
	public int creationDate = -1; 
    public String kind = "";
};
