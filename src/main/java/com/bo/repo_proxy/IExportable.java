package com.bo.repo_proxy;

/**
 * A data object that ObjectExport can store: it names the object to create or update.
 */
public interface IExportable {
	int getId();
	/**
	 * A value of -1 means keep the current parent in the exporters shown.
	 */
	int getParentId();
	String getName();
}
