/*
 * Passes "rep" and type bit 1, the FC bit of DocumentSpec.type().
 */
package com.bo.repo_proxy.serialization;

public class FCDocumentSpec extends FCAbstractObjectSpec {
	public FCDocumentSpec() {
		super("rep", 1);
	}
}
