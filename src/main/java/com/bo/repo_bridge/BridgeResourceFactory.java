/*
 * Supplies the bridge-side objects behind the repository proxy's serialization types. The class
 * extends IResourceFactory, and each create method is named for the proxy type it returns. Each
 * one constructs the matching Bridge class from the serialization package, passes the caller's
 * marshallingVersion to that object's marshallingVersion method, and hands it back typed as the
 * proxy class. No fields are kept, so calls can come in any order and each call builds a new
 * object. Only createMapStringObjectPropertyValue constructs differently, passing a value class to
 * its map's constructor.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeApplication;
import com.bo.repo_bridge.serialization.BridgeApplicationSpec;
import com.bo.repo_bridge.serialization.BridgeBlobInfo;
import com.bo.repo_bridge.serialization.BridgeCategory;
import com.bo.repo_bridge.serialization.BridgeCategoryList;
import com.bo.repo_bridge.serialization.BridgeCategoryManagementResult;
import com.bo.repo_bridge.serialization.BridgeCategorySpec;
import com.bo.repo_bridge.serialization.BridgeCoreUniverse;
import com.bo.repo_bridge.serialization.BridgeDataConnection;
import com.bo.repo_bridge.serialization.BridgeDataConnectionList;
import com.bo.repo_bridge.serialization.BridgeDataConnectionManagementResult;
import com.bo.repo_bridge.serialization.BridgeDataConnectionSpec;
import com.bo.repo_bridge.serialization.BridgeDataProvider;
import com.bo.repo_bridge.serialization.BridgeDerivedUniverse;
import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeDocumentManagementResult;
import com.bo.repo_bridge.serialization.BridgeEffectiveDataProvider;
import com.bo.repo_bridge.serialization.BridgeEffectiveDocProperty;
import com.bo.repo_bridge.serialization.BridgeEffectivePrompt;
import com.bo.repo_bridge.serialization.BridgeFCAddin;
import com.bo.repo_bridge.serialization.BridgeFCAddinSpec;
import com.bo.repo_bridge.serialization.BridgeFCDocument;
import com.bo.repo_bridge.serialization.BridgeFCDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeFCSchedulInfo;
import com.bo.repo_bridge.serialization.BridgeFCTemplate;
import com.bo.repo_bridge.serialization.BridgeFCTemplateSpec;
import com.bo.repo_bridge.serialization.BridgeFolder;
import com.bo.repo_bridge.serialization.BridgeFolderList;
import com.bo.repo_bridge.serialization.BridgeFolderManagementResult;
import com.bo.repo_bridge.serialization.BridgeFolderSpec;
import com.bo.repo_bridge.serialization.BridgeLicenseInfo;
import com.bo.repo_bridge.serialization.BridgeLightUniverse;
import com.bo.repo_bridge.serialization.BridgeLightUniverseList;
import com.bo.repo_bridge.serialization.BridgeMapIntByte;
import com.bo.repo_bridge.serialization.BridgeMapIntInt;
import com.bo.repo_bridge.serialization.BridgeMapIntString;
import com.bo.repo_bridge.serialization.BridgeMapIntUserGroup;
import com.bo.repo_bridge.serialization.BridgeMapStringSerializable;
import com.bo.repo_bridge.serialization.BridgeMapStringString;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeObjectPropertyValue;
import com.bo.repo_bridge.serialization.BridgeObjectRights;
import com.bo.repo_bridge.serialization.BridgePdfDocument;
import com.bo.repo_bridge.serialization.BridgePrincipal;
import com.bo.repo_bridge.serialization.BridgePrincipalList;
import com.bo.repo_bridge.serialization.BridgePrompt;
import com.bo.repo_bridge.serialization.BridgePromptDataProvider;
import com.bo.repo_bridge.serialization.BridgeRepoGroupInfo;
import com.bo.repo_bridge.serialization.BridgeRepoUserAndGroupInfo;
import com.bo.repo_bridge.serialization.BridgeRepoUserInfo;
import com.bo.repo_bridge.serialization.BridgeRowOverloads;
import com.bo.repo_bridge.serialization.BridgeSchedulInfoList;
import com.bo.repo_bridge.serialization.BridgeSessionInfo;
import com.bo.repo_bridge.serialization.BridgeSessionSpec;
import com.bo.repo_bridge.serialization.BridgeUniverse;
import com.bo.repo_bridge.serialization.BridgeUniverseList;
import com.bo.repo_bridge.serialization.BridgeUniverseManagementResult;
import com.bo.repo_bridge.serialization.BridgeUniverseOverloads;
import com.bo.repo_bridge.serialization.BridgeUniverseSpec;
import com.bo.repo_bridge.serialization.BridgeUserGroup;
import com.bo.repo_bridge.serialization.BridgeUserGroups;
import com.bo.repo_bridge.serialization.BridgeWIDocument;
import com.bo.repo_bridge.serialization.BridgeWIDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeXlsDocument;
import com.bo.repo_proxy.IResourceFactory;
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
 * Holds no state of its own, so what a call returns depends only on which method is called and the
 * version number passed in.
 */
public class BridgeResourceFactory extends IResourceFactory {

	/**
	 * For example, createCategory(3) returns a new BridgeCategory, typed as Category, whose
	 * marshallingVersion was called with 3.
	 */
	public Category createCategory( int marshallingVersion ) {
		BridgeCategory bci = new BridgeCategory();
		// The version is applied before the object leaves the method, so a caller never receives
		// one that skipped this step. Every method below repeats the same construct, set, return
		// order, and none checks the number's range, so zero or negative values pass through
		// unchanged.
		bci.marshallingVersion( marshallingVersion );
		return bci;
	}

	/**
	 * List counterpart of createCategory, returning a BridgeCategoryList under the proxy
	 * CategoryList type.
	 */
	public CategoryList createCategoryList( int marshallingVersion ) {
		BridgeCategoryList bci = new BridgeCategoryList();
		bci.marshallingVersion( marshallingVersion );
		return bci;
	}

	/**
	 * Same pattern for the category management result, producing a BridgeCategoryManagementResult.
	 */
	public CategoryManagementResult createCategoryManagementResult( int marshallingVersion ) {
		BridgeCategoryManagementResult bci = new BridgeCategoryManagementResult();
		bci.marshallingVersion( marshallingVersion );
		return bci;
	}

	/**
	 * Category spec objects come back as BridgeCategorySpec with the caller's version already set.
	 */
	public CategorySpec createCategorySpec( int marshallingVersion ) {
		BridgeCategorySpec bci = new BridgeCategorySpec();
		bci.marshallingVersion( marshallingVersion );
		return bci;
	}

	/**
	 * Returns a BridgeCoreUniverse; createDerivedUniverse and createLightUniverse build the other
	 * universe shapes the same way.
	 */
	public CoreUniverse createCoreUniverse( int marshallingVersion ) {
		BridgeCoreUniverse bcu = new BridgeCoreUniverse();
		bcu.marshallingVersion( marshallingVersion );
		return bcu;
	}

	/**
	 * Builds a single data connection; createDataConnectionList and createDataConnectionSpec below
	 * produce its list and spec forms.
	 */
	public DataConnection createDataConnection( int marshallingVersion ) {
		BridgeDataConnection bdc = new BridgeDataConnection();
		bdc.marshallingVersion( marshallingVersion );
		return bdc;
	}

	/**
	 * The version reaches the BridgeDataConnectionList exactly as the caller supplied it.
	 */
	public DataConnectionList createDataConnectionList( int marshallingVersion ) {
		BridgeDataConnectionList s = new BridgeDataConnectionList();
		s.marshallingVersion( marshallingVersion);
		return s;
	}

	/**
	 * Returns a BridgeDataProvider typed as DataProvider; the prompt and effective data provider
	 * variants have their own methods further down.
	 */
	public DataProvider createDataProvider( int marshallingVersion ) {
		BridgeDataProvider s = new BridgeDataProvider();
		s.marshallingVersion( marshallingVersion);
		return s;
	}

	/**
	 * Derived universe counterpart of createCoreUniverse.
	 */
	public DerivedUniverse createDerivedUniverse( int marshallingVersion ) {
		BridgeDerivedUniverse du = new BridgeDerivedUniverse();
		du.marshallingVersion( marshallingVersion );
		return du;
	}

	/**
	 * This method and the next three (WI, Xls, Pdf) differ only in the Bridge class they build,
	 * and each returns its own proxy document type.
	 */
	public FCDocument createFCDocument( int marshallingVersion ) {
		BridgeFCDocument d = new BridgeFCDocument();
		d.marshallingVersion( marshallingVersion);
		return d;
	}

	/**
	 * Returns a BridgeWIDocument; its spec is built separately by createWIDocumentSpec.
	 */
	public WIDocument createWIDocument( int marshallingVersion ) {
		BridgeWIDocument d = new BridgeWIDocument();
		d.marshallingVersion( marshallingVersion);
		return d;
	}
	/**
	 * Builds a BridgeXlsDocument typed as XlsDocument.
	 */
	public XlsDocument createXlsDocument( int marshallingVersion ) {
		BridgeXlsDocument d = new BridgeXlsDocument();
		d.marshallingVersion( marshallingVersion);
		return d;
	}
	/**
	 * Builds a BridgePdfDocument typed as PdfDocument.
	 */
	public PdfDocument createPdfDocument( int marshallingVersion ) {
		BridgePdfDocument d = new BridgePdfDocument();
		d.marshallingVersion( marshallingVersion);
		return d;
	}
	
	/**
	 * Add-in objects use BridgeFCAddin; the add-in spec comes from createFCAddinSpec.
	 */
	public FCAddin createFCAddin( int marshallingVersion ) {
		BridgeFCAddin d = new BridgeFCAddin();
		d.marshallingVersion( marshallingVersion);
		return d;
	}
	/**
	 * Template objects use BridgeFCTemplate; the template spec comes from createFCTemplateSpec.
	 */
	public FCTemplate createFCTemplate( int marshallingVersion ) {
		BridgeFCTemplate d = new BridgeFCTemplate();
		d.marshallingVersion( marshallingVersion);
		return d;
	}	

	/**
	 * Document list wrapper, returned as DocumentList.
	 */
	public DocumentList createDocumentList( int marshallingVersion ) {
		BridgeDocumentList dl = new BridgeDocumentList();
		dl.marshallingVersion( marshallingVersion );
		return dl;
	}

	/**
	 * Result object for document management, built as BridgeDocumentManagementResult.
	 */
	public DocumentManagementResult createDocumentManagementResult( int marshallingVersion ) {
		BridgeDocumentManagementResult dmr = new BridgeDocumentManagementResult();
		dmr.marshallingVersion( marshallingVersion );
		return dmr;
	}

	/**
	 * This method and the next three spec methods all declare DocumentSpec as their return type.
	 * Callers therefore see only that shared base type, even though the object here is a
	 * BridgeFCDocumentSpec and in the others a BridgeWIDocumentSpec, BridgeFCAddinSpec or
	 * BridgeFCTemplateSpec. A caller needing the specific class has to cast.
	 */
	public DocumentSpec createFCDocumentSpec( int marshallingVersion ) {
		BridgeFCDocumentSpec ds = new BridgeFCDocumentSpec();
		ds.marshallingVersion( marshallingVersion );
		return ds;
	}

	/**
	 * WI variant of the DocumentSpec-returning methods.
	 */
	public DocumentSpec createWIDocumentSpec( int marshallingVersion ) {
		BridgeWIDocumentSpec ds = new BridgeWIDocumentSpec();
		ds.marshallingVersion( marshallingVersion );
		return ds;
	}
	/**
	 * Add-in variant, still typed as DocumentSpec.
	 */
	public DocumentSpec createFCAddinSpec( int marshallingVersion ) {
		BridgeFCAddinSpec ds = new BridgeFCAddinSpec();
		ds.marshallingVersion( marshallingVersion );
		return ds;
	}
	/**
	 * Template variant, still typed as DocumentSpec.
	 */
	public DocumentSpec createFCTemplateSpec( int marshallingVersion ) {
		BridgeFCTemplateSpec ds = new BridgeFCTemplateSpec();
		ds.marshallingVersion( marshallingVersion );
		return ds;
	}
	
	/**
	 * Folder objects are BridgeFolder instances; the list, management result and spec methods
	 * follow in the same order as the category methods.
	 */
	public Folder createFolder( int marshallingVersion ) {
		BridgeFolder s = new BridgeFolder();
		s.marshallingVersion( marshallingVersion);
		return s;
	}

	/**
	 * BridgeFolderList returned as FolderList.
	 */
	public FolderList createFolderList( int marshallingVersion ) {
		BridgeFolderList fl = new BridgeFolderList();
		fl.marshallingVersion( marshallingVersion );
		return fl;
	}

	/**
	 * BridgeFolderManagementResult returned as FolderManagementResult.
	 */
	public FolderManagementResult createFolderManagementResult( int marshallingVersion ) {
		BridgeFolderManagementResult fmr = new BridgeFolderManagementResult();
		fmr.marshallingVersion( marshallingVersion );
		return fmr;
	}

	/**
	 * BridgeFolderSpec returned as FolderSpec.
	 */
	public FolderSpec createFolderSpec( int marshallingVersion ) {
		BridgeFolderSpec fs = new BridgeFolderSpec();
		fs.marshallingVersion( marshallingVersion );
		return fs;
	}

	/**
	 * First of four map factories whose Bridge class matches the proxy map type one to one. The
	 * user-group and property-value maps further down are returned under wider types.
	 */
	public MapIntByte createMapIntByte( int marshallingVersion ) {
		BridgeMapIntByte bmib = new BridgeMapIntByte();
		bmib.marshallingVersion( marshallingVersion );
		return bmib;
	}

	/**
	 * BridgeMapIntInt returned as MapIntInt.
	 */
	public MapIntInt createMapIntInt( int marshallingVersion ) {
		BridgeMapIntInt bmii = new BridgeMapIntInt();
		bmii.marshallingVersion( marshallingVersion );
		return bmii;
	}

	/**
	 * BridgeMapIntString returned as MapIntString.
	 */
	public MapIntString createMapIntString( int marshallingVersion ) {
		BridgeMapIntString bmis = new BridgeMapIntString();
		bmis.marshallingVersion( marshallingVersion );
		return bmis;
	}

	/**
	 * BridgeMapStringString returned as MapStringString.
	 */
	public MapStringString createMapStringString( int marshallingVersion ) {
		BridgeMapStringString bmss = new BridgeMapStringString();
		bmss.marshallingVersion( marshallingVersion );
		return bmss;
	}

	/**
	 * Builds prompt objects; createEffectivePrompt builds a different class,
	 * BridgeEffectivePrompt.
	 */
	public Prompt createPrompt( int marshallingVersion ) {
		BridgePrompt p = new BridgePrompt();
		p.marshallingVersion( marshallingVersion);
		return p;
	}

	/**
	 * Builds a BridgePromptDataProvider, separate from the plain BridgeDataProvider of
	 * createDataProvider.
	 */
	public PromptDataProvider createPromptDataProvider( int marshallingVersion ) {
		BridgePromptDataProvider pdp = new BridgePromptDataProvider();
		pdp.marshallingVersion( marshallingVersion);
		return pdp;
	}

	/**
	 * Session information object, set to the caller's version.
	 */
	public SessionInfo createSessionInfo( int marshallingVersion ) {
		BridgeSessionInfo si = new BridgeSessionInfo();
		si.marshallingVersion( marshallingVersion );
		return si;
	}

	/**
	 * Session spec object, set to the caller's version.
	 */
	public SessionSpec createSessionSpec( int marshallingVersion ) {
		BridgeSessionSpec ss = new BridgeSessionSpec();
		ss.marshallingVersion( marshallingVersion );
		return ss;
	}

	/**
	 * Returns a BridgeUniverse, a different class from the core, derived and light universe
	 * objects built elsewhere in this factory.
	 */
	public Universe createUniverse( int marshallingVersion ) {
		BridgeUniverse u = new BridgeUniverse();
		u.marshallingVersion( marshallingVersion);
		return u;
	}

	/**
	 * Universe list wrapper, built as BridgeUniverseList.
	 */
	public UniverseList createUniverseList( int marshallingVersion ) {
		BridgeUniverseList ul = new BridgeUniverseList();
		ul.marshallingVersion( marshallingVersion );
		return ul;
	}

	/**
	 * Builds BridgeUniverseOverloads; row-level overloads come from createRowOverloads.
	 */
	public UniverseOverloads createUniverseOverloads( int marshallingVersion ) {
		BridgeUniverseOverloads uo = new BridgeUniverseOverloads();
		uo.marshallingVersion( marshallingVersion );
		return uo;
	}

	/**
	 * Builds a single user group; createUserGroups builds the plural form and
	 * createMapIntUserGroup the map form.
	 */
	public UserGroup createUserGroup( int marshallingVersion ) {
		BridgeUserGroup ug = new BridgeUserGroup();
		ug.marshallingVersion( marshallingVersion);
		return ug;
	}

	/**
	 * BridgeUserGroups returned as UserGroups.
	 */
	public UserGroups createUserGroups( int marshallingVersion ) {
		BridgeUserGroups ugs = new BridgeUserGroups();
		ugs.marshallingVersion( marshallingVersion);
		return ugs;
	}

	/**
	 * The declared return type is the general MapIntSerializable rather than a user-group-specific
	 * map, so callers receive the BridgeMapIntUserGroup only through that wider type.
	 */
	public MapIntSerializable createMapIntUserGroup( int marshallingVersion ) {
		BridgeMapIntUserGroup mug = new BridgeMapIntUserGroup();
		mug.marshallingVersion( marshallingVersion );
		return mug;
	}

	/**
	 * BridgePrincipal returned as Principal; createPrincipalList builds the list form.
	 */
	public Principal createPrincipal( int marshallingVersion ) {
		BridgePrincipal p = new BridgePrincipal();
		p.marshallingVersion( marshallingVersion );
		return p;
	}

	/**
	 * BridgePrincipalList returned as PrincipalList.
	 */
	public PrincipalList createPrincipalList( int marshallingVersion ) {
		BridgePrincipalList pl = new BridgePrincipalList();
		pl.marshallingVersion( marshallingVersion );
		return pl;
	}

	/**
	 * Rights object, built as BridgeObjectRights and set to the caller's version.
	 */
	public ObjectRights createObjectRights( int marshallingVersion ) {
		BridgeObjectRights or = new BridgeObjectRights();
		or.marshallingVersion( marshallingVersion );
		return or;
	}

	/**
	 * BridgeRowOverloads returned as RowOverloads.
	 */
	public RowOverloads createRowOverloads( int marshallingVersion ) {
		BridgeRowOverloads ro = new BridgeRowOverloads();
		ro.marshallingVersion( marshallingVersion );
		return ro;
	}

	/**
	 * Universe spec object, built as BridgeUniverseSpec.
	 */
	public UniverseSpec createUniverseSpec( int marshallingVersion ) {
		BridgeUniverseSpec us = new BridgeUniverseSpec();
		us.marshallingVersion( marshallingVersion );
		return us;
	}

	/**
	 * Universe management result object, built as BridgeUniverseManagementResult.
	 */
	public UniverseManagementResult createUniverseManagementResult( int marshallingVersion ) {
		BridgeUniverseManagementResult umr = new BridgeUniverseManagementResult();
		umr.marshallingVersion( marshallingVersion );
		return umr;
	}

	/**
	 * Data connection spec, paired with createDataConnectionManagementResult below.
	 */
	public DataConnectionSpec createDataConnectionSpec( int marshallingVersion) {
		BridgeDataConnectionSpec dcs = new BridgeDataConnectionSpec();
		dcs.marshallingVersion( marshallingVersion );
		return dcs;
	}

	/**
	 * BridgeDataConnectionManagementResult returned as DataConnectionManagementResult.
	 */
	public DataConnectionManagementResult createDataConnectionManagementResult( int marshallingVersion ) {
		BridgeDataConnectionManagementResult dcmr = new BridgeDataConnectionManagementResult();
		dcmr.marshallingVersion( marshallingVersion );
		return dcmr;
	}

	/**
	 * Application spec; createApplication below builds the application object itself.
	 */
	public ApplicationSpec createApplicationSpec( int marshallingVersion ) {
		BridgeApplicationSpec as = new BridgeApplicationSpec();
		as.marshallingVersion( marshallingVersion );
		return as;
	}

	/**
	 * Builds a single property value; createMapStringObjectPropertyValue builds a map tied to this
	 * same Bridge class.
	 */
	public ObjectPropertyValue createObjectPropertyValue( int marshallingVersion ) {
		BridgeObjectPropertyValue opv = new BridgeObjectPropertyValue();
		opv.marshallingVersion( marshallingVersion );
		return opv;
	}

	/**
	 * BridgeApplication returned as Application.
	 */
	public Application createApplication( int marshallingVersion ) {
		BridgeApplication a = new BridgeApplication();
		a.marshallingVersion( marshallingVersion );
		return a;
	}

	/**
	 * The only method that passes a constructor argument. BridgeObjectPropertyValue.class is
	 * handed to the generic BridgeMapStringSerializable, which fixes the value class this map
	 * instance is set up with, and the result is typed as the wider MapStringSerializable.
	 */
	public MapStringSerializable createMapStringObjectPropertyValue( int marshallingVersion ) {
		// Changing this class literal changes the value class that every map from this method is
		// constructed with.
		BridgeMapStringSerializable s = new BridgeMapStringSerializable(BridgeObjectPropertyValue.class);
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Identifier object, built as BridgeObjectIdentifier.
	 */
	public ObjectIdentifier createObjectIdentifier ( int marshallingVersion ) {
		BridgeObjectIdentifier s = new BridgeObjectIdentifier();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Light universe object; createLightUniverseList builds its list.
	 */
	public LightUniverse createLightUniverse ( int marshallingVersion ) {
		BridgeLightUniverse s = new BridgeLightUniverse();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * BridgeLightUniverseList returned as LightUniverseList.
	 */
	public LightUniverseList createLightUniverseList ( int marshallingVersion ) {
		BridgeLightUniverseList s = new BridgeLightUniverseList();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * User info object; createRepoGroupInfo and createRepoUserAndGroupInfo build the group and
	 * combined forms.
	 */
	public RepoUserInfo createRepoUserInfo (int marshallingVersion ) {
		BridgeRepoUserInfo s = new BridgeRepoUserInfo();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * BridgeRepoGroupInfo returned as RepoGroupInfo.
	 */
	public RepoGroupInfo createRepoGroupInfo (int marshallingVersion ) {
		BridgeRepoGroupInfo s = new BridgeRepoGroupInfo();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * BridgeRepoUserAndGroupInfo returned as RepoUserAndGroupInfo.
	 */
	public RepoUserAndGroupInfo createRepoUserAndGroupInfo (int marshallingVersion ) {
		BridgeRepoUserAndGroupInfo s = new BridgeRepoUserAndGroupInfo();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * BridgeBlobInfo returned as BlobInfo.
	 */
	public BlobInfo createBlobInfo (int marshallingVersion) {
		BridgeBlobInfo s = new BridgeBlobInfo();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Builds the same BridgeFCSchedulInfo class that BridgeSchedulInfoFactory creates for type
	 * code 1. This path sets the marshalling version; that one does not.
	 */
	public FCSchedulInfo createFCSchedulInfo (int marshallingVersion) {
		BridgeFCSchedulInfo d = new BridgeFCSchedulInfo();
		d.marshallingVersion( marshallingVersion );
		return d;
	}

	/**
	 * Schedule list wrapper, built as BridgeSchedulInfoList.
	 */
	public SchedulInfoList createSchedulInfoList (int marshallingVersion) {
		BridgeSchedulInfoList s = new BridgeSchedulInfoList();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Effective document property object.
	 */
	public EffectiveDocProperty createEffectiveDocProperty (int marshallingVersion) {
		BridgeEffectiveDocProperty s = new BridgeEffectiveDocProperty();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Effective prompt object, distinct from BridgePrompt.
	 */
	public EffectivePrompt createEffectivePrompt (int marshallingVersion) {
		BridgeEffectivePrompt s = new BridgeEffectivePrompt();
		s.marshallingVersion( marshallingVersion );
		return s;
	}
	
	/**
	 * Effective data provider object, distinct from BridgeDataProvider and
	 * BridgePromptDataProvider.
	 */
	public EffectiveDataProvider createEffectiveDataProvider (int marshallingVersion) {
		BridgeEffectiveDataProvider s = new BridgeEffectiveDataProvider();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

	/**
	 * Last factory method: BridgeLicenseInfo returned as LicenseInfo, with the version set like
	 * all the others.
	 */
	public LicenseInfo createLicenseInfo (int marshallingVersion) {
		BridgeLicenseInfo s = new BridgeLicenseInfo();
		s.marshallingVersion( marshallingVersion );
		return s;
	}

}
