/*
 * Supplies fresh instances of the repository proxy's serialization types, one creator method per
 * type: documents and their specs, folders, categories, universes, data connections, principals
 * and groups, sessions, prompts, audit, scheduling and license records. Every creator takes a
 * marshallingVersion argument but none reads it. Each call runs the type's no-argument constructor
 * and returns a new, distinct object that is never cached and never null. A caller that needs a
 * version on the result must set it afterwards. Some creators return a broader declared type than
 * the object they build, such as DocumentSpec for the spec kinds and generic serializable maps for
 * the keyed maps.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ApplicationSpec;
import com.bo.repo_proxy.serialization.AuditDetail;
import com.bo.repo_proxy.serialization.AuditEvent;
import com.bo.repo_proxy.serialization.AuditEventList;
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
import com.bo.repo_proxy.serialization.FCAddinSpec;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCDocumentSpec;
import com.bo.repo_proxy.serialization.FCSchedulInfo;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.FCTemplateSpec;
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
import com.bo.repo_proxy.serialization.WIDocumentSpec;
import com.bo.repo_proxy.serialization.XlsDocument;

/**
 * Declares no fields of its own, so no creator here reads or changes any state between calls.
 */
public class ResourceFactory extends IResourceFactory
{
    
    /**
     * Nothing to prepare beyond the superclass constructor; all work happens in the per-type
     * creators.
     */
    public ResourceFactory()  {
        super();
    }

    /**
     * The map creators return default-constructed maps; here, as in every creator, the
     * marshallingVersion argument has no effect on the result.
     */
    public MapStringString createMapStringString(int marshallingVersion) {
        return new MapStringString();
    }

    public MapIntString createMapIntString(int marshallingVersion) {
        return new MapIntString();
    }

    public MapIntInt createMapIntInt(int marshallingVersion) {
        return new MapIntInt();
    }

    public MapIntByte createMapIntByte(int marshallingVersion) {
        return new MapIntByte();
    }

    /**
     * The declared return type is DocumentSpec while the object built is a WIDocumentSpec, so a
     * caller must downcast to reach members only WIDocumentSpec has; the FC, FC template and FC
     * add-in spec creators follow the same pattern.
     */
    public DocumentSpec createWIDocumentSpec(int marshallingVersion) {
    	return new WIDocumentSpec();
    }

    public DocumentSpec createFCDocumentSpec(int marshallingVersion) {
    	return new FCDocumentSpec();
    }
    
	/**
	 * Each document kind (FC, WI, Xls, Pdf) has its own concrete class and creator, and two calls
	 * never share an instance.
	 */
	public FCDocument createFCDocument(int marshallingVersion) {
		return new FCDocument();
	}
	  
	public WIDocument createWIDocument(int marshallingVersion) {
		return new WIDocument();
	}
	public XlsDocument createXlsDocument(int marshallingVersion) {
		return new XlsDocument();
	}
	public PdfDocument createPdfDocument(int marshallingVersion) {
		return new PdfDocument();
	}

	/**
	 * Add-in and template objects are built here, while their specs come from createFCAddinSpec
	 * and createFCTemplateSpec, which return them typed as DocumentSpec.
	 */
	public FCAddin createFCAddin(int marshallingVersion) {
		return new FCAddin();
	}
	public FCTemplate createFCTemplate(int marshallingVersion) {
		return new FCTemplate();

	}

    /**
     * Despite the UserGroup in the method name, the result is a plain MapIntSerializable; nothing
     * in this creator limits which values it will hold.
     */
    public MapIntSerializable createMapIntUserGroup(int marshallingVersion) {
        return new MapIntSerializable();
    }

    /**
     * Principal, PrincipalList, ObjectRights and the user-group types are each built on their own;
     * no creator places one object inside another, so linking them is left to the caller.
     */
    public Principal createPrincipal(int marshallingVersion) {
        return new Principal();
    }
    
    public PrincipalList createPrincipalList(int marshallingVersion) {
        return new PrincipalList();
    }

    public ObjectRights createObjectRights(int marshallingVersion) {
        return new ObjectRights();
    }
    
    public UserGroup createUserGroup(int marshallingVersion) {
        return new UserGroup();
    }

    public UserGroups createUserGroups(int marshallingVersion) {
        return new UserGroups();
    }



    /**
     * PromptDataProvider, RowOverloads, UniverseOverloads and Prompt each come back
     * default-constructed, with nothing filled in from the version argument.
     */
    public PromptDataProvider createPromptDataProvider(int marshallingVersion){
    	return new PromptDataProvider();
    }

   public RowOverloads createRowOverloads(int marshallingVersion){
    	return new RowOverloads();
    	
    }

 public UniverseOverloads 	createUniverseOverloads(int marshallingVersion) {
    	return new UniverseOverloads() ;
    	
    }





	public Prompt 	createPrompt(int marshallingVersion) {

	return new Prompt() ;
    	
		
	}

	/**
	 * A folder spec and a folder management result are separate instances made by separate calls;
	 * creating one does not create the other.
	 */
	public FolderSpec 	createFolderSpec(int marshallingVersion) {
	return new FolderSpec() ;

	}



	public FolderManagementResult 	createFolderManagementResult(int marshallingVersion) {
	return new FolderManagementResult() ;

	}



	/**
	 * SessionSpec and SessionInfo are serialization types, distinct from the InternalSessionInfo
	 * objects that SessionRegistry holds; creating one registers nothing there.
	 */
	public SessionSpec 	createSessionSpec(int marshallingVersion) {
	return new SessionSpec() ;

	}



	public SessionInfo 	createSessionInfo(int marshallingVersion) {
	return new SessionInfo() ;

	}



	/**
	 * Returned as DocumentSpec like the WI and FC document specs, so all spec kinds share one
	 * declared type.
	 */
	public DocumentSpec 	createFCTemplateSpec(int marshallingVersion) {
	return new FCTemplateSpec() ;

	}




	public DocumentSpec 	createFCAddinSpec(int marshallingVersion) {
	return new FCAddinSpec() ;

	}



	/**
	 * UniverseList, Universe, DerivedUniverse and CoreUniverse each have their own creator;
	 * DerivedUniverse and CoreUniverse are returned under their own types, not as Universe.
	 */
	public UniverseList 	createUniverseList(int marshallingVersion) {
	return new UniverseList() ;

	}



	public Universe 	createUniverse(int marshallingVersion) {
	return new Universe() ;

	}



	/**
	 * DocumentManagementResult and DocumentList are default-constructed; any contents are added by
	 * the caller after creation.
	 */
	public DocumentManagementResult 	createDocumentManagementResult(int marshallingVersion) {
	return new DocumentManagementResult() ;

	}


	public DocumentList 	createDocumentList(int marshallingVersion) {
	return new DocumentList() ;

	}



	public FolderList 	createFolderList(int marshallingVersion) {
	return new FolderList() ;

	}



	public Folder 	createFolder(int marshallingVersion) {
	return new Folder() ;

	}



	/**
	 * Category, DataConnection and DataProvider objects are created independently of their list,
	 * spec and result types below.
	 */
	public Category 	createCategory(int marshallingVersion) {
	return new Category() ;

	}



	public DataConnection 	createDataConnection(int marshallingVersion) {
	return new DataConnection() ;

	}



	public DataProvider 	createDataProvider(int marshallingVersion) {
	return new DataProvider() ;

	}



	public DerivedUniverse 	createDerivedUniverse(int marshallingVersion) {
	return new DerivedUniverse() ;

	}


	public CoreUniverse 	createCoreUniverse(int marshallingVersion) {
	return new CoreUniverse() ;

	}


	/**
	 * The category and data-connection list, result and spec creators mirror the folder ones: one
	 * creator for each list, result and spec type.
	 */
	public CategoryList 	createCategoryList(int marshallingVersion) {
	return new CategoryList() ;

	}



	public CategoryManagementResult 	createCategoryManagementResult(int marshallingVersion) {
	return new CategoryManagementResult() ;

	}



	public CategorySpec 	createCategorySpec(int marshallingVersion) {
	return new CategorySpec() ;

	}



	public DataConnectionList 	createDataConnectionList(int marshallingVersion) {
	return new DataConnectionList() ;

	}



	public DataConnectionManagementResult 	createDataConnectionManagementResult(int marshallingVersion) {
	return new DataConnectionManagementResult() ;

	}



	public DataConnectionSpec 	createDataConnectionSpec(int marshallingVersion) {
	return new DataConnectionSpec() ;

	}



	public UniverseManagementResult 	createUniverseManagementResult(int marshallingVersion) {
	return new UniverseManagementResult() ;

	}



	public UniverseSpec 	createUniverseSpec(int marshallingVersion) {
	return new UniverseSpec() ;

	}



	/**
	 * Application specs and property values are plain new objects; the version argument is ignored
	 * here as everywhere.
	 */
	public ApplicationSpec 	createApplicationSpec(int marshallingVersion) {
	return new ApplicationSpec() ;

	}



	public ObjectPropertyValue 	createObjectPropertyValue(int marshallingVersion) {
	return new ObjectPropertyValue() ;

	}




	public Application 	createApplication(int marshallingVersion){
	return new Application() ;
   }


   /**
    * Returns a generic MapStringSerializable; the ObjectPropertyValue in the method name is not
    * enforced by the type returned.
    */
   public MapStringSerializable createMapStringObjectPropertyValue(int marshallingVersion) {
        return new MapStringSerializable();
    }


   public ObjectIdentifier createObjectIdentifier(int marshallingVersion) {
        return new ObjectIdentifier();
    }

   
   
   /**
    * LightUniverse and LightUniverseList have creators of their own, separate from the full
    * Universe and UniverseList ones.
    */
   public LightUniverse createLightUniverse (int marshallingVersion)
   { 
	   return new LightUniverse();
   }
   public LightUniverseList createLightUniverseList (int marshallingVersion)
   { 
	   return new LightUniverseList();
   }
   
   /**
    * User, group and combined user-and-group info are three separate types, each with its own
    * creator.
    */
   public RepoUserInfo createRepoUserInfo (int marshallingVersion)
   { 
	   return new RepoUserInfo();
   }
    public RepoGroupInfo createRepoGroupInfo (int marshallingVersion)
   { 
	   return new RepoGroupInfo();
   }
	public RepoUserAndGroupInfo createRepoUserAndGroupInfo (int marshallingVersion)
   { 
	   return new RepoUserAndGroupInfo();
   }

	// Auditing
	public AuditDetail 	createAuditDetail(int marshallingVersion) {
		// The audit detail, event and event list creators each return a new instance, without
		// reading the version argument.
		return new AuditDetail();
	}
	
	public AuditEvent 	createAuditEvent(int marshallingVersion) {
			return new AuditEvent();
	}
	
	public AuditEventList 	createAuditEventList(int marshallingVersion) {
	return new AuditEventList();
	}
	
	public BlobInfo 	createBlobInfo(int marshallingVersion) {
	return new BlobInfo();
	}
	/**
	 * Scheduling info objects and their list are built separately, like the other single-item and
	 * list pairs in this factory.
	 */
	public FCSchedulInfo createFCSchedulInfo(int marshallingVersion) {
	return new FCSchedulInfo();
	}
    public SchedulInfoList  createSchedulInfoList(int marshallingVersion)	{
	return new SchedulInfoList();
	}
	/**
	 * The effective document property, prompt and data provider objects each come from their own
	 * creator and are unrelated to Prompt and DataProvider instances made above.
	 */
	public EffectiveDocProperty  createEffectiveDocProperty(int marshallingVersion)	{
	return new EffectiveDocProperty();
	}	
	public EffectivePrompt  createEffectivePrompt(int marshallingVersion)	{
		return new EffectivePrompt();
		}
		public EffectiveDataProvider  createEffectiveDataProvider(int marshallingVersion)	{
			return new EffectiveDataProvider();
			}
		/**
		 * A new serialization type gets one more creator of this same shape, returning a fresh
		 * instance.
		 */
		public LicenseInfo  createLicenseInfo(int marshallingVersion)	{
			return new LicenseInfo();
			}
			
}
