/*
 * Holds a generic Integer-to-Byte HashMap in one public field.
 */
package com.bo.repo_proxy.serialization;

import java.util.HashMap;

public class MapIntByte {
	public HashMap<Integer,Byte> items = new HashMap<Integer,Byte>();
}
