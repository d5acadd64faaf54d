/*
 * Pairs a local file path, empty by default, with a repository item identifier that the resource
 * factory creates in the constructor.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

/**
 * ImportSpec class
 */
public class ImportSpec {
	public ImportSpec(){localPath="";itemId=IResourceFactory.instance()
            .createObjectIdentifier(3);};
	public String localPath;
	public ObjectIdentifier itemId;
};
