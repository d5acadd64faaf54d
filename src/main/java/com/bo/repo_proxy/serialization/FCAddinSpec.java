/*
 * Passes "rep" and type bit 4, the FC add-in bit of DocumentSpec.type().
 */
package com.bo.repo_proxy.serialization;

public class FCAddinSpec extends FCAbstractObjectSpec {
	public FCAddinSpec() {
		super("rep", 4);
	}
}
