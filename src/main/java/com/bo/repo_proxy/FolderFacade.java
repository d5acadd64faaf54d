/*
 * Reads folders of five kinds from the repository, and creates, updates or deletes folders. The
 * public methods pass a fixed folderType into shared internal helpers. Each helper builds a query
 * string with Query, picks the table through table(), and for favorite and inbox lists also adds
 * ownerClause. It then runs the query on the session's info store and turns each IInfoObject into
 * a Folder through extractFolder. Failures come out as RepoAccessException with FolderInfoError
 * for reads and FolderManagementError for manageFolder.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderManagementResult;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.properties.IProperties;

//-----------------------------------------------------------------------------------------------------------
// folderType: 1 = public folders (root 50), 2 = the user's favorite folders (root under 51 named
// after the user), 3 = the user's inbox (root under 52 named after the user), 4 = universe folders
// (root 95), 5 = data connection folders (root 96)
public class FolderFacade {

    private RepositoryProxy _proxy = null;

    /**
     * This is the property list selected by the four internal query builders, and every property
     * extractFolder reads by name is in it, so a new field there must be added here too. The
     * leading space lets it follow "SELECT " or a TOP count directly, giving for example "SELECT
     * TOP 1000000 SI_OBTYPE, ...".
     */
    private static final String COLUMNS =
        " SI_OBTYPE, SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_DESCRIPTION, SI_FLAGS, SI_KEYWORD, SI_OWNER, SI_OWNERID,"
        + " SI_PATH, SI_CREATION_TIME, SI_UPDATE_TS";

    //------------------------------------------------------------------------
    public FolderFacade(RepositoryProxy proxy) {
        _proxy = proxy;
    }

    //------------------------------------------------------------------------
    private Folder extractFolder(InternalSessionInfo sessionInfo, IInfoObject infoObj, boolean withRights) throws Exception {
        // The Folder comes from the factory for the version negotiated by the session, so its
        // shape matches what the client expects.
        Folder folder = IResourceFactory.instance().createFolder(sessionInfo.negociatedVersion());

        IProperties properties = infoObj.properties();

        folder.folderId = Query.getIntValue(properties, "SI_ID");
        folder.cuid = Query.getStringValue(properties, "SI_CUID");
        folder.folderName = Query.getStringValue(properties, "SI_NAME");
        folder.repoObjectType = Query.getIntValue(properties, "SI_OBTYPE");
        // parentId is taken from SI_PARENT_FOLDER, not from SI_PARENTID, though both are selected.
        folder.parentId = Query.getIntValue(properties, "SI_PARENT_FOLDER");
        folder.ownerName = Query.getStringValue(properties, "SI_OWNER");
        folder.ownerId = Query.getIntValue(properties, "SI_OWNERID");
        folder.description = Query.getStringValue(properties, "SI_DESCRIPTION");
        // Any non-zero SI_CHILDREN count means the folder has children: 3 gives true, 0 gives
        // false.
        folder.hasChildItems = (Query.getIntValue(properties, "SI_CHILDREN") != 0);
        // Query.extractPath splits SI_PATH into the readable path and the list of parent ids.
        Query.Path path = Query.extractPath(properties.getProperty("SI_PATH"));
        folder.folderPath = path.path;
        folder.parentIds = path.parentIds;
        // Both timestamps are converted to seconds by Query.getDateInSeconds.
        folder.lastUpdateDate = Query.getDateInSeconds(properties, "SI_UPDATE_TS");
        folder.creationDate = Query.getDateInSeconds(properties, "SI_CREATION_TIME");

        // Rights are read only on request, because reading them is extra work for each folder.
        // They are read for the session user, and then tagged with the folder's id and object
        // type.
        if (withRights) {
            Query.extractRights(sessionInfo.getUserId(), infoObj, folder.folderRights.items);
            folder.folderRights.setObjectId(folder.folderId);
            folder.folderRights.setRepoObjectType(folder.repoObjectType);
        }

        return folder;
    }

    //------------------------------------------------------------------------
    private String table(int folderType) throws Exception {
        // Types 1 to 3 live in CI_INFOOBJECTS and 4 and 5 in CI_APPOBJECTS. Any other value
        // throws, and the caller's catch wraps that as a FolderInfoError.
        switch (folderType) {
        case 1:
        case 2:
        case 3:
            return "CI_INFOOBJECTS";
        case 4:
        case 5:
            return "CI_APPOBJECTS";
        default:
            throw new Exception("Invalid folder type");
        }
    }

    //------------------------------------------------------------------------
    // Favorite and inbox folders of other users are never returned.
    private String ownerClause(InternalSessionInfo sessionInfo, int folderType) throws Exception {
        // Only favorites and inbox queries get the owner filter. If the session has no user info,
        // no filter is added, and types 1, 4 and 5 always get an empty string. With user id 12 the
        // result is " AND SI_OWNERID = 12", and the leading space lets it be appended straight
        // after the previous condition.
        if (folderType == 2 || folderType == 3) {
            IUserInfo userInfo = sessionInfo.getUserInfo();
            if (userInfo != null)
                return " AND SI_OWNERID = " + Integer.toString(userInfo.getUserID());
        }
        return "";
    }

    //------------------------------------------------------------------------
    private Folder internalGetRootFolder(InternalSessionInfo sessionInfo, int folderType, boolean withRights) throws RepoAccessException {
        try {
            StringBuffer wherePart = new StringBuffer();
            switch (folderType) {
            case 1:
                // The public, universe and data connection roots are fixed ids (50, 95, 96), while
                // favorites and inbox roots are looked up by name.
                wherePart.append("SI_PROGID = 'CrystalEnterprise.Folder' AND SI_ID = 50");
                break;
            case 2:
                // The favorites root is the FavoritesFolder under parent 51 whose name equals the
                // session user name. The name passes through RepoProxyConstants.escape before it
                // is placed between the quotes.
                wherePart.append("SI_PROGID = 'CrystalEnterprise.FavoritesFolder' AND SI_PARENTID = 51 AND SI_NAME = '");
                wherePart.append(RepoProxyConstants.escape(sessionInfo.getUserName()));
                wherePart.append("'");
                break;
            case 3:
                // The inbox root is found the same way as the favorites root, but under parent 52
                // and with the Inbox progId.
                wherePart.append("SI_PROGID = 'CrystalEnterprise.Inbox' AND SI_PARENTID = 52 AND SI_NAME = '");
                wherePart.append(RepoProxyConstants.escape(sessionInfo.getUserName()));
                wherePart.append("'");
                break;
            case 4:
                wherePart.append("SI_PROGID = 'CrystalEnterprise.Folder' AND SI_ID = 95");
                break;
            case 5:
                wherePart.append("SI_PROGID = 'CrystalEnterprise.Folder' AND SI_ID = 96");
                break;
            default:
                throw new Exception("Invalid folder type");
            }

            // The finished text reads "SELECT <COLUMNS> FROM <table> WHERE <wherePart>". The root
            // query has no TOP and no owner clause.
            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT ");
            query.append(COLUMNS);
            query.append(" FROM ");
            query.append(table(folderType));
            query.append(" WHERE ");
            query.append(wherePart.toString());
            IInfoObjects objects = query.execute();
            // Exactly one match is required: zero or several roots both throw, and the Throwable
            // catch reports that as FolderInfoError.
            if (objects == null || objects.size() != 1)
                throw new Exception("Root folder IInfoObject has not been found");

            return extractFolder(sessionInfo, (IInfoObject)objects.get(0), withRights);
        }
        catch (RepoAccessException re) {
            // RepoAccessException is caught first and rethrown as is, so the broader Throwable
            // catch below does not wrap it a second time.
            throw re;
        }
        catch (SDKException e) {
            // SDK errors keep the original exception as the cause, while other throwables are
            // reduced to their toString text.
            throw new RepoAccessException(e, "FolderFacade::internalGetRootFolder", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::internalGetRootFolder", t.toString());
        }
    }

    //------------------------------------------------------------------------
    // Every folder below the root (the root itself is not in the list).
    private FolderList internalGetFolderList(InternalSessionInfo sessionInfo, int folderType, boolean withRights) throws RepoAccessException {
        // The root is fetched without rights, because only its id is used. For the public tree
        // this gives the condition "SI_ANCESTOR = 50".
        Folder rootFolder = internalGetRootFolder(sessionInfo, folderType, false);
        return internalGetFolders(sessionInfo, "SI_ANCESTOR = " + rootFolder.folderId, folderType, withRights);
    }

    //------------------------------------------------------------------------
    // The folders of the type that also match whereClause (an empty one matches all).
    private FolderList internalGetFolders(InternalSessionInfo sessionInfo, String whereClause, int folderType, boolean withRights) throws RepoAccessException {
        try {
            Query query = new Query(sessionInfo.infoStore);
            // The explicit TOP raises the row limit of the query to one million.
            query.append("SELECT TOP ");
            query.append(Integer.toString(1000000));
            query.append(COLUMNS);
            query.append(" FROM ");
            query.append(table(folderType));
            // Only CrystalEnterprise.Folder objects are listed, whatever the folder type. The
            // favorites and inbox roots have other progIds, so they are not among the results.
            query.append(" WHERE SI_PROGID = 'CrystalEnterprise.Folder'");
            // An empty whereClause leaves just the progId condition, for example "WHERE SI_PROGID
            // = 'CrystalEnterprise.Folder'" followed by the owner clause.
            if (!whereClause.equals("")) {
                query.append(" AND ");
                query.append(whereClause);
            }
            // The owner clause goes last, so it is ANDed with every earlier condition.
            query.append(ownerClause(sessionInfo, folderType));

            IInfoObjects objects = query.execute();
            // A null result throws, while an empty collection gives an empty list.
            if (objects == null)
                throw new Exception("IInfoObject has not been found");

            FolderList folderList = IResourceFactory.instance().createFolderList(sessionInfo.negociatedVersion());
            for (int i = 0; i < objects.size(); i++)
                folderList.collection.add(extractFolder(sessionInfo, (IInfoObject)objects.get(i), withRights));
            return folderList;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::internalGetFolders", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::internalGetFolders", t.toString());
        }
    }

    //------------------------------------------------------------------------
    private Folder internalGetFolderInfo(InternalSessionInfo sessionInfo, ObjectIdentifier folderId, int folderType, boolean withRights) throws RepoAccessException {
        try {
            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT ");
            query.append(COLUMNS);
            query.append(" FROM ");
            query.append(table(folderType));
            query.append(" WHERE ");
            // The identifier supplies its own WHERE condition. There is no progId filter here, so
            // the object type is not checked.
            query.append(folderId.whereClause());

            IInfoObjects objects = query.execute();
            // As with the root query, anything other than exactly one match is an error.
            if (objects == null || objects.size() != 1)
                throw new Exception("IInfoObject has not been found");

            return extractFolder(sessionInfo, (IInfoObject)objects.get(0), withRights);
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::internalGetFolderInfo", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::internalGetFolderInfo", t.toString());
        }
    }

    //------------------------------------------------------------------------
    // Ids that do not match are left out; a null result gives an empty list.
    private FolderList internalGetFolderInfos(InternalSessionInfo sessionInfo, LongCollection folderIdList, int folderType, boolean withRights) throws RepoAccessException {
        try {
            // An empty id array is rejected before any query text is built.
            if (folderIdList.collection.length == 0)
                throw new Exception("invalid folder ids list");

            Query query = new Query(sessionInfo.infoStore);
            query.append("SELECT ");
            query.append(COLUMNS);
            query.append(" FROM ");
            query.append(table(folderType));
            query.append(" WHERE ");
            // Query.buildWhereClause turns the id array into the condition, and the owner filter
            // for favorites and inbox is appended after it.
            query.append(query.buildWhereClause(folderIdList.collection));
            query.append(ownerClause(sessionInfo, folderType));

            IInfoObjects objects = query.execute();
            FolderList folderList = IResourceFactory.instance().createFolderList(sessionInfo.negociatedVersion());
            // Unlike internalGetFolders, a null result here is not an error and gives an empty
            // list.
            if (objects == null)
                return folderList;

            for (int i = 0; i < objects.size(); i++)
                folderList.collection.add(extractFolder(sessionInfo, (IInfoObject)objects.get(i), withRights));
            return folderList;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::internalGetFolderInfos", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::internalGetFolderInfos", t.toString());
        }
    }


    ////////////////////////////////////////////////////////////////////
    ///////////////  API //////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    //------------------------------------------------------------------------
    public Folder getRootFolderInfo(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        // The public API methods only fix the folder type: 1 public, 2 favorites, 3 inbox, 4
        // universe, 5 data connection. Everything else is done by the internal helpers.
        return internalGetRootFolder(sessionInfo, 1, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getFolderList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetFolderList(sessionInfo, 1, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getChildFolderList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, boolean withRights) throws RepoAccessException {
        // Child lists pass the parent identifier's own condition to internalGetFolders, so a child
        // list contains only plain folders, with the owner filter added for types 2 and 3.
        return internalGetFolders(sessionInfo, parentId.parentWhereClause(), 1, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getFolderInfo(InternalSessionInfo sessionInfo, ObjectIdentifier folderId, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfo(sessionInfo, folderId, 1, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getFoldersInfo(InternalSessionInfo sessionInfo, LongCollection folderIdList, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfos(sessionInfo, folderIdList, 1, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getRootFavoriteFolderInfo(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetRootFolder(sessionInfo, 2, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getFavoriteFolderList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetFolderList(sessionInfo, 2, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getChildFavoriteFolderList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, boolean withRights) throws RepoAccessException {
        return internalGetFolders(sessionInfo, parentId.parentWhereClause(), 2, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getFavoriteFolderInfo(InternalSessionInfo sessionInfo, ObjectIdentifier folderId, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfo(sessionInfo, folderId, 2, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getFavoriteFoldersInfo(InternalSessionInfo sessionInfo, LongCollection folderIdList, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfos(sessionInfo, folderIdList, 2, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getRootInboxFolder(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetRootFolder(sessionInfo, 3, withRights);
    }

    //------------------------------------------------------------------------
    // Counts the documents (not folders, not instances) directly inside the given inbox folder.
    public int getInboxDocumentCount(InternalSessionInfo sessionInfo, int folderId) throws RepoAccessException {
        try {
            Query query = new Query(sessionInfo.infoStore);
            // Only SI_ID is selected, because only the row count is used. The TOP cap means the
            // count can never exceed one million.
            query.append("SELECT TOP ");
            query.append(Integer.toString(1000000));
            query.append(" SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID = ");
            query.append(Integer.toString(folderId));
            // SI_KIND != 'Folder' leaves out sub-folders, and SI_INSTANCE = 0 leaves out
            // instances. The table is always CI_INFOOBJECTS and no owner filter is added.
            query.append(" AND SI_KIND != 'Folder' AND SI_INSTANCE = 0");

            IInfoObjects objects = query.execute();
            // A null result counts as zero documents.
            return (objects == null) ? 0 : objects.size();
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::getInboxDocumentCount", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::getInboxDocumentCount", t.toString());
        }
    }

    //------------------------------------------------------------------------
    public FolderList getInboxFolderList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetFolderList(sessionInfo, 3, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getChildInboxFolderList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, boolean withRights) throws RepoAccessException {
        return internalGetFolders(sessionInfo, parentId.parentWhereClause(), 3, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getInboxFolderInfo(InternalSessionInfo sessionInfo, ObjectIdentifier folderId, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfo(sessionInfo, folderId, 3, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getInboxFoldersInfo(InternalSessionInfo sessionInfo, LongCollection folderIdList, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfos(sessionInfo, folderIdList, 3, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getRootUniverseFolder(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetRootFolder(sessionInfo, 4, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getRootDataConnectionFolder(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetRootFolder(sessionInfo, 5, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getUniverseFolderList(InternalSessionInfo sessionInfo, boolean withRights) throws RepoAccessException {
        return internalGetFolderList(sessionInfo, 4, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getChildUniverseFolderList(InternalSessionInfo sessionInfo, ObjectIdentifier parentId, boolean withRights) throws RepoAccessException {
        return internalGetFolders(sessionInfo, parentId.parentWhereClause(), 4, withRights);
    }

    //------------------------------------------------------------------------
    public Folder getUniverseFolderInfo(InternalSessionInfo sessionInfo, ObjectIdentifier folderId, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfo(sessionInfo, folderId, 4, withRights);
    }

    //------------------------------------------------------------------------
    public FolderList getUniverseFolderInfos(InternalSessionInfo sessionInfo, LongCollection folderIdList, boolean withRights) throws RepoAccessException {
        return internalGetFolderInfos(sessionInfo, folderIdList, 4, withRights);
    }

    //------------------------------------------------------------------------
    // objType is the Query object type (1 system, 2 application, 3 info and application objects).
    public Folder getFolderFromPath(InternalSessionInfo sessionInfo, int rootId, int objType, String path, boolean withRights) throws RepoAccessException {
        try {
            // The path is resolved from rootId by Query.getObjectByPath, and whatever object it
            // returns is turned into a Folder like any other.
            IInfoObject infoObj = new Query(sessionInfo.infoStore).getObjectByPath(objType, rootId, path);
            return extractFolder(sessionInfo, infoObj, withRights);
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::getFolderFromPath", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::getFolderFromPath", t.toString());
        }
    }

    //------------------------------------------------------------------------
    public Folder getFolderFromCuid(InternalSessionInfo sessionInfo, String cuid, int objType, boolean withRights) throws RepoAccessException {
        try {
            // The CUID lookup is limited to objType, and the result goes through the same
            // conversion and error handling as the path lookup.
            IInfoObject infoObj = new Query(sessionInfo.infoStore).getObjectByCuid(cuid, objType);
            return extractFolder(sessionInfo, infoObj, withRights);
        }
        catch (SDKException e) {
            throw new RepoAccessException(e, "FolderFacade::getFolderFromCuid", RepoAccessErrors.FolderInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderInfoError, "FolderFacade::getFolderFromCuid", t.toString());
        }
    }

    //------------------------------------------------------------------------
    // action: 1 updates (rename or move), 4 creates, 2 deletes. Sub-folders of every folder type
    // are plain folders; the new folder goes under spec.parentId.
    public FolderManagementResult manageFolder(InternalSessionInfo sessionInfo, FolderSpec folderSpec) throws RepoAccessException {
        try {
            // Types outside 1 to 5 are rejected before any action runs.
            if (folderSpec.type < 1 || folderSpec.type > 5)
                throw new Exception("Invalid folder type");

            // resultId stays -1 for deletes, since only create and update produce an id.
            int resultId = -1;
            switch (folderSpec.action) {
            case DocumentAction.UPDATE_ACTION:
            case 4: {
                    // Create and update share one CategoryExport with the plain folder progId. The
                    // overwrite flag is true only for UPDATE_ACTION, so action 4 passes false.
                    CategoryExport folderExport = new CategoryExport(sessionInfo.infoStore, sessionInfo.pluginMgr, "CrystalEnterprise.Folder",
                                                                     folderSpec.action == DocumentAction.UPDATE_ACTION);
                    // Object type 3 covers both info and application objects, so folders in either
                    // table can be reached.
                    folderExport.init(folderSpec, 3);
                    folderExport.commit();
                    // The id is read only after commit, so a newly created folder reports its
                    // stored id.
                    resultId = folderExport.getId();
                }
                break;
            case DocumentAction.DELETE_ACTION: {
                    ObjectDeleter folderDeleter = new ObjectDeleter(sessionInfo.infoStore);
                    // Deletion looks the folder up by its numeric folderId, with the same object
                    // type 3 used for updates.
                    folderDeleter.init(folderSpec.folderId, 3);
                    folderDeleter.commit();
                }
                break;
            default:
                throw new Exception("Invalid folder management action");
            }

            FolderManagementResult folderManagementResult = IResourceFactory.instance().createFolderManagementResult(sessionInfo.negociatedVersion());
            // The result carries the folder id, or -1 after a delete, together with 0 as its
            // second value.
            folderManagementResult.init(resultId, 0);
            return folderManagementResult;
        }
        catch (RepoAccessException re) {
            throw re;
        }
        catch (SDKException e) {
            // Management failures use FolderManagementError, not the FolderInfoError used by the
            // read methods.
            throw new RepoAccessException(e, "FolderFacade::manageFolder", RepoAccessErrors.FolderManagementError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.FolderManagementError, "FolderFacade::manageFolder", t.toString());
        }
    }
}
