/*
 * Passes "rep" and type bit 8, the FC template bit of Document.type().
 */
package com.bo.repo_proxy.serialization;

public class FCTemplate extends FCAbstractObject {
	public FCTemplate() {
		super("rep", 8);
	}
}
