/*
 * Holds one client's enterprise session together with its logon token, token manager, info store
 * and plugin manager, and answers identity and cluster questions from them. User and cluster
 * getters delegate to the session or its user info. The cluster GUID and product version come from
 * a query on the system object whose SI_ID is 4. getUserGroups reads the user's direct group ids
 * and then walks each group's own parent ids recursively, building result objects for the
 * negotiated marshalling version. A synchronized reference count, starting at one, tracks how many
 * connections share the session.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.UserGroups;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.properties.IProperties;

/**
 * Internal class used to store client sessions information
 */
public class InternalSessionInfo
{
    public IEnterpriseSession session;
    public ILogonTokenMgr logonTokenMgr;
    public String logonToken;
    public IInfoStore infoStore;
    public IPluginMgr pluginMgr;
    // use to count open connection per session
    public int _refCount;
    public boolean mustLogoff = true;

    public InternalSessionInfo(String logonToken, IEnterpriseSession session, ILogonTokenMgr logonTokenMgr, 
                               IInfoStore infoStore, IPluginMgr pluginMgr)
    {
        this.logonToken = logonToken;
        this.session = session;
        this.logonTokenMgr = logonTokenMgr;
        this.infoStore = infoStore;
        this.pluginMgr = pluginMgr;

        // The creating connection is the first holder, so the count starts at 1; each later sharer
        // calls incrRefCount and each release calls decrRefCount.
        _refCount = 1;
    }
    
    public IUserInfo getUserInfo() throws Exception
    {
        return session.getUserInfo();
    }

    public int getUserId() throws Exception
    {
        return getUserInfo().getUserID();
    }

    public String getUserName() throws Exception
    {
        return getUserInfo().getUserName();
    }

    public String getDomain() throws Exception
    {
        // The domain is reported as the session's APS name, not taken from the user info.
        return session.getAPSName();
    }

    public String getAuthMode() throws Exception
    {
        return getUserInfo().getAuthenMethod();
    }

    public String getClusterName() throws Exception
    {
        return session.getClusterName();
    }

    public int getVersion() throws Exception
    {
        return session.getAPSVersion();
    }

    public String getClusterGuid() throws Exception
    {
        String clusterGuid = null;
        
        Query q = new Query(infoStore);
        q.append("SELECT SI_GUID FROM CI_SYSTEMOBJECTS WHERE SI_ID = ");
        // Targets the same system object (SI_ID 4) that getCmsInfoVersion reads.
        q.append(Integer.toString(4));

        IInfoObjects objs = q.execute();
        // Exactly one row is required: a null result, no rows or several rows all raise.
        if (objs==null || objs.size()!=1) {
            throw new Exception("(InternalSessionInfo::getClusterGuid) APS InfoObject has not been found");
        }
        
        clusterGuid = ((IInfoObject)objs.get(0)).getGUID();
        objs = null;

        return clusterGuid;
    }

    /**
     * <p>Returns the SI_PRODUCT_VERSION property contained by the APS InfoObject (SI_ID == 4)
     */
    public String getCmsInfoVersion() throws Exception
    {
        String cmsInfoVersion = null;

        Query q = new Query(infoStore);
        q.append("SELECT SI_PRODUCT_VERSION FROM CI_SYSTEMOBJECTS WHERE SI_ID = ");
        q.append(Integer.toString(4));

        IInfoObjects objs = q.execute();
        if (objs==null || objs.size()!=1) {
            throw new Exception("(InternalSessionInfo::getCmsInfoVersion) APS InfoObject has not been found");
        }

        // The SI_PRODUCT_VERSION value is cast straight to String, so a non-string value throws
        // ClassCastException.
        cmsInfoVersion = (String)((IInfoObject)objs.get(0)).properties().getProperty("SI_PRODUCT_VERSION").getValue();
        objs = null;

        return cmsInfoVersion;
    }

    public IInfoObject getUserObject() throws Exception
    {
        // Looks up the session user's own info object by id, which getUserGroups then reads
        // SI_USERGROUPS from.
        return new Query(infoStore).getObjectById(getUserId(), 1);
    }

    public UserGroups getUserGroups() throws  RepoAccessException
    {
        try
        {
            // Built for the negotiated version so the serialized groups match what was agreed with
            // the client.
            UserGroups result = IResourceFactory.instance().createUserGroups(negociatedVersion());
            IInfoObject userObject = getUserObject();
            result.userId = getUserId();
            result.userName = getUserName();
            result.parentGroupIds = extractDirectParentUserGroupsIds(userObject);
            retrieveParentGroups(result.parentGroupIds, result);
            return result;
        }
        catch(RepoAccessException e)
        {
            // A RepoAccessException passes through unchanged. An SDKException is wrapped with its
            // cause. Anything else is wrapped as SecurityInfoError carrying only its toString
            // text.
            throw e;
        }
        catch(SDKException e)
        {
            throw new RepoAccessException(e,"InternalSessionInfo::getUserGroups",RepoAccessErrors.SecurityInfoError);
        }
        catch(Throwable e)
        {
            throw new RepoAccessException(RepoAccessErrors.SecurityInfoError,"InternalSessionInfo::getUserGroups", e.toString());
        }
    }

    private int[] extractDirectParentUserGroupsIds(IInfoObject user) throws Exception
    {
        // Reads the object's SI_USERGROUPS property as an int array through
        // LongCollectionExtractor; the same call serves users and groups.
        return new LongCollectionExtractor(user, "SI_USERGROUPS").get();
    }

    private IInfoObjects retrieveParentGroups(int[] parentGroupIds) throws Exception
    {
        Query q = new Query(infoStore);
        // One query fetches all the given ids at once through a where clause built from the array.
        String where = q.buildWhereClause(parentGroupIds);
        return q.getObjectsWithWhereClause(where, 1);
    }

    private void retrieveParentGroups(int[] parentGroupIds, UserGroups result) throws Exception
    {
        // An empty id list returns before querying, which is also where the recursion stops.
        if(parentGroupIds.length == 0) return;
        IInfoObjects groups = retrieveParentGroups(parentGroupIds);
        if(groups == null || groups.size() == 0) return;
        for(int i = 0; i < groups.size(); i++)
        {
            IInfoObject obj = (IInfoObject) groups.get(i);
            UserGroup userGroup = extractUserGroup(obj);
            // Groups are keyed by id, so a group reached through several parents is stored once,
            // later puts replacing earlier ones. Example: user in group 10, 10 in 20 and 30:
            // stores 10, recurses on [20, 30], stores both, then recurses on their parents.
            result.groups.items.put(new Integer(userGroup.groupId), userGroup);
            if(userGroup.parentGroupIds.length > 0)
                retrieveParentGroups(userGroup.parentGroupIds, result);
        }
    }

    private UserGroup extractUserGroup(IInfoObject obj) throws Exception
    {
        UserGroup result = IResourceFactory.instance().createUserGroup(negociatedVersion());
        IProperties p = obj.properties();
        result.groupId = ((Integer)p.getProperty("SI_ID").getValue()).intValue();
        result.groupName = (String) p.getProperty("SI_NAME").getValue();
        result.parentGroupIds = extractDirectParentUserGroupsIds(obj);
        return result;
    }

    /**
     * Synchronized so threads serving different connections read and change the count
     * consistently.
     */
    synchronized public int refCount()
    {
        return _refCount;
    }

    synchronized public void incrRefCount()
    {
        ++_refCount;
    }

    synchronized public void decrRefCount()
    {
        --_refCount;
    }
    
    public String getDefaultToken()
    throws Exception
    {
        return logonTokenMgr.getDefaultToken();
    }

    public void negociateVersion(int version1, int version2)
    {
        // Keeps the lower of the two versions. Example: 2 and 3 give 2.
        _negociatedVersion = (version1 < version2 ? version1 : version2);
    }

    public int negociatedVersion()
    {
        return _negociatedVersion;
    }

    public SessionInfo sessionInfo()
    {
        return _sessionInfo;
    }

    public void sessionInfo(SessionInfo info)
    {
        _sessionInfo = info;
    }

    /**
     * Stays null until the setter is called, so sessionInfo() can return null.
     */
    private SessionInfo _sessionInfo = null;
    /**
     * Until negociateVersion runs, result objects are created for the current version, 3.
     */
    private int _negociatedVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;
}
