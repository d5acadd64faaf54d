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

/**
 * Process-wide singleton that builds serialization objects. It must be installed through init
 * before any call to instance.
 */
public abstract class IResourceFactory {
	private static IResourceFactory _instance = null;

	public IResourceFactory() {
		super();
	}

	/**
	 * Throws Error rather than Exception, so callers that catch only Exception will not catch it.
	 */
	public static IResourceFactory instance() {
		if (_instance == null) {
			throw new Error("the ResourceFactory has not been initialized");
		}

		return _instance;
	}

	/**
	 * Only the first installation succeeds; a second call throws even if it passes the same
	 * factory. Access to the field is unsynchronized.
	 */
	public static void init(IResourceFactory resourceFactory) throws Exception {
		if (_instance != null) {
			throw new Exception("the ResourceFactory has already been initialized");
		}

		_instance = resourceFactory;
	}

	/**
	 * With force false this does nothing and throws nothing. With force true it replaces any
	 * existing instance, and can also set it back to null.
	 */
	public static void init(IResourceFactory resourceFactory, boolean force) throws Exception {
		if (force) {
			_instance = resourceFactory;
		}
	}

	/**
	 * Each create method takes an int id and returns a new serialization object of the named type.
	 */
	public abstract Category createCategory(int id);

	public abstract CategoryList createCategoryList(int id);

	public abstract CategoryManagementResult createCategoryManagementResult(int id);

	public abstract CategorySpec createCategorySpec(int id);

	public abstract CoreUniverse createCoreUniverse(int id);

	public abstract DataConnection createDataConnection(int id);

	public abstract DataConnectionList createDataConnectionList(int id);

	public abstract DataConnectionSpec createDataConnectionSpec(int id);

	public abstract DataConnectionManagementResult createDataConnectionManagementResult(int id);

	public abstract DataProvider createDataProvider(int id);

	public abstract DerivedUniverse createDerivedUniverse(int id);

	public abstract FCDocument createFCDocument(int id);

	public abstract WIDocument createWIDocument(int id);

	public abstract XlsDocument createXlsDocument(int id);

	public abstract PdfDocument createPdfDocument(int id);

	public abstract FCAddin createFCAddin(int id);

	public abstract FCTemplate createFCTemplate(int id);

	public abstract DocumentList createDocumentList(int id);

	public abstract DocumentManagementResult createDocumentManagementResult(int id);

	public abstract DocumentSpec createFCDocumentSpec(int id);

	public abstract DocumentSpec createWIDocumentSpec(int id);

	public abstract DocumentSpec createFCAddinSpec(int id);

	public abstract DocumentSpec createFCTemplateSpec(int id);

	public abstract Folder createFolder(int id);

	public abstract FolderList createFolderList(int id);

	public abstract FolderManagementResult createFolderManagementResult(int id);

	public abstract FolderSpec createFolderSpec(int id);

	public abstract MapIntByte createMapIntByte(int id);

	public abstract MapIntInt createMapIntInt(int id);

	public abstract MapIntString createMapIntString(int id);

	public abstract MapStringString createMapStringString(int id);

	public abstract Prompt createPrompt(int id);

	public abstract PromptDataProvider createPromptDataProvider(int id);

	public abstract SessionInfo createSessionInfo(int id);

	public abstract SessionSpec createSessionSpec(int id);

	public abstract Universe createUniverse(int id);

	public abstract UniverseList createUniverseList(int id);

	public abstract UniverseOverloads createUniverseOverloads(int id);

	public abstract UserGroup createUserGroup(int id);

	public abstract UserGroups createUserGroups(int id);

	public abstract MapIntSerializable createMapIntUserGroup(int id);

	public abstract Principal createPrincipal(int id);

	public abstract PrincipalList createPrincipalList(int id);

	public abstract ObjectRights createObjectRights(int id);

	public abstract RowOverloads createRowOverloads(int id);

	public abstract UniverseSpec createUniverseSpec(int id);

	public abstract UniverseManagementResult createUniverseManagementResult(int id);

	public abstract ApplicationSpec createApplicationSpec(int id);

	public abstract ObjectPropertyValue createObjectPropertyValue(int id);

	public abstract Application createApplication(int id);

	public abstract MapStringSerializable createMapStringObjectPropertyValue(int id);

	public abstract ObjectIdentifier createObjectIdentifier(int id);

	public abstract LightUniverse createLightUniverse(int id);

	public abstract LightUniverseList createLightUniverseList(int id);

	public abstract RepoUserInfo createRepoUserInfo(int id);

	public abstract RepoGroupInfo createRepoGroupInfo(int id);

	public abstract RepoUserAndGroupInfo createRepoUserAndGroupInfo(int id);

	public abstract BlobInfo createBlobInfo(int id);

	public abstract FCSchedulInfo createFCSchedulInfo(int id);

	public abstract SchedulInfoList createSchedulInfoList(int id);

	public abstract EffectiveDocProperty createEffectiveDocProperty(int id);

	public abstract EffectivePrompt createEffectivePrompt(int id);

	public abstract EffectiveDataProvider createEffectiveDataProvider(int id);
	
	public abstract LicenseInfo createLicenseInfo(int id);

}
