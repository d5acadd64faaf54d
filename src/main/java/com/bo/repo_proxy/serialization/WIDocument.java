/*
 * A WIAbstractObject subclass whose constructor passes the fixed arguments "wid" and 2 to its base
 * constructor.
 */
package com.bo.repo_proxy.serialization;

public class WIDocument extends WIAbstractObject {
	public WIDocument() {
		super("wid", 2);
	}
}
