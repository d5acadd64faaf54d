/*
 * Reads universe, core and derived universe, data connection and universe overload metadata from
 * the repository's CI_APPOBJECTS table, and writes universes, data connections and LOV files back
 * to it. Each read builds a Query by appending text, executes it, and maps every returned
 * IInfoObject into an object created by IResourceFactory for the session's negotiated version. The
 * mapping methods extractUniverse, extractLightUniverse and extractDataConnection issue further
 * queries for related universes, connections and folder paths, so one listing row can cost several
 * repository round trips. Writes delegate to exporter, updater, deleter and file-updater helpers
 * and commit them. The entry points pass a RepoAccessException through unchanged and turn an
 * SDKException or any other Throwable into a RepoAccessException carrying an operation-specific
 * error code.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.CoreUniverse;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.DataConnectionManagementResult;
import com.bo.repo_proxy.serialization.DataConnectionSpec;
import com.bo.repo_proxy.serialization.DerivedUniverse;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.RowOverloads;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.repo_proxy.serialization.UniverseImportSpec;
import com.bo.repo_proxy.serialization.UniverseList;
import com.bo.repo_proxy.serialization.UniverseManagementResult;
import com.bo.repo_proxy.serialization.UniverseOverloads;
import com.bo.repo_proxy.serialization.UniverseSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.compression.WSTKUncompressedData;
import com.businessobjects.sdk.plugin.desktop.overload.IObjectOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IObjectsOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IRowOverload;
import com.businessobjects.sdk.plugin.desktop.overload.IRowsOverload;
import com.businessobjects.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.businessobjects.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.businessobjects.sdk.plugin.desktop.universe.IUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds no state besides the proxy reference; every call creates its own Query objects from
 * info.infoStore, so each result depends only on the session passed in and the repository contents
 * at that moment.
 */
public class UniverseFacade {
    private RepositoryProxy _proxy = null;
    private final int SEC_ID_MaxObjectLevelSecurityLimit = 1555;


    /**
     * The proxy is kept only to reach its session facade, which getAllUniverseSkelWithRight uses
     * to read the rights a principal holds on each universe.
     */
    public UniverseFacade(RepositoryProxy proxy ) {
        _proxy = proxy;
    }

    /**
     * Sets each derived and core universe's relativePath from u.path to that universe's folder
     * path. u.path must already be set: extractUniverse calls it once u.path is set.
     */
    public void extractRelativePath(InternalSessionInfo info, Universe u) throws Exception {
        // Each derived and core universe costs one folder-path lookup with its own Query, so a
        // universe linked to N related universes adds N queries to extractUniverse. The derived
        // universes must already be in u.derivedUniverses, which extractUniverse fills before
        // calling here.
        Iterator iter = u.derivedUniverses.iterator();
        while (iter.hasNext()) {
            DerivedUniverse du = (DerivedUniverse) iter.next();
            
            // derive universe relative path
            Query qDU = new Query(info.infoStore);
            Query.Path pathDU =
                qDU.getAbsolutePath(du.parentId, "CI_APPOBJECTS",
                                    "CrystalEnterprise.Folder");
            du.relativePath = qDU.getRelativePath(u.path, pathDU.path);
        }
        // The iterator variable is reused for the core universes. Their relativePath is computed
        // from parentId alone and does not use the absolute cu.path that extractCoreUniverses
        // stored for them.
        iter = u.coreUniverses.iterator();
        while (iter.hasNext()) {
            CoreUniverse cu = (CoreUniverse) iter.next();
            // core universe relative path
            Query qCU = new Query(info.infoStore);
            Query.Path pathCU =
                qCU.getAbsolutePath(cu.parentId, "CI_APPOBJECTS",
                                    "CrystalEnterprise.Folder");
            cu.relativePath = qCU.getRelativePath(u.path, pathCU.path);
        }
    }

    /**
     * Fills c with one CoreUniverse per universe id listed in iObj's SI_COREUNIVERSE property and
     * leaves it empty when the property holds no ids or the query returns null. hasSubObject
     * decides whether each core universe's absolute folder path is also resolved, at one extra
     * lookup per entry: extractUniverse passes true and extractLightUniverse passes false.
     */
    public void extractCoreUniverses(InternalSessionInfo info, IInfoObject iObj, Collection c, boolean hasSubObject)
    throws Exception {
        // Clearing first means c holds only this object's core universes even when the caller
        // passes a collection that already has entries; it also happens on the early returns, so
        // no ids gives an empty collection.
        c.clear();
        LongCollectionExtractor cue =
            new LongCollectionExtractor(iObj, "SI_COREUNIVERSE");
        int[] ids = cue.get();
        if ((ids == null) || (ids.length == 0)) {
            return;
        }
		Query q = new Query(info.infoStore);
        q.append(
                    "SELECT SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER, SI_REVISIONNUM, SI_CHILDREN, SI_ANDOR_OPTION FROM ");
        q.append("CI_APPOBJECTS");
        q.append(" WHERE SI_PROGID = '");
        q.append("CrystalEnterprise.Universe");
        q.append("'");
        // A single id uses equality, several ids use an IN list. Example: ids {12, 34, 56} append
        // " AND SI_ID IN (12, 34, 56)"; the first flag suppresses the separator before 12 so the
        // list never starts with a comma.
        if (ids.length == 1) {
            q.append(" AND SI_ID = ");
            q.append(Integer.toString(ids[0]));
        }
        else {
            q.append(" AND SI_ID IN (");
            boolean first = true;
            for (int i = 0; i < ids.length; i++) {
                if (first) {
                    first = false;
                }
                else {
                    q.append(", ");
                }
                q.append(Integer.toString(ids[i]));
            }
            q.append(")");
        }
        // A null result is treated as "no core universes" and returns quietly rather than raising
        // an error, so the caller sees only the cleared collection.
        IInfoObjects childs = q.execute();
        if (childs == null) {
            return;
        }
        // Entries are added in the order the query returns them, which need not follow the order
        // of the ids in SI_COREUNIVERSE.
        for (int i = 0; i < childs.size(); i++) {
            IInfoObject iObjCu = (IInfoObject) childs.get(i);
            CoreUniverse cu = IResourceFactory.instance().createCoreUniverse(info.negociatedVersion());
            cu.id = Query.getIntValue(iObjCu, "SI_ID");
            cu.cuid = Query.getStringValue(iObjCu, "SI_CUID");
            cu.name = Query.getStringValue(iObjCu, "SI_NAME");
            cu.parentId = Query.getIntValue(iObjCu, "SI_PARENT_FOLDER");
            cu.revision = Query.getIntValue(iObjCu, "SI_REVISIONNUM");
            // Any nonzero SI_CHILDREN count marks the core universe as having overloads: a count
            // of 3 gives true and 0 gives false.
            cu.hasOverloads =
                (Query.getIntValue(iObjCu, "SI_CHILDREN") != 0);
            cu.andOrOption =
                Query.getBoolValue(iObjCu, "SI_ANDOR_OPTION");
            // The path lookup reuses q after its execute call; getAbsolutePath resolves
            // cu.parentId among the folder objects and only its path string is kept here, not the
            // parent id chain.
            if (hasSubObject) {
                // core universe path
                Query.Path pathCU =
                    q
                        .getAbsolutePath(cu.parentId, "CI_APPOBJECTS",
                                         "CrystalEnterprise.Folder");
                cu.path = pathCU.path;
            }
            c.add(cu);
        }
    }

    /**
     * Appends to u.derivedUniverses, without clearing it, one DerivedUniverse per id in
     * SI_DERIVEDUNIVERSE, reading only id, cuid, name and parent folder. Their relativePath stays
     * unset until extractRelativePath runs. No ids or a null query result leave the list
     * unchanged.
     */
    public void extractDerivedUniverses(InternalSessionInfo info, IInfoObject iObj, Universe u)
    throws Exception {
        LongCollectionExtractor due =
            new LongCollectionExtractor(iObj, "SI_DERIVEDUNIVERSE");
        int[] ids = due.get();
        if ((ids == null) || (ids.length == 0)) {
            return;
        }
        Query q = new Query(info.infoStore);
        q.append(
                 "SELECT SI_ID, SI_CUID, SI_NAME, SI_PARENT_FOLDER FROM ");
        q.append("CI_APPOBJECTS");
        q.append(" WHERE SI_PROGID = '");
        q.append("CrystalEnterprise.Universe");
        q.append("'");
        // Same single-id versus IN-list rule as in extractCoreUniverses: ids {7, 9} append " AND
        // SI_ID IN (7, 9)", while {7} appends " AND SI_ID = 7".
        if (ids.length == 1) {
            q.append(" AND SI_ID = ");
            q.append(Integer.toString(ids[0]));
        }
        else {
            q.append(" AND SI_ID IN (");
            boolean first = true;
            for (int i = 0; i < ids.length; i++) {
                if (first) {
                    first = false;
                }
                else {
                    q.append(", ");
                }
                q.append(Integer.toString(ids[i]));
            }
            q.append(")");
        }
        IInfoObjects childs = q.execute();
        if (childs == null) {
            return;
        }
        for (int i = 0; i < childs.size(); i++) {
            DerivedUniverse du = IResourceFactory.instance().createDerivedUniverse(info.negociatedVersion());
            IInfoObject iObjDu = (IInfoObject) childs.get(i);
            du.id = Query.getIntValue(iObjDu, "SI_ID");
            du.cuid = Query.getStringValue(iObjDu, "SI_CUID");
            du.name = Query.getStringValue(iObjDu, "SI_NAME");
            du.parentId = Query.getIntValue(iObjDu, "SI_PARENT_FOLDER");
            u.derivedUniverses.add(du);
        }
    }

    /**
     * Maps one data connection object to a DataConnection: dates are converted to seconds,
     * identity, owner and parent fields are read directly, and the connection attributes come from
     * the nested SI_METADATA_PROPERTIES bag. Rights are read for info.getUserId() only when
     * extractRights is true. Exceptions propagate, and extractDataConnections and
     * getDataConnectionList catch them to skip the row.
     */
    public DataConnection extractDataConnection(InternalSessionInfo info, IInfoObject iObj, boolean extractRights) throws Exception {
        DataConnection dc = IResourceFactory.instance().createDataConnection(info.negociatedVersion());
        dc.lastUpdateDate =
            Query.getDateInSeconds(iObj.properties(), "SI_UPDATE_TS");
        dc.creationDate = Query.getDateInSeconds(iObj.properties(), "SI_CREATION_TIME");
        dc.cuid = Query.getStringValue(iObj, "SI_CUID");
        dc.parentCuid =
            Query.getStringValue(iObj, "SI_PARENT_CUID");
        dc.repoObjectType = Query.getIntValue(iObj, "SI_OBTYPE");
        dc.id = Query.getIntValue(iObj, "SI_ID");
        dc.name = Query.getStringValue(iObj, "SI_NAME");
        dc.ownerName = Query.getStringValue(iObj, "SI_OWNER");
        dc.ownerId = Query.getIntValue(iObj, "SI_OWNERID");
        dc.author = Query.getStringValue(iObj, "SI_METADATA_AUTHOR");
        dc.description =
            Query.getStringValue(iObj, "SI_DESCRIPTION");
        dc.parentId =
            Query.getIntValue(iObj, "SI_PARENT_FOLDER");
        // The connection settings sit inside a nested property bag; its
        // SI_METADATA_BVCONN_ATTRIBUTES string is parsed by DataConnectionAttributes into separate
        // fields. When the bag is absent, connect, networkLayer, param, rdbmsName and useSso keep
        // the values the factory gave them.
        IProperty prop = iObj.properties().getProperty("SI_METADATA_PROPERTIES");
        if (prop != null) {
            IProperties props = (IProperties) prop.getValue();
            String bvConnAttr =
                Query.getStringValue(props, "SI_METADATA_BVCONN_ATTRIBUTES");
            DataConnectionAttributes bvAttr = new DataConnectionAttributes(bvConnAttr);
            dc.connect = bvAttr.connect;
            dc.networkLayer = bvAttr.networkLayer;
            dc.param = bvAttr.param;
            dc.rdbmsName = bvAttr.rdbmsName;
            dc.useSso = bvAttr.useSso;
        }
        // The rights map is tagged with the connection's id and object type so the receiver can
        // tell which repository object the rights belong to.
        if (extractRights) {
            Query.extractRights(info.getUserId(), iObj, dc.connRights.items);
            dc.connRights.setObjectId(dc.id);
            dc.connRights.setRepoObjectType(dc.repoObjectType);
        }

        return dc;
    }
    
    // Extracts a data connection with only its identity and the rights of the given principal
    public DataConnection extractDataConnectionSkel(InternalSessionInfo info, IInfoObject iObj, int id, int[] pl) throws Exception {
        // Only cuid, object type, id and name are read; owner, dates, description and connection
        // attributes stay at the factory's values, which keeps this variant cheap for
        // per-principal listings.
        DataConnection dc = IResourceFactory.instance().createDataConnection(info.negociatedVersion());
        dc.cuid = Query.getStringValue(iObj, "SI_CUID");
        dc.repoObjectType = Query.getIntValue(iObj, "SI_OBTYPE");
        dc.id = Query.getIntValue(iObj, "SI_ID");
        dc.name = Query.getStringValue(iObj, "SI_NAME");

        ISecurityInfo si = iObj.getSecurityInfo();
        ObjectRights objrights = IResourceFactory.instance().createObjectRights(info.negociatedVersion());
        objrights.setKnownRights(si.getKnownRights());
        // Rights are filled only when the returned principal has exactly the requested id;
        // otherwise objrights carries just the known-rights set and an empty items map.
        IObjectPrincipal principal = si.getAnyPrincipal(id);
        if(principal.getID()==id)
        {
            ISecurityRights inheritedRights = null;
            ISecurityRights explicitRights = null;

            inheritedRights = principal.getInheritedRights();
            explicitRights = principal.getRights();

            // An empty pl requests every effective right as one map. A non-empty pl asks only for
            // the listed right ids, storing true as 1 and false as 0. Example: pl = {3, 7} where
            // right 3 is effective and 7 is not gives items {3 -> 1, 7 -> 0}.
            if(pl.length==0)
            {
                objrights.items = (HashMap)RightsHelper.computeEffectiveRights(explicitRights, inheritedRights);
            }
            else
            {
                for (int i = 0; i < pl.length; i++) {
                    int rightId = pl[i];
                    boolean state = RightsHelper.computeEffectiveRights(explicitRights, inheritedRights, rightId);
                    objrights.setRepoObjectType(dc.repoObjectType);
                    objrights.setObjectId(dc.id);
                    objrights.items.put(new Integer(rightId), new Byte((byte) (state ? 1 : 0)));
                }
            }
        }
        dc.setConnRights(objrights);




        return dc;
    }

    /**
     * Returns the ids in SI_DATACONNECTION and substitutes an empty array for null, so callers
     * such as extractLightUniverse never receive null and can store or loop over the result
     * directly.
     */
    public int[] extractDataConnectionIds(InternalSessionInfo info, IInfoObject iObj) {
        LongCollectionExtractor dce =
            new LongCollectionExtractor(iObj, "SI_DATACONNECTION");
        int[] ids = dce.get();
        if (ids == null) {
            // the Universe has no data connections
            return new int[0];
        }
        else {
            return ids;
        }
    }

    /**
     * Appends to u.connections. When the detail query returns null, one placeholder DataConnection
     * carrying only its id is added per listed id, so every referenced id still appears. Otherwise
     * each returned row is fully extracted, and a row that fails is logged and skipped, so
     * u.connections can end up with fewer entries than there are ids.
     */
    public void extractDataConnections(InternalSessionInfo info, IInfoObject iObj, Universe u, boolean extractRights)
    throws Exception {
        int[] ids = new LongCollectionExtractor(iObj, "SI_DATACONNECTION").get();
        if ((ids == null) || (ids.length == 0)) {
            return;
        }
        Query q = new Query(info.infoStore);
        q.append("SELECT");
        q
            .append(" SI_DESCRIPTION, SI_ID, SI_NAME, SI_OBTYPE, SI_OWNER, SI_CUID, SI_OWNERID, SI_PARENT_FOLDER, SI_PARENT_CUID,");
        q.append(" SI_UPDATE_TS, SI_CREATION_TIME, SI_METADATA_AUTHOR, SI_METADATA_PROPERTIES");
        q.append(" FROM ");
        q.append("CI_APPOBJECTS");
        q.append(" WHERE SI_PROGID = '");
        q.append("CrystalEnterprise.Metadata.DataConnection");
        q.append("'");
        if (ids.length == 1) {
            q.append(" AND SI_ID = ");
            q.append(Integer.toString(ids[0]));
        }
        else {
            q.append(" AND SI_ID IN (");
            boolean first = true;
            for (int i = 0; i < ids.length; i++) {
                if (first) {
                    first = false;
                }
                else {
                    q.append(", ");
                }
                q.append(Integer.toString(ids[i]));
            }
            q.append(")");
        }
        IInfoObjects infoDC = q.execute();
        if (infoDC == null) {
            // only the ids are known
            for (int i = 0; i < ids.length; i++) {
                DataConnection dc = IResourceFactory.instance().createDataConnection(info.negociatedVersion());
                dc.id = ids[i];
                u.connections.add(dc);
            }
        }
        else {
            // Catching Throwable per row keeps one unreadable connection from aborting the
            // extraction of the whole universe; the error is only written to standard output.
            for (int j = 0; j < infoDC.size(); j++) {
                try {
                    IInfoObject iObjDC = (IInfoObject) infoDC.get(j);
                    DataConnection dc = extractDataConnection(info, iObjDC, extractRights);
                    u.connections.add(dc);

                }
                catch (Throwable dce) {
                    // a data connection that cannot be read is skipped
                    System.out.println("error : corrupted data connection : " + dce.toString());
                    System.out.println("skipping the connection");
                }
            }
        }
    }

    /**
     * Appends to u.physicalPath the part of u.path that lies under the shared universes folder,
     * and only when id 95 appears in u.parentIds; otherwise physicalPath is left as it was. It
     * relies on u.path and u.parentIds coming from the same getAbsolutePath result, which
     * extractUniverse assigns just before calling here.
     */
    public void buildPhysicalPath(InternalSessionInfo info, Universe u) throws Exception {
        int i = 0;
        boolean sharedUnivDetected = false;

        StringTokenizer st = new StringTokenizer(u.path, "/");

        // on recherche s'il s'agit d'un shared universe
        for (i = 0; i < u.parentIds.length; i++) {
            if (u.parentIds[i] == 95) { // shared universes folder
                sharedUnivDetected = true;
                break;
            }
        }

        if (!sharedUnivDetected)
            return;

        // skip the path elements above the shared universes folder
        int sharedIdx = i;
        // Example: u.path "/A/B/C/D" with 95 at index 2 of parentIds gives sharedIdx 2, one token
        // ("A") is skipped, and "/B/C/D" is appended. When 95 is at index 0 or 1, nothing is
        // skipped and the whole path is appended.
        for (i = 0; i < (sharedIdx - 1); i++) {
            if (st.hasMoreTokens()) {
                st.nextToken();
            }
        }

        // Each remaining token is added with a leading "/", so the appended text always starts
        // with a slash; empty tokens never occur because StringTokenizer drops consecutive
        // separators.
        while (st.hasMoreTokens()) {
            u.physicalPath += ("/" + st.nextToken());
        }
    }

    /**
     * A lighter mapping than extractUniverse: it reads identity, lock, owner and update date, core
     * universes without their paths, connection ids rather than connection objects, and LOV file
     * names. It skips derived universes, folder paths and object-level security. iObj is cast to
     * IUniverse to build clientUnivId, so a non-universe object throws ClassCastException.
     */
    public LightUniverse extractLightUniverse(InternalSessionInfo info, IInfoObject iObj, boolean extractRights)
        throws Exception {
        LightUniverse bu = IResourceFactory.instance().createLightUniverse(info.negociatedVersion());
        bu.id = Query.getIntValue(iObj, "SI_ID");
        bu.repoObjectType = Query.getIntValue(iObj, "SI_OBTYPE");
        bu.cuid = Query.getStringValue(iObj, "SI_CUID");
        bu.unvKeyProp = Query.getStringValue(iObj, "SI_SHORTNAME");
        bu.parentId = Query.getIntValue(iObj, "SI_PARENT_FOLDER");
        bu.name = Query.getStringValue(iObj, "SI_NAME");
        bu.description = Query.getStringValue(iObj, "SI_DESCRIPTION");
        bu.revision = Query.getIntValue(iObj, "SI_REVISIONNUM");
        bu.lockerId = Query.getIntValue(iObj, "SI_LOCKER_ID");
        bu.lockerName = Query.getStringValue(iObj, "SI_LOCKER_NAME");
        bu.owner = Query.getStringValue(iObj, "SI_OWNER");
        bu.ownerId = Query.getIntValue(iObj, "SI_OWNERID");
        bu.lastUpdateDate =
            Query.getDateInSeconds(iObj.properties(), "SI_UPDATE_TS");
        extractCoreUniverses(info, iObj, bu.coreUniverses, false);
        bu.connIds = extractDataConnectionIds(info, iObj);
        // see if there are some lovs
        IFiles fs = iObj.getFiles();
        IRemoteFile rf = null;
        String fileName = null;
        // LOVs are recognised by extension alone: extractExt("sales.lov") is ".lov" and the name
        // is listed, while "SALES.LOV" is not, because the comparison is case-sensitive.
        for (int i = 0; i < fs.size(); i++) {
            rf = (IRemoteFile) fs.get(i);
            fileName = rf.getName();
            if (extractExt(fileName).equals(".lov")) {
                bu.lovNames.add(fileName);
            }
        }
        if (extractRights) {
            Query.extractRights(info.getUserId(), iObj, bu.unvRights.items);
            bu.unvRights.setObjectId(bu.id);
            bu.unvRights.setRepoObjectType(bu.repoObjectType);
        }
        // The identifier string comes from the SDK universe object itself rather than from the
        // selected properties.
        bu.clientUnivId =
            ((IUniverse) iObj).buildUniverseIdString(); // generate internal Id for client BO
        return bu;
    }

    /**
     * Full mapping of one universe: after the scalar fields it extracts core, derived and
     * data-connection objects, each with its own queries, then resolves the folder path and, from
     * it, physicalPath and every relativePath. The attached files are scanned for LOVs and
     * universe files, rights are read when extractRights is true, and object-level security is
     * computed for every universe.
     */
    public Universe extractUniverse(InternalSessionInfo info, IInfoObject iObj, boolean extractRights) throws Exception {
        Universe u = IResourceFactory.instance().createUniverse(info.negociatedVersion());
        u.unvId = Query.getIntValue(iObj, "SI_ID");
        u.repoObjectType = Query.getIntValue(iObj, "SI_OBTYPE");
        u.cuid = Query.getStringValue(iObj, "SI_CUID");
        u.unvKeyProp = Query.getStringValue(iObj, "SI_SHORTNAME");
        u.parentId = Query.getIntValue(iObj, "SI_PARENT_FOLDER");
        u.name = Query.getStringValue(iObj, "SI_NAME");
        u.description = Query.getStringValue(iObj, "SI_DESCRIPTION");
        u.revision = Query.getIntValue(iObj, "SI_REVISIONNUM");
        u.lockerId = Query.getIntValue(iObj, "SI_LOCKER_ID");
        u.lockerName = Query.getStringValue(iObj, "SI_LOCKER_NAME");
        u.ownerName = Query.getStringValue(iObj, "SI_OWNER");
        u.ownerId = Query.getIntValue(iObj, "SI_OWNERID");
        u.lastUpdateDate = Query.getDateInSeconds(iObj.properties(),
				"SI_UPDATE_TS");
		u.creationDate = Query.getDateInSeconds(iObj.properties(),
				"SI_CREATION_TIME");
        u.hasOverloads =
            (Query.getIntValue(iObj, "SI_CHILDREN") != 0);
        u.andOrOption =
            Query.getBoolValue(iObj, "SI_ANDOR_OPTION");
        // Core universes get their absolute paths here (true), and derived universes must be
        // extracted before extractRelativePath runs further down, because that method walks
        // u.derivedUniverses.
        extractCoreUniverses(info, iObj, u.coreUniverses, true);
        extractDerivedUniverses(info, iObj, u);
        extractDataConnections(info, iObj, u, extractRights);

        // universe path
        Query qUnv = new Query(info.infoStore);
        Query.Path pathUnv =
            qUnv
                .getAbsolutePath(u.parentId, "CI_APPOBJECTS", "CrystalEnterprise.Folder");
        u.path = pathUnv.path;
        u.parentIds = pathUnv.parentIds;
        // Both calls read u.path and u.parentIds, so they must stay after these assignments;
        // moving them earlier would compute paths from unset fields.
        buildPhysicalPath(info, u);
        extractRelativePath(info, u);

        // see if there are some lovs
        IFiles fs = iObj.getFiles();
        IRemoteFile rf = null;
        String fileName = null;
        String extFile = null;
        // extFlags collects which universe file kinds are attached: bit 1 for a .unv file and bit
        // 2 for a .unw file. Every such file name also goes into remotePaths in the order the
        // files are listed.
        int extFlags = 0;

        for (int i = 0; i < fs.size(); i++) {
            rf = (IRemoteFile) fs.get(i);
            fileName = rf.getName();
            extFile = extractExt(fileName);

            if (extFile.equals(".lov")) {
                u.lovNames.add(fileName);
            }

            // Example: files "a.unv" and "a.unw" set extFlags to 3 and u.ext becomes "unv_unw";
            // "a.unw" alone gives 2 and "unw"; with neither file present u.ext keeps its factory
            // value.
            if (extFile.equals(".unv") || extFile.equals(".unw")) {
                if (extFile.equals(".unv")) { // its an UNV file
                    extFlags = extFlags | 0x00000001;
                }
                else if (extFile.equals(".unw")) // its an UNW file
                {
                    extFlags = extFlags | 0x00000002;
                }
                u.remotePaths.add(fileName);
            }
        }

        // now we have to identify what kind of universe we have
        if ((extFlags & 0x00000003) == 0x00000003)
            u.ext = "unv_unw";
        else if ((extFlags & 0x00000001) == 0x00000001)
            u.ext = "unv";
        else if ((extFlags & 0x00000002) == 0x00000002)
            u.ext = "unw";

        if (extractRights) {
            Query.extractRights(info.getUserId(), iObj, u.unvRights.items);
            u.unvRights.setObjectId(u.unvId);
            u.unvRights.setRepoObjectType(u.repoObjectType);
        }
        // Object-level security is computed for the session user whatever extractRights says.
        u.objLevelSecurity = Query.getMaxObjectLevelSecurity(info.getUserId(), iObj);
        return u;
    }

    /**
     * Wraps the numeric id in an ObjectIdentifier, so both overloads share one query path.
     */
    public LightUniverseList getLightUniverseList(InternalSessionInfo info, int id, boolean extractRights)
            throws RepoAccessException {
		return getLightUniverseList(info, new ObjectIdentifier(id), extractRights);
	}

    /**
     * Lists universes filtered by oi.parentWhereClause(); an empty clause lists every universe.
     * TOP 1000000 sets the row limit of the query. Each row goes through extractLightUniverse,
     * which adds a core-universe query per row that has core universes. A null query result
     * becomes an error rather than an empty list.
     */
    public LightUniverseList getLightUniverseList(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
    	throws RepoAccessException {
    	try {
    		Query q = new Query(info.infoStore);
    		q.append("SELECT TOP ");
    		q.append(Integer.toString(1000000));
    		q.append(
    				" SI_ID, SI_OBTYPE, SI_CUID, SI_NAME, SI_SHORTNAME, SI_DESCRIPTION, SI_REVISIONNUM,");
    		q
    		.append(
    		" SI_PARENT_FOLDER, SI_PARENTID, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID,");

    		q.append(
    				" SI_UPDATE_TS, SI_COREUNIVERSE, SI_FILES, SI_DATACONNECTION");
    		q.append(" FROM ");
    		q.append("CI_APPOBJECTS");
    		q.append(" WHERE SI_PROGID = '");
    		q.append("CrystalEnterprise.Universe");
    		q.append("'");

    		// Comparing with "" ignoring case amounts to an emptiness test; an empty clause adds
    		// no filter, so the query keeps only the SI_PROGID condition.
    		if (!oi.parentWhereClause().equalsIgnoreCase("")) {
    			q.append(" AND ");
    			q.append(oi.parentWhereClause());
    		}

    		IInfoObjects iObjs = q.execute();

    		if (iObjs == null)
    			throw new Exception("IInfoObject has not been found");

    		LightUniverseList lul = IResourceFactory.instance().createLightUniverseList(info.negociatedVersion());
    		LightUniverse lu = null;
    		for (int i = 0; i < iObjs.size(); i++) {
    			lu = extractLightUniverse(info, (IInfoObject) iObjs.get(i), extractRights);
    			lul.collection.add(lu);
    		}

    		return lul;
    	}
        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }

        catch (SDKException sdke) {
            // An SDKException is handed to RepoAccessException with UniverseInfoError; any other
            // Throwable, including the Exception thrown above for a null result, reaches the
            // caller only as its toString text.
            throw new RepoAccessException(sdke,
                                    "UniverseFacade::getLightUniverseList",
                                    RepoAccessErrors.UniverseInfoError);
        }

        catch (Throwable t) {
            throw new RepoAccessException(
                                    RepoAccessErrors.UniverseInfoError,
                                    "UniverseFacade::getLightUniverseList", t.toString());
        }
    }

    public UniverseList getUniverseList(InternalSessionInfo info, int id, boolean extractRights)
            throws RepoAccessException {
		return getUniverseList(info, new ObjectIdentifier(id), extractRights);
	}
    /**
     * Lists full universes under the parent given by oi. The parent clause is appended
     * unconditionally here, so it has to be non-empty, unlike in getLightUniverseList. Each row
     * runs extractUniverse, which issues several queries per universe.
     */
    public UniverseList getUniverseList(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
    		throws RepoAccessException {
    	try {
    		Query q = new Query(info.infoStore);
    		q.append("SELECT TOP ");
            q.append(Integer.toString(1000000));
            q.append(" SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_ANDOR_OPTION,");
            q.append(" SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,");
            q.append(" SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER");
            q.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe'");
            q.append(" AND ");
            q.append(oi.parentWhereClause());

            IInfoObjects iObjs = q.execute();

            if (iObjs == null) throw new Exception("IInfoObject has not been found");

            UniverseList ul = IResourceFactory.instance().createUniverseList(info.negociatedVersion());
            Universe u = null;
            for(int i = 0; i < iObjs.size(); i++)
            {
                u = extractUniverse(info, (IInfoObject)iObjs.get(i), extractRights);
                ul.collection.add(u);
            }

            return ul;
    	}

        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
                throw new RepoAccessException(
                sdke,
                "UniverseFacade::getUniverseList",
                RepoAccessErrors.UniverseInfoError);
        }

        catch (Throwable t) {
                throw new RepoAccessException(
                    RepoAccessErrors.UniverseInfoError,
                    "UniverseFacade::getUniverseList",
                    t.toString());
            }
    }    

    /**
     * Works in two phases. First it loads the folder with id 95 and every folder below it that has
     * children into hFolder, keyed by id. Then it lists every universe and, when a universe's
     * parent folder is in that map, copies the folder's path into lu.path. Universes in other
     * folders keep lu.path unset. A folder's path is computed at most once and cached in its
     * UniverseFolderInfo.
     */
    public LightUniverseList getAllLightUniverseList(InternalSessionInfo info, boolean extractRights)
    		throws RepoAccessException {
        try {
            Query q = new Query(info.infoStore);

            // Extraction toutes les folder contenant des shared universe
            HashMap hFolder = new HashMap();

            q.append("SELECT TOP ");
            q.append(Integer.toString(1000000));
            q.append(" SI_ID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_CUID, SI_PATH, SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER");
            q.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Folder'");
            // The condition takes the folder 95 itself plus all its descendants, and SI_CHILDREN
            // != 0 leaves out folders with no children, which cannot be a universe's parent.
            q.append(" AND (SI_ID = " + 95);
            q.append(" OR SI_ANCESTOR = " + 95 + ") AND SI_CHILDREN != 0");

            IInfoObjects folderObjs = q.execute();

            // Constitution d'une structure pour recherche optimisée
            IInfoObject iObj;
            int id;
            for(int i = 0; i < folderObjs.size(); i++)
            {
                iObj = (IInfoObject) folderObjs.get(i);
                id = iObj.getID();
                hFolder.put( new Integer(id), new UniverseFolderInfo(iObj) );
            }



            Query q2 = new Query(info.infoStore);
            q2.append("SELECT TOP ");
            q2.append(Integer.toString(1000000));
            q2
                .append(
                    " SI_ID, SI_OBTYPE, SI_CUID, SI_NAME, SI_SHORTNAME, SI_DESCRIPTION, SI_REVISIONNUM,");
            q2
                .append(
                    " SI_PARENT_FOLDER, SI_PARENTID, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID,");

            q2
                .append(
                    " SI_UPDATE_TS, SI_COREUNIVERSE, SI_FILES, SI_DATACONNECTION");
            q2.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe'");

            IInfoObjects iObjs = q2.execute();

            if (iObjs == null)
                throw new Exception("IInfoObject has not been found");

            LightUniverseList lul = IResourceFactory.instance().createLightUniverseList(info.negociatedVersion());
            int i = 0;

            for (i = 0; i < iObjs.size(); i++) {

                // Each universe is mapped in full light form first; the folder lookup only adds
                // the path afterwards.
                LightUniverse lu =
                    extractLightUniverse(info, (IInfoObject) iObjs.get(i), extractRights);

                // Rattachement au folder
                UniverseFolderInfo ufi = (UniverseFolderInfo) hFolder.get(new Integer(lu.parentId));
                // The path is built on the first universe found in a folder and reused for every
                // later universe in that folder. Example: three universes in one folder cause one
                // computePath call.
                if( ufi!=null )
                {
                	if( ufi.path==null )
                		ufi.computePath();
                	lu.path = ufi.path;
                }

                lul.collection.add(lu);
            }

            return lul;
        }

        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
            throw new RepoAccessException(
                sdke,
                "UniverseFacade::getAllLightUniverseList",
                RepoAccessErrors.UniverseInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(
                RepoAccessErrors.UniverseInfoError,
                "UniverseFacade::getAllLightUniverseList",
                t.toString());
        }
    }
    
    /**
     * Same mapping as getUniverseList but without any parent filter, so every universe is
     * extracted in full, each with its own follow-up queries.
     */
    public UniverseList getAllUniverseList(InternalSessionInfo info, boolean extractRights)
    throws RepoAccessException {
       try {
           Query q = new Query(info.infoStore);
           q.append("SELECT TOP ");
           q.append(Integer.toString(1000000));
           q.append(" SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_ANDOR_OPTION,");
           q.append(" SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,");
           q.append(" SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER");
           q.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe'");

           IInfoObjects iObjs = q.execute();

           if (iObjs == null) throw new Exception("IInfoObject has not been found");

           UniverseList ul = IResourceFactory.instance().createUniverseList(info.negociatedVersion());
           Universe u = null;
           for(int i = 0; i < iObjs.size(); i++) {
               u = extractUniverse(info, (IInfoObject)iObjs.get(i), extractRights);
               ul.collection.add(u);
           }

           return ul;
       }

       // just rethrow
       catch (RepoAccessException rae) {
           throw rae;
       }
       catch (SDKException sdke) {
               throw new RepoAccessException(
               sdke,
               "UniverseFacade::getAllUniverseList",
               RepoAccessErrors.UniverseInfoError);
       }

       catch (Throwable t) {
               throw new RepoAccessException(
                   RepoAccessErrors.UniverseInfoError,
                   "UniverseFacade::getAllUniverseList",
                   t.toString());
           }
   }

    /**
     * Returns universes under oi's parent with identity fields only: id, type, cuid, parent
     * folder, name and description. No follow-up queries are issued, and no rights are read even
     * when extractRights is true. An empty parent clause lists every universe.
     */
    public LightUniverseList getAllUniverseSkel(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
    			throws RepoAccessException {
        try {
        	Query q = new Query(info.infoStore);
        	q.append("SELECT TOP ");
        	q.append(Integer.toString(1000000));
        	q           .append(" SI_ID, SI_OBTYPE, SI_CUID, SI_NAME, SI_DESCRIPTION, ");
        	q           .append(" SI_PARENT_FOLDER, SI_PARENTID");
        	q.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe'");
        	if (!oi.parentWhereClause().equalsIgnoreCase("")) {
        		q.append(" AND ");
        		q.append(oi.parentWhereClause());
        	}

        	IInfoObjects iObjs = q.execute();

        	if (iObjs == null)
        		throw new Exception("IInfoObject has not been found");

        	LightUniverseList lul = IResourceFactory.instance().createLightUniverseList(info.negociatedVersion());
        	int i = 0;

        	for (i = 0; i < iObjs.size(); i++) {
        		IInfoObject iObj = (IInfoObject) iObjs.get(i);
        		LightUniverse lu = IResourceFactory.instance().createLightUniverse(info.negociatedVersion());

        		lu.id = Query.getIntValue(iObj, "SI_ID");
        		lu.repoObjectType = Query.getIntValue(iObj,
        				"SI_OBTYPE");
        		lu.cuid = Query
        		.getStringValue(iObj, "SI_CUID");
        		lu.parentId = Query.getIntValue(iObj,
        				"SI_PARENT_FOLDER");
        		lu.name = Query.getStringValue(iObj,
        				"SI_NAME");
        		lu.description = Query.getStringValue(iObj,
        				"SI_DESCRIPTION");

        		lul.collection.add(lu);
        	}

        	return lul;

        }

        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
            throw new RepoAccessException(sdke,
                    "UniverseFacade::iObj",
                    RepoAccessErrors.UniverseInfoError);
        }

        catch (Throwable t) {
            throw new RepoAccessException(
                    RepoAccessErrors.UniverseInfoError,
                    "UniverseFacade::iObj", t.toString());
        }
    }

    /**
     * Same skeleton listing as getAllUniverseSkel, but each universe also gets the rights that
     * principal id holds on it, read through the session facade with a groupId of -1, and these
     * rights replace lu.unvRights.
     */
    public LightUniverseList getAllUniverseSkelWithRight(InternalSessionInfo info, ObjectIdentifier oi,int id) throws RepoAccessException {
        try {
            Query q = new Query(info.infoStore);
            q.append("SELECT TOP ");
            q.append(Integer.toString(1000000));
            q           .append(" SI_ID, SI_OBTYPE, SI_CUID, SI_NAME, SI_DESCRIPTION, ");
            q           .append(" SI_PARENT_FOLDER, SI_PARENTID, SI_SECURITY_INFO");
            q.append(" FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe'");
            if (!oi.parentWhereClause().equalsIgnoreCase("")) {
                q.append(" AND ");
                q.append(oi.parentWhereClause());
            }

            IInfoObjects iObjs = q.execute();

            if (iObjs == null)
                throw new Exception("IInfoObject has not been found");

            int groupId = -1;
            LightUniverseList lul = IResourceFactory.instance().createLightUniverseList(info.negociatedVersion());
            int i = 0;

            for (i = 0; i < iObjs.size(); i++) {
                IInfoObject iObj = (IInfoObject) iObjs.get(i);

                // One rights lookup per universe, so the cost grows with the number of universes
                // returned.
                ObjectRights or = _proxy.getSessionFacade().getObjectRightsByPrincipal(info,iObj,id,groupId);

                LightUniverse lu = IResourceFactory.instance().createLightUniverse(info.negociatedVersion());

                lu.id = Query.getIntValue(iObj, "SI_ID");
                lu.repoObjectType = Query.getIntValue(iObj,
                        "SI_OBTYPE");
                lu.cuid = Query
                .getStringValue(iObj, "SI_CUID");
                lu.parentId = Query.getIntValue(iObj,
                        "SI_PARENT_FOLDER");
                lu.name = Query.getStringValue(iObj,
                        "SI_NAME");
                lu.description = Query.getStringValue(iObj,
                        "SI_DESCRIPTION");

                lu.unvRights=or;

                lul.collection.add(lu);
            }

            return lul;
        }

        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
            throw new RepoAccessException(sdke,
                    "UniverseFacade::iObj",
                    RepoAccessErrors.UniverseInfoError);
        }

        catch (Throwable t) {
            throw new RepoAccessException(
                    RepoAccessErrors.UniverseInfoError,
                    "UniverseFacade::iObj", t.toString());
        }
    }

    /**
     * Wraps the numeric id in an ObjectIdentifier and delegates.
     */
    public LightUniverse getLightUniverseInfo(InternalSessionInfo info, int id, boolean extractRights)
            throws RepoAccessException {
		return getLightUniverseInfo(info, new ObjectIdentifier(id), extractRights);
	}
    /**
     * Looks up one universe by oi.whereClause() and maps it with extractLightUniverse. Exactly one
     * match is required: zero or several matches both raise "IInfoObject has not been found",
     * which reaches the caller as a RepoAccessException.
     */
    public LightUniverse getLightUniverseInfo(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
    		throws RepoAccessException {
    	try {
    		Query q = new Query(info.infoStore);
    		q.append("SELECT");
    		q.append(
    				" SI_ID, SI_OBTYPE, SI_CUID, SI_NAME, SI_SHORTNAME, SI_DESCRIPTION, SI_REVISIONNUM,");
    		q.append(
    				" SI_PARENT_FOLDER, SI_PARENTID, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID,");

    		q.append(
    				" SI_UPDATE_TS, SI_COREUNIVERSE, SI_FILES, SI_DATACONNECTION");
    		q.append(" FROM ");
    		q.append("CI_APPOBJECTS");
    		q.append(" WHERE SI_PROGID = '");
    		q.append("CrystalEnterprise.Universe");
    		q.append("' AND ");
    		q.append(oi.whereClause());

    		IInfoObjects iObjs = q.execute();

    		if (iObjs == null || iObjs.size() != 1) {
    			throw new Exception("IInfoObject has not been found");
    		}

    		return extractLightUniverse(info, (IInfoObject) iObjs.get(0),
    				extractRights);
    	}
    	// just rethrow
    	catch (RepoAccessException rae) {
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		throw new RepoAccessException(sdke,
    				"UniverseFacade::getLightUniverseInfo",
    				RepoAccessErrors.UniverseInfoError);
    	}
    	catch (Throwable t) {
    		throw new RepoAccessException(RepoAccessErrors.UniverseInfoError,
    				"UniverseFacade::getLightUniverseInfo", t.toString());
    	}
    }

    public Universe getUniverseInfo(InternalSessionInfo info, int id, boolean extractRights)
        throws RepoAccessException {
		return getUniverseInfo( info, new ObjectIdentifier( id), extractRights );
	}
    /**
     * Tries up to three lookups in order: CUID, then id, then name, each only when oi's type
     * allows it and the key is present. A COMBINED_TYPE identifier falls through to the next
     * lookup when the previous one found nothing or threw. Errors inside each lookup are
     * swallowed, so only the final "not found" is reported. Unlike the other single-object
     * getters, several matches are accepted and the first row is used.
     */
    public Universe getUniverseInfo(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
            throws RepoAccessException {
        try {
            // The shared query text ends with "AND ", so each lookup step only has to append its
            // own condition.
            String innerQuery = "SELECT";
            innerQuery
                    += " SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_ANDOR_OPTION,";
            innerQuery
                    += " SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
            innerQuery
                    += " SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER";
            innerQuery
                    += " FROM CI_APPOBJECTS WHERE SI_PROGID = 'CrystalEnterprise.Universe' AND ";

            int type = oi.getType();
            boolean found = false;
            // 1) SEARCH WITH THE CUID
            IInfoObjects iObjs = null;
            // A CUID_TYPE identifier with a null or empty CUID performs no lookup at all and ends
            // in "not found".
            if (type == ObjectIdentifier.CUID_TYPE
                    || type == ObjectIdentifier.COMBINED_TYPE) {
                if ((oi.getCuid() != null && !oi.getCuid().equals(""))) {
                    System.out.println("get unv from cuid '" + oi.getCuid()
                            + "'");
                    try {
                        Query q = new Query((info.infoStore));
                        q.append(innerQuery);
                        q.append("SI_CUID='" + RepoProxyConstants.escape(oi.getCuid()) + "'");
                        iObjs = null;
                        iObjs = q.execute();
                        found = !(iObjs == null || iObjs.size() == 0);
                    }
                    // just catch this one and go on.
                    catch (Throwable t) {
                        iObjs = null;
                        found = false;
                    }
                }
            }
            // 2) SEARCH WITH THE ID
            if (!found && (type == ObjectIdentifier.ID_TYPE || type == ObjectIdentifier.COMBINED_TYPE)) {
                // Ids -1 and 0 count as "no id", so the id lookup is skipped for them.
                if ( oi.getId() != -1 && oi.getId() != 0 )
                {
                    System.out.println("get unv from id");
                    try {
                        Query q = new Query((info.infoStore));
                        q.append(innerQuery);
                        // The id is written as a quoted literal, e.g. SI_ID='42', unlike the
                        // unquoted numeric comparisons used elsewhere in this class.
                        q.append("SI_ID='" + Integer.toString(oi.getId()) + "'");
                        iObjs = null;
                        iObjs = q.execute();
                        found = !(iObjs == null || iObjs.size() == 0);
                    }
                    // just catch this one and go on.
                    catch (Throwable t) {
                        iObjs = null;
                        found = false;
                    }
                }
            }
            // 3) SEARCH WITH THE NAME
            if (!found && (type == ObjectIdentifier.NAME_TYPE || type == ObjectIdentifier.COMBINED_TYPE)) {
                if ((oi.getName() != null && !oi.getName().equals(""))) {
                    System.out.println("get unv from short name "
                            + oi.getName());
                    try {
                        Query q = new Query((info.infoStore));
                        q.append(innerQuery);
                        // oi.getParentId() selects the name lookup mode: a positive value matches
                        // SI_NAME within that parent, -1 matches SI_SHORTNAME, and -2 matches
                        // SI_NAME anywhere. Any other value adds no name condition before the
                        // SI_KIND clause.
                        if (oi.getParentId() > 0) {
                            // name within the given parent
                            q
                                .append("SI_NAME='" + RepoProxyConstants.escape(oi.getName()) + "'" + " AND "
                                        + "SI_PARENTID='" + oi.getParentId()
                                        + "' ");
                        } else if (oi.getParentId() == -1) {
                            // short name
                            q.append("SI_SHORTNAME='" + RepoProxyConstants.escape(oi.getName()) + "' ");
                        } else if (oi.getParentId() == -2) {
                            // name only
                            q.append("SI_NAME='" + RepoProxyConstants.escape(oi.getName()) + "' ");
                        }
                        // The SI_KIND restriction is added to every name lookup, on top of the
                        // SI_PROGID condition in the shared text.
                        q
                        .append(" AND SI_KIND='Universe'");
                        iObjs = null;
                        iObjs = q.execute();
                        found = !(iObjs == null || iObjs.size() == 0);
                    } catch (Throwable t) {
                        // just catch this one and go on.
                        iObjs = null;
                        found = false;
                    }
                }
            }
            if (!found) {
                throw new Exception("IInfoObject has not been found");
            }
            if (iObjs == null || iObjs.size() == 0) {
                throw new Exception("IInfoObject has not been found");
            }
            return extractUniverse(info, (IInfoObject) iObjs.get(0), extractRights);
        }
        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
            throw new RepoAccessException(sdke,
                    "UniverseFacade::getUniverseInfo",
                    RepoAccessErrors.UniverseInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(RepoAccessErrors.UniverseInfoError,
                    "UniverseFacade::getUniverseInfo", t.toString());
        }
    }


    /**
     * Finds a universe by exact name inside the folder unvParentId. The name is escaped before it
     * is quoted, and exactly one match is required; zero or several matches are reported as "not
     * found".
     */
    public Universe getUniverseInfoFromName(InternalSessionInfo info, int unvParentId, String unvName, boolean extractRights)
    throws RepoAccessException {
    	try {
        	Query q = new Query( info.infoStore );
    		q.append("SELECT");
    		q.append(
    				" SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_ANDOR_OPTION,");
    		q.append(
    				" SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,");

    		q.append(
    				" SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER");
    		q.append(" FROM ");
    		q.append("CI_APPOBJECTS");
    		q.append(" WHERE SI_PROGID = '");
    		q.append("CrystalEnterprise.Universe");
    		q.append("' AND SI_PARENT_FOLDER = ");
    		q.append(Integer.toString(unvParentId));
    		q.append(" AND SI_NAME = '" + RepoProxyConstants.escape( unvName ) + "'");

    		IInfoObjects iObjs = q.execute();

    		if (iObjs == null || iObjs.size() != 1)
    			throw new Exception("IInfoObject has not been found");

    		return extractUniverse(info, (IInfoObject) iObjs.get(0), extractRights);
    	}
    	// just rethrow
    	catch (RepoAccessException rae) {
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		throw new RepoAccessException(sdke,
    				"UniverseFacade::getUniverseInfoFromName",
    				RepoAccessErrors.UniverseInfoError);
    	}
    	catch (Throwable t) {
    		throw new RepoAccessException(RepoAccessErrors.UniverseInfoError,
    				"UniverseFacade::getUniverseInfoFromName", t.toString());
    	}
    }
    
    /**
     * Finds a universe by its CUID, escaped before quoting, and maps it with extractUniverse. Any
     * result size other than one is reported as "not found".
     */
    public Universe getUniverseInfoFromCuid(InternalSessionInfo info, String cuid, boolean extractRights)
    		throws RepoAccessException {
    	try {
        	Query q = new Query( info.infoStore );
    		q.append("SELECT");
    	    q.append(" SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID, SI_CHILDREN, SI_ANDOR_OPTION,");
    	    q.append(" SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,");
    	    q.append(" SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER");
    		q.append(" FROM ");
    		q.append("CI_APPOBJECTS");
    		q.append(" WHERE SI_PROGID = '");
    		q.append("CrystalEnterprise.Universe");
    		q.append("' AND ");

    		q.append("SI_CUID = '");
    		q.append(RepoProxyConstants.escape(cuid));
    		q.append("'");

    		IInfoObjects iObjs = q.execute();

    		if (iObjs == null || iObjs.size() != 1)
    			throw new Exception("IInfoObject has not been found");

    		return extractUniverse(info, (IInfoObject) iObjs.get(0), extractRights);
    	}
    	// just rethrow
    	catch (RepoAccessException rae) {
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		throw new RepoAccessException(sdke,
    				"UniverseFacade::getUniverseInfoFromName",
    				RepoAccessErrors.UniverseInfoError);
    	}
    	catch (Throwable t) {
    		throw new RepoAccessException(RepoAccessErrors.UniverseInfoError,
    				"UniverseFacade::getUniverseInfoFromName",
    				t.toString());
    	}
    }    

    
    /**
     * cld holds a serialized LongCollection of universe ids, read with the negotiated version. An
     * empty list is rejected. The ids become a single-id or IN-list query, but exactly one
     * universe must match, so several ids that all exist still end in "not found". The one match
     * is mapped with extractUniverse.
     */
    public Universe getUniversesInfo(InternalSessionInfo info, byte[] cld, boolean extractRights)
    throws RepoAccessException {
        try {
            WSTKUncompressedData cd = new WSTKUncompressedData(cld);
            WSTKDataInputStream dis = new WSTKDataInputStream(cd.getData());

            VersionInitializer vi =
                new VersionInitializer(info.negociatedVersion());
            LongCollection unvIds =
                (LongCollection) dis.readStruct(
                   LongCollection.class,
                   vi);

            // An empty id list would leave the IN list without values, so it is rejected before
            // any query is built.
            if (unvIds.collection.length == 0) {
                throw new Exception("Invalid folder ids list");
            }

		Query q = new Query(info.infoStore);

            q.append("SELECT");
            q.append(" SI_ID, SI_CUID, SI_NAME, SI_OBTYPE, SI_FLAGS, SI_GUID, SI_SHORTNAME, SI_PARENT_FOLDER, SI_PARENTID,");
            q.append(" SI_REVISIONNUM, SI_DESCRIPTION, SI_LOCKER_ID, SI_LOCKER_NAME, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,");
            q.append(" SI_DATACONNECTION, SI_DERIVEDUNIVERSE, SI_COREUNIVERSE, SI_FILES, SI_USERGROUPS_ORDER");
            q.append(" FROM ");
            q.append("CI_APPOBJECTS");
            q.append(" WHERE SI_PROGID = '");
            q.append("CrystalEnterprise.Universe");
            q.append("'");
            if (unvIds.collection.length == 1) {
                q.append(" AND SI_ID = ");
                q.append(Integer.toString(unvIds.collection[0]));
            }
            else {
                q.append(" AND SI_ID IN (");
                boolean first = true;
                for (int i = 0; i < unvIds.collection.length; i++) {
                    if (first) {
                        first = false;
                    }
                    else {
                        q.append(", ");
                    }
                    q.append(Integer.toString(unvIds.collection[i]));
                }
                q.append(")");
            }

            IInfoObjects iObjs = q.execute();

            if (iObjs == null || iObjs.size() != 1)
                throw new Exception("IInfoObject has not been found");

            return extractUniverse(info, (IInfoObject) iObjs.get(0), extractRights);
        }

        // just rethrow
        catch (RepoAccessException rae) {
            throw rae;
        }
        catch (SDKException sdke) {
            throw new RepoAccessException(
                sdke,
                "UniverseFacade::getUniversesInfo",
                RepoAccessErrors.UniverseInfoError);
        }
        catch (Throwable t) {
            throw new RepoAccessException(
                RepoAccessErrors.UniverseInfoError,
                "UniverseFacade::getUniversesInfo",
                t.toString());
        }
    }

    /**
     * Returns the text from the last dot inclusive: "a.b.lov" gives ".lov", "file" gives "". The
     * callers compare the result case-sensitively against ".lov", ".unv" and ".unw".
     */
    private String extractExt(String fileName) {
        int idx = fileName.lastIndexOf(".");
        if (idx == -1)
            return "";
        return fileName.substring(idx);
    }

    /**
     * Every call throws RepoAccessException with UniverseImportError; callers must use the
     * UniverseImportSpec overload, which identifies the file by name and extension.
     */
    public BlobChunks importUniverse(InternalSessionInfo info, int uId)
    throws RepoAccessException {
    	throw new RepoAccessException(
    			RepoAccessErrors.UniverseImportError,
    			"UniverseFacade::importUniverse",
    			"deprecated API : use the UniverseImportSpec parameter instead of the unvId");
    }

    /**
     * Opens the object uis.itemId for import and extracts the attached file whose name and
     * extension match uis.unvName and uis.unvExt, returning its content as BlobChunks.
     */
    public BlobChunks importUniverse(InternalSessionInfo info, UniverseImportSpec uis)
    throws RepoAccessException {
    	try {
    		ObjectImport oi = new ObjectImport(info.infoStore);
    		oi.init(uis.itemId, 2);

    		ObjectFileSpec ofs = new ObjectFileSpec();
    		ofs.name(uis.unvName);
    		ofs.ext(uis.unvExt);

    		return (oi.extractContent(ofs));
    	}

    	catch (RepoAccessException rae) {
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		throw new RepoAccessException(sdke,
    				"UniverseFacade::importUniverse",
    				RepoAccessErrors.UniverseImportError);
    	}
    	catch (Throwable t) {
    		throw new RepoAccessException(
    				RepoAccessErrors.UniverseImportError,
    				"UniverseFacade::importUniverse", t.toString());
    	}

    }

    public BlobChunks importLov(InternalSessionInfo info, int unvId, String lovName)
    throws RepoAccessException {
		return importLov(info, new ObjectIdentifier(unvId), lovName);
	}
    /**
     * Extracts the LOV file named lovName from the universe identified by oi. Only the name is set
     * on the file spec, with no extension. Each failure prints a stack trace before being rethrown
     * or wrapped with LovImportError.
     */
    public BlobChunks importLov(InternalSessionInfo info, ObjectIdentifier oi, String lovName)
    		throws RepoAccessException {
    	try
    	{
    		ObjectImport oimport = new ObjectImport(info.infoStore);
    		oimport.init(oi, 2);

    		ObjectFileSpec ofs = new ObjectFileSpec();
    		ofs.name(lovName);

    		return oimport.extractContent(ofs);
    	}
    	catch (RepoAccessException rae) {
    		rae.printStackTrace();
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		sdke.printStackTrace();
    		throw new RepoAccessException(
    				sdke,
    				"UniverseFacade::importLov",
    				RepoAccessErrors.LovImportError);
    	}// catch unsupported type, type change, ...
    	catch (Throwable t) {
    		t.printStackTrace();
    		throw new RepoAccessException(
    				RepoAccessErrors.LovImportError,
    				"UniverseFacade::importLov", t.toString());
    	}
    }

    /**
     * Loads the universe with the given CUID as an IUniverse for the overload readers. It throws
     * rather than returning null when zero or several objects match.
     */
    private IUniverse getUniverse(InternalSessionInfo info, String cuid) throws Exception {
    	Query q = new Query(info.infoStore);
    	q.append("SELECT");
    	q.append(" SI_ID, SI_NAME, SI_CUID, SI_OBTYPE, SI_FLAGS, SI_DESCRIPTION, SI_REVISIONNUM, SI_USERGROUPS_ORDER, SI_FILES, SI_PARENT_FOLDER, SI_PARENTID, SI_ANDOR_OPTION");
    	q.append(" FROM ");
    	q.append("CI_APPOBJECTS");
    	q.append(" WHERE SI_PROGID = '");
    	q.append("CrystalEnterprise.Universe");
    	q.append("'");
    	q.append(" AND SI_CUID = '");
    	q.append(RepoProxyConstants.escape(cuid));
    	q.append("'");

    	IInfoObjects uo = q.execute();

    	if (uo == null || uo.size() != 1)
    		throw new Exception("IInfoObject has not been found");

    	return (IUniverse) uo.get(0);
    }

    /**
     * Same lookup as the CUID variant, but filtered by oi.whereClause(); exactly one match is
     * required.
     */
    private IUniverse getUniverse(InternalSessionInfo info, ObjectIdentifier oi) throws Exception {
    	Query q = new Query(info.infoStore);
    	q.append("SELECT");
    	q.append(" SI_ID, SI_NAME, SI_CUID, SI_OBTYPE, SI_FLAGS, SI_DESCRIPTION, SI_REVISIONNUM, SI_USERGROUPS_ORDER, SI_FILES, SI_PARENT_FOLDER, SI_PARENTID, SI_ANDOR_OPTION");
    	q.append(" FROM ");
    	q.append("CI_APPOBJECTS");
    	q.append(" WHERE SI_PROGID = '");
    	q.append("CrystalEnterprise.Universe");
    	q.append("' AND ");
    	q.append(oi.whereClause());

    	IInfoObjects uo = q.execute();

    	if (uo == null || uo.size() != 1)
    		throw new Exception("IInfoObject has not been found");

    	return (IUniverse) uo.get(0);
    }

    /**
     * Reads the overload aggregated for the session user; the cast assumes the SDK returns an
     * IOverload.
     */
    private IOverload getUniverseOverloads(InternalSessionInfo info, IUniverse u) throws Exception {
        return (IOverload) u.getAggregatedOverload(info.getUserId());
    }

    /**
     * Copies an aggregated overload into UniverseOverloads: universe id and AND/OR option,
     * overload id and type, restricted rows, restricted objects, table mappings, the connection
     * override, the query parameters, and the rights when extractRights is true. The bOver* flags
     * are reset to false first, so a flag reads true only when the steps below find that setting
     * overloaded.
     */
    private UniverseOverloads extractUniverseOverloads(InternalSessionInfo info, IOverload overloads,
                                                       IUniverse u, boolean extractRights) throws Exception {
    	UniverseOverloads uo = IResourceFactory.instance().createUniverseOverloads(info.negociatedVersion());
    	uo.unvId = u.getID();
    	uo.bAndOrOption = u.getAndOrOption();

        uo.overloadId = overloads.getID();
        uo.repoObjectType = Query.getIntValue(overloads, "SI_OBTYPE");
        uo.bOverCnx = false;
        uo.bOverHelp =false;
        uo.bOverSubQuery = false;
        uo.bOverUnionInterMin = false;
        uo.bOverDefCondOnMeas = false;
        uo.bOverMultiSQLContext = false;
        uo.bOverCumulContext = false;
        uo.bOverPreventCartProd = false;
        uo.bOverVolLimit = false;
        uo.bOverTimeLimit = false;
        uo.bOverWarnLimit = false;
        uo.bOverLargeItemLength = false;
        uo.bOverMultiSqlMeasure = false;

        if (overloads == null) { // overloads are not initialised
            return null;
        }
        // Rows, objects and table mappings fill collections on uo, and setParameters then sets the
        // boolean and limit fields; none of these steps depends on another's output.
        setRestrictedRows(info, overloads.getRestrictedRows(), uo);
        setRestrictedObjects(overloads.getRestrictedObjects(), uo);
        setTableMappings(overloads.getTableMappings(), uo);

        // Management for the variables overloading (the boolean overloaded is
        // put to true if the variable is overloaded)
        int iConnectionId = overloads.getConnection();
        // Only a positive connection id counts as an override: 42 gives bOverCnx true and nCnxId
        // 42, while 0 or a negative value gives false and 0.
        if (iConnectionId > 0) {
        	uo.bOverCnx = true;
        	uo.nCnxId = iConnectionId;
        }
        else {
        	uo.bOverCnx = false;
        	uo.nCnxId = 0;
        }

        setParameters(overloads, uo);

        if (extractRights) {
        	Query.extractRights(info.getUserId(), overloads, uo.overloadsRights.items);
        	uo.overloadsRights.setObjectId(uo.overloadId);
            uo.overloadsRights.setRepoObjectType(uo.repoObjectType);
        }

    return uo;
}

    /**
     * Adds one RowOverloads per row restriction, in iterator order. A null table name or where
     * clause becomes "", and the branch numbers are copied into an int array of the same size and
     * order.
     */
    private void setRestrictedRows(InternalSessionInfo info, IRowsOverload iROverloads,
                                   UniverseOverloads uo) throws Exception
    {
        RowOverloads ro;

        for(java.util.Iterator it = iROverloads.iterator(); it.hasNext();)
        {
            IRowOverload rOverload = (IRowOverload) it.next();
            ro = IResourceFactory.instance().createRowOverloads(info.negociatedVersion());

            // rowId is set only for a positive table id; otherwise it keeps the factory's value.
            // The long id is cast to int, so values above Integer.MAX_VALUE wrap around.
            long id = rOverload.getRestrictedTableID();
            if (id > 0)
            {
            	ro.rowId = (int) id;
            }

            String name = rOverload.getRestrictedTableName();
            ro.rowName = (name == null) ? "" : name;

            String clause = rOverload.getWhereClause();
            ro.whereClause = (clause == null) ? "" : clause;

            Collection branch = rOverload.getBranchNumbers();
            ro.branchIds = new int[branch.size()];
            int i = 0;
            for(Iterator itB = branch.iterator(); itB.hasNext();i++)
            {
            	Integer value = (Integer) itB.next();
            	ro.branchIds[i] = value.intValue();
            }

            uo.rowOverloads.add(ro);
        }
    }

    /**
     * Splits object restrictions into an id array and a name array: a positive object id goes to
     * ObjRestById, otherwise the object's name goes to ObjRestByName. Example: (id 10), (id 0,
     * "Revenue"), (id 25) give {10, 25} and {"Revenue"}. Each array is assigned only when it has
     * entries, so with no restrictions both fields keep their prior values.
     */
    private void setRestrictedObjects(IObjectsOverload iOOverloads, UniverseOverloads uo) throws Exception {
    	if (iOOverloads == null) {
    		return;
    	}
    	if (iOOverloads.size() > 0) {
    		Vector ids = new Vector(64,128);
    		Vector names = new Vector(64,128);

    		for (Iterator it = iOOverloads.iterator(); it.hasNext();) // iterate over the collection
    		{
    			IObjectOverload oOverload = (IObjectOverload) it.next();
    			int id = oOverload.getObjectID();
    			if (id > 0) {
    				ids.add(new Integer(id));
    			} else {
    				names.add(oOverload.getObjectName());
    			}
    		}
    		if (ids.size() > 0) {
    			uo.ObjRestById = new int[ids.size()];
    			for (int i = 0; i != uo.ObjRestById.length; i++) {
    				uo.ObjRestById[i] = ((Integer) ids.elementAt(i)).intValue();
    			}
    		}
    		if (names.size() > 0) {
    			uo.ObjRestByName = new String[names.size()];
    			for (int i = 0; i != names.size(); i++) {
    				uo.ObjRestByName[i] = (String) names.elementAt(i);
    			}
    		}
    	}
    }

    /**
     * A mapping whose original and replacement ids are both positive goes into TmapRestById as
     * original -> replacement. Any other mapping is recorded by table names instead. Example: 5 ->
     * 9 is stored by id, while 5 -> 0 is stored by name. A null collection adds nothing.
     */
    private void setTableMappings(ITableMappingsOverload iTMOverloads, UniverseOverloads uo) throws Exception
    {
        if( iTMOverloads == null )
        {
            return;
        }
  		for(Iterator iter = iTMOverloads.iterator(); iter.hasNext();)
	    {
            ITableMappingOverload tMOverload = (ITableMappingOverload)iter.next();

	        long idOrigTable = tMOverload.getOriginalTableID();
	        long idReplTable = tMOverload.getReplacementTableID();
	        if (idOrigTable > 0  && idReplTable > 0) {
	        	uo.TmapRestById.items.put(new Integer((int) idOrigTable), new Integer((int) idReplTable));
	        } else {
	        	uo.TmapRestByName.items.put(tMOverload.getOriginalTableName(), tMOverload.getReplacementTableName());
	        }
	    }
  }

  /**
   * Each setting follows the same rule: the value is read only when its "overloaded" flag is true,
   * and otherwise it keeps the factory's value. For the volume, time and long-text limits the
   * numeric maximum is read only when the limit is both overloaded and enabled.
   */
  private void setParameters(IOverload oloading, UniverseOverloads uo) throws Exception
  {
    uo.bOverSubQuery = oloading.isSubQueriesAllowedOverloaded();
    if(uo.bOverSubQuery)
    {
      uo.bSubQuery = oloading.isSubQueriesAllowed();
    }

    uo.bOverDefCondOnMeas = oloading.isComplexOperandsAllowedOverloaded();
    if(uo.bOverDefCondOnMeas)
    {
      uo.bDefCondOnMeas = oloading.isComplexOperandsAllowed();
    }

    //--- GESTION DU WARNING EXECUTION TIME LIMIT ---
    uo.bOverWarnLimit = oloading.isCostEstimationWarningOverloaded();
    if(uo.bOverWarnLimit)
    {
      uo.bWarnLimit = oloading.isCostEstimationWarningEnabled();
    }
    // This check is not nested inside the overloaded test; it reads bWarnLimit as it stands after
    // the step above, so nWarnTime is read whenever that field is true.
    if(uo.bWarnLimit)
    {
      uo.nWarnTime = oloading.getMaxCostEstimation();
    }

    uo.bOverUnionInterMin = oloading.isUnionIntersectMinusAllowedOverloaded();
    if(uo.bOverUnionInterMin)
    {
      uo.bUnionInterMin = oloading.isUnionIntersectMinusAllowed();
    }

    uo.bOverMultiSQLContext = oloading.isMultipleSQLStatementsEachContextAllowedOverloaded();
    if(uo.bOverMultiSQLContext)
    {
      uo.bMultiSQLContext = oloading.isMultipleSQLStatementsEachContextAllowed();
    }

  	uo.bOverCumulContext	= oloading.isMultipleContextSelectionAllowedOverloaded();
  	if (uo.bOverCumulContext)
    {
    	uo.bCumulContext = oloading.isMultipleContextSelectionAllowed();
  	}

  	uo.bOverPreventCartProd = oloading.isPreventCartesianProductOverloaded();
  	if (uo.bOverPreventCartProd)
    {
    	uo.bPreventCartProd = oloading.isPreventCartesianProduct();
  	}

  	uo.bOverVolLimit = oloading.isLimitResultSetSizeOverloaded();
  	if (uo.bOverVolLimit)
    {
    	uo.bVolLimit = oloading.isLimitResultSetSizeEnabled();
    	if (uo.bVolLimit)
        {
      		uo.nMaxLine = oloading.getMaxResultSetSize();
    	}
  	}

  	uo.bOverTimeLimit = oloading.isLimitExecutionTimeOverloaded();
  	if (uo.bOverTimeLimit)
    {
    	uo.bTimeLimit = oloading.isLimitExecutionTimeEnabled();
    	if (uo.bTimeLimit)
        {
      		uo.nMaxTime = oloading.getMaxExecutionTime();
    	}
  	}

  	uo.bOverLargeItemLength = oloading.isLimitLongTextObjectsSizeOverloaded();
  	if (uo.bOverLargeItemLength)
    {
    	uo.bLargeItemLength = oloading.isLimitLongTextObjectsSizeEnabled();
    	if (uo.bLargeItemLength)
        {
      		uo.nItemLength = oloading.getMaxLongTextObjectsSize();
    	}
  	}

  	uo.bOverMultiSqlMeasure = oloading.isMultipleSQLStatementsEachMeasureAllowedOverloaded();
  	if (uo.bOverMultiSqlMeasure)
    {
    	uo.bMultiSqlMeasure = oloading.isMultipleSQLStatementsEachMeasureAllowed();
  	}
}


  /**
   * Wraps the numeric id in an ObjectIdentifier and delegates.
   */
  public UniverseOverloads getUniverseOverloadsFromId(InternalSessionInfo info, int id, boolean extractRights)
      throws RepoAccessException {
	  	return getUniverseOverloadsFromId(info, new ObjectIdentifier(id), extractRights);
	}

  /**
   * Resolves the universe with getUniverse, which throws when zero or several objects match. A
   * null aggregated overload is logged and returned as null rather than raised, so callers must
   * accept a null result.
   */
  public UniverseOverloads getUniverseOverloadsFromId(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
  		throws RepoAccessException {
    try {
    	IUniverse u = getUniverse(info, oi);

    	if (u == null) {
    		System.out.println("unavalaible universe, getUniverseOverloadsFromId()");
    		throw new Exception("unavailable universe (id = " + oi + ")");
    	}
        IOverload iOverloads = getUniverseOverloads(info, u);

        if (iOverloads == null) {
            System.out.println("unavalaible universe overloads, getUniverseOverloadsFromId()");
        	return null;
        }

        return extractUniverseOverloads(info, iOverloads, u, extractRights);
      }
      catch (RepoAccessException rae) {
          throw rae;
      }
      catch (SDKException sdke) {
          throw new RepoAccessException(sdke,
                  "UniverseFacade::getUniverseOverloadsFromId",
                  RepoAccessErrors.UniverseOverloadsInfoError);
      }
      catch (Throwable t) {
          throw new RepoAccessException(RepoAccessErrors.UniverseOverloadsInfoError,
                  "UniverseFacade::getUniverseOverloadsFromId",
                  t.toString());
      }
  }


  /**
   * Same flow as getUniverseOverloadsFromId, but the universe is found by CUID; a missing overload
   * likewise yields null.
   */
  public UniverseOverloads getUniverseOverloadsFromCuid(InternalSessionInfo info, String cuid, boolean extractRights)
      throws RepoAccessException {
      try {
          IUniverse u = getUniverse(info, cuid);

          if (u == null)
          {
              System.out.println("unavalaible universe (id = " + cuid + ")");
              throw new Exception("unavailable universe (id = " + cuid + ")");
          }

          IOverload iOverloads = getUniverseOverloads(info, u);

          if (iOverloads == null)
          {
              System.out.println("unavalaible universe overloads ( id " + cuid + ")");
              return null;
          }

          return extractUniverseOverloads(info, iOverloads, u, extractRights);
      }
      catch (RepoAccessException rae) {
          throw rae;
      }
      catch (SDKException sdke) {
          throw new RepoAccessException(sdke,
                  "UniverseFacade::getUniverseOverloadsFromCuid",
                  RepoAccessErrors.UniverseOverloadsInfoError);
      }
      catch (Throwable t) {
          throw new RepoAccessException(RepoAccessErrors.UniverseOverloadsInfoError,
                  "UniverseFacade::getUniverseOverloadsFromCuid",
                  t.toString());
      }
}

  /**
   * Lists every data connection in the repository. Each row is mapped with extractDataConnection,
   * and a row that throws is logged and left out, so the list can be shorter than the query
   * result. Only a null query result fails the whole call.
   */
  public DataConnectionList getDataConnectionList(InternalSessionInfo info, boolean extractRights)
      throws RepoAccessException {
      try {
          Query q = new Query(info.infoStore);

          q.append("SELECT");
          q.append(
                   " SI_DESCRIPTION, SI_ID, SI_NAME, SI_OBTYPE, SI_CUID, SI_OWNER, SI_OWNERID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENTID,");
          q.append(
                   " SI_UPDATE_TS, SI_CREATION_TIME, SI_METADATA_AUTHOR, SI_METADATA_PROPERTIES");
          q.append(" FROM ");
          q.append("CI_APPOBJECTS");
          q.append(" WHERE SI_PROGID = '");
          q.append("CrystalEnterprise.Metadata.DataConnection");
          q.append("'");

          IInfoObjects iObjs = q.execute();

          if (iObjs == null) {
              throw new Exception("IInfoObjects have not been found");
          }

          DataConnectionList dcl = IResourceFactory.instance().createDataConnectionList(info.negociatedVersion());
					DataConnection dc = null;

					for (int i = 0; i < iObjs.size(); i++){
						try{
							dc = extractDataConnection(info,(IInfoObject)iObjs.get(i), extractRights);
							dcl.collection.add(dc);
						}
						catch (Throwable dce) {
							System.out
									.println("error : corrupted data connection : "
											+ dce.toString());
							System.out.println("skipping the connection");

						}
					}
          return dcl;
      }
      // just rethrow
      catch (RepoAccessException rae) {
          throw rae;
      }

      catch (SDKException sdke) {
          throw new RepoAccessException(sdke, "UniverseFacade::getDataConnectionList", RepoAccessErrors.DataConnectionInfoError);
      }
      catch (Throwable t) {
          throw new RepoAccessException(RepoAccessErrors.DataConnectionInfoError, "UniverseFacade::getDataConnectionList", t.toString());
      }
}

	/**
	 * Lists the data connections whose parent folder has the CUID fixed in the query, each in
	 * skeleton form with the effective rights of principal id. A connection that fails is logged
	 * and skipped.
	 */
	public DataConnectionList getDataConnectionsByPincipal(InternalSessionInfo info, int id)
			throws RepoAccessException {
		try {
			Query q = new Query(info.infoStore);

			q.append("SELECT");
			q.append(
					" SI_DESCRIPTION, SI_ID, SI_NAME, SI_OBTYPE, SI_CUID, SI_PARENT_FOLDER, SI_SECURITYINFO"
					);
			q.append(" FROM ");
			q.append("CI_APPOBJECTS");
			q.append(" WHERE SI_PROGID = '");
			q.append("CrystalEnterprise.Metadata.DataConnection");
			q.append("' AND SI_PARENT_FOLDER_CUID='AZVXOgKIBEdOkiXzUuybja4'");

			IInfoObjects iObjs = q.execute();

			if (iObjs == null) {
				throw new Exception("IInfoObjects have not been found");
			}

			DataConnectionList dcl = IResourceFactory.instance().createDataConnectionList(info.negociatedVersion());
			DataConnection dc = null;
			// An empty right-id list makes extractDataConnectionSkel compute the full
			// effective-rights map for each connection.
			int[] pl = new int[0];
			for (int i = 0; i < iObjs.size(); i++) {
				try {
					dc = extractDataConnectionSkel(info, (IInfoObject) iObjs
							.get(i), id, pl);
					dcl.collection.add(dc);
				}
				catch (Throwable dce) {
					System.out
							.println("error : corrupted data connection : "
									+ dce.toString());
					System.out.println("skipping the connection");

				}
			}
			return dcl;
		} catch (RepoAccessException rae) {
			throw rae;
		}

		catch (SDKException sdke) {
			throw new RepoAccessException(sdke,
					"UniverseFacade::getDataConnectionList",
					RepoAccessErrors.DataConnectionInfoError);
		}
		catch (Throwable t) {
			throw new RepoAccessException(
					RepoAccessErrors.DataConnectionInfoError,
					"UniverseFacade::getDataConnectionList", t.toString());
		}
	}



  public DataConnection getDataConnectionInfo(InternalSessionInfo info, int id, boolean extractRights)
      throws RepoAccessException {
		return getDataConnectionInfo(info, new ObjectIdentifier(id), extractRights);
	}

  /**
   * Looks up one data connection by oi.whereClause() and maps it with extractDataConnection.
   * Exactly one match is required; zero or several both end in "not found".
   */
  public DataConnection getDataConnectionInfo(InternalSessionInfo info, ObjectIdentifier oi, boolean extractRights)
  		throws RepoAccessException {
      try {
    	  Query q = new Query(info.infoStore);

    	  q
    	  .append("SELECT");
    	  q
    	  .append(
    	  " SI_DESCRIPTION, SI_ID, SI_NAME, SI_OBTYPE, SI_CUID, SI_OWNER, SI_OWNERID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENTID,");
    	  q
    	  .append(
    	  " SI_UPDATE_TS, SI_CREATION_TIME, SI_METADATA_AUTHOR, SI_METADATA_PROPERTIES");
    	  q
    	  .append(" FROM ");
    	  q
    	  .append("CI_APPOBJECTS");
    	  q
    	  .append(" WHERE SI_PROGID = '");
    	  q
    	  .append("CrystalEnterprise.Metadata.DataConnection");
    	  q
    	  .append("'");
    	  q
    	  .append(" AND ");
    	  q
    	  .append(oi.whereClause());

    	  IInfoObjects iObjs = q.execute();

    	  if (iObjs == null) {
    		  throw new Exception("IInfoObject has not been found");
    	  }

    	  if (iObjs == null || iObjs.size() != 1) {
    		  throw new Exception("IInfoObject has not been found");
    	  }

    	  return extractDataConnection(info, (IInfoObject) iObjs.get(0), extractRights);
      }
      // just rethrow
      catch (RepoAccessException rae) {
    	  throw rae;
      }
      catch (SDKException sdke) {
    	  throw new RepoAccessException(sdke, "UniverseFacade::getDataConnectionInfo", RepoAccessErrors.DataConnectionInfoError);
      }
      catch (Throwable t) {
    	  throw new RepoAccessException(RepoAccessErrors.DataConnectionInfoError, "UniverseFacade::getDataConnectionInfo", t.toString());
      }
}

	public int exportDataConnection(InternalSessionInfo info, DataConnection dc)
			throws RepoAccessException {
				return exportDataConnection(info, dc, false);
		}

	/**
	 * The exporter is initialised from dc, committed, and the id it reports afterwards is
	 * returned. overwrite is passed to the exporter's constructor, which decides how an existing
	 * object is treated.
	 */
	public int exportDataConnection(InternalSessionInfo info, DataConnection dc, boolean overwrite)
	throws RepoAccessException {
    try {
        DataConnectionExport dce = new DataConnectionExport(info.infoStore, info.pluginMgr, overwrite);
        dce.init(dc, 2);
        dce.commit();
        return dce.getId();
    }
    // just rethrow
    catch (RepoAccessException rae) {
        throw rae;
    }
    catch (SDKException sdke) {
        throw new RepoAccessException(sdke, "UniverseFacade::exportDataConnection", RepoAccessErrors.DataConnectionExportError);
    }
    catch (Throwable t) {
        throw new RepoAccessException(RepoAccessErrors.DataConnectionExportError, "UniverseFacade::exportDataConnection", t.toString());
    }
}

	/**
	 * Exports with overwrite false and with the universe file update enabled.
	 */
	public int exportUniverse(InternalSessionInfo info, Universe u, int uSize, InputStream is)
	throws Exception {
		return exportUniverse(info, u, uSize, is, false, true);
	}

  /**
   * Exports universe metadata and optionally its file. When bUpdateUnivFile is true, the stream is
   * attached as file index 0 with the universe's extension and declared size uSize before commit.
   * When it is false, only the metadata is committed. Returns the id the exporter reports.
   */
  public int exportUniverse(InternalSessionInfo info, Universe u, int uSize, InputStream is, boolean overwrite, boolean bUpdateUnivFile)
      throws Exception {
    try {
        UniverseExport ue = new UniverseExport(info.infoStore, info.pluginMgr, overwrite);
        ue.init(u, 2);

        if(bUpdateUnivFile)
        {
        	ObjectFile of = new ObjectFile();
        	of.ext(u.getExt());
        	of.blobSize(uSize);
        	of.stream(is);
        	ue.updateFile(0, of, overwrite);
        }
        ue.commit();
        return ue.getId();
    }
    // just rethrow
    catch (RepoAccessException rae) {
        throw rae;
    }
    catch (SDKException sdke) {
        throw new RepoAccessException(sdke, "UniverseFacade::exportUniverse", RepoAccessErrors.UniverseExportError);
    }
    catch (Throwable t) {
        throw new RepoAccessException(RepoAccessErrors.UniverseExportError, "UniverseFacade::exportUniverse", t.toString());
    }
}

  /**
   * Action 1 updates the universe from us and returns the updater's id; action 2 deletes us.unvId
   * and returns -1; any other action is rejected. Failures carry us.errorCode() instead of a fixed
   * error code, so the code reported depends on the spec.
   */
  public UniverseManagementResult manageUniverse(InternalSessionInfo info, UniverseSpec us) throws Exception {
      try {
          UniverseManagementResult umr = IResourceFactory.instance().createUniverseManagementResult(info.negociatedVersion());
          switch (us.action) {
              case 1 : // update
                  UniverseUpdater uu = new UniverseUpdater(info.infoStore);
                  uu.init(us, 2);
                  uu.commit();
                  umr.init(uu.getId(), 0);
                  break;
              case 2 : // delete
                  ObjectDeleter od = new ObjectDeleter(info.infoStore);
                  od.init(us.unvId, 2);
                  od.commit();
                  umr.init(-1, 0);
                  break;
              default :
                  throw new Exception("Invalid Universe management action");
          }
          return umr;
      }
      // just rethrow
      catch (RepoAccessException rae) {
          throw rae;
      }
      catch (SDKException sdke) {
          throw new RepoAccessException(sdke, "UniverseFacade::manageUniverse", us.errorCode());
      }
      catch (Throwable t) {
          throw new RepoAccessException(us.errorCode(), "UniverseFacade::manageUniverse", t.toString());
      }
  }

  public int exportLov(InternalSessionInfo info, int unvId, String lovName, int size, InputStream is)
	throws Exception {
    	return exportLov(info, new ObjectIdentifier(unvId),lovName, size, is, false);
	}
  public int exportLov(InternalSessionInfo info, int unvId, String lovName, int size, InputStream is, boolean overwrite)
	throws Exception {
    	return exportLov(info, new ObjectIdentifier(unvId),lovName, size, is, overwrite);
	}
  /**
   * Adds or replaces the "lov" file lovName on the object identified by oi with size bytes from
   * is, then commits. overwrite is passed to updateFile. Returns 1 on success, and failures are
   * reported with LovExportError.
   */
  public int exportLov(InternalSessionInfo info, ObjectIdentifier oi, String lovName, int size, InputStream is, boolean overwrite)
      throws Exception {
	try
	{
      ObjectFileUpdater ofu =
          new ObjectFileUpdater(info.infoStore, oi, 2);
			ObjectFile of = new ObjectFile();
			of.ext("lov");
			of.name(lovName);
			of.blobSize(size);
			of.stream(is);
			ofu.updateFile(of, overwrite);
            ofu.commit();
			return 1;
	}
    // just rethrow
    catch (RepoAccessException rae) {
        throw rae;
    }
    catch (SDKException sdke) {
        throw new RepoAccessException(sdke, "UniverseFacade::exportLov", RepoAccessErrors.LovExportError);
    }
    catch (Throwable t) {
        throw new RepoAccessException(RepoAccessErrors.LovExportError, "UniverseFacade::exportLov", t.toString());
    }
}

    public int removeLov(InternalSessionInfo info, int unvId, String lovName)
		throws Exception {
		return removeLov(info, new ObjectIdentifier(unvId), lovName);
	}
    /**
     * Removes the "lov" file lovName from the object identified by oi and commits. Returns 1 on
     * success, and failures are reported with LovDeletionError.
     */
    public int removeLov(InternalSessionInfo info, ObjectIdentifier oi, String lovName)
    		throws Exception {
    	try
    	{
    		ObjectFileUpdater ofu = new ObjectFileUpdater(info.infoStore, oi, 2);
    		ObjectFile of = new ObjectFile();
    		of.ext("lov");
    		of.name(lovName);
    		ofu.removeFile(of);
    		ofu.commit();
    		return 1;
    	}
    	// just rethrow
    	catch (RepoAccessException rae) {
    		throw rae;
    	}
    	catch (SDKException sdke) {
    		throw new RepoAccessException(sdke, "UniverseFacade::removeLov", RepoAccessErrors.LovDeletionError);
    	}
    	catch (Throwable t) {
    		throw new RepoAccessException(RepoAccessErrors.LovDeletionError, "UniverseFacade::removeLov", t.toString());
    	}
    }

	public int exportUniverseOverloads(InternalSessionInfo info, int unvId, UniverseOverloads uo)
      throws Exception {
     	return exportUniverseOverloads(info, new ObjectIdentifier(unvId), uo, false);
	}

  public int exportUniverseOverloads(InternalSessionInfo info, int unvId, UniverseOverloads uo, boolean overwrite)
  	throws Exception {
  	return exportUniverseOverloads(info, new ObjectIdentifier(unvId), uo, overwrite);
	}

  /**
   * Every call throws RepoAccessNoImplementationException with UniverseOverloadsExportError, and
   * both int overloads end up here.
   */
  public int exportUniverseOverloads(InternalSessionInfo info, ObjectIdentifier oi, UniverseOverloads uo,
	                                 boolean overwrite) throws Exception {
      throw new RepoAccessNoImplementationException(RepoAccessErrors.UniverseOverloadsExportError, "UniverseFacade::exportUniverseOverloads");
  }

	// DATA CONNECTION MANAGEMENT
public DataConnectionManagementResult manageDataConnection(InternalSessionInfo info, DataConnectionSpec dcs) throws Exception
{
    try
    {
        // Action 1 updates the connection from dcs and returns the updater's id; action 2 deletes
        // dcs.id and returns -1; any other action is rejected. Failures carry dcs.errorCode().
        DataConnectionManagementResult dcmr = IResourceFactory.instance().createDataConnectionManagementResult(info.negociatedVersion());
        switch (dcs.action)
        {
            case 1 : // modification
                DataConnectionUpdater dcu = new DataConnectionUpdater(info.infoStore);
                dcu.init(dcs, 2);
                dcu.commit();
                dcmr.init(dcu.getId(), 0);
                break;
            case 2 : // deletion
                ObjectDeleter od = new ObjectDeleter(info.infoStore);
                od.init(dcs.id, 2);
                od.commit();
                dcmr.init(-1, 0);
                break;
            default :
                throw new Exception("Invalid DataConnection management action");
        }
        return dcmr;
    }
	// just rethrow
    catch (RepoAccessException rae)
	{
        throw rae;
    }
    catch (SDKException sdke)
	{
        throw new RepoAccessException(sdke, "UniverseFacade::manageDataConnection", dcs.errorCode());
    }
    catch (Throwable t)
	{
        throw new RepoAccessException(dcs.errorCode(), "UniverseFacade::manageDataConnection", t.toString());
    }
}

/**
 * Cache entry used by getAllLightUniverseList: it holds one folder object and that folder's path,
 * which is built on first use and then reused.
 */
class UniverseFolderInfo
{
	IInfoObject iObj = null;
	/**
	 * Stays null until computePath runs; getAllLightUniverseList uses null to decide whether the
	 * path still has to be built.
	 */
	String path = null;

	UniverseFolderInfo( IInfoObject iObj )
	{
		this.iObj = iObj;
	}

	/**
	 * Builds the folder path from the SI_PATH bag: ancestor names from SI_FOLDER_NAME<n> down to
	 * SI_FOLDER_NAME1, joined by "/", followed by the folder's own title. Example: SI_NUM_FOLDERS
	 * 2, name2 "Root", name1 "Sales" and title "EMEA" give "Root/Sales/EMEA", with no leading
	 * slash. With no bag, or zero folders, the path is the title alone.
	 */
	void computePath()
	{
		IProperties props = (IProperties)iObj.properties().getProperty("SI_PATH").getValue();
        String name, id;
 		boolean first = true;
 		long val = 0;

 		path = "";

        if( props!=null )
        {
	        int nFolders = Query.getIntValue( props, "SI_NUM_FOLDERS" );
	        if( nFolders!=0 )
	        {
				// Counting down puts the highest-numbered name first, so the names appear in the
				// order their numbers descend.
				for( val = nFolders; val>=1; val--)
				{
					id = "SI_FOLDER_ID" + val;
					name = "SI_FOLDER_NAME" + val;
					if( !first ) 
						path+="/";
					path += Query.getStringValue( props, name );
					first = false;
				}
			}
		}
		// first is still true only when no ancestor name was added, in which case the title is
		// appended without a separator.
		if( !first ) 
			path+="/";
		path += iObj.getTitle();
	}
}

}
