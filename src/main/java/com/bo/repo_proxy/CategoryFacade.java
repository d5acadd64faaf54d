/*
 * Reads and manages categories in the repository. Each read method builds a CI_INFOOBJECTS query
 * through Query and runs it on the session's info store. Each returned object becomes a Category
 * through internalExtractCategory, optionally with the session user's rights. The public API
 * methods forward to internal methods with category type 1 or 2, wrapping int ids in
 * ObjectIdentifier, and the document lookups go to the proxy's document facade. Every try block
 * rethrows RepoAccessException unchanged and wraps SDK and other failures in a RepoAccessException
 * tagged with a method label.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Category;
import com.bo.repo_proxy.serialization.CategoryList;
import com.bo.repo_proxy.serialization.CategoryManagementResult;
import com.bo.repo_proxy.serialization.CategorySpec;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.properties.IProperties;

//-----------------------------------------------------------------------------------------------------------
public class CategoryFacade {

    /**
     * Owning proxy. It is used only to reach the document facade when listing a category's
     * documents.
     */
    private RepositoryProxy _proxy = null;
    
    //------------------------------------------------------------------------
    public CategoryFacade(RepositoryProxy proxy) {
        _proxy = proxy;
    }

    //------------------------------------------------------------------------
    private Category extractCategory(InternalSessionInfo sessionInfo, IInfoObject infoObj, boolean withRights) throws Exception {
        // Non-root extraction also fills docIds from SI_DOCUMENTS, so every query feeding this
        // path must select that property or use SELECT *.
        return internalExtractCategory(sessionInfo, infoObj, false, withRights);
    }

    //------------------------------------------------------------------------
    private Category extractRootCategory(InternalSessionInfo sessionInfo, IInfoObject infoObj, boolean withRights) throws Exception {
        return internalExtractCategory(sessionInfo, infoObj, true, withRights);
    }
    
    //------------------------------------------------------------------------
    private Category internalExtractCategory(InternalSessionInfo sessionInfo, IInfoObject infoObj, boolean isRootCategory, boolean withRights) throws Exception {
        // The Category instance is built by the factory for the session's negotiated version, and
        // then its fields are filled from the object's properties.
        Category category =  IResourceFactory.instance().createCategory(sessionInfo.negociatedVersion());

        IProperties properties = infoObj.properties();

        category.name = Query.getStringValue(properties, "SI_NAME");
        category.cuid = Query.getStringValue(properties, "SI_CUID");
        category.categId = Query.getIntValue(properties, "SI_ID");
        category.repoObjectType = Query.getIntValue(properties, "SI_OBTYPE");
        category.parentId = Query.getIntValue(properties, "SI_PARENT_FOLDER");
        category.ownerName = Query.getStringValue(properties, "SI_OWNER");
        category.ownerId = Query.getIntValue(properties, "SI_OWNERID");
        category.description = Query.getStringValue(properties, "SI_DESCRIPTION");
        category.keywords = Query.getStringValue(properties, "SI_KEYWORD");
        // SI_CHILDREN is read as an int, and any non-zero value sets hasChildItems.
        category.hasChildItems = (Query.getIntValue(properties, "SI_CHILDREN") != 0);
        // SI_PATH is parsed into a display path and an array of ancestor ids. The ids are copied
        // one by one, in array order, into the category.
        Query.Path path = Query.extractPath(properties.getProperty("SI_PATH"));
        category.path = path.path;
        for (int i = 0; i < path.parentIds.length; i++) category.addParentId(path.parentIds[i]);
        // Root categories skip SI_DOCUMENTS, which the root query does not select, so docIds keeps
        // whatever the factory gave it.
        if (!isRootCategory)
            category.docIds = new LongCollectionExtractor(infoObj, "SI_DOCUMENTS").get();

        // Both timestamps are converted to seconds by Query.getDateInSeconds.
        category.lastUpdateDate = Query.getDateInSeconds(properties, "SI_UPDATE_TS");
        category.creationDate = Query.getDateInSeconds(properties, "SI_CREATION_TIME");
        
        if (withRights) {
            // Rights are computed for the session's user and then tagged with the category's id
            // and object type. This block must run after categId and repoObjectType are set above.
            Query.extractRights(sessionInfo.getUserId(), infoObj, category.categRights.items);
            category.categRights.setObjectId(category.categId);                  
            category.categRights.setRepoObjectType(category.repoObjectType);
        }
        
        return category;
    }


    //------------------------------------------------------------------------
    public Category getRootCategoryInfo(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // Root of the public categories, category type 1.
        return internalGetRootCategoryInfo(sessionInfo, 1, withRights);
    }
    
    //------------------------------------------------------------------------
    public Category getRootFavoriteCategoryInfo(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // Root of the session user's personal categories, category type 2.
        return internalGetRootCategoryInfo(sessionInfo, 2, withRights);
    }
    
    //------------------------------------------------------------------------
    // categType: 1 = public categories, 2 = personal (favorite) categories
    public Category internalGetRootCategoryInfo(InternalSessionInfo sessionInfo, int categType, boolean withRights) throws RepoAccessException {
        try {
            
            // The WHERE condition depends on the type. Type 1 matches the Folder with the fixed id
            // 45. Type 2 matches the PersonalCategory under parent 47 whose name equals the
            // session user name.
            StringBuffer wherePart = new StringBuffer();
            switch (categType) {
            case 1:
                wherePart.append("SI_PROGID = 'CrystalEnterprise.Folder' AND SI_ID = ");
                wherePart.append(Integer.toString(45));
                break;
            case 2:
                wherePart.append("SI_PROGID = 'CrystalEnterprise.PersonalCategory' AND SI_PARENTID = ");
                wherePart.append(Integer.toString(47));
                wherePart.append(" AND SI_NAME = '");
                // The user name sits inside a single-quoted literal, so it is escaped before being
                // appended.
                wherePart.append(RepoProxyConstants.escape(sessionInfo.getUserName()));
                wherePart.append("'");
                break;
            default:
                // This exception is caught by the Throwable branch below and reported as
                // CategoryInfoError.
                throw new Exception("Invalid category type");
            }
            

            Query query = new Query(sessionInfo.infoStore);
            
            query.append("SELECT ");
            query.append(" SI_OBTYPE, SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_DESCRIPTION, SI_FLAGS, SI_KEYWORD, SI_OWNER, SI_OWNERID,");
            query.append(" SI_PATH, SI_CREATION_TIME, SI_UPDATE_TS, SI_INSTANCE, SI_IS_SCHEDULABLE, SI_SCHEDULE_STATUS");
            query.append(" FROM CI_INFOOBJECTS WHERE ");
            query.append(wherePart.toString());
            IInfoObjects objects = query.execute();
            if (objects == null)
                throw new Exception("Root category IInfoObject has not been found");
                
            // Exactly one match is required. No match and several matches both raise the same
            // error, for example for a user who has no personal root category yet.
            if (objects.size() != 1) 
                throw new Exception("Root category IInfoObject has not been found");

            IInfoObject infoObj = (IInfoObject)objects.get(0);
            return extractRootCategory(sessionInfo, infoObj, withRights);    
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            // SDK failures are wrapped with the exception itself, while other throwables below
            // keep only their text.
            throw new RepoAccessException(e, "CategoryFacade::internalGetRootCategoryInfo", RepoAccessErrors.CategoryInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryInfoError, "CategoryFacade::internalGetRootCategoryInfo", t.toString());
        }
    }

    //------------------------------------------------------------------------
    public CategoryList internalGetCategoryList(InternalSessionInfo sessionInfo, int categType, boolean withRights) throws RepoAccessException {
        try {
            StringBuffer wherePart = new StringBuffer();

            // The root is read first, with the same rights flag, only to get its id for the
            // SI_ANCESTOR filter. If the root cannot be found, the whole list fails with the root
            // lookup's error.
            Category rootCategory = internalGetRootCategoryInfo(sessionInfo, categType, withRights);
            switch (categType) {
            case 1:
                wherePart.append("SI_ANCESTOR = ");
                wherePart.append(Integer.toString(rootCategory.categId));
                // Public listings include both Category and Folder objects anywhere below the
                // root.
                wherePart.append(" AND (SI_PROGID = 'CrystalEnterprise.Category' OR SI_PROGID = 'CrystalEnterprise.Folder')");
                break;
            case 2:
                wherePart.append("SI_ANCESTOR = ");
                wherePart.append(Integer.toString(rootCategory.categId));
                wherePart.append(" AND SI_PROGID = 'CrystalEnterprise.PersonalCategory'");
                break;
            default:
                throw new Exception("Invalid category type");
            }
            

            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT TOP ");
            // TOP caps the result at 1000000 rows, and SELECT * brings SI_DOCUMENTS, so docIds is
            // filled for each item.
            query.append(Integer.toString(1000000));
            query.append(" * FROM CI_INFOOBJECTS WHERE ");
            query.append(wherePart.toString());
            
            //dont return favorites categories belonging to other users
            if (categType == 2) {
                // With no user info the owner filter is skipped, and personal categories of every
                // owner under the root are returned.
                IUserInfo userInfo = sessionInfo.getUserInfo();
                if (userInfo != null) {
                    int userId = userInfo.getUserID();
                    query.append(" AND SI_OWNERID = ");
                    query.append(Integer.toString(userId));
                }
            }
            
            IInfoObjects objects = query.execute();
            // A null result is an error, but an empty result gives an empty list.
            if (objects == null)
                throw new Exception("IInfoObject has not been found");

            CategoryList categList = IResourceFactory.instance().createCategoryList(sessionInfo.negociatedVersion());
            for (int i = 0; i < objects.size(); i++)
                categList.collection.add(extractCategory(sessionInfo, (IInfoObject)objects.get(i), withRights));
            return categList;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "CategoryFacade::internalGetCategoryList", RepoAccessErrors.CategoryInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryInfoError, "CategoryFacade::internalGetCategoryList", t.toString());
        }
    }

    //------------------------------------------------------------------------
    private CategoryList getFavoriteCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, int categType, boolean withRights, boolean returnOnlyUserCategories) throws RepoAccessException {
        try {
            // Only the program id depends on the type. The parent part of the filter comes from
            // the identifier itself.
            String boType = "";
            switch (categType) {
            case 1:
                boType = "CrystalEnterprise.Category";
                break;
            case 2:
                boType = "CrystalEnterprise.PersonalCategory";
                break;
            default:
                throw new Exception("Invalid category type");
            }
            
            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT TOP ");
            query.append(Integer.toString(1000000));
            query.append(" SI_OBTYPE, SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_DESCRIPTION, SI_FLAGS, SI_KEYWORD, SI_OWNER, SI_OWNERID,");
            query.append(" SI_PATH, SI_CREATION_TIME, SI_UPDATE_TS, SI_INSTANCE, SI_IS_SCHEDULABLE, SI_SCHEDULE_STATUS, SI_DOCUMENTS");
            query.append(" FROM CI_INFOOBJECTS");
            query.append(" WHERE SI_PROGID='");
            query.append(boType);
            query.append("' AND ");
            // Children are selected by the clause the identifier builds for its parent, whether it
            // holds a numeric id or another key.
            query.append(parentId.parentWhereClause());
            
            //dont return favorites categories belonging to other users
            if (categType == 2 && returnOnlyUserCategories) {
                IUserInfo userInfo = sessionInfo.getUserInfo();
                if (userInfo != null) {
                    int userId = userInfo.getUserID();
                    query.append(" AND SI_OWNERID = ");
                    query.append(Integer.toString(userId));
                }
            }
            
            IInfoObjects objects = query.execute();
            if (objects == null)
                throw new Exception("IInfoObject has not been found");

            CategoryList categList = IResourceFactory.instance().createCategoryList(sessionInfo.negociatedVersion());
            for (int i = 0; i < objects.size(); i++)
                categList.collection.add(extractCategory(sessionInfo, (IInfoObject)objects.get(i), withRights));
            return categList;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            // Both public callers of this private method report errors under the label
            // internalGetChildCategoryList.
            throw new RepoAccessException(e, "CategoryFacade::internalGetChildCategoryList", RepoAccessErrors.CategoryInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryInfoError, "CategoryFacade::internalGetChildCategoryList", t.toString());
        }
    }

    //------------------------------------------------------------------------
    public CategoryList internalGetFavoriteCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, int categType, boolean withRights) throws RepoAccessException {
        // Returns personal children of every owner, because the owner filter is turned off.
        return getFavoriteCategoryList(sessionInfo, parentId, categType, withRights, false);
    }

    //------------------------------------------------------------------------
    public CategoryList internalGetChildCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, int categType, boolean withRights) throws RepoAccessException {
        // Returns children with the owner filter on, which restricts personal categories to the
        // session user.
        return getFavoriteCategoryList(sessionInfo, parentId, categType, withRights, true);        
    }

    //------------------------------------------------------------------------
    public Category internalGetCategoryInfo(InternalSessionInfo sessionInfo, ObjectIdentifier categId, int categType, boolean withRights) throws RepoAccessException {
        try {
            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT ");
            query.append(" SI_OBTYPE, SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_DESCRIPTION, SI_FLAGS, SI_KEYWORD, SI_OWNER, SI_OWNERID,");
            query.append(" SI_PATH, SI_CREATION_TIME, SI_UPDATE_TS, SI_INSTANCE, SI_IS_SCHEDULABLE, SI_SCHEDULE_STATUS, SI_CATEGORY_HAS_CHILDREN, SI_DOCUMENTS");
            query.append(" FROM CI_INFOOBJECTS WHERE ");
            // The identifier supplies the whole WHERE clause, so one method serves lookups by
            // numeric id and by any other key it can express.
            query.append(categId.whereClause());
            
            IInfoObjects objects = query.execute();
            if (objects == null)
                throw new Exception("IInfoObject has not been found");
                
            Category category =  IResourceFactory.instance().createCategory(sessionInfo.negociatedVersion());
            // As with the root lookup, anything other than exactly one match is treated as not
            // found.
            if (objects.size() != 1) 
                throw new Exception("IInfoObject has not been found");

            IInfoObject infoObj = (IInfoObject)objects.get(0);
            category = extractCategory(sessionInfo, infoObj, withRights);    
             
            return category;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "CategoryFacade::internalGetCategoryInfo", RepoAccessErrors.CategoryInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryInfoError, "CategoryFacade::internalGetCategoryInfo", t.toString());
        }
    }

    //------------------------------------------------------------------------
    public CategoryList internalGetCategoryInfos(InternalSessionInfo sessionInfo, LongCollection categIdList, int categType, boolean withRights) throws RepoAccessException {
        try {
            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT ");
            query.append(" SI_OBTYPE, SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_DESCRIPTION, SI_FLAGS, SI_KEYWORD, SI_OWNER, SI_OWNERID,");
            query.append(" SI_PATH, SI_CREATION_TIME, SI_UPDATE_TS, SI_INSTANCE, SI_IS_SCHEDULABLE, SI_SCHEDULE_STATUS, SI_CATEGORY_HAS_CHILDREN, SI_DOCUMENTS");
            query.append(" FROM CI_INFOOBJECTS WHERE SI_ID IN (");
            // An empty id list is rejected before the query runs, because it would otherwise
            // produce an empty SI_ID IN () clause.
            if (categIdList.collection.length == 0)
                throw new Exception("invalid category ids list");
            // skip places a comma before every id except the first. For example, ids 5, 9 and 12
            // give SI_ID IN (5, 9, 12).
            boolean skip = true;
            for (int i = 0; i < categIdList.collection.length; i++) {
                if (skip)
                    skip = false;
                else
                    query.append(", ");         
                query.append(Integer.toString(categIdList.collection[i]));
            }
            query.append(")");

            //dont return favorites categories belonging to other users
            if (categType == 2) {
                IUserInfo userInfo = sessionInfo.getUserInfo();
                if (userInfo != null) {
                    int userId = userInfo.getUserID();
                    query.append(" AND SI_OWNERID = ");
                    query.append(Integer.toString(userId));
                }
            }
            
            IInfoObjects objects = query.execute();
            // Unlike the other reads, a null result yields an empty list rather than an error. Ids
            // that match nothing are simply missing, so the list can be shorter than the input.
            if (objects == null)
                return IResourceFactory.instance().createCategoryList(sessionInfo.negociatedVersion());

            CategoryList categoryList = IResourceFactory.instance().createCategoryList(sessionInfo.negociatedVersion());

            for (int i = 0; i < objects.size(); i++)
                categoryList.collection.add(extractCategory(sessionInfo, (IInfoObject)objects.get(i), withRights));
             
            return categoryList;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "CategoryFacade::internalGetCategoryInfos", RepoAccessErrors.CategoryInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryInfoError, "CategoryFacade::internalGetCategoryInfos", t.toString());
        }
    }


    
    
    
    ////////////////////////////////////////////////////////////////////
    ///////////////  API //////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////// 
    
    //------------------------------------------------------------------------
    public CategoryList getCategoryList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // Every public category below the public root, at any depth.
        return internalGetCategoryList(sessionInfo, 1, withRights);
    }


    //-----------------------------------------------------------------------
    public CategoryList getChildCategoryList(InternalSessionInfo sessionInfo, int categId, boolean withRights) throws RepoAccessException {
    	 // The int overloads below all wrap the id in an ObjectIdentifier and call the matching
    	 // identifier overload.
    	 return getChildCategoryList(sessionInfo, new ObjectIdentifier(categId), withRights);
    }

    //-----------------------------------------------------------------------
    public CategoryList getChildCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier categId, boolean withRights) throws RepoAccessException {
        // For type 1 the owner filter never applies, so choosing the filtered path changes nothing
        // here.
        return internalGetChildCategoryList(sessionInfo, categId, 1, withRights);
    }

    
    //-----------------------------------------------------------------------
    public CategoryList getChildRootCategoryList(InternalSessionInfo sessionInfo, int categId, boolean withRights) throws RepoAccessException {
    	return getChildRootCategoryList(sessionInfo, new ObjectIdentifier(categId), withRights);
    }

    //-----------------------------------------------------------------------
    public CategoryList getChildRootCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier categId, boolean withRights) throws RepoAccessException {
        // Personal children under the given category, whatever their owner.
        return internalGetFavoriteCategoryList(sessionInfo, categId, 2, withRights);
    }

    //------------------------------------------------------------------------
    public Category getCategoryInfo(InternalSessionInfo sessionInfo, int categId, boolean withRights) throws RepoAccessException {
    	return getCategoryInfo(sessionInfo, new ObjectIdentifier(categId), withRights);
    }

    //------------------------------------------------------------------------
    public Category getCategoryInfo(InternalSessionInfo sessionInfo, ObjectIdentifier categId, boolean withRights) throws RepoAccessException {
        return internalGetCategoryInfo(sessionInfo, categId, 1, withRights);
    }

    //------------------------------------------------------------------------
    public CategoryList getCategoryInfos(InternalSessionInfo sessionInfo, LongCollection categIdList, boolean withRights) throws RepoAccessException {
        return internalGetCategoryInfos(sessionInfo, categIdList, 1, withRights);
    }

    //------------------------------------------------------------------------
    public CategoryList getFavoriteCategoryList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // Every personal category under the session user's personal root, filtered by owner when
        // user info is present.
        return internalGetCategoryList(sessionInfo, 2, withRights);
    }

    //------------------------------------------------------------------------
    public CategoryList getChildFavoriteCategoryList(InternalSessionInfo sessionInfo, int categId, boolean withRights) throws RepoAccessException {
    	return getChildFavoriteCategoryList(sessionInfo, new ObjectIdentifier(categId), withRights);
    }

    //------------------------------------------------------------------------
    public CategoryList getChildFavoriteCategoryList(InternalSessionInfo sessionInfo, ObjectIdentifier categId, boolean withRights) throws RepoAccessException {
        // Personal children under the given category that belong to the session user.
        return internalGetChildCategoryList(sessionInfo, categId, 2, withRights);
    }

    //------------------------------------------------------------------------
    public Category getFavoriteCategoryInfo(InternalSessionInfo sessionInfo, int categId, boolean withRights) throws RepoAccessException {
    	return getFavoriteCategoryInfo(sessionInfo, new ObjectIdentifier(categId), withRights);
    }

    //------------------------------------------------------------------------
    public Category getFavoriteCategoryInfo(InternalSessionInfo sessionInfo, ObjectIdentifier categId, boolean withRights) throws RepoAccessException {
        return internalGetCategoryInfo(sessionInfo, categId, 2, withRights);
    }

    //------------------------------------------------------------------------
    public CategoryList getFavoriteCategoryInfos(InternalSessionInfo sessionInfo, LongCollection categIdList, boolean withRights) throws RepoAccessException {
        // Personal categories by id, restricted to the session user's own.
        return internalGetCategoryInfos(sessionInfo, categIdList, 2, withRights);
    }


    //------------------------------------------------------------------------
    public DocumentList getDocumentsInCategory(InternalSessionInfo sessionInfo, int categId, int categType, boolean withRights) throws RepoAccessException {
        return getDocumentsInCategory(sessionInfo, new ObjectIdentifier(categId), categType, withRights);
    }

    //------------------------------------------------------------------------
    public DocumentList getDocumentsInCategory(InternalSessionInfo sessionInfo, ObjectIdentifier categId, int categType, boolean withRights) throws RepoAccessException {
        // The category is read without rights because only its docIds are needed. withRights
        // applies to the returned documents instead.
        Category category = internalGetCategoryInfo(sessionInfo, categId, categType, false);
        return _proxy.getDocumentFacade().internalGetDocumentsSkeletonInfo(sessionInfo, category.docIds, withRights);
    }

    //------------------------------------------------------------------------
    public DocumentList getDocumentsUncategorized(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // Listing documents without a category is handled entirely by the document facade.
        return _proxy.getDocumentFacade().internalGetDocumentsSkeletonInfo(sessionInfo, withRights);      
    }

    //------------------------------------------------------------------------
    // action: 1 and 4 export the category, 2 deletes it
    public CategoryManagementResult manageCategory(InternalSessionInfo sessionInfo, CategorySpec categSpec) throws RepoAccessException {
        try {
            String boType = "";
            // categSpec.type picks the program id given to CategoryExport. An unknown type fails
            // before any repository change is made.
            switch (categSpec.type) {
            case 1:
                boType = "CrystalEnterprise.Category";
                break;
            case 2:
                boType = "CrystalEnterprise.PersonalCategory";
                break;
            default:
                throw new Exception("Invalid category type");
            }
            
            int resultId = -1;
            switch (categSpec.action) {
            // UPDATE_ACTION and 4 share one path: init with the spec, commit, then take the id
            // from the export as the result.
            case DocumentAction.UPDATE_ACTION:
            case 4: {
                    CategoryExport categoryExport = new CategoryExport(sessionInfo.infoStore, sessionInfo.pluginMgr, boType, categSpec.overwrite());
                    categoryExport.init(categSpec, 3);
                    categoryExport.commit();
                    resultId = categoryExport.getId();
                }
                break;
            // The delete path leaves resultId at -1, so a delete reports -1 as its id.
            case DocumentAction.DELETE_ACTION: {
                    ObjectDeleter categoryDeleter = new ObjectDeleter(sessionInfo.infoStore);
                    categoryDeleter.init(categSpec.categId, 3);
                    categoryDeleter.commit();
                }
                break;
            default:
                throw new Exception("Invalid category management action");
            }

            CategoryManagementResult categoryManagementResult =  IResourceFactory.instance().createCategoryManagementResult(sessionInfo.negociatedVersion());
            // The result carries resultId, which is -1 after a delete, together with 0.
            categoryManagementResult.init(resultId, 0);
            return categoryManagementResult;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            // Failures here use CategoryManagementError rather than the CategoryInfoError used by
            // the read methods.
            throw new RepoAccessException(e, "CategoryFacade::manageCategory", RepoAccessErrors.CategoryManagementError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.CategoryManagementError, "CategoryFacade::manageCategory", t.toString());
        }
    }

}
