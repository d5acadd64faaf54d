/*
 * Names a data provider by a name and a string id.
 */
package com.bo.repo_proxy.serialization;

public class PromptDataProvider {
	public String name = "";
	public String id = "";
}
