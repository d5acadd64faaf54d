/*
 * Holds universe attributes as public fields; id, parent id and revision start at -1, and the
 * strings start empty.
 */
package com.bo.repo_proxy.serialization;

public class CoreUniverse {
    public int id = -1;
    public String cuid = "";
    public String name = "";
    public String relativePath = "";
    public int parentId = -1;
    public int revision = -1;
	
    public boolean hasOverloads=false;
    public boolean andOrOption=false;
    public String description="";

	public String path="";
};
