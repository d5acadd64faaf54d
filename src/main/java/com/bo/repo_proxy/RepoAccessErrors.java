/*
 * Gives each failing area of the repository proxy an int code, carried by RepoAccessException and
 * returned by errorCode() in DataConnectionSpec and UniverseSpec. The values run from 1 to 32
 * without gaps, grouped by area.
 */
package com.bo.repo_proxy;

/**
 * Error codes reported to the client in the invocation status; distinct and non-zero.
 */
public final class RepoAccessErrors {

	/**
	 * Codes 1 to 5 cover startup, sessions, passwords and security info.
	 */
	public static final int InitializationError = 1;
	public static final int OpenSessionError = 2;
	public static final int CloseSessionError = 3;
	public static final int ChangePasswordError = 4;
	public static final int SecurityInfoError = 5;
	/**
	 * Codes 6 to 8 are repository-wide: repository, licenses and serialization.
	 */
	public static final int RepositoryError = 6;
	public static final int LicensesError = 7;
	public static final int SerializationError = 8;
	/**
	 * Codes 9 to 12 cover categories and folders.
	 */
	public static final int CategoryInfoError = 9;
	public static final int CategoryManagementError = 10;
	public static final int FolderInfoError = 11;
	public static final int FolderManagementError = 12;
	/**
	 * Codes 13 to 20 cover documents, from info through scheduling.
	 */
	public static final int DocumentInfoError = 13;
	public static final int DocumentImportError = 14;
	public static final int DocumentExportError = 15;
	public static final int DocumentAlreadyExistsError = 16;
	public static final int DocumentUpdateError = 17;
	public static final int DocumentDeletionError = 18;
	public static final int DocumentManagementError = 19;
	public static final int DocumentSchedulingError = 20;
	/**
	 * Codes 21 to 29 cover universes, their overloads and lists of values.
	 */
	public static final int UniverseInfoError = 21;
	public static final int UniverseImportError = 22;
	public static final int UniverseExportError = 23;
	public static final int UniverseManagementError = 24;
	public static final int UniverseOverloadsInfoError = 25;
	public static final int UniverseOverloadsExportError = 26;
	public static final int LovImportError = 27;
	public static final int LovExportError = 28;
	public static final int LovDeletionError = 29;
	/**
	 * Codes 30 to 32 cover data connections; DataConnectionSpec reports 32.
	 */
	public static final int DataConnectionInfoError = 30;
	public static final int DataConnectionExportError = 31;
	public static final int DataConnectionManagementError = 32;
}
