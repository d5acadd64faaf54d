/*
 * Holds one document property as a name and value pair of strings, both empty by default.
 */
package com.bo.repo_proxy.serialization;

public class EffectiveDocProperty{
    public String name = ""; 	
    public String value = "";
};
