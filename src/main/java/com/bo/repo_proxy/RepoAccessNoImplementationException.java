package com.bo.repo_proxy;

/**
 * Thrown by an operation that the repository proxy does not implement.
 */
public class RepoAccessNoImplementationException extends RepoAccessException {

	/**
	 * The caller still picks the error code; only the message is fixed.
	 */
	public RepoAccessNoImplementationException(int errorCode, String where) {
		super(errorCode, where, "not implemented");
	}
}
