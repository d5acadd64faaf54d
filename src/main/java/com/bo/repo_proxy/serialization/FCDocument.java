/*
 * Passes "rep" and type bit 1, the FC bit of Document.type().
 */
package com.bo.repo_proxy.serialization;

public class FCDocument extends FCAbstractObject {
	public FCDocument() {
		super("rep", 1);
	}
}
