package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;

/**
 * Request to change a document; type() uses the same bits as Document.type().
 */
public interface DocumentSpec extends IExportable {
	/**
	 * RepoProxyConstants.progId maps only 1, 2, 4 and 8 of these bits.
	 */
	int type();
	int action();
}
