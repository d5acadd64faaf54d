/*
 * Describes a prompt by name and class name; its values and data providers start as empty Vectors.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class Prompt {
	public String name = "";
	public String className = "";
	public Collection values = new Vector();	// String
	public Collection dps = new Vector();		// PromptDataProvider
}
