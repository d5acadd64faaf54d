/*
 * Adds a universe name and extension, both empty by default, to ImportSpec.
 */
package com.bo.repo_proxy.serialization;

public class UniverseImportSpec extends ImportSpec {
	public String unvName = "";
	public String unvExt = "";
}
