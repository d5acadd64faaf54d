/*
 * Passes "rep" and type bit 8, the FC template bit of DocumentSpec.type().
 */
package com.bo.repo_proxy.serialization;

public class FCTemplateSpec extends FCAbstractObjectSpec {
	public FCTemplateSpec() {
		super("rep", 8);
	}
}
