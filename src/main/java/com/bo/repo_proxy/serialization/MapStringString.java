/*
 * Holds a generic String-to-String HashMap in one public field.
 */
package com.bo.repo_proxy.serialization;

import java.util.HashMap;

public class MapStringString {
	public HashMap<String,String> items = new HashMap<String,String>();
}
