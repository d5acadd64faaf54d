/*
 * A WIAbstractObjectSpec subclass whose constructor passes the fixed arguments "wid" and 2 to its
 * base constructor.
 */
package com.bo.repo_proxy.serialization;

public class WIDocumentSpec extends WIAbstractObjectSpec {
	public WIDocumentSpec() {
		super("wid", 2);
	}
}
