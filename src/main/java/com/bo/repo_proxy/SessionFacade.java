/*
 * Opens, caches and queries repository sessions through the enterprise SDK. openSession logs on in
 * one of three ways, registers an InternalSessionInfo in the shared SessionRegistry under the
 * serialized session string, and fills the returned SessionInfo with identity, application rights,
 * password, license, locale and group data. Most other public methods take that token, fetch the
 * registered session, query the InfoStore through Query and convert the results into serialization
 * types such as ObjectRights, PrincipalList, UserGroup trees, Application and audit events.
 * openSession must therefore succeed before any token-based call, and closeSession releases the
 * registry reference. Failures are wrapped into RepoAccessException with the method name and a
 * RepoAccessErrors code.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Application;
import com.bo.repo_proxy.serialization.ApplicationSpec;
import com.bo.repo_proxy.serialization.AuditDetail;
import com.bo.repo_proxy.serialization.AuditEvent;
import com.bo.repo_proxy.serialization.AuditEventList;
import com.bo.repo_proxy.serialization.LicenseInfo;
import com.bo.repo_proxy.serialization.MapStringString;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectPrincipalRight;
import com.bo.repo_proxy.serialization.ObjectPropertyValue;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.Principal;
import com.bo.repo_proxy.serialization.PrincipalList;
import com.bo.repo_proxy.serialization.RepoGroupInfo;
import com.bo.repo_proxy.serialization.RepoUserAndGroupInfo;
import com.bo.repo_proxy.serialization.RepoUserInfo;
import com.bo.repo_proxy.serialization.SecurityRight;
import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.UserGroup;
import com.bo.repo_proxy.serialization.UserGroups;
import com.businessobjects.wp.dbg.DBGClassIDGenerator;
import com.businessobjects.wp.dbg.DBGMain;
import com.businessobjects.wp.dbg.DBGTraceable;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.audit.IAudit;
import com.crystaldecisions.sdk.occa.audit.IAuditAdmin;
import com.crystaldecisions.sdk.occa.audit.IEventDetails;
import com.crystaldecisions.sdk.occa.audit.IEventObject;
import com.crystaldecisions.sdk.occa.audit.IEventObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipals;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.ILogonTokenMgr;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Implements DBGTraceable so that the logMsg, logWarn and logError helpers at the end route
 * through DBGMain with a class-wide debug id; apart from the session manager and the registry
 * handed in by the constructor, the facade keeps no per-session state in its own fields.
 */
public class SessionFacade implements DBGTraceable
{
    private RepositoryProxy     _proxy = null;
    
    /**
     * Obtained once in the constructor and non-null after construction, since a null value aborts
     * it; every logon, logonWithToken and the audit methods' getSession calls go through it. It is
     * protected, so subclasses share the same instance.
     */
    protected ISessionMgr       _sessionMgr = null;
    /**
     * Token-to-session map supplied by the caller: openSession adds entries, closeSession removes
     * them, and the token-based methods look sessions up through get, so entries outlive a single
     * call.
     */
    private SessionRegistry     _sessionRegistry = null;
    
    /**
     * Inner, non-static class, so it is created from within facade methods with new
     * LocaleInfo(...); it holds nothing beyond the parsed Locale.
     */
    public class LocaleInfo
    {
        private Locale _locale = null;
        /**
         * All parsing happens in the constructor; a null string would fail at indexOf with a
         * NullPointerException, which is why both callers test for null and empty before
         * constructing.
         */
        public LocaleInfo (String localeString)
        {
            parse (localeString);
        }
        
        /**
         * Splits language, region and variant. For "en-us.UTF-8" there is no underscore and the
         * hyphen sits at index 2, so language is "en" and the rest is "us.UTF-8"; there is no "@",
         * so the dot gives variant "UTF-8" and region "us", producing Locale("en", "US", "UTF-8").
         */
        private void parse (String localeString)
        {
            int index = localeString.indexOf ("_");
            if (index == -1)
            {
                // be permissive
                index = localeString.indexOf ("-");
            }
            // With no separator at all, the whole string is the language, lower-cased, so "FR"
            // becomes Locale("fr") with no country.
            if (index == -1)
            {
                _locale = new Locale (localeString.toLowerCase());
                return;
            }

            String language = localeString.substring (0, index);

            String region = localeString.substring (index+1);
            String variant = "";

            index = region.indexOf ("@");
            if (index == -1)
                index = region.indexOf (".");
            if (index == -1)
            {
                _locale = new Locale (language.toLowerCase(), region.toUpperCase());
                return;
            }

            // The variant keeps its original case, whereas the language is lower-cased and the
            // region upper-cased.
            variant = region.substring (index+1);
            region = region.substring (0, index);

            _locale = new Locale (language.toLowerCase(), region.toUpperCase(), variant);
        }

        public Locale locale() { return _locale; }
    }

    /**
     * Only looks up the SDK session manager; the proxy and the registry are stored as given. Every
     * failure ends in a RepoAccessException with InitializationError. An existing
     * RepoAccessException is rethrown as is so its code is not replaced, SDK errors keep their
     * cause, and anything else is reduced to its toString text.
     */
    public SessionFacade (RepositoryProxy proxy, SessionRegistry registry) throws RepoAccessException
    {
        try
        {
            _proxy = proxy;
            _sessionRegistry = registry;
            
            // Static factory of the SDK; the same manager serves every session this facade opens.
            _sessionMgr = com.crystaldecisions.sdk.framework.CrystalEnterprise.getSessionMgr();
            
            // A null manager is treated like a failed lookup, so the other methods can rely on
            // _sessionMgr being set.
            if (null == _sessionMgr)
            {
                throw new RepoAccessException (RepoAccessErrors.InitializationError,
                                "SessionFacade::SessionFacade ()", "unable to retrieve the ISessionManager object");
            }
        } catch (RepoAccessException e) {
            throw e;
        } catch (com.crystaldecisions.sdk.exception.SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::SessionFacade ()", RepoAccessErrors.InitializationError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.InitializationError, "SessionFacade::SessionFacade ()", t.toString());
        }
    }
    
    /**
     * For example, it's becomes it''s. A null value is returned unchanged and would appear as the
     * word null once concatenated into a query.
     */
    private static String quoteLiteral (String value)
    {
        // double the quotes so the value stays inside a quoted query literal
        return (value == null) ? null : value.replace ("'", "''");
    }
    
    /**
     * Keeps the text before the first space, so "cms01 extra" yields "cms01", and a string with no
     * space is returned unchanged. Only the SSO-token logons pass their domain through it.
     */
    private String formatDomain (String strInput)
    {
        int index = strInput.indexOf (" ");
        if (index == -1)
            return strInput;
        
        return strInput.substring (0, index);
    }
    
    /**
     * Produces a SessionInfo for one of three opening types. When a type 2 or type 3 token is
     * already registered, the cached SessionInfo is reused. Otherwise the method logs on,
     * registers the new InternalSessionInfo and fills the result through extractSessionInfo.
     * Errors are reported as OpenSessionError after their stack traces are printed.
     */
    public SessionInfo openSession (SessionSpec spec) throws RepoAccessException
    {
        try
        {
            IEnterpriseSession session = null;
            // Type 1 logs on with credentials or an SSO token, type 2 with a logon token, and type
            // 3 by rebuilding a serialized session. Any other value raises an error that the outer
            // catch turns into OpenSessionError.
            switch (spec.sessionOpeningType())
            {
                case 1:
                    {
                        String ssoToken = spec.ssoToken();
                        String clientHostName = spec.getClientHostName();
                        String clientIpAddress = spec.getClientIpAddress();
                        
                        // The extended logon that carries the client's resolved address runs only
                        // when both host name and IP are non-empty; if either is empty, both are
                        // ignored and the plain logon runs.
                        if (clientHostName.length() == 0 || clientIpAddress.length() == 0)
                        {
                            // A non-empty SSO token takes precedence over user name and password:
                            // the token goes in the user-name slot, with an empty password and the
                            // domain trimmed by formatDomain.
                            if (ssoToken != null && ssoToken.equals("") == false)
                            {
                                System.out.println ("do SSO logon");
                                session = _sessionMgr.logon (ssoToken, "", formatDomain (spec.domain()), spec.authMode());
                            }
                            else
                            {
                                session = _sessionMgr.logon (spec.userName(), spec.userPass(), spec.domain(), spec.authMode());
                            }
                        }
                        else
                        {
                            com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation logonInfo =
                                                                        _sessionMgr.createLogonInfo();
                            logonInfo.setResolvedHostname (clientHostName);
                            logonInfo.setResolvedIP (clientIpAddress);
                            
                            if (ssoToken != null && ssoToken.equals("") == false)
                            {
                                session = _sessionMgr.logonEx (ssoToken, "", formatDomain (spec.domain()), spec.authMode(), logonInfo);
                            }
                            else
                            {
                                session = _sessionMgr.logonEx (spec.userName(), spec.userPass(), spec.domain(), spec.authMode(), logonInfo);
                            }
                        }
                        // For authMode secSAPR3, the SAPPASSWORD_ secondary credential is filled
                        // from the spec password only when the session does not already carry a
                        // non-empty one, so an existing value is kept.
                        if (spec.authMode().equals ("secSAPR3"))
                        {
                            String s = session.getUserInfo().getSecondaryCredentialEx("SAPPASSWORD_");
                            if (s == null || s.length() == 0)
                            {
                                session.getUserInfo().setSecondaryCredentialEx ("SAPPASSWORD_", spec.userPass());
                            }
                        }
                        // Runs for every type-1 logon, whatever the authentication mode, and
                        // resets this secondary credential to an empty string.
                        session.getUserInfo().setSecondaryCredentialEx ("MYSAPSSO2CACHE", "");
                    }
                    break;
                case 2:
                    {
                        // retrieve the cached sessionInfo
                        try
                        {
                            // A registry hit returns the SessionInfo built when the session was
                            // first opened, skipping logon, registration and extraction. A reused
                            // token therefore gets the original rights and settings rather than a
                            // fresh read.
                            InternalSessionInfo info =
                                    _sessionRegistry.get (spec.logonToken(), true);
                            if (null == info)
                                throw new Exception ("session not found in cache");
                            
                            return info.sessionInfo();
                        } catch (Throwable t) {
                            String clientHostName = spec.getClientHostName();
                            String clientIpAddress = spec.getClientIpAddress();
                            
                            if (clientHostName.length() == 0 || clientIpAddress.length() == 0)
                            {
                                session = _sessionMgr.logonWithToken (spec.logonToken());
                            }
                            else
                            {
                                com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation logonInfo =
                                                    _sessionMgr.createLogonInfo();
                                logonInfo.setResolvedHostname (clientHostName);
                                logonInfo.setResolvedIP (clientIpAddress);
                                
                                System.out.println ("do SSO logonWithTokenEx");
                                session = _sessionMgr.logonWithTokenEx (spec.logonToken(), logonInfo);
                            }
                        }
                    }
                    break;
                case 3:
                    {
                        try
                        {
                            // retrieve the cached sessionInfo
                            InternalSessionInfo info = _sessionRegistry.get (spec.serializedSessionToken(), true);
                            if (null == info)
                                throw new Exception ("session not found in cache");
                            
                            return info.sessionInfo();
                        } catch (Throwable t) {
                            // Type 3 has no client-address variant; getSession rebuilds the
                            // session directly from the serialized string.
                            session = _sessionMgr.getSession (spec.serializedSessionToken());
                        }
                    }
                    break;
                default:
                    throw new Exception ("unsupported login mode");
            }
            // From here on only newly logged-on sessions are handled, because cache hits have
            // already returned.
            ILogonTokenMgr logonTokenMgr = session.getLogonTokenMgr();
            
            // The serialized session string becomes both the registry key and the logonToken
            // handed back to the client, so an empty one is rejected before anything is
            // registered.
            String logonToken = session.getSerializedSession();
            if (null == logonToken || logonToken.equals(""))
                throw new Exception ("invalid Crystal Enterprise session id");
                    
            IInfoStore infoStore = (IInfoStore) session.getService ("InfoStore");
            IPluginMgr pluginMgr = session.getPluginManager();
            // Bundles the token, SDK session, token manager, InfoStore and plugin manager; later
            // calls reach the InfoStore through this object instead of asking the session again.
            InternalSessionInfo internalInfo = new InternalSessionInfo (logonToken, session, logonTokenMgr, infoStore, pluginMgr);
            
            internalInfo.mustLogoff = spec.mustLogoff();
            // Settles the marshalling version from the client's request and 3. The negotiated
            // value then selects the serialization classes that IResourceFactory builds for this
            // session in every method below.
            internalInfo.negociateVersion (spec.marshallingVersion(), 3);
            
            // add this session into the registry
            _sessionRegistry.add (internalInfo);
            // Built after the registry add. The add must precede extractSessionInfo, because
            // retrieveRights and retrievePasswordStatus find this session again through the
            // registry by its token.
            SessionInfo info = IResourceFactory.instance().createSessionInfo (internalInfo.negociatedVersion());
            info.logonToken (logonToken);
            
            info.marshallingVersion (internalInfo.negociatedVersion());
            
            // For type 2, the client's own logon token is echoed as the default token; otherwise
            // the token manager supplies one. extractSessionInfo later overwrites this value with
            // the token manager's default in every case.
            if (spec.sessionOpeningType() == 2)
                info.defaultToken (spec.logonToken());
            else
                info.defaultToken (logonTokenMgr.getDefaultToken());

            info.isValid (true);
            // The SessionInfo is attached to the registry entry before extraction, because
            // retrievePasswordStatus reads the auth mode through the entry's sessionInfo(). Later
            // type 2 and type 3 cache hits return this same object.
            internalInfo.sessionInfo (info);
            // extract the user, rights and application information
            extractSessionInfo (internalInfo, spec, info);
            // Set only after extraction, so it is always empty in the returned info.
            info.configName ("");
            return info;
        } catch (RepoAccessException e) {
            // Stack traces are printed for every failure type before rethrowing. A
            // RepoAccessException from the helpers, such as the View-right or license checks,
            // keeps its own error code.
            e.printStackTrace();
            // forward the exception
            throw e;
        } catch (SDKException e) {
            e.printStackTrace();
            throw new RepoAccessException (e, "SessionFacade::openSession", RepoAccessErrors.OpenSessionError);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RepoAccessException (RepoAccessErrors.OpenSessionError, "SessionFacade::openSession", t.toString());
        }
    }
    
    /**
     * Reads the system properties of the session and turns SI_ENABLE_WEBI into the product flag of
     * licenseInfo.
     */
    void getLicenseInfo (InternalSessionInfo info, SessionSpec spec, LicenseInfo licenseInfo) throws Exception
    {
        // Starts at 0, so any path that does not find a true SI_ENABLE_WEBI leaves the flag at 0,
        // including a null property set.
        licenseInfo._productEnable = 0;
        
        IProperties properties = (IProperties) info.session.getSystemInfoProperties();
        if (null != properties)
        {
            IProperty prop = (IProperty) properties.getProperty ("SI_ENABLE_WEBI");
            if (null != prop)
            {
                Boolean bVal = (Boolean) prop.getValue();
                logMsg ("SI_ENABLE_WEBI:" + bVal.booleanValue());
                
                if (bVal.booleanValue())
                    licenseInfo._productEnable = 3;
            }
            
            else
                logMsg ("SI_ENABLE_WEBI property not found");
        }
    }
    
    /**
     * Copies the user settings named in the spec from the SI_DATA property bag of the session
     * user's own system object into sessionInfo.userSettings.
     */
    private void retrieveUserSettings (InternalSessionInfo internalInfo, SessionSpec spec, SessionInfo sessionInfo) throws Exception
    {
        // When no names are requested, no query is run at all.
        if (spec.userSettings().size() == 0)
            return;
        
        Query query = new Query (internalInfo.infoStore);
        // The user's object is selected by id written as a quoted literal, for example SI_ID='12'.
        query.append ("SELECT SI_DATA FROM CI_SYSTEMOBJECTS WHERE SI_ID='");
        query.append (Integer.toString (internalInfo.getUserId()));
        query.append ("'");
        
        IInfoObjects objs = query.execute();
        if (null == objs)
            throw new Exception ("Application ISInfoObject has not been found");
        
        // Zero or several matches leave userSettings untouched instead of failing the logon; only
        // a null result throws.
        if (objs.size() != 1)
            return;
        
        IInfoObject info = (IInfoObject) objs.get (0);
        
        IProperty prop = info.properties().getProperty ("SI_DATA");
        if (null == prop)
            return;
        
        // SI_DATA holds a nested property bag, and each requested name is looked up inside it.
        IProperties properties = (IProperties) prop.getValue();
        if (null == properties)
            return;
        
        // extract and copy the user settings properties here
        for (Iterator iter = spec.userSettings().iterator(); iter.hasNext (); )
        {
            String propName = (String) iter.next();
            
            // Every requested name gets an entry in the map, whatever Query.getStringValue returns
            // for a name missing from the bag.
            String value = Query.getStringValue (properties, propName);
            sessionInfo.userSettings().put (propName, value);
        }
    }
    
    /**
     * Fills the SessionInfo after registration in a fixed order. Identity fields come first, since
     * retrievePasswordStatus reads the auth mode back through the registered sessionInfo. Then
     * come rights, viewing locale, password data, time zone, settings, credentials and licenses,
     * followed by the optional View check, the session locale and finally admin groups. Failures
     * in the rights, license and View steps abort openSession.
     */
    private void extractSessionInfo (InternalSessionInfo internalInfo, SessionSpec spec, SessionInfo sessionInfo) throws Exception
    {
        sessionInfo.userName (internalInfo.getUserName());
        sessionInfo.userId (internalInfo.getUserId());
        sessionInfo.domain (internalInfo.getDomain());
        sessionInfo.authMode (internalInfo.getAuthMode());
        
        // Must run before checkAppViewRight, which tests right 3 on this SessionInfo. It also
        // records the application name and CUID that the audit methods later read from the
        // session.
        retrieveRights (spec, sessionInfo);
        
        String version = Integer.toString (internalInfo.getVersion());
        sessionInfo.version (version);
        
        String pvl = "";
        // Only PropertyNotFound is tolerated and leaves the viewing locale empty; other SDK errors
        // propagate and fail openSession.
        try
        {
            Locale locale = internalInfo.getUserInfo().getPreferredViewingLocale();
            if (locale != null)
                pvl = locale.toString();
        }
        catch (SDKException.PropertyNotFound s)
        {
            // nothing
        }
        
        if (null == pvl || pvl.length() == 0)
            logMsg ("PVL property not found");
        else
            logMsg ("PVL:" + pvl);
            
        sessionInfo.preferredViewingLocale (pvl);
        // The expiry is narrowed from long to int for the serialized form.
        sessionInfo.passwordExpiry ((int) internalInfo.getUserInfo().getPasswordExpiry());
        
        // The status is fetched for every authentication mode, but its values are copied only for
        // secEnterprise or Enterprise. These are matched case-sensitively here, although
        // retrievePasswordStatus itself compares without case.
        PasswordStatus status = retrievePasswordStatus (internalInfo.logonToken);
        if (spec.authMode().equals ("secEnterprise") || spec.authMode().equals ("Enterprise"))
        {
            sessionInfo.mustChangePassword (status.mustChangePassword);
            sessionInfo.canChangePassword (status.canChangePassword);
        }
        else
        {
            sessionInfo.mustChangePassword (false);
            sessionInfo.canChangePassword (false);
        }
        
        sessionInfo.clusterName (internalInfo.getClusterName());
        sessionInfo.clusterGuid (internalInfo.getClusterGuid());
        
        // time zone information
        com.crystaldecisions.sdk.occa.security.IUserInfo userInfo = internalInfo.getUserInfo();
        // The user's SDK time zone is converted by TimeZoneHelper before the settings are read.
        sessionInfo.timeZone (TimeZoneHelper.convert (userInfo.getTimeZone()));
        
        retrieveUserSettings (internalInfo, spec, sessionInfo);
        
        // Overwrites the default token set in openSession, so even type-2 openings end up with the
        // token manager's default rather than the client's own token.
        sessionInfo.defaultToken (internalInfo.logonTokenMgr.getDefaultToken());
        
        // The database secondary credentials are copied when available. Any failure is swallowed
        // and leaves those fields as they were.
        try
        {
            sessionInfo.secondCredUserName (userInfo.getSecondaryCredentialEx ("DBUSER"));
            sessionInfo.secondCredUserPass (userInfo.getSecondaryCredentialEx ("DBPASS"));
        }
        catch (SDKException e)
        {
        }
        catch (Throwable t)
        {
        }

        getLicenseInfo (internalInfo, spec, sessionInfo.licenseInfo());

        // checkLicenses returns false for an empty property name. When a named property is
        // missing, it closes this session and throws, so openSession fails.
        sessionInfo.hasLicenseRight (checkLicenses (internalInfo, spec.licensePropName()));
        
        if (spec.withACL())
        {
            // check View right on application (for example WEBI)
            checkAppViewRight (sessionInfo);
        }
        
        try
        {
            // Locale errors are printed and ignored, so a malformed client locale does not fail
            // the logon.
            if (null != spec.locale() && spec.locale().equals("") == false)
                internalInfo.session.getUserInfo().setLocale (new LocaleInfo (spec.locale()).locale());
        } catch (Throwable t) {
            System.out.println ("SessionFacade::extractSessionInfo : unable top set the locale");
            t.printStackTrace();
        }
        
        // Runs last; it resets the administrator flag before it queries group membership.
        retrieveAdminStatus (internalInfo, spec, sessionInfo);
    }
    
    /**
     * Asks the InfoStore, through the Ancestors function, for the user groups the user descends
     * from. Each group id is recorded on the SessionInfo, and the user is marked administrator
     * when group id 2 is among them.
     */
    public void retrieveAdminStatus (InternalSessionInfo internalInfo, SessionSpec spec, SessionInfo sessionInfo) throws Exception
    {
        Query query = new Query (internalInfo.infoStore);
        query.append ("select * from CI_SYSTEMOBJECTS where Ancestors(\"SI_NAME='Usergroup-User'\",\"SI_ID=");
        query.append (Integer.toString (internalInfo.getUserId()));
        query.append ("\") AND SI_KIND='Usergroup'");

        // Reset first, so the early returns for a null or empty result report a non-administrator
        // with no group ids.
        sessionInfo.setAdministrator (false);
        
        IInfoObjects objects = query.execute();
        if (null == objects)
            return;
            
        if (objects.size() == 0)
            return;
        
        for (int iter = 0; iter < objects.size(); iter ++)
        {
            IInfoObject obj = (IInfoObject) objects.get (iter);
            
            int id = obj.getID();
            
            if (id == 2)
                sessionInfo.setAdministrator (true); // administrators
            
            sessionInfo.addGroupId (id);
        }
    }
    
    /**
     * Applies a new client locale to the SDK user info of a registered session. Only failures of
     * the registry lookup reach the caller, as RepositoryError; locale parsing or setting errors
     * are printed, and the method still returns true.
     */
    public boolean changeSessionLocale (String logonToken, String locale) throws Exception
    {
        try {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            try
            {
                if (null != locale && locale.equals("") == false)
                    internalInfo.session.getUserInfo().setLocale (new LocaleInfo (locale).locale());
            } catch (Throwable t) {
                System.out.println ("SessionFacade::extractSessionInfo : unable top set the locale");
                t.printStackTrace();
            }
        } catch (RepoAccessException e) {
            // forward the exception
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::changeSessionLocale", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::changeSessionLocale", t.toString());
        }
    
        return true;
    }
    
    /**
     * Writes each entry of mapSettings into the SI_DATA bag of the session user's system object,
     * then commits. It returns false when the object is not found exactly once or has no SI_DATA
     * bag. Other failures in the inner block, including a null query result or a failed commit,
     * are printed, and true is still returned.
     */
    public boolean changeUserSettings (String logonToken, MapStringString mapSettings) throws Exception
    {
        try {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            try
            {
                Query query = new Query (internalInfo.infoStore);
                query.append ("SELECT SI_DATA FROM CI_SYSTEMOBJECTS WHERE SI_ID='");
                query.append (Integer.toString (internalInfo.getUserId()));
                query.append ("'");
                
                IInfoObjects objs = query.execute();
                if (null == objs)
                    throw new Exception ("Application ISInfoObject has not been found");
                
                if (objs.size() != 1)
                    return false;
                
                IInfoObject info = (IInfoObject) objs.get (0);
                
                IProperty prop = info.properties().getProperty ("SI_DATA");
                if (null == prop)
                    return false;
                
                IProperties properties = (IProperties) prop.getValue();
                if (null == properties)
                    return false;
                
                // extract and copy the user settings properties here
                for (Iterator iter = mapSettings.items.entrySet().iterator(); iter.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry) iter.next();
                    
                    String propName = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    
                    Query.putProperty (properties, propName, value);
                }
                // The commit writes back the whole queried collection, which the size check above
                // limits to the single user object.
                internalInfo.infoStore.commit (objs);
            } catch (Throwable t) {
                System.out.println ("SessionFacade::extractSessionInfo : unable top set the locale");
                t.printStackTrace();
            }
        } catch (RepoAccessException e) {
            // forward the exception
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::changeSessionLocale", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::changeSessionLocale", t.toString());
        }
    
        return true;
    }
    
    /**
     * Fails the session opening with OpenSessionError unless the View right is granted in the
     * rights that retrieveRights gathered.
     */
    void checkAppViewRight (SessionInfo sessionInfo) throws RepoAccessException
    {
        // 3 is the View right
        if (sessionInfo.isSystemRightGranted (3) == false)
        {
            throw new RepoAccessException (RepoAccessErrors.OpenSessionError, "SessionFacade::checkAppViewRight",
                                           "View right is not granted for this user. Session opening has failed");
        }
    }
    
    /**
     * Logs off in the SDK only when the session was opened with mustLogoff and this is its last
     * reference. The registry reference is released in either case.
     */
    public boolean closeSession (String logonToken) throws RepoAccessException
    {        
        try
        {
            InternalSessionInfo info = _sessionRegistry.get (logonToken);
            // If logoff throws, the registry entry is not removed, and the error is reported as
            // CloseSessionError.
            if (info.mustLogoff && info.refCount() == 1)
                info.session.logoff();
            
            _sessionRegistry.remove (logonToken);
        }
        catch (RepoAccessException e) {
            throw e; // forward the exception
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::closeSession", RepoAccessErrors.CloseSessionError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.CloseSessionError, "SessionFacade::closeSession", t.toString());
        }
        
        return true;
    }
    
    /**
     * Changes the session user's password through the SDK only for secEnterprise or Enterprise
     * sessions, matched with exact case. Other modes log a warning and still report success with
     * true.
     */
    public boolean changePassword (String logonToken, String oldPassword, String newPassword) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo info = _sessionRegistry.get (logonToken);
            if (!(info.sessionInfo().authMode().equals ("secEnterprise")) &&
                !(info.sessionInfo().authMode().equals ("Enterprise")))
            {
                // no change password required
                logWarn ("no change password required in other authentication mode than secEnterprise");
            }
            else
                info.getUserInfo().setPassword (oldPassword, newPassword);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::changePassword", RepoAccessErrors.ChangePasswordError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.ChangePasswordError, "SessionFacade::changePassword", t.toString());
        }
        
        return true;
    }

    /**
     * Reads the application object matching spec.appName and copies its rights, name, CUID, type,
     * requested settings and, for WebIntelligence, its version properties into the SessionInfo.
     * The session must already be registered under sessionInfo.logonToken(). The method does
     * nothing without an application name, or when neither ACL checking nor app settings are
     * requested.
     */
    private void retrieveRights (SessionSpec spec, SessionInfo sessionInfo) throws RepoAccessException
    {
        try
        {
            if (spec.appName() == null || spec.appName().equals(""))
                return;
            if (!spec.withACL() && spec.appSettings().size() == 0)
                return;

            InternalSessionInfo internalInfo = _sessionRegistry.get (sessionInfo.logonToken());
            
            Query query = new Query (internalInfo.infoStore);
            
            // Without app settings, only the columns read below are selected. With settings, every
            // property is fetched, because the requested names are arbitrary.
            if (spec.appSettings().size() == 0)
            {
                // not custom application retrieval...
                query.append ("SELECT SI_ID, SI_OBTYPE, SI_SECURITYINFO, SI_NAME, SI_CUID, SI_PARENTID, SI_KIND, SI_PROGID, SI_MIN_WEBI_CLIENT_VERSION, SI_CMS_VERSION, SI_WEBI_SERIALIZATION_VERSION");
            }
            else
            {
                // for custom application = all properties
                query.append ("SELECT *");
            }
            
            // retrieve the IInfoObject coresponding to the application
            query.append (" FROM CI_APPOBJECTS WHERE SI_PARENTID = 99");
            // The application name is quoted before use; for example, appName WebIntelligence
            // matches SI_PROGID CrystalEnterprise.WebIntelligence under parent 99.
            query.append (" AND SI_PROGID LIKE 'CrystalEnterprise." + quoteLiteral (spec.appName()) + "'");
            
            IInfoObjects appObjects = query.execute();
            if (null == appObjects)
                throw new Exception ("IInfoObject has not been found");
            
            // make sure that we found one and one object only
            if (appObjects.size() != 1)
                throw new Exception ("IInfoObject has not been found");
    
            IInfoObject appObject = (IInfoObject) appObjects.get (0);
            // A null first element records right 3 with value 0 and skips the name, CUID, type and
            // settings.
            if (appObject == null)
            {
                sessionInfo.appRightValues().put (new Integer (3), new Integer (0));
                return;
            }
            
            if (spec.withACL() == true)
            {
                // extract the rights
                Query.extractRights (internalInfo.getUserId(), appObject, sessionInfo.appRightValues());
            }
            
            // retrieve the name
            sessionInfo.appObjName (appObject.getTitle());
            // retrieve the CUID
            sessionInfo.appObjCuid (appObject.getCUID());
            // retrieve the application type
            sessionInfo.repoObjectType (Query.getIntValue (appObject, "SI_OBTYPE"));
            // extract all the necessary properties from this CInfoObject...
            for (Iterator iter = spec.appSettings().iterator(); iter.hasNext(); )
            {
                // Each entry is a property spec that Query.parsePropertySpec resolves against the
                // object into name-to-IProperty pairs; each value is converted to a string and
                // added as an app setting.
                String propertySet = (String) iter.next();
                
                HashMap map = new HashMap();
                Query.parsePropertySpec (propertySet, appObject, map);
                
                for (Iterator iter1 = map.entrySet().iterator(); iter1.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry) iter1.next();
                    
                    IProperty property = (IProperty) entry.getValue();
                    String key = (String) entry.getKey();
                    String value = Query.retrievePropertyValue (property);
                    
                    sessionInfo.addAppSetting (key, value);
                }
            }
            // Matched without case, unlike the SI_PROGID filter. These three properties are part
            // of the fixed column list, and each value is cast to String.
            if (spec.appName().equalsIgnoreCase ("WebIntelligence"))
            {
                // retrieve the minimum client version
                IProperties properties = appObject.properties();
                // minimum and maximum versions
                sessionInfo.minWebiClientVersion ((String)
                            properties.getProperty("SI_MIN_WEBI_CLIENT_VERSION").getValue());
                sessionInfo.cmsInfoVersion ((String)
                            properties.getProperty("SI_CMS_VERSION").getValue());
                sessionInfo.serializationDocumentVersion ((String)
                            properties.getProperty("SI_WEBI_SERIALIZATION_VERSION").getValue());
            }
        } catch (RepoAccessException e) {
            // As in openSession, traces are printed before rethrowing. A RepoAccessException keeps
            // its code, and other failures become SecurityInfoError.
            e.printStackTrace();
            throw e;
        } catch (SDKException e) {
            e.printStackTrace();
            throw new RepoAccessException (e, "SessionFacade::retrieveRights", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::retrieveRights", t.toString());
        }
    }

    /**
     * Reports whether the session user holds rightId on one object. objType 2 reads CI_APPOBJECTS
     * and every other value reads CI_INFOOBJECTS, and the object must be found exactly once.
     * Rights are computed afresh by Query.extractRights into a new ObjectRights, so cached session
     * rights are not consulted.
     */
    public boolean checkRight (String logonToken, int objType, int objId, int rightId, boolean withInheritance) throws RepoAccessException
    {
        try
        {
            String folderTable = "";

            InternalSessionInfo info = _sessionRegistry.get (logonToken);
            
            switch (objType)
            {
                case 2:
                    folderTable = "CI_APPOBJECTS";
                    break;
                default:
                    folderTable = "CI_INFOOBJECTS";
                    break;
            }

            Query query = new Query (info.infoStore);
            query.append ("SELECT SI_ID, SI_SECURITYINFO FROM ");
            query.append (folderTable);
            query.append (" WHERE ");
            query.append (" SI_ID = ");
            query.append (Integer.toString (objId));

            IInfoObjects appObjects = query.execute();
            if (null == appObjects)
                throw new Exception ("IInfoObject has not been found");

            // make sure that we found one and one object only
            if (appObjects.size() != 1)
                throw new Exception ("IInfoObject has not been found");

            IInfoObject appObject = (IInfoObject) appObjects.get (0);

            ObjectRights rights = IResourceFactory.instance().createObjectRights (info.negociatedVersion());
            Query.extractRights (info.getUserId(), appObject, rights.items);
            return rights.isSystemRightGranted (rightId);
        }
        catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::checkRight", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::checkRight", t.toString());
        }
    }
    
    /**
     * Returns whether the session user may change, and must change, the password. Modes other than
     * secEnterprise or Enterprise, compared without case, return both flags false without a query.
     * Otherwise both flags are read as Boolean properties of the user's system object, which must
     * be found exactly once.
     */
    public PasswordStatus retrievePasswordStatus (String logonToken) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo info = _sessionRegistry.get (logonToken);

            // The registered entry must already carry its SessionInfo; openSession attaches it
            // before extraction calls this method.
            PasswordStatus passwordStatus = new PasswordStatus();
            // make sure that we are in authentication mode "secEnterprise" or "Enterprise"
            if (!(info.sessionInfo().authMode().equalsIgnoreCase ("secEnterprise")) &&
                !(info.sessionInfo().authMode().equalsIgnoreCase ("Enterprise")))
            {
                logWarn ("no change password required in other authentication mode than secEnterprise");
                passwordStatus.canChangePassword = false;
                passwordStatus.mustChangePassword = false;
                
                return passwordStatus;
            }
            // retrieve the user id
            int userId = info.getUserId();

            Query query = new Query (info.infoStore);
            query.append ("SELECT SI_ID, SI_CHANGEPASSWORD, SI_FORCE_PASSWORD_CHANGE ");
            query.append (" FROM CI_SYSTEMOBJECTS WHERE SI_ID = ");
            query.append (Integer.toString (userId));

            IInfoObjects appObjects = query.execute();
            if (null == appObjects)
                throw new Exception ("IInfoObject has not been found");

            // make sure that we found one and one object only
            if (appObjects.size() != 1)
                throw new Exception ("IInfoObject has not been found");

            IInfoObject appObject = (IInfoObject) appObjects.get (0);
            IProperties properties = appObject.properties();

            Boolean b = (Boolean) properties.getProperty("SI_CHANGEPASSWORD").getValue();
            passwordStatus.canChangePassword = b.booleanValue();
            b = (Boolean) properties.getProperty("SI_FORCE_PASSWORD_CHANGE").getValue();
            passwordStatus.mustChangePassword = b.booleanValue();
            
            return passwordStatus;
        }
        catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::mustChangePassword", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::mustChangePassword", t.toString());
        }
    }
    
    /**
     * Combines both flags, so can=false with must=true gives false: a forced change is reported
     * only when the user is allowed to make it.
     */
    public boolean mustChangePassword (String logonToken) throws RepoAccessException
    {
        PasswordStatus passwordStatus = retrievePasswordStatus (logonToken);
        return (passwordStatus.canChangePassword && passwordStatus.mustChangePassword);
    }
    
    /**
     * Delegates entirely to the registered InternalSessionInfo; only the error wrapping happens
     * here.
     */
    public UserGroups getUserGroups (String logonToken) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo info = _sessionRegistry.get (logonToken);
            
            return info.getUserGroups();
        }
        catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getUserGroups", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getUserGroups", t.toString());
        }
    }
    /**
     * Fills userGroup.subGroups with the full subgroup tree of the group whose id is
     * userGroup.groupId, and returns that same list, or null when the SDK reports no subgroup set.
     * The first result is taken without a size check. Every error, including a RepoAccessException
     * from the registry, is rewrapped as SecurityInfoError.
     */
    public List getUserGroups (String logonToken, UserGroup userGroup) throws RepoAccessException
    {
        StringBuffer sb = new StringBuffer();
        sb.append (" SI_PARENTID = ");
        sb.append ("20");
        sb.append (" AND");
        sb.append (" SI_PROGID = '");
        sb.append ("CrystalEnterprise.UserGroup");
        sb.append ("'");
        sb.append ("AND SI_ID=" + userGroup.groupId);

        List list = null;
        IInfoObjects objs = null;
        try
        {
            InternalSessionInfo info = _sessionRegistry.get (logonToken);
            IInfoStore infoStore = info.infoStore;

            Query query = new Query (infoStore);

            objs = query.getObjectsWithWhereClause (sb.toString(), 1);
            IUserGroup pUserGroup = (IUserGroup) objs.get (0);

            Set set = pUserGroup.getSubGroups();
            if (set != null)
            {
                getUserGroupID (info, set, userGroup);
                list = (List) userGroup.subGroups;
            }
            return list;
        }
        catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getUserGroups", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getUserGroups", t.toString());
        }
    }

    /**
     * Builds one UserGroup, with id and name, per direct subgroup id, recurses into each one's own
     * subgroups, and stores the result as pUserGroup.subGroups. An empty set yields an empty list,
     * so every visited node ends with a list. The recursion goes as deep as the groups are nested.
     */
    private void getUserGroupID (InternalSessionInfo internalInfo, Set sub, UserGroup pUserGroup) throws Exception
    {
        ArrayList myList = new ArrayList();

        if (sub.size() > 0)
        {
            String strQuery = "select SI_ID, SI_NAME, SI_PROGID, SI_USERGROUPS, SI_SUBGROUPS from CI_SYSTEMOBJECTS where SI_ID IN ( ";
            for (Iterator j = sub.iterator (); j.hasNext(); )
            {
                Integer i = (Integer) j.next();
                
                // Ids are joined with a comma and a space, so {5, 9} gives "IN ( 5, 9)"; their
                // order follows the set's iterator.
                strQuery = strQuery + i;
                if (j.hasNext())
                    strQuery = strQuery + ", ";
            }

            strQuery = strQuery + ")";
            IInfoStore infoStore = internalInfo.infoStore;
            IInfoObjects infoObjs = infoStore.query (strQuery);

            for (Iterator i = infoObjs.iterator(); i.hasNext(); )
            {
                IInfoObject pInfoObj = (IInfoObject) i.next();
                UserGroup subUs = IResourceFactory.instance().createUserGroup (internalInfo.negociatedVersion());

                IProperties ps = pInfoObj.properties();

                subUs.groupId = ((Integer) ps.getProperty("SI_ID").getValue()).intValue();
                subUs.groupName = (String) ps.getProperty("SI_NAME").getValue();

                myList.add (subUs);
                Set subSub = ((IUserGroup) pInfoObj).getSubGroups();
                getUserGroupID (internalInfo, subSub, subUs);
            }
        }
        // Replaces any subGroups list the node held before.
        pUserGroup.subGroups = myList;
    }
    
    /**
     * Any failure to load the object is swallowed and produces an empty PrincipalList rather than
     * an error; a failure of the registry lookup still propagates as it is.
     */
    public PrincipalList extractPrincipals (String logonToken, ObjectDesc objDesc) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);

        Query query = new Query (internalInfo.infoStore);
        IInfoObject appObject = null;
        try
        {
            appObject = query.getObjectById (objDesc.id, objDesc.objType);
        } catch (Throwable t) {
            appObject = null;
        }
        return extractPrincipals (internalInfo, appObject);
    }
    /**
     * Converts each principal set on the object into a Principal carrying its id, role id, name
     * and the rights from Query.extractRights. A null object, security info or principal
     * collection gives an empty list whose objId and repoObjectType stay unset.
     */
    public PrincipalList extractPrincipals (InternalSessionInfo internalInfo, IInfoObject appObject) throws Exception
    {
        PrincipalList principalList = IResourceFactory.instance().createPrincipalList (internalInfo.negociatedVersion());
        if (null == appObject)
            return principalList;

        ISecurityInfo security = appObject.getSecurityInfo();
        if (null == security)
            return principalList;
        
        IObjectPrincipals principals = security.getObjectPrincipals();
        if (null == principals)
            return principalList;

        for (Iterator iter = principals.iterator(); iter.hasNext(); )
        {
            Principal principal = IResourceFactory.instance().createPrincipal (internalInfo.negociatedVersion());
            
            IObjectPrincipal objPrincipal = (IObjectPrincipal) iter.next();
            principal.principalId = objPrincipal.getID();
            principal.principalRole = objPrincipal.getRole().getID();
            principal.principalName = objPrincipal.getName();
            
            Query.extractRights (objPrincipal, principal.rights.items);
            
            principalList.collection.add (principal);
        }
        principalList.objId = appObject.getID();
        principalList.repoObjectType = ((Integer) appObject.properties().getProperty("SI_OBTYPE").getValue()).intValue();
        return principalList;
    }

    /**
     * Collects the user ids reachable from one group. The query selects the group's
     * SI_GROUP_MEMBERS, a returned User contributes its own id, and each returned group
     * contributes its getUsers() ids. The result is a fixed-size list backed by an array, so
     * callers cannot add or remove elements.
     */
    public List getUsersByGroup (String sessionId, int groupId) throws Exception 
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (sessionId);

        Query query = new Query(internalInfo.infoStore);
        query.append(" SELECT SI_GROUP_MEMBERS FROM CI_SYSTEMOBJECTS");

        query.append(" WHERE SI_KIND='UserGroup' and SI_ID=" + groupId);

        Set setAllUsers = new HashSet(); // setAllUser : set of integer

        IInfoObjects objs = query.execute();

        for(Iterator iter = objs.iterator(); iter.hasNext() ;)
        {
            IInfoObject obj = (IInfoObject) iter.next();
            if(obj.getKind().equalsIgnoreCase("User"))
            {
                setAllUsers.add(new Integer(obj.getID()));
            }
            else
            {
                IUserGroup l_group = (IUserGroup) obj;
                Set users = l_group.getUsers();
                setAllUsers.addAll(users);
            }
        }
        // Convert in Array and Sort
        Object[] arrayToSort = setAllUsers.toArray();
        // Sorted in natural Integer order, so {12, 3, 7} becomes [3, 7, 12].
        Arrays.sort(arrayToSort);
        return Arrays.asList(arrayToSort);
    }

    /**
    * @param sessionId
    * @param userList
    * @return List
    * @throws Exception
    */
    public List extractUserByIds(String sessionId, List userList) throws Exception
    {
        // Returns the IUser objects for the given ids, ordered by name, keeping only objects of
        // kind User. A null or empty list returns an empty list without touching the registry.
        List users = new ArrayList();
        String idsList = "";

        boolean bFirst = true;

        if (userList!=null && userList.size()>0)
        {
            for (int i=0 ; i<userList.size(); i++)
            {
                // The first id is written without a comma, so [4, 7, 9] becomes "4,7,9"; elements
                // are appended through their toString.
                if (!bFirst)
                {
                    idsList+=",";
                }
                else
                {
                    bFirst = false;
                }
                idsList+=userList.get(i);
            }


            InternalSessionInfo internalInfo = _sessionRegistry.get(sessionId);
            Query query = new Query(internalInfo.infoStore);

            query.append(" SELECT SI_ID, SI_NAME,SI_USERFULLNAME, SI_EMAIL_ADDRESS,SI_DESCRIPTION, SI_ENABLED, SI_ALIASES FROM CI_SYSTEMOBJECTS");
            query.append(" WHERE SI_ID IN (" + idsList + ")");
            query.append(" AND SI_KIND = 'User'");
            query.append(" ORDER BY SI_NAME");

            IInfoObjects infoList = query.execute();
            for (Iterator iter = infoList.iterator(); iter.hasNext() ;)
            {
                IInfoObject infoobj = (IInfoObject) iter.next();
                IUser usr = (IUser) infoobj;

                users.add(usr);
            }
        }

        return users;
    }

    /**
     * 获取所有用户
     * @param sessionId
     * @return List
     * @throws Exception
     */
    public List getAllUsers(String sessionId) throws Exception
    {
        // Cursor for paging by id. Each pass asks for users with SI_ID greater than the cursor,
        // then moves the cursor to the largest id seen; it starts below any real id. With batches
        // ending at ids 500 and 900, the third query asks for SI_ID > 900, and an empty batch ends
        // the loop.
        int curPosId = -999;
        List users = new ArrayList();
        InternalSessionInfo internalInfo = null;
        Query query = null;
        IInfoObjects infoList;
        while(true)
        {
            internalInfo = _sessionRegistry.get(sessionId);
            query = new Query(internalInfo.infoStore);

            query.append("SELECT");
            query.append(" SI_ID, SI_NAME from CI_SYSTEMOBJECTS");
            query.append(" WHERE SI_KIND = 'User'");
            query.append("AND SI_ID >" + Integer.toString(curPosId));
            infoList = query.execute();
            for(Iterator iter = infoList.iterator(); iter.hasNext();)
            {
                IInfoObject infoobj = (IInfoObject)iter.next();
                IUser usr = (IUser)infoobj;
                users.add(usr);
                curPosId = usr.getID() > curPosId ? usr.getID() : curPosId;
            }
            if(infoList.size() == 0)
            {
                break;
            }
        }
        return users;
    }

    /**
     * Returns a map with USER_BATCH_LIST, the IUser objects for the members of group
     * parentGroupId, and NEXT_BATCH_INDEX, the id to pass back as startId for the next batch, or 0
     * when the result was complete. At most limit group objects are read, ordered by id, and only
     * those above startId when startId is positive.
     */
    public Map extractUsersByGroup (String sessionId, int parentGroupId, int limit, int startId) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (sessionId);

        Query query = new Query (internalInfo.infoStore);
        query.append (" select TOP " + limit
                    + " si_kind, si_group_members from ci_systemobjects");
                
        query.append (" where si_id in (" + parentGroupId + ")"
                        + " and si_kind = '" + "UserGroup" + "'");
                        
        if (startId > 0)
            query.append (" and  si_id > " + startId);
        
        // Please use order by
        query.append (" order by si_id");

        Set usersSet = new HashSet(); // setAllUser : set of integer
        IInfoObjects infoList = query.execute();

        for (Iterator iter = infoList.iterator(); iter.hasNext() ;)
        {
            IInfoObject infoObj = (IInfoObject) iter.next();
            
            if(infoObj.getKind().equalsIgnoreCase ("User"))
            {
                usersSet.add(new Integer(infoObj.getID()));
            }
            else
            {
                IUserGroup userGroup = (IUserGroup) infoObj;
                Set users = userGroup.getUsers();
                usersSet.addAll(users);
            }
        }
        List users = new ArrayList();
        
        // getUsersById is called only with a non-empty set, since an empty one would produce an
        // empty IN list.
        if(usersSet.size() > 0)
            users = getUsersById (internalInfo, usersSet);
        
        Map map = new HashMap();
        
        int batchIndex = 0;
        // A batch counts as partial when fewer objects came back than the total result size. For
        // example, limit 1 with three matches returns one object, id 42, so 42 becomes the next
        // index.
        if(infoList.size() < infoList.getResultSize())
            batchIndex = ((IInfoObject)infoList.get (infoList.size() - 1)).getID();
        
        map.put("USER_BATCH_LIST", users);
        map.put("NEXT_BATCH_INDEX", new Integer (batchIndex));
        
        return map;
    }

    /**
     * Loads the User objects whose ids are in usersSet with one IN query, and returns them as
     * IUser in the order the InfoStore yields them.
     */
    private List getUsersById (InternalSessionInfo intnlSession, Set usersSet) throws Exception
    {

        // We need to build the query

        // We need to convert the usersSet in the form e.g. (1,2,3,4)
        String userIds = "";
        boolean bFirst = true;
        
        for(Iterator iter = usersSet.iterator(); iter.hasNext(); )
        {
            if (!bFirst)
                userIds+=",";
            else
                bFirst = false;

            Integer i = (Integer) iter.next();
            userIds+=i;
        }

        String strSelectClause = "select SI_ID, SI_NAME, SI_ENABLED, SI_ALIASES from ci_systemobjects";
        String strWhereClause = "si_id in (" + userIds + ")";
        strWhereClause+=" and si_kind = 'User'";
        String strQuery = strSelectClause + " where " + strWhereClause;

        IInfoObjects infoList = intnlSession.infoStore.query (strQuery);


        //Build the result list
        List users= new ArrayList();

        for (Iterator iter = infoList.iterator(); iter.hasNext() ;)
        {
            IInfoObject infoobj = (IInfoObject) iter.next();
            IUser usr = (IUser)infoobj;
            
            users.add(usr);
        }

        return users;
    }
    
    /**
     * Builds one UserGroup per group under parent id 20 with the UserGroup prog id, each with its
     * id, its name and, when it has subgroups, the full subgroup tree from getUserGroupID. Only
     * groups are returned, not users.
     */
    public List extractAllPrincipals (String logonToken) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
        
        StringBuffer sb = new StringBuffer();
        sb.append (" SI_PARENTID = ");
        sb.append ("20");
        sb.append (" AND");
        sb.append (" SI_PROGID = '");
        sb.append ("CrystalEnterprise.UserGroup");
        sb.append ("'");
        
        Iterator iter = (new Query (internalInfo.infoStore)).getObjectsWithWhereClause (sb.toString(), 1).iterator();
        ArrayList myList = new ArrayList();
        while (iter.hasNext())
        {
            IInfoObject  pInfoObj = (IInfoObject) iter.next();

            UserGroup us = IResourceFactory.instance().createUserGroup (internalInfo.negociatedVersion());

            IProperties ps = pInfoObj.properties();

            us.groupId = ((Integer) ps.getProperty("SI_ID").getValue()).intValue();
            us.groupName = (String) ps.getProperty("SI_NAME").getValue();

            Set sub;
            sub = ((IUserGroup) pInfoObj).getSubGroups();
            
            if (sub != null && sub.size() > 0)
                getUserGroupID (internalInfo, sub, us);
            
            myList.add(us);
        }

        return myList;
    }
    
    /**
     * Converts each given object into an Application carrying id, title, description, CUID, type
     * and the rights of user idUser. hasRights is true exactly when right 3, the View right, is
     * granted.
     */
    public List extractApplicationsByUser (InternalSessionInfo internalInfo, IInfoObjects objects, int idUser) throws Exception
    {
        Iterator iter = objects.iterator();
        
        ArrayList list = new ArrayList();
        while (iter.hasNext())
        {
            IInfoObject object = (IInfoObject) iter.next();
            Application application = IResourceFactory.instance().createApplication (internalInfo.negociatedVersion());
            
            application.id = object.getID();
            application.name = object.getTitle();
            application.description = object.getDescription();
            application.cuid = object.getCUID();
            application.repoObjectType = Query.getIntValue (object, "SI_OBTYPE");
            
            Query.extractRights (idUser, object, application.rights.items);
            
            application.rights.setObjectId (application.id);
            application.rights.setRepoObjectType (application.repoObjectType);

            application.setHasRights (application.rights.isSystemRightGranted (3));
            
            list.add (application);
        }
        return list;
    }
    
    /**
     * Returns every property of each object under parent id 99 in CI_APPOBJECTS, the same parent
     * that retrieveRights uses for application lookup; the SDK collection is returned without
     * conversion.
     */
    public IInfoObjects getApplicationObjects (String logonToken) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
        
        Query query = new Query (internalInfo.infoStore);
        query.append ("SELECT * FROM CI_APPOBJECTS WHERE ");
        query.append (" SI_PARENTID =99");
        return query.execute();
    }

    /**
     * Gives a principal's rights on an object. Object type, kind, id and known rights are filled
     * first, so a principal without an entry on the object yields this metadata with an empty
     * rights map. Values are stored as Byte 1 for granted and 0 otherwise.
     */
    public ObjectRights getObjectRightsByPrincipal (InternalSessionInfo internalInfo, IInfoObject object, int principalId, int rightType) throws RepoAccessException
    {
        ObjectRights objectRights = IResourceFactory.instance().createObjectRights (internalInfo.negociatedVersion());
        
        ISecurityInfo securityInfo = object.getSecurityInfo();
        // Only rightType 1 means explicit; every other value, including 0, produces effective
        // rights.
        boolean explicit = (rightType == 1);
        
        try
        {
            IRightID rightIds[] = securityInfo.getKnownRights();
            IObjectPrincipal objPrincipal = securityInfo.getAnyPrincipal (principalId);
            
            objectRights.setRepoObjectType (Query.getIntValue (object, "SI_OBTYPE"));
            objectRights.setObjectKind (object.getKind());
            objectRights.setObjectId (object.getID());
            objectRights.setKnownRights (rightIds);
            
            if (null == objPrincipal)
                return objectRights;
            
            ISecurityRights rights = objPrincipal.getRights();
            
            if (explicit)
            {
                if (rights != null)
                {    
                    // explicit rights
                    for (Iterator rightIt = rights.iterator (); rightIt.hasNext(); )
                    {
                        ISecurityRight right = (ISecurityRight) rightIt.next();
                        
                        int value = right.isGranted()? 1:0;
                    
                        objectRights.items.put (new Integer(right.getID()), new Byte((byte) value));
                    }
                }
                return objectRights;
            }
            else
            {
                // effective rights
                ISecurityRights rightsAll = objPrincipal.getInheritedRights();
                
                // Explicit rights are merged first, and inherited denials then override them, as
                // described for computeEffectiveRights.
                computeEffectiveRights (rights, rightsAll, objectRights.items);
                
                return objectRights;
            }
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectRightsByPrincipal", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectRightsByPrincipal", t.toString());
        }
    }
    
    /**
     * Merges explicit and inherited rights into map. Explicit values go in first, and an inherited
     * right fills any id still missing. An inherited denial forces 0 even over an explicit grant,
     * while an inherited grant never lifts an explicit denial. For example, explicit 5 granted
     * with inherited 5 denied gives 0, explicit 6 denied with inherited 6 granted stays 0, and
     * inherited 7 granted alone gives 1.
     */
    private void computeEffectiveRights (ISecurityRights explicitRights, ISecurityRights rightsAll, Map map)
    {
        for (Iterator rightIt = explicitRights.iterator(); rightIt.hasNext(); )
        {
            ISecurityRight right = (ISecurityRight) rightIt.next();
            int value = right.isGranted()? 1:0;
            map.put (new Integer(right.getID()), new Byte((byte) value));
        }

        for (Iterator rightIt = rightsAll.iterator(); rightIt.hasNext(); )
        {
            ISecurityRight right = (ISecurityRight) rightIt.next();
            
            Byte b = (Byte) map.get (new Integer(right.getID()));
            if (null == b)
            {
                int value = right.isGranted()? 1:0;
                map.put (new Integer(right.getID()), new Byte((byte) value));
            }
            else
            {
                // an inherited denial overrides the explicit value
                int value = right.isGranted()? 1:0;
                if (value != 1)
                    map.put (new Integer(right.getID()), new Byte((byte) 0));
            }
        }
    }
    
    /**
     * Returns the object type, id and known rights, plus the rights of userId computed by
     * Query.extractRights. The kind is not set here, unlike in getObjectRightsByPrincipal.
     */
    public ObjectRights getObjectRightsByUser (InternalSessionInfo internalInfo, IInfoObject object, int userId, int rightType) throws RepoAccessException
    {
        ObjectRights objectRights = IResourceFactory.instance().createObjectRights (internalInfo.negociatedVersion());
        
        ISecurityInfo securityInfo = object.getSecurityInfo();

        try
        {
            IRightID rightIds[] = securityInfo.getKnownRights();
            
            objectRights.setRepoObjectType (Query.getIntValue (object, "SI_OBTYPE"));
            objectRights.setObjectId (object.getID());
            objectRights.setKnownRights (rightIds);
            
            Query.extractRights (userId, object, objectRights.items);
            
            return objectRights;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectRightsByGroup", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectRightsByGroup", t.toString());
        }
    }

    /**
     * Returns the properties of the first User object with that id, or null when none matches;
     * only the selected columns are present.
     */
    public IProperties getUser (InternalSessionInfo internalInfo, int userid) throws Exception
    {
        Query query = new Query (internalInfo.infoStore);
        query.append (" SELECT SI_ID, SI_NAME, SI_OWNER, SI_OWNERID, SI_CREATION_TIME from CI_SYSTEMOBJECTS");
        query.append (" WHERE SI_KIND = 'User'");
        query.append (" AND SI_ID = " + userid);
        
        IInfoObjects infoList = query.execute();
        
        for (Iterator iter = infoList.iterator(); iter.hasNext() ;)
        {
            IInfoObject infoobj = (IInfoObject) iter.next();
            
            return infoobj.properties();
        }
        return null;
    }
    
    /**
     * Builds one Application per object, and sets hasRights only when group groupId has an entry
     * on the object and its effective right 3 (View) equals 1. Objects are built with marshalling
     * version 3, since no session is passed. An SDK error while looking up the principal leaves
     * hasRights untouched.
     */
    public List extractApplicationsByGroup (IInfoObjects objects, int groupId) throws Exception
    {
        Iterator iter = objects.iterator();
        ArrayList list = new ArrayList();
        while (iter.hasNext())
        {
            IInfoObject object = (IInfoObject) iter.next();
            
            IObjectPrincipal objPrincipal = null;
            try
            {
                objPrincipal = object.getSecurityInfo().getAnyPrincipal (groupId);
            } catch (SDKException e) {
                objPrincipal = null;
            }
            
            Application application = IResourceFactory.instance().createApplication (3);
            application.id = object.getID();
            application.name = object.getTitle();
            application.description = object.getDescription();
            application.cuid = object.getCUID();
            application.repoObjectType = Query.getIntValue (object, "SI_OBTYPE");
        
            if (objPrincipal != null && objPrincipal.getID() == groupId)
            {
                ISecurityRights objRights = null;

                ISecurityRights rightsAll = objPrincipal.getInheritedRights();
                objRights = objPrincipal.getRights();

                Map map = computeEffectiveRights (objRights, rightsAll);
                // 3 is the View right
                Byte b = (Byte) map.get (new Integer(3));

                if (b!= null && b.intValue() == 1)
                    application.setHasRights (true);

                objRights = null;
            }
            
            list.add (application);
        }
        
        return list;
    }
    
    /**
     * Same merge rule as the overload above, but into a new map that is returned: explicit values
     * first, missing ids filled from inherited rights, and inherited denials forcing 0.
     */
    private Map computeEffectiveRights (ISecurityRights explicitRights, ISecurityRights rightsAll)
    {
        Map map = new HashMap();
        for (Iterator rightIt = explicitRights.iterator(); rightIt.hasNext(); )
        {
            ISecurityRight right = (ISecurityRight) rightIt.next();
            int value = right.isGranted()? 1:0;
            map.put (new Integer(right.getID()), new Byte((byte) value));
        }
        
        for (Iterator rightIt = rightsAll.iterator(); rightIt.hasNext(); )
        {
            ISecurityRight right = (ISecurityRight) rightIt.next();
            
            Byte b = (Byte) map.get (new Integer(right.getID()));
            if (null == b)
            {
                int value = right.isGranted()? 1:0;
                map.put (new Integer(right.getID()), new Byte((byte) value));
            }
            else
            {
                // an inherited denial overrides the explicit value
                int value = right.isGranted()? 1:0;
                if (value != 1)
                    map.put (new Integer(right.getID()), new Byte((byte) 0));
            }
        }
        return map;
    }

    /**
     * Maps objType 1, 2 and 3 to CI_SYSTEMOBJECTS, CI_APPOBJECTS and CI_INFOOBJECTS, and rejects
     * other values before the registry is consulted. Returns the first object with that id, or
     * null when none exists.
     */
    public IInfoObject getObjectsInfoObject (String logonToken, int objId, int objType) throws Exception
    {
        String appTable = "CI_INFOOBJECTS";
        
        switch (objType)
        {
            case 1:
                appTable = "CI_SYSTEMOBJECTS";
                break;
            case 2:
                appTable = "CI_APPOBJECTS";
                break;
            case 3:
                appTable = "CI_INFOOBJECTS";
                break;
            default:
                throw new Exception ("Invalid folder type");
        }
        
        InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
        
        Query query = new Query (internalInfo.infoStore);
        query.append ("SELECT SI_ID,SI_NAME, SI_OBTYPE, SI_PARENTID, SI_PATH, SI_SECURITY_INFO FROM ");
        query.append (appTable);
        query.append (" WHERE SI_ID =" + objId);
        
        IInfoObjects objects = query.execute();
        
        IInfoObject object = null;
        
        if (objects.size() > 0)
            object = (IInfoObject) objects.get (0);
        
        return object;
    }
    
    /**
     * Adds each principal id from principals to the object's principal collection, then commits
     * through an ObjectFileUpdater built for the same id and type. Only ids are added; roles and
     * rights are not copied. A missing security info or principal collection returns without
     * committing.
     */
    public void setPrincipals (String logonToken, ObjectDesc desc, PrincipalList principals) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            IInfoObject appObject = query.getObjectById (desc.id, desc.objType);
            ISecurityInfo security = appObject.getSecurityInfo();
            
            if (null == security)
                return;
            
            IObjectPrincipals objPrincipals = security.getObjectPrincipals();
            if (null == objPrincipals)
                return;
            
            // everything ok - add the new principals
            for (Iterator iter = principals.collection.iterator(); iter.hasNext(); )
            {
                Principal principal = (Principal) iter.next();
                
                objPrincipals.add (principal.principalId);
            }
                
            ObjectFileUpdater updater = new ObjectFileUpdater (internalInfo.infoStore, desc.id, desc.objType);
            updater.commit();
            
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectPrincipalsById", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectPrincipalsById", t.toString());
        }
    }
    
    /**
     * Wraps the numeric id in an ObjectIdentifier and delegates.
     */
    public PrincipalList getObjectPrincipalsById (String logonToken, int objId, int objType) throws RepoAccessException
    {
        return getObjectPrincipalsById (logonToken, new ObjectIdentifier (objId), objType);
    }
    
    /**
     * Loads the object by identifier and type through Query and converts its principals with
     * extractPrincipals. Unlike the ObjectDesc variant, exceptions during loading are reported as
     * SecurityInfoError instead of producing an empty list.
     */
    public PrincipalList getObjectPrincipalsById (String logonToken, ObjectIdentifier id, int objType) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            internalInfo.getUserId();
            
            Query query = new Query (internalInfo.infoStore);
            IInfoObject appObject = query.getObjectById (id, objType);
            
            return extractPrincipals (internalInfo, appObject);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectPrincipalsById", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectPrincipalsById", t.toString());
        }
    }
    
    /**
     * Same as the identifier variant, but resolves the object by CUID.
     */
    public PrincipalList getObjectPrincipalsByCuid (String logonToken, String cuid, int objType) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            internalInfo.getUserId();
            
            Query query = new Query (internalInfo.infoStore);
            IInfoObject appObject = query.getObjectByCuid (cuid, objType);
            
            return extractPrincipals (internalInfo, appObject);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectPrincipalsByCuid", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectPrincipalsByCuid", t.toString());
        }
    }
    
    /**
     * Wraps the numeric id in an ObjectIdentifier and delegates.
     */
    public boolean checkObjectExistence (String logonToken, int objId, int objType) throws RepoAccessException
    {
        return checkObjectExistence (logonToken, new ObjectIdentifier (objId), objType);
    }
    
    /**
     * Reports whether Query.getObjectById finds the object. Any exception from the lookup counts
     * as absence and returns false, while failures of the registry lookup are still raised.
     */
    public boolean checkObjectExistence (String logonToken, ObjectIdentifier id, int objType) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            try
            {
                IInfoObject appObject = query.getObjectById (id, objType);
                return (null != appObject);
            } catch (Exception e) {
            }
            
            return false;
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::checkObjectExistence", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::checkObjectExistence", t.toString());
        }
    }
    
    /**
     * Copies id, name, CUID, description, type and full name from the object's properties, the
     * user's rights only when rights is true, and the ids in SI_USERGROUPS as parentGroupIds.
     */
    private void extractRepoUserInfo (InternalSessionInfo internalInfo, IInfoObject object,
                                      RepoUserInfo info, boolean rights) throws Exception
    {
        IProperties properties = object.properties();
        
        info.id = Query.getIntValue (properties, "SI_ID");
        info.name = Query.getStringValue (properties, "SI_NAME");
        info.cuid = Query.getStringValue (properties, "SI_CUID");
        info.description = Query.getStringValue (properties, "SI_DESCRIPTION");
        info.repoObjectType = Query.getIntValue (properties, "SI_OBTYPE");
        
        if (rights)
        {
            Query.extractRights (internalInfo.getUserId(), object, info.rights.items);
            info.rights.setObjectId (info.id);
        }
        
        LongCollectionExtractor extractor = new LongCollectionExtractor (object, "SI_USERGROUPS");
        
        info.fullname = Query.getStringValue (properties, "SI_USERFULLNAME");
        
        info.parentGroupIds = extractor.get();
    }
    
    /**
     * Fills the same fields as for users, except that parentGroupIds comes from SI_GROUP_MEMBERS
     * and no full name is read.
     */
    private void extractRepoGroupInfo (InternalSessionInfo internalInfo, IInfoObject object, RepoGroupInfo info, boolean rights) throws Exception
    {
        IProperties properties = object.properties();
        
        info.id = Query.getIntValue (properties, "SI_ID");
        info.name = Query.getStringValue (properties, "SI_NAME");
        info.cuid = Query.getStringValue (properties, "SI_CUID");
        info.description = Query.getStringValue (properties, "SI_DESCRIPTION");
        info.repoObjectType = Query.getIntValue (properties, "SI_OBTYPE");
        
        if (rights)
        {
            Query.extractRights (internalInfo.getUserId(), object, info.rights.items);
            info.rights.setObjectId (info.id);
        }
        LongCollectionExtractor extractor = new LongCollectionExtractor (object, "SI_GROUP_MEMBERS");
        info.parentGroupIds = extractor.get();
    }
    
    /**
     * Lists users (objType 1), groups (objType 2) or both (any other value), ordered by name, and
     * splits them into userList and groupList by SI_KIND. When rights is true, each object also
     * gets its rights for the session user. Kinds other than exactly User or UserGroup are
     * skipped.
     */
    public RepoUserAndGroupInfo getRepoUserAndGroupInfo (String logonToken, int objType, boolean rights) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            // The shared column list ends in a comma, so each branch must begin with its own
            // column names before FROM.
            query.append ("SELECT SI_NAME, SI_ID, SI_CUID, SI_KIND, SI_PROGID, SI_OBTYPE, SI_TABLE, SI_OWNERID, SI_OWNER, SI_DESCRIPTION, SI_ALIASES, SI_FLAGS, SI_SENDABLE, SI_UPDATE_TS, SI_PARENTID, SI_PARENTID_CUID, SI_PARENT_FOLDER, SI_IS_SCHEDULABE, SI_INSTANCE,");
            
            switch (objType)
            {
                case 1:
                    query.append (" SI_USER_FLAGS, SI_LASTLOGONTIME, SI_EMAIL_ADDRESS, SI_USERGROUPS, SI_USERFULLNAME");
                    query.append (" FROM CI_SYSTEMOBJECTS WHERE ");
                    query.append (" SI_KIND='User' ");
                    break;
                case 2:
                    query.append (" SI_GROUP_MEMBERS, SI_USERGROUP_FOLDER");
                    query.append (" FROM CI_SYSTEMOBJECTS WHERE ");
                    query.append (" SI_KIND='UserGroup' ");
                        break;
                default:
                    query.append (" SI_USER_FLAGS, SI_LASTLOGONTIME, SI_EMAIL_ADDRESS, SI_USERGROUPS, SI_USERFULLNAME,");
                    query.append (" SI_GROUP_MEMBERS, SI_USERGROUP_FOLDER");
                    query.append (" FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' OR SI_KIND='UserGroup' ");
                    break;
            }
            query.append (" order by SI_NAME");
            
            IInfoObjects objects = query.execute();
            if (null == objects)
                throw new Exception ("ISInfoObjects not retrieved");
            
            RepoUserAndGroupInfo info = IResourceFactory.instance().createRepoUserAndGroupInfo (internalInfo.negociatedVersion());
            
            for (int iter = 0; iter < objects.size(); iter ++)
            {
                IInfoObject object = (IInfoObject) objects.get (iter);
                
                String kind = Query.getStringValue (object, "SI_KIND");
                
                if (kind.equals ("User"))
                {
                    RepoUserInfo userInfo = IResourceFactory.instance().createRepoUserInfo (internalInfo.negociatedVersion());
                    extractRepoUserInfo (internalInfo, object, userInfo, rights);
                    info.userList.add (userInfo);
                }
                else if (kind.equals ("UserGroup"))
                {
                    RepoGroupInfo groupInfo = IResourceFactory.instance().createRepoGroupInfo (internalInfo.negociatedVersion());
                    extractRepoGroupInfo (internalInfo, object, groupInfo, rights);
                    info.groupList.add (groupInfo);
                }
            }
            return info;
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getRepoUserAndGroupInfo", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::getRepoUserAndGroupInfo", t.toString());
        }
    }
    
    /**
     * Wraps the numeric id in an ObjectIdentifier and delegates.
     */
    public ObjectRights getObjectRights (String logonToken, int objId, int objType) throws RepoAccessException
    {
        return getObjectRights (logonToken, new ObjectIdentifier (objId), objType);
    }
    
    /**
     * Returns the session user's rights on an object together with its type and id; a null lookup
     * result is reported as SecurityInfoError.
     */
    public ObjectRights getObjectRights (String logonToken, ObjectIdentifier id, int objType) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            IInfoObject object = query.getObjectById (id, objType);
            if (null == object)
                throw new Exception ("IInfoObject has not been found");
            
            ObjectRights objectRights = IResourceFactory.instance().createObjectRights (internalInfo.negociatedVersion());
            objectRights.setRepoObjectType (Query.getIntValue (object, "SI_OBTYPE"));
            
            Query.extractRights (internalInfo.getUserId(), object, objectRights.items);
            
            objectRights.setObjectId (object.getID());
            
            return objectRights;
            
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectRights", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectRights", t.toString());
        }
    }

    /**
     * For the principal itself and every group it descends from through ANCESTORS, adds one
     * ObjectPrincipalRight per group, dropping users, with id, title and subgroup ids as siblings.
     * rightType 0 attaches the effective right from getInheritedRight; other values attach the
     * group's explicit right for rightUser's id, when one exists.
     */
    public List getGroupInheritance(String logonToken, IInfoObject appObject, SecurityRight rightUser, int principalId, int rightType) throws RepoAccessException
    {
        List list = new ArrayList();
        
        IInfoObjects objs = null;

        try
        {
            // setting the security

            try
            {
                InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
                Query query = new Query (internalInfo.infoStore);

                ISecurityInfo sec = appObject.getSecurityInfo();
                IObjectPrincipals objPrincipals = sec.getObjectPrincipals();

                StringBuffer sb = new StringBuffer ();

                sb.append ("SELECT SI_ID, SI_NAME, SI_KIND, SI_SUBGROUPS, SI_SECURITYINFO FROM CI_SYSTEMOBJECTS");
                sb.append (" WHERE ANCESTORS(\"SI_NAME='UserGroup-User'\", \"SI_ID = ");
                sb.append (principalId);
                sb.append ("\")");
                sb.append (" OR ");
                sb.append (" SI_ID=");
                sb.append (principalId);
                
                objs = query.execute (sb.toString());
                for (Iterator iter = objs.iterator(); iter.hasNext(); )
                {
                    IInfoObject subinfo = (IInfoObject) iter.next();
                    
                    // group or user ? not interested in users here
                    String kind = subinfo.getKind();
                    if (kind.equalsIgnoreCase ("UserGroup"))
                    {
                        int id = subinfo.getID();
                        
                        ObjectPrincipalRight opr = new ObjectPrincipalRight();
                        opr.setPrincipalId (id);
                        opr.setPrincipalName (subinfo.getTitle());
                        
                        IUserGroup userGroup = (IUserGroup) subinfo;
                        Set subGroups = userGroup.getSubGroups();
                        opr.setSibling (subGroups.toArray());
                        
                        // set the rights
                        ISecurityRight inherritedRight = null;
                        ISecurityRights rights = null;
                        
                        if (rightType == 0) // effective rights
                        {
                            inherritedRight = getInheritedRight (objPrincipals, sec, id, rightUser);
                            if (null != inherritedRight)
                            {
                                SecurityRight pInherited = new SecurityRight (inherritedRight);
                                opr.setEffectiveRight (pInherited);
                            }
                            else
                            {
                                // When no inherited right exists, a denied rightUser still yields
                                // a row with a synthesized denied right, while a granted one
                                // leaves the effective right unset.
                                if (rightUser.isGranted() == false)
                                {
                                    SecurityRight right = new SecurityRight (false,
                                            rightUser.getDescription(), false, true, rightUser.getID());
                                    opr.setEffectiveRight (right);
                                }
                            }
                        }
                        else
                        {
                            rights = sec.getAnyPrincipal (id).getRights();
                            
                            if (rights != null)
                            {
                                ISecurityRight anyRight = rights.get (rightUser.getID());
                                if (anyRight != null)
                                {
                                    SecurityRight anyR = new SecurityRight (anyRight);
                                    opr.setExplicitRight (anyR);
                                }
                            }
                        }
                        list.add (opr);
                    }
                }
                return list;
                }catch (SDKException e) {
                throw new RepoAccessException (e, "SessionFacade::getRightsInheritance", RepoAccessErrors.SecurityInfoError);
            } catch (Throwable t) {
                t.printStackTrace();
                throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getRightsInheritance", t.toString());
            }
        }
        finally
        {
            objs = null;
        }
    }

    public ObjectRights getRightsInheritance(String logonToken, IInfoObject appObject, int rightType, int principalId, int mode) throws RepoAccessException
    {
        try
        {
            ISecurityInfo sec = appObject.getSecurityInfo();
            sec.getKnownRights();
            
            ISecurityRights rights = sec.getAnyPrincipal (principalId).getInheritedRights();
            rights.iterator();
            
            return null;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectRights", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getObjectRights", t.toString());
        }
    }

    /**
     * Walks the folder path of an object and returns one ObjectPrincipalRight per existing path
     * entry, giving its id, its name from the path, its parent folder and either the effective or
     * the explicit right of principalId for rightUser's id.
     */
    public List getFolderInheritance(String logonToken, IInfoObject objFolder, int objType, SecurityRight rightUser, int principalId, int rightType) throws RepoAccessException
    {
        List list = new ArrayList();

        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);

            Query query = new Query (internalInfo.infoStore);
            
            IInfoObjects objs = null;

            // SI_OBTYPE 1 is treated as a folder; any other object is replaced by its parent,
            // fetched from either info or app objects.
            int objTypeFolder = Query.getIntValue (objFolder.properties(), "SI_OBTYPE");
            IInfoObject appObject = null;
            
            // not a folder: use the parent folder
            if (1 != objTypeFolder)
            {
                appObject = (IInfoObject) (query.execute
                        ("SELECT SI_ID, SI_PATH FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID =" + objFolder.getParentID())).get(0);
            }
            else
                appObject = objFolder;
            
            // Query.extractPath reads SI_PATH into id and name arrays indexed together, and
            // updatePath receives the folder's own id and title before the walk.
            Query.Path path = Query.extractPath (appObject.properties().getProperty ("SI_PATH"));
            Query.updatePath (path, appObject.getID(), appObject.getTitle());
            
            // Only objType 8 or 16 starts past the first three path entries; every other type
            // walks the path from index 0.
            int startIndex = 0;
            
            // skip the 3 first elements
            if (objType == 8 || objType == 16)
                startIndex = 3;
            
            for (int i = startIndex; i < path.parentIds.length; ++i)
            {
                int id = path.parentIds[i];
                
                objs = query.execute
                    ("SELECT SI_ID, SI_PARENT_FOLDER, SI_SECURITYINFO FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID = " + id);
                if (objs.size() <= 0)
                    continue; // no valid SI_ID for parent
                IInfoObject info = (IInfoObject) objs.get(0);

                ISecurityInfo sec = info.getSecurityInfo();
                IObjectPrincipals objPrincipals = sec.getObjectPrincipals();
                
                IProperties props = info.properties();
                
                int parentId = ((Integer) props.getProperty("SI_PARENT_FOLDER").getValue()).intValue();
                
                ObjectPrincipalRight opr = new ObjectPrincipalRight();

                opr.setObjectId(id);
                opr.setObjectName(path.items[i]);
                
                // A non-zero SI_PARENT_FOLDER is exposed as the single sibling, linking each row
                // to its parent folder.
                if (parentId != 0)
                {
                    Object[] array = new Object[1];
                    array[0] = new Integer(parentId);
                    opr.setSibling (array);
                }
                // set the rights
                ISecurityRight inherritedRight = null;
                ISecurityRights rights = null;
                
                if (rightType == 0) // effective rights
                {
                    inherritedRight = getInheritedRight (objPrincipals, sec, principalId, rightUser);
                    
                    // Unlike in getGroupInheritance, an inherited right is attached only when
                    // rightUser is granted. A denied rightUser always gets a synthesized denied
                    // right, and a granted rightUser with no inherited right gets none.
                    if (inherritedRight != null && rightUser.isGranted())
                    {
                        SecurityRight pInherited = new SecurityRight (inherritedRight);
                        opr.setEffectiveRight (pInherited);
                    }
                    else
                    {
                        if (rightUser.isGranted() == false)
                        {
                            SecurityRight right = new SecurityRight (false, rightUser.getDescription(), false, true, rightUser.getID());
                            opr.setEffectiveRight (right);
                        }
                    }
                }
                else
                {
                    rights = sec.getAnyPrincipal (principalId).getRights();
                    
                    if (rights != null)
                    {
                        ISecurityRight anyRight = rights.get (rightUser.getID());
                        if (anyRight != null)
                        {
                            SecurityRight anyR = new SecurityRight (anyRight);
                            opr.setExplicitRight (anyR);
                        }
                    }
                }
                list.add (opr);
                opr = null;
                props = null;
            }
            return list;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getRightsInheritance", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::getRightsInheritance", t.toString());
        }
    }
    
    /**
     * Resolves one right for a principal on an object. A principal set directly on the object
     * contributes its inherited rights and then its explicit ones; otherwise getAnyPrincipal
     * supplies either its inherited or its explicit rights. An explicit right for rightUser's id
     * replaces the inherited one, and setGranted is then called on the returned right. For
     * example, inherited granted plus explicit denied returns the explicit right with granted
     * false.
     */
    private ISecurityRight getInheritedRight (IObjectPrincipals objPrincipals, ISecurityInfo sec, int principalId, SecurityRight rightUser) throws SDKException
    {
        IObjectPrincipal directPrincipal = objPrincipals.get(principalId);
        ISecurityRights rights = null;
        
        ISecurityRights rightsAll = null;
        
        IObjectPrincipal anyP = null;
        
        // Without a direct entry only one rights set is read, so rights stays null and the
        // override step below is skipped.
        if (directPrincipal == null)
        {
            anyP = sec.getAnyPrincipal (principalId);
            
            if (anyP.isInherited())
                rightsAll = anyP.getInheritedRights();
            else
                rightsAll = anyP.getRights();
        }
        else
        {
            // check the inherited rights first
            rightsAll = directPrincipal.getInheritedRights();
            
            // are there any rights that are specifically defined?
            rights = directPrincipal.getRights();
        }
        ISecurityRight inherritedRight = null;
        
        // rightUser : the one we check
        boolean bFound = false;
        
        // bFound starts false, so an inherited right that exists but is denied keeps it false, and
        // a missing one leaves inherritedRight null.
        if (rightsAll != null && rightsAll.size() > 0)
        {
            inherritedRight = rightsAll.get (rightUser.getID());
            if (inherritedRight != null)
            {
                bFound = inherritedRight.isGranted();
            }
        }
        
        if (rights != null && rights.size() > 0)
        {
            // the specific Right overrides the inherited one
            ISecurityRight anyRight = rights.get (rightUser.getID());
            
            if (anyRight != null)
            {
                bFound = anyRight.isGranted();
                inherritedRight = anyRight;
            }
            // setGranted runs only when explicit rights exist. If those lack this id, the
            // inherited right is rewritten with its own granted value.
            if (inherritedRight != null)
            {
                inherritedRight.setGranted (bFound);
            }
        }
        return inherritedRight;
    }
    
    /**
     * Returns IUser objects, ordered by name, whose names begin with searchText and that
     * selectUsingProperty links to selectorId through SI_GROUP_MEMBERS. Single quotes in the text
     * are doubled, as quoteLiteral does.
     */
    public List searchUsers(String sessionId, String searchText, int selectorId) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get(sessionId);
        Query query = new Query(internalInfo.infoStore);

        // escape the quotes of the search text
        String pattern = (searchText == null) ? null : searchText.replace ("'", "''");

        query.append(" SELECT SI_ID, SI_NAME from CI_SYSTEMOBJECTS");
        query.append(" WHERE SI_KIND = 'User'");
        // For example, searchText ann gives SI_NAME LIKE 'ann%'.
        query.append(" AND SI_NAME LIKE '" + pattern + "%'");
        query.append(" AND selectUsingProperty("+ selectorId + ", SI_GROUP_MEMBERS, SI_ID)");
        query.append(" ORDER BY SI_NAME");
        IInfoObjects infoList = query.execute();
        List usersList = new ArrayList();
        

        for(Iterator iter = infoList.iterator(); iter.hasNext() ;)
        {
            IInfoObject infoobj = (IInfoObject) iter.next();
            IUser usr =(IUser) infoobj;
            usersList.add(usr);
        }

        return usersList;
    }
    
    /**
     * Resolves a CUID to the numeric id through Query.getObjectByCuid. Failures other than a
     * RepoAccessException surface as RepositoryError.
     */
    public int getObjectIdFromCuid (String logonToken, String cuid, int objType) throws RepoAccessException
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            IInfoObject object = query.getObjectByCuid (cuid, objType);

            return object.getID();
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getObjectIdFromCuid", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::getObjectIdFromCuid", t.toString());
        }
    }
    
    /**
     * Wraps the numeric id in an ObjectIdentifier and delegates.
     */
    public boolean deleteObject (String logonToken, int objId, int objType) throws Exception
    {
        return deleteObject (logonToken, new ObjectIdentifier (objId), objType);
    }
    
    /**
     * Deletes through an ObjectDeleter, which is initialised with the identifier and type before
     * commit; returns true whenever no exception occurred.
     */
    public boolean deleteObject (String logonToken, ObjectIdentifier id, int objType) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            ObjectDeleter deleter = new ObjectDeleter (internalInfo.infoStore);
            deleter.init (id, objType);
            deleter.commit();
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::deleteObject", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::deleteObject", t.toString());
        }
        
        return true;
    }
    
    /**
     * Token-based entry that resolves the registered session and delegates to the overload below.
     */
    public boolean checkLicenses (String logonToken, String licensePropName) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            return checkLicenses (internalInfo, licensePropName);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::checkLicenses", RepoAccessErrors.LicensesError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.LicensesError, "SessionFacade::checkLicenses", t.toString());
        }
    }
    
    /**
     * Returns the Boolean value of the system property named licensePropName. A null or empty name
     * returns false, and missing system properties throw. A missing named property first closes
     * the session, ignoring any close error, then throws.
     */
    public boolean checkLicenses (InternalSessionInfo internalInfo, String licensePropName) throws Exception
    {
        try
        {
            if (null == licensePropName || licensePropName.equals(""))
                return false;
            
            IProperties properties = (IProperties) internalInfo.session.getSystemInfoProperties();
    
            if (null == properties)
                throw new Exception ("ISystemProperties unavailable");
    
            IProperty property = (IProperty) properties.getProperty (licensePropName);
            if (null == property)
            {
                try
                {
                    // Closing removes the registry entry, so during openSession this undoes the
                    // registration just made.
                    closeSession (internalInfo.logonToken);
                } catch (Throwable t) {
                }
                throw new Exception ("the current user hasn't got the rights to use this application");
            }
            
            Boolean b = (Boolean) property.getValue();
            return b.booleanValue();
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::checkLicenses", RepoAccessErrors.LicensesError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.LicensesError, "SessionFacade::checkLicenses", t.toString());
        }
    }
    
    /**
     * Loads the single application object matching spec.appName under spec.parentId, which becomes
     * 99 when it is -1. Returns it as an Application with the session user's rights, the license
     * flag and the requested extra properties. With withACL, a missing View right throws and is
     * reported as RepositoryError.
     */
    public Application getApplicationInfo (String logonToken, ApplicationSpec spec) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            query.append ("SELECT * FROM CI_APPOBJECTS WHERE ");
            // The default is written back into the caller's spec, so spec.parentId reads 99 after
            // the call.
            if (spec.parentId == -1)
                spec.parentId = 99;
            query.append (" SI_PARENTID = " + Integer.toString (spec.parentId));
            query.append (" AND");
            // WebI --> CrystalEnterprise.WebIntelligence
            query.append (" SI_PROGID LIKE '" + "CrystalEnterprise." + quoteLiteral (spec.appName) + "'");
            
            IInfoObjects objs = query.execute();
            if (null == objs)
                throw new Exception ("Application ISInfoObject has not been found");
            
            if (objs.size() != 1)
                throw new Exception ("Application ISInfoObject has not been found");
    
            IInfoObject object = (IInfoObject) objs.get(0);
            
            Application application = IResourceFactory.instance().createApplication (internalInfo.negociatedVersion());
            application.id = object.getID();
            application.name = object.getTitle();
            application.description = object.getDescription();
            application.cuid = object.getCUID();
            application.repoObjectType = Query.getIntValue (object, "SI_OBTYPE");
            
            Query.extractRights (internalInfo.getUserId(), object, application.rights.items);

            application.rights.setObjectId (application.id);
            application.rights.setRepoObjectType (application.repoObjectType);
            
            if (spec.withACL)
            {
                if (!(application.rights.isSystemRightGranted (3)))
                {
                    // no view permission for this user
                    throw new Exception ("no View right on the Application for the current user");
                }
            }
            
            application.hasLicenses = checkLicenses (internalInfo, spec.licenseProperty);
            
            // Only Boolean, Integer and String values are copied; missing properties and other
            // value types are skipped, so a key absent from the result can mean either case.
            for (Iterator iter = spec.extraProperties.iterator(); iter.hasNext(); )
            {
                String prop = (String) iter.next();
                
                IProperty property = object.properties().getProperty (prop);
                if (null == property)
                    continue;
                
                Object value = property.getValue();
                
                ObjectPropertyValue myValue = IResourceFactory.instance().createObjectPropertyValue (internalInfo.negociatedVersion());
                if (value instanceof Boolean)
                    myValue.setValue (((Boolean) value).booleanValue());
                else if (value instanceof Integer)
                    myValue.setValue (((Integer) value).intValue());
                else if (value instanceof String)
                    myValue.setValue ((String) value);
                else
                    continue;
                application.extraProperties.items.put (prop, myValue);
            }
            
            return application;
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::getApplicationInfo", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::getApplicationInfo", t.toString());
        }
    }

    /**
     * Pairs an object identifier with its type code for methods that load objects through Query;
     * the constructor always replaces the objType default of 3.
     */
    public class ObjectDesc
    {
        public ObjectIdentifier id = null;
        public int objType = 3;
        
        public ObjectDesc (ObjectIdentifier id, int objType)
        {
            this.id = id;
            this.objType = objType;
        }
    }
    
    /**
     * Holds the source (1) and destination (2) principals that share one id while duplicateRights
     * matches the principal lists of the two objects.
     */
    private class InternalPrincipals
    {
        IObjectPrincipal objPrincipal1 = null;
        IObjectPrincipal objPrincipal2 = null;
    }

    /**
     * Copies security from the source object to the destination. Every source principal missing on
     * the destination is added. For each source principal that is not inherited, its role is
     * copied and each of its explicit rights is passed to converter.apply against the destination
     * principal's rights. The destination is loaded with holders so its whole collection can be
     * committed at the end. Registry errors arise before the try and are not rewrapped.
     */
    public void duplicateRightsAndPrincipals (String logonToken, ObjectDesc objDesc1, ObjectDesc objDesc2, AbstractSecIdConverter converter) throws Exception
    {
        InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
        Query query = new Query (internalInfo.infoStore);
            
        ObjectIdentifier idSource = objDesc1.id;
        ObjectIdentifier idDestination = objDesc2.id; 
            
        IObjectPrincipals objPrincipals1 = null, objPrincipals2 = null;
        IObjectPrincipal objPrincipal1 = null, objPrincipal2 = null;
            
        IInfoObject objInfo1 = null, objInfo2 = null;
        IInfoObjects objs = null;
        ISecurityInfo security1 = null;
        ISecurityRights objRights1 = null;
        ISecurityRight objRight1 = null;
            
        // Destination ids are recorded before any additions, so the membership test checks only
        // the principals that were already present.
        Vector prevPrincipals2 = new Vector();
        
        try
        {
            objInfo1 = query.getObjectById (idSource, objDesc1.objType);
            security1 = objInfo1.getSecurityInfo();
            objPrincipals1 = security1.getObjectPrincipals();
                
            InfoObjectHolder value2Holder = new InfoObjectHolder();
            InfoObjectsHolder objectsHolder = new InfoObjectsHolder();
            query.getObjectById (idDestination, objDesc2.objType, value2Holder, objectsHolder);
            objInfo2 = value2Holder.value;
            objs = objectsHolder.value;
                
            ISecurityInfo security2 = objInfo2.getSecurityInfo();
            objPrincipals2 = security2.getObjectPrincipals();
                
            for (Iterator iter = objPrincipals2.iterator(); iter.hasNext(); )
            {
                objPrincipal2 = (IObjectPrincipal) iter.next();
                    
                // (1) first pass - principals already set on the destination
                prevPrincipals2.add (new Integer (objPrincipal2.getID ()));
            }
                
            for (Iterator iter = objPrincipals1.iterator(); iter.hasNext(); )
            {
                objPrincipal1 = (IObjectPrincipal) iter.next();

                int id1 = objPrincipal1.getID ();
                    
                // (1) second pass - add the principals that are not yet on the destination
                if (!(prevPrincipals2.contains (new Integer (id1))))
                {
                    IObjectPrincipal objPrincipalNew = objPrincipals2.add
                        (id1);
                    objPrincipalNew = null;
                }
                    
                // (2) copy the role and the explicit rights
                if (objPrincipal1.isInherited())
                    continue;
                    
                if (objPrincipals2.get (id1) != null)
                    objPrincipals2.get (id1).setRole (objPrincipal1.getRole());
                    
                // copy the rights
                objRights1 = objPrincipal1.getRights();
                    
                if (objRights1 == null)
                    continue;
                    
                // Explicit rights are written into the rights set of the destination principal,
                // and converter.apply decides how each source right maps onto it.
                ISecurityRights objRights2 = objPrincipals2.get (id1).getRights();
                    
                for (Iterator rightsIter = objRights1.iterator(); rightsIter.hasNext(); )
                {
                    objRight1 = (ISecurityRight) rightsIter.next();
                    
                    converter.apply (objRight1, objRights2);
                    objRight1 = null;
                }
            }
                
            // commit
            internalInfo.infoStore.commit (objs);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::duplicateRights", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::duplicateRights", t.toString());
        } finally {
            // Nulling the locals only releases references; it has no effect on the commit.
            objPrincipals1 = null;
            objPrincipals2 = null;
            objPrincipal1 = objPrincipal2 = null;
                
            objInfo1 = objInfo2 = null;
                
            query = null;
            objs = null;
            security1 = null;
            objRights1 = null;
            objRight1 = null;
        }
    }

    /**
     * Copies explicit rights between principals present on both objects, without adding principals
     * or copying roles. Source principals are indexed by id and destination principals are matched
     * into the same entries. Only pairs where the source principal is not inherited and both
     * rights sets exist reach converter.apply. Only the destination collection is committed.
     */
    public void duplicateRights (String logonToken, ObjectDesc objDesc1, ObjectDesc objDesc2, AbstractSecIdConverter converter) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get (logonToken);
            
            Query query = new Query (internalInfo.infoStore);
            
            HashMap principals = new HashMap(); // principal id -> InternalPrincipals
            
            IInfoObject objInfo = query.getObjectById (objDesc1.id, objDesc1.objType);
            ISecurityInfo security = objInfo.getSecurityInfo();

            IObjectPrincipals objPrincipals = security.getObjectPrincipals();
            
            for (Iterator iter = objPrincipals.iterator(); iter.hasNext(); )
            {
                IObjectPrincipal objPrincipal = (IObjectPrincipal) iter.next();
                
                InternalPrincipals internalPrincipals = new InternalPrincipals();
                internalPrincipals.objPrincipal1 = objPrincipal;
                principals.put (new Integer(objPrincipal.getID()), internalPrincipals);
            }
            // The locals are reused for the destination object once the source principals are held
            // in the map.
            objInfo = null;
            security = null;
            objPrincipals = null;
            
            InfoObjectHolder objInfo2Holder = new InfoObjectHolder();
            InfoObjectsHolder objs2Holder = new InfoObjectsHolder();
            query.getObjectById (objDesc2.id, objDesc2.objType, objInfo2Holder, objs2Holder);
            
            objInfo = objInfo2Holder.value;
            security = objInfo.getSecurityInfo();
            objPrincipals = security.getObjectPrincipals();
            
            for (Iterator iter = objPrincipals.iterator(); iter.hasNext(); )
            {
                IObjectPrincipal objPrincipal = (IObjectPrincipal) iter.next();
                
                Integer id = new Integer (objPrincipal.getID());
                Object obj = principals.get (id);
                if (null == obj)
                    continue;
                
                InternalPrincipals internalPrincipals = (InternalPrincipals) obj;
                internalPrincipals.objPrincipal2 = objPrincipal;
            }
            objInfo = null;
            security = null;
            objPrincipals = null;
            
            ISecurityRights rights1 = null, rights2 = null;
            
            for (Iterator iter = principals.entrySet().iterator(); iter.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) iter.next();
                
                InternalPrincipals internalPrincipals = (InternalPrincipals) entry.getValue();
                
                if ((internalPrincipals.objPrincipal1 == null) || (internalPrincipals.objPrincipal2 == null))
                    {
                    continue;
                }
                
                IObjectPrincipal objPrincipal = internalPrincipals.objPrincipal1;
                
                if (objPrincipal.isInherited())
                    continue;
                
                rights1 = objPrincipal.getRights();
                
                if (rights1 == null)
                    continue;
                    
                rights2 = internalPrincipals.objPrincipal2.getRights();
                if (rights2 == null)
                    continue;
                
                for (Iterator right1Iter = rights1.iterator(); right1Iter.hasNext(); )
                {
                    ISecurityRight objRight1 = (ISecurityRight) right1Iter.next();
                    
                    converter.apply (objRight1, rights2);
                }
            }
            
            // commit
            internalInfo.infoStore.commit (objs2Holder.value);
        } catch (RepoAccessException e) {
            throw e;
        } catch (SDKException e) {
            throw new RepoAccessException (e, "SessionFacade::duplicateRights", RepoAccessErrors.SecurityInfoError);
        } catch (Throwable t) {
            throw new RepoAccessException (RepoAccessErrors.SecurityInfoError, "SessionFacade::duplicateRights", t.toString());
        }
    }
    
    /**
     * Returns the enabled audit event ids for the session's application. The result is an empty
     * array when the audit service or the application's SI_ENABLE_AUDIT is off, when either event
     * list is empty, or when more events are enabled than supported, for example 6 enabled against
     * 5 supported.
     */
    public int[] checkAuditServiceEnabled (String logonToken) throws Exception
    {
        try
        {
            InternalSessionInfo internalInfo = _sessionRegistry.get(logonToken);
            new VersionInitializer (internalInfo.sessionInfo().marshallingVersion());
            
            String sessionToken = internalInfo.sessionInfo().logonToken();
            // A session object is obtained from the registered token through the session manager
            // to reach the audit service.
            IEnterpriseSession session = _sessionMgr.getSession (sessionToken);
            
            if (null == session)
            {
                throw new Exception ("Application getSession() has not been found");
            }
            IAuditAdmin pAuditProxy = (IAuditAdmin) session.getService ("", "AuditProxyService");

            if (null == pAuditProxy)
            {
                System.out.println ("Application AuditProxyService has not been found.");
                return new int[0];
            }
            
            // The application CUID comes from the SessionInfo; retrieveRights set it during
            // openSession when an application was looked up.
            String strCuid = internalInfo.sessionInfo().appObjCuid();
            internalInfo.sessionInfo().appObjName();
            String cuid = "", name = "";

            int ID;
            
            // Get the audit settings of the application on the repository
            Query query = new Query (internalInfo.infoStore);
            query.append ("SELECT SI_ID, SI_NAME, SI_CUID, SI_PARENTID, SI_KIND, SI_PROGID, SI_ENABLE_AUDIT, ");
            query.append ("SI_SUPPORTED_AUDIT_EVENTS, SI_ENABLED_AUDIT_EVENTS FROM CI_APPOBJECTS ");
            query.append (" WHERE SI_CUID = '");
            query.append (quoteLiteral (strCuid));
            query.append ("'");
            
            IInfoObjects objs = query.execute();
            if (null == objs)
            {
                throw new Exception ("Application ISInfoObject has not been found");
            }
            if (objs.size() == 0)
            {
                throw new Exception ("Application IInfoObject has not been found");
            }
            IInfoObject infoObject = (IInfoObject) objs.get (0);
            
            cuid = infoObject.getCUID();
            ID = infoObject.getID();
            name = infoObject.getTitle();
            
            // The session's CUID is preferred; the queried object's CUID is used only when the
            // session has none.
            if (strCuid.length() != 0)
            {
                pAuditProxy.setApplicationObjCUID (strCuid);
            }
            else if (cuid.length() != 0)
            {
                pAuditProxy.setApplicationObjCUID (cuid);
            }
            
            boolean bEnableService = pAuditProxy.isAuditServiceEnabled();
            
            boolean bAuditEnabled = infoObject.properties().getBoolean ("SI_ENABLE_AUDIT");
            
            if ((bEnableService == false) || (bAuditEnabled == false))
            {
                System.out.println ("Audit Service is not enabled for this application.");
                return new int[0];
            }
            
            // LongCollectionExtractor turns a multi-valued property into an int array, and an
            // empty array is treated as the list not being set.
            int[] supportedEvents = new LongCollectionExtractor (infoObject, "SI_SUPPORTED_AUDIT_EVENTS").get();
            if (supportedEvents.length == 0)
            {
                System.out.println ("SUPPORTED_AUDIT_EVENTS is not set for this application.");
                return new int[0];
            }
            
            int[] enabledEvents = new LongCollectionExtractor (infoObject, "SI_ENABLED_AUDIT_EVENTS").get();
            if (enabledEvents.length == 0)
            {
                System.out.println ("ENABLED_AUDIT_EVENTS is not set for this application.");
                return new int[0];
            }
            
            if (enabledEvents.length > supportedEvents.length)
            {
                System.out.println ("ENABLED_AUDIT_EVENTS count is more SUPPORTED_AUDIT_EVENTS count.");
                return new int[0];
            }
            
            return enabledEvents;
        } catch (RepoAccessException e) {
            e.printStackTrace();
            throw e;
        } catch (SDKException e) {
            e.printStackTrace();
            throw new RepoAccessException (e, "SessionFacade::checkAuditServiceEnabled", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::checkAuditServiceEnabled", t.toString());
        }
    }
    
    /**
     * Sends the events in list through the audit service for the session's application, and
     * returns true only when the batch was sent. Nothing is sent when the service or
     * SI_ENABLE_AUDIT is off.
     */
    public boolean sendAuditEvents (String logonToken, int nEventId, AuditEventList list) throws Exception
    {
        try
        {
            int ID = 1;

            InternalSessionInfo internalInfo = _sessionRegistry.get(logonToken);
            new VersionInitializer (internalInfo.sessionInfo().marshallingVersion());

            String sessionToken = internalInfo.sessionInfo().logonToken();
            IEnterpriseSession session = _sessionMgr.getSession (sessionToken);
            
            if (null == session)
            {
                throw new Exception ("Application getSession() has not been found");
            }
            IAuditAdmin pAuditAdmin = (IAuditAdmin) session.getService ("", "AuditProxyService");
            
            if (null == pAuditAdmin)
            {
                System.out.println ("Application AuditProxyService has not been found.");
                return false;
            }
            // retrieve the application CUID and name
            String strCuid = internalInfo.sessionInfo().appObjCuid();
            String strTitle = internalInfo.sessionInfo().appObjName();

            String cuid = "", name = "";
            int userID = 1;
            
            // Get the audit settings of the application on the repository
            Query query = new Query (internalInfo.infoStore);
            query.append ("SELECT SI_ID, SI_NAME, SI_CUID, SI_PARENTID, SI_KIND, SI_PROGID, ");
            query.append ("SI_ENABLE_AUDIT, SI_SUPPORTED_AUDIT_EVENTS, SI_ENABLED_AUDIT_EVENTS");
            query.append (" FROM CI_APPOBJECTS ");
            // Unlike in checkAuditServiceEnabled, the application object is found by the name
            // stored on the SessionInfo rather than by CUID, and the first match is used.
            query.append (" WHERE SI_NAME = '");
            query.append (quoteLiteral (strTitle));
            query.append ("'");
            
            IInfoObjects objs = query.execute();
            if (null == objs)
            {
                throw new Exception ("Application ISInfoObject has not been found");
            }
            if (objs.size() == 0)
            {
                throw new Exception ("Application IInfoObject has not been found");
            }
            IInfoObject infoObject = (IInfoObject) objs.get (0);
            
            cuid = infoObject.getCUID();
            ID = infoObject.getID();
            name = infoObject.getTitle();
            
            // Every event in the batch is recorded for the session user.
            userID = internalInfo.getUserId();

            if (strCuid.length() > 0)
            {
                pAuditAdmin.setApplicationObjCUID (strCuid);
            }
            else if (cuid.length() > 0)
            {
                pAuditAdmin.setApplicationObjCUID (cuid);
            }

            boolean bEnableService = pAuditAdmin.isAuditServiceEnabled();

            boolean bAuditEnabled = infoObject.properties().getBoolean ("SI_ENABLE_AUDIT");
            
            if ((bEnableService == false) || (bAuditEnabled == false))
            {
                System.out.println ("Audit Service is not enabled for this application.");
                return false;
            }
            
            // The same service object is used through its IAudit interface to create and send the
            // events.
            IAudit pAudit = (IAudit) pAuditAdmin;
            
            // Create a set of event records
            IEventObjects auditEvents = pAudit.createEventObjects();
            
            boolean bWillInsertNoAuditEvent = true;
            
            Iterator iter1 = list.collection.iterator();
            
            while (iter1.hasNext())
            {
                AuditEvent item = (AuditEvent) iter1.next();
                
                // An event with its own positive id or non-empty CUID replaces the target.
                // Otherwise it reuses the previous event's target, starting with the application
                // object.
                if (item.objId > 0 || item.objCuid.length() > 0)
                {
                    ID = item.objId;
                    cuid = item.objCuid;
                }
                
                // returns an IEventObject object that contains the event object,
                // event user, event duration, and event error values
                int nErrorCode = 1;
                IEventObject auditEvent = null;
                
                // A positive id takes precedence over the CUID. With neither, no event is added
                // and a message is printed; the error code passed is fixed at 1.
                if (ID > 0)
                    auditEvent = auditEvents.add (item.auditId, userID, ID, item.duration, nErrorCode);
                else if (cuid.length() > 0)
                    auditEvent = auditEvents.add (item.auditId, userID, cuid, item.duration, nErrorCode);
                if (null != auditEvent)
                {
                    // ok, since at least one auditEvent has been added, the command pAudit->event() should be sent
                    // otherwise, pAudit->event() SHOULD NOT BE CALLED
                    bWillInsertNoAuditEvent = false;
                    
                    IEventDetails auditDetails = auditEvent.getEventDetails();
                    
                    if (null != auditDetails)
                    {
                        for (Iterator iter2 = item.auditDetails.iterator(); iter2.hasNext(); )
                        {
                            AuditDetail detail = (AuditDetail) iter2.next();
                            // Each detail result overwrites the flag, so for an event with details
                            // the last add decides. For example, a failed first detail followed by
                            // a successful second leaves the flag false, and the batch is sent.
                            if (null == auditDetails.add (detail.eTypeId, detail.sValue))
                            {
                                System.out.println ("Failed to eventDetails.add() interface (IEventDetail).");
                                bWillInsertNoAuditEvent = true;
                            }
                            else
                                bWillInsertNoAuditEvent = false;
                        }
                    }
                    infoObject = null;
                    auditEvent = null;
                }
                else
                    System.out.println ("Failed to eventObjects.add() interface (IEventObject), errorCode=" + nErrorCode);
            }
            
            // event is called only when the flag ends false, and the return value mirrors that
            // decision.
            if (bWillInsertNoAuditEvent == false)
                pAudit.event (auditEvents);
            
            return (bWillInsertNoAuditEvent == false);
        } catch (RepoAccessException e) {
            e.printStackTrace();
            throw e;
        } catch (SDKException e) {
            e.printStackTrace();
            throw new RepoAccessException (e, "SessionFacade::sendAuditEvents", RepoAccessErrors.RepositoryError);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RepoAccessException (RepoAccessErrors.RepositoryError, "SessionFacade::sendAuditEvents", t.toString());
        }
    }

    // logging facility
    private static final int DBG_CLASS_ID = DBGClassIDGenerator.getNewID (com.bo.repo_proxy.SessionFacade.class);

    /**
     * Returns the id generated once for this class when it was loaded, shared by every instance.
     */
    public int getDebugClassID()
    {
        return DBG_CLASS_ID;
    }

    /**
     * The helpers below use priority 5 for info, 2 for warnings and 1 for errors.
     */
    public void log (String message, Throwable x, int priority)
    {
        DBGMain.log (priority, getClass(), message, x);
    }

    /**
     * Checks the info level first, so nothing is passed to DBGMain when info output is off.
     */
    public void logMsg (String message)
    {
        if (DBGMain.isInfoEnabled (this))
            log (message, null, 5);
    }

    public void logWarn (String message)
    {
        if (DBGMain.isWarnEnabled (this))
            log (message, null, 2);
    }

    /**
     * Delegates to the two-argument form, which repeats the same level check.
     */
    public void logError (String message)
    {
        if (DBGMain.isErrorEnabled (this))
            logError (message, null);
    }

    public void logError (String message, Throwable x)
    {
        if (DBGMain.isErrorEnabled (this))
            log (message, x, 1);
    }
}
