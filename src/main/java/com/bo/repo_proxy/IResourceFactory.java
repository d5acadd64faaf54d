/*
 * Holds one process-wide factory for serialization objects and declares one abstract create method
 * per type. A concrete subclass is installed through init, after which instance returns it;
 * calling instance before any init throws an Error. Each create method receives the marshalling
 * version, and the installed implementation decides which concrete object it returns.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ApplicationSpec;
import com.bo.repo_proxy.serialization.BlobInfo;
import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.CategoryManagementResult;
import com.bo.repo_proxy.serialization.CategorySpec;
import com.bo.repo_proxy.serialization.CoreUniverse;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.DataConnectionManagementResult;
import com.bo.repo_proxy.serialization.DataConnectionSpec;
import com.bo.repo_proxy.serialization.DataProvider;
import com.bo.repo_proxy.serialization.DerivedUniverse;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.DocumentManagementResult;
import com.bo.repo_proxy.serialization.DocumentSpec;
import com.bo.repo_proxy.serialization.EffectiveDataProvider;
import com.bo.repo_proxy.serialization.EffectiveDocProperty;
import com.bo.repo_proxy.serialization.EffectivePrompt;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCSchedulInfo;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderManagementResult;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.repo_proxy.serialization.LicenseInfo;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.MapIntByte;
import com.bo.repo_proxy.serialization.MapIntInt;
import com.bo.repo_proxy.serialization.MapIntSerializable;
import com.bo.repo_proxy.serialization.MapIntString;
import com.bo.repo_proxy.serialization.MapStringSerializable;
import com.bo.repo_proxy.serialization.MapStringString;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectPropertyValue;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.Principal;
import com.bo.repo_proxy.serialization.PrincipalList;
import com.bo.repo_proxy.serialization.Prompt;
import com.bo.repo_proxy.serialization.PromptDataProvider;
import com.bo.repo_proxy.serialization.RepoGroupInfo;
import com.bo.repo_proxy.serialization.RepoUserAndGroupInfo;
import com.bo.repo_proxy.serialization.RepoUserInfo;
import com.bo.repo_proxy.serialization.RowOverloads;
import com.bo.repo_proxy.serialization.SchedulInfoList;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.repo_proxy.serialization.UniverseList;
import com.bo.repo_proxy.serialization.UniverseManagementResult;
import com.bo.repo_proxy.serialization.UniverseOverloads;
import com.bo.repo_proxy.serialization.UniverseSpec;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.UserGroups;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;

public abstract class IResourceFactory {
	/**
	 * Static, so one factory serves every caller that loads this class; it stays null until an
	 * init call installs one.
	 */
	private static IResourceFactory _instance = null;

	public IResourceFactory() {
		super();
	}

	/**
	 * Throws Error rather than Exception, so callers need no throws clause, but any use before
	 * init fails at run time.
	 */
	public static IResourceFactory instance() {
		if (_instance == null) {
			throw new Error("the ResourceFactory has not been initialized");
		}

		return _instance;
	}

	/**
	 * The first factory wins: a second call throws and leaves the installed factory in place.
	 */
	public static void init(IResourceFactory resourceFactory) throws Exception {
		if (_instance != null) {
			throw new Exception("the ResourceFactory has already been initialized");
		}

		_instance = resourceFactory;
	}

	/**
	 * With force true, any installed factory is replaced, and passing null resets the holder so
	 * instance throws again. With force false the call does nothing, and it does not install a
	 * factory even when none is set.
	 */
	public static void init(IResourceFactory resourceFactory, boolean force) throws Exception {
		if (force) {
			_instance = resourceFactory;
		}
	}

	/**
	 * Each create method takes an int marshallingVersion and returns a new serialization object of the
	 * named type.
	 */
	public abstract Category createCategory(int marshallingVersion);

	/**
	 * Lists, management results and specs each have their own creator, separate from the
	 * single-item creator, such as createCategory versus createCategoryList.
	 */
	public abstract CategoryList createCategoryList(int marshallingVersion);

	public abstract CategoryManagementResult createCategoryManagementResult(int marshallingVersion);

	public abstract CategorySpec createCategorySpec(int marshallingVersion);

	/**
	 * Core, derived and plain universes use separate creators, so the caller picks the type by the
	 * method it calls rather than by an argument.
	 */
	public abstract CoreUniverse createCoreUniverse(int marshallingVersion);

	public abstract DataConnection createDataConnection(int marshallingVersion);

	public abstract DataConnectionList createDataConnectionList(int marshallingVersion);

	public abstract DataConnectionSpec createDataConnectionSpec(int marshallingVersion);

	public abstract DataConnectionManagementResult createDataConnectionManagementResult(int marshallingVersion);

	public abstract DataProvider createDataProvider(int marshallingVersion);

	public abstract DerivedUniverse createDerivedUniverse(int marshallingVersion);

	/**
	 * Each document kind here, FC, WI, Xls, Pdf, add-in and template, has its own creator with its
	 * own return type.
	 */
	public abstract FCDocument createFCDocument(int marshallingVersion);

	public abstract WIDocument createWIDocument(int marshallingVersion);

	public abstract XlsDocument createXlsDocument(int marshallingVersion);

	public abstract PdfDocument createPdfDocument(int marshallingVersion);

	public abstract FCAddin createFCAddin(int marshallingVersion);

	public abstract FCTemplate createFCTemplate(int marshallingVersion);

	public abstract DocumentList createDocumentList(int marshallingVersion);

	public abstract DocumentManagementResult createDocumentManagementResult(int marshallingVersion);

	/**
	 * These four spec creators share the DocumentSpec return type, so the method that is called,
	 * not the declared type, tells which kind of spec the implementation builds.
	 */
	public abstract DocumentSpec createFCDocumentSpec(int marshallingVersion);

	public abstract DocumentSpec createWIDocumentSpec(int marshallingVersion);

	public abstract DocumentSpec createFCAddinSpec(int marshallingVersion);

	public abstract DocumentSpec createFCTemplateSpec(int marshallingVersion);

	public abstract Folder createFolder(int marshallingVersion);

	public abstract FolderList createFolderList(int marshallingVersion);

	public abstract FolderManagementResult createFolderManagementResult(int marshallingVersion);

	public abstract FolderSpec createFolderSpec(int marshallingVersion);

	/**
	 * Map creators carry their key and value types in the class name, for example int keys to byte
	 * values for MapIntByte.
	 */
	public abstract MapIntByte createMapIntByte(int marshallingVersion);

	public abstract MapIntInt createMapIntInt(int marshallingVersion);

	public abstract MapIntString createMapIntString(int marshallingVersion);

	public abstract MapStringString createMapStringString(int marshallingVersion);

	public abstract Prompt createPrompt(int marshallingVersion);

	public abstract PromptDataProvider createPromptDataProvider(int marshallingVersion);

	public abstract SessionInfo createSessionInfo(int marshallingVersion);

	public abstract SessionSpec createSessionSpec(int marshallingVersion);

	public abstract Universe createUniverse(int marshallingVersion);

	public abstract UniverseList createUniverseList(int marshallingVersion);

	public abstract UniverseOverloads createUniverseOverloads(int marshallingVersion);

	public abstract UserGroup createUserGroup(int marshallingVersion);

	public abstract UserGroups createUserGroups(int marshallingVersion);

	/**
	 * The declared return type is the general MapIntSerializable; the user-group element type
	 * appears only in the method name, so the compiler does not check what is stored in it.
	 */
	public abstract MapIntSerializable createMapIntUserGroup(int marshallingVersion);

	public abstract Principal createPrincipal(int marshallingVersion);

	public abstract PrincipalList createPrincipalList(int marshallingVersion);

	public abstract ObjectRights createObjectRights(int marshallingVersion);

	public abstract RowOverloads createRowOverloads(int marshallingVersion);

	public abstract UniverseSpec createUniverseSpec(int marshallingVersion);

	public abstract UniverseManagementResult createUniverseManagementResult(int marshallingVersion);

	public abstract ApplicationSpec createApplicationSpec(int marshallingVersion);

	public abstract ObjectPropertyValue createObjectPropertyValue(int marshallingVersion);

	public abstract Application createApplication(int marshallingVersion);

	/**
	 * Same pattern as createMapIntUserGroup: a general MapStringSerializable whose
	 * ObjectPropertyValue content is named only by the method.
	 */
	public abstract MapStringSerializable createMapStringObjectPropertyValue(int marshallingVersion);

	public abstract ObjectIdentifier createObjectIdentifier(int marshallingVersion);

	public abstract LightUniverse createLightUniverse(int marshallingVersion);

	public abstract LightUniverseList createLightUniverseList(int marshallingVersion);

	/**
	 * User, group and combined user-and-group info each have a separate creator, so the combined
	 * type is not assembled from the other two here.
	 */
	public abstract RepoUserInfo createRepoUserInfo(int marshallingVersion);

	public abstract RepoGroupInfo createRepoGroupInfo(int marshallingVersion);

	public abstract RepoUserAndGroupInfo createRepoUserAndGroupInfo(int marshallingVersion);

	public abstract BlobInfo createBlobInfo(int marshallingVersion);

	/**
	 * Single scheduling entries and their list type come from separate creators, as with the other
	 * list types.
	 */
	public abstract FCSchedulInfo createFCSchedulInfo(int marshallingVersion);

	public abstract SchedulInfoList createSchedulInfoList(int marshallingVersion);

	/**
	 * The three effective-value creators take only the marshalling version, like every other
	 * method, and no source object to derive values from.
	 */
	public abstract EffectiveDocProperty createEffectiveDocProperty(int marshallingVersion);

	public abstract EffectivePrompt createEffectivePrompt(int marshallingVersion);

	public abstract EffectiveDataProvider createEffectiveDataProvider(int marshallingVersion);
	
	/**
	 * The last creator follows the same contract: a marshalling version in, a new LicenseInfo from
	 * the installed factory out.
	 */
	public abstract LicenseInfo createLicenseInfo(int marshallingVersion);

}
