package com.bo.repo_proxy;

/**
 * Failure of a repository access, with the RepoAccessErrors code reported to the client and the
 * place ("Class::method") where it happened.
 */
public class RepoAccessException extends Exception {

	private int _errorCode;

	/**
	 * The message reads "where: message".
	 */
	public RepoAccessException(int errorCode, String where, String message) {
		super(where + ": " + message);
		_errorCode = errorCode;
	}

	/**
	 * Arguments come in a different order than in the other constructor; the cause's text goes
	 * into the message and the cause is kept.
	 */
	public RepoAccessException(Throwable cause, String where, int errorCode) {
		super(where + ": " + cause, cause);
		_errorCode = errorCode;
	}

	public int errorCode() {
		return _errorCode;
	}
}
