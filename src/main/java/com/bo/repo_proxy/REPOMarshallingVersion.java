package com.bo.repo_proxy;

/**
 * Constant of Marshalling version for interfaces of marshalling version.
 */
public class REPOMarshallingVersion
{
    /**
     * 1st version of the repo proxy interface.
     */
    public static final int REPO_MARSHALLING_FIRST_VERSION = 1;
     
    /**
     * Titan marshalling version.
     */
    public static final int REPO_MARSHALLING_TITAN_VERSION = 2;
        
    /**
     * Mira marshalling version.
     */
    public static final int REPO_MARSHALLING_MIRA_VERSION = 3;
    
    /**
     * Current marshalling version.
     */
    public static final int REPO_MARSHALLING_CURRENT_VERSION = 3;
}
