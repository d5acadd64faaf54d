/*
 * Holds a data provider's id and name together with its data source id and name, all empty by
 * default.
 */
package com.bo.repo_proxy.serialization;

public class EffectiveDataProvider{
    public String DPID = ""; 	
    public String DPNAME = "";
    public String DSID = "";
    public String DSNAME = "";
};
