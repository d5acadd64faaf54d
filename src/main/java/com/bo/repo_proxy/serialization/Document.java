package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;

/**
 * A repository document; type() is its type bit (1 FC, 2 WI, 4 FC add-in, 8 FC template, 16 xls,
 * 32 pdf, 512 agnostic).
 */
public interface Document extends IExportable {
	/**
	 * RepoProxyConstants.progId maps only 1, 2, 4 and 8 to a plugin.
	 */
	int type();
	String getExt();
}
