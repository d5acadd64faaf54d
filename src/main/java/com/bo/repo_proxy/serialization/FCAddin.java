/*
 * Passes "rep" and type bit 4, the FC add-in bit of Document.type().
 */
package com.bo.repo_proxy.serialization;

public class FCAddin extends FCAbstractObject {
	public FCAddin() {
		super("rep", 4);
	}
}
