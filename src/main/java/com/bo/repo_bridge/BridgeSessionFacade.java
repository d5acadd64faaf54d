/*
 * Adapts calls from the bridge's native transport to the repository proxy's SessionFacade. Each
 * public method follows the same path: unzip the request bytes, deserialize a struct, call the
 * facade, then serialize and zip the result back into bytes. Structs that travel with a session id
 * are read with a VersionInitializer built from that session's marshalling version, so the session
 * must already be registered in the proxy. Failures are not thrown back; they are written into the
 * caller's WSTKInvocationStatus, and the method returns a fixed default (empty byte array, false
 * or -1) that the caller must check against the status.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeApplication;
import com.bo.repo_bridge.serialization.BridgeApplicationSpec;
import com.bo.repo_bridge.serialization.BridgeAuditEventList;
import com.bo.repo_bridge.serialization.BridgeMapStringString;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeObjectRights;
import com.bo.repo_bridge.serialization.BridgePrincipalList;
import com.bo.repo_bridge.serialization.BridgeRepoUserAndGroupInfo;
import com.bo.repo_bridge.serialization.BridgeSessionInfo;
import com.bo.repo_bridge.serialization.BridgeSessionSpec;
import com.bo.repo_bridge.serialization.BridgeUserGroups;
import com.bo.repo_proxy.Encryption;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.SessionFacade;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

/**
 * Stateless apart from the two references set at construction, so one instance can serve any
 * number of sessions; all per-session state lives in the proxy's session registry.
 */
public class BridgeSessionFacade {
    /**
     * Kept after construction because several methods need the repository proxy's session registry
     * to find a session's marshalling version.
     */
    private RepositoryBridge _bridge = null;
    /**
     * Resolved once in the constructor and reused by every call, so the bridge's repository proxy
     * must be ready before this object is built.
     */
    private SessionFacade _sessionFacade = null;

    public BridgeSessionFacade(RepositoryBridge bridge) {
        super();
        _bridge = bridge;
        _sessionFacade = _bridge.getRepositoryProxy().getSessionFacade();
    }

    /**
     * Takes a compressed BridgeSessionSpec and returns the compressed BridgeSessionInfo of the new
     * session, or an empty array with the status filled on failure.
     */
    public byte[] openSession(byte[] native_request, WSTKInvocationStatus status) throws Exception {
        try {
            // unzip the data
            WSTKUncompressedData req = new WSTKUncompressedData(native_request);
            // deserialize the session spec
            WSTKDataInputStream reqStream = new WSTKDataInputStream(req.getData());
            // Read without a VersionInitializer, unlike the session-bound methods below, because
            // no session id exists yet to look up a marshalling version; the class object is
            // looked up on first use and cached in the static field.
            BridgeSessionSpec sessionSpec = (BridgeSessionSpec) reqStream.readStruct(sessionSpecClass == null ? (sessionSpecClass = classForName("com.bo.repo_bridge.serialization.BridgeSessionSpec")) : sessionSpecClass);
            // perform open session
            BridgeSessionInfo sessionInfo = (BridgeSessionInfo) _sessionFacade.openSession(sessionSpec);
            // serialize the session info
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            resStream.writeStruct(sessionInfo);
            // zip the data
            WSTKCompressedData res = new WSTKCompressedData(resStream);
            // Compression is the last step, so the returned bytes are always the zipped form of
            // the whole serialized struct.
            return res.getData();
        } catch (RepoAccessException e) {
            // RepoAccessException is caught before Throwable so its own error is reported; with
            // the order reversed Java would reject the second catch as unreachable.
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::openSession");
        } catch (Throwable t) {
            // Any other failure, including a malformed or truncated request, is reported under the
            // method's default error code, here OpenSessionError.
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.OpenSessionError, "BridgeSessionFacade::openSession");
        }
        // Reached only after one of the catch blocks ran; an empty array is the failure value,
        // never a valid zipped struct.
        return new byte[0];
    }

    /**
     * Same flow as openSession, except the SSO token given alongside the request is set on the
     * deserialized spec before the facade is called, so any token carried inside the spec bytes is
     * replaced.
     */
    public byte[] openSessionSSO(byte[] native_request, String ssoToken,
            WSTKInvocationStatus status) throws Exception {
        try {
            // unzip the data
            WSTKUncompressedData req = new WSTKUncompressedData(native_request);
            // deserialize the session spec
            WSTKDataInputStream reqStream = new WSTKDataInputStream(req.getData());
            BridgeSessionSpec sessionSpec = (BridgeSessionSpec) reqStream.readStruct(sessionSpecClass == null ? (sessionSpecClass = classForName("com.bo.repo_bridge.serialization.BridgeSessionSpec")) : sessionSpecClass);
            // add the sso token
            sessionSpec.ssoToken(ssoToken);
            // perform open session
            BridgeSessionInfo sessionInfo = (BridgeSessionInfo) _sessionFacade.openSession(sessionSpec);
            // serialize the session info
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            resStream.writeStruct(sessionInfo);
            // zip the data
            WSTKCompressedData res = new WSTKCompressedData(resStream);
            return res.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::openSessionSSO");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.OpenSessionError, "BridgeSessionFacade::openSessionSSO");
        }
        return new byte[0];

    }

    /**
     * Plain pass-through with no payload to decode; false is returned both when the facade reports
     * false and when a failure was written to the status.
     */
    public boolean closeSession(String sessionId, WSTKInvocationStatus status)
            throws Exception {
        try {
            return _sessionFacade.closeSession(sessionId);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::closeSession");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.CloseSessionError, "BridgeSessionFacade::closeSession");
        }
        return false;
    }

    /**
     * Turns transport-encoded passwords back into plain form according to the session's negotiated
     * marshalling version, then delegates. Example: a session negotiated at TITAN or later gets
     * decryptString, one at FIRST gets decodeString, and any version between these two passes the
     * strings on unchanged.
     */
    public boolean changePassword(String sessionId, String oldPassword,
                                  String newPassword, WSTKInvocationStatus status)
            throws Exception {
        try {
            // decrypt password
            InternalSessionInfo sessionInfo = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            // Both passwords are checked separately with the same tests, so they are always
            // transformed the same way for a given session.
            if (sessionInfo.negociatedVersion() >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
                oldPassword = Encryption.decryptString(oldPassword);
            } else if (sessionInfo.negociatedVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) {
                oldPassword = Encryption.decodeString(oldPassword);
            }
            if (sessionInfo.negociatedVersion() >= REPOMarshallingVersion.REPO_MARSHALLING_TITAN_VERSION) {
                newPassword = Encryption.decryptString(newPassword);
            } else if (sessionInfo.negociatedVersion() == REPOMarshallingVersion.REPO_MARSHALLING_FIRST_VERSION) {
                newPassword = Encryption.decodeString(newPassword);
            }
            // The facade receives the plain passwords; its boolean result is returned as is.
            return _sessionFacade.changePassword(sessionId, oldPassword, newPassword);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::changePassword");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.ChangePasswordError, "BridgeSessionFacade::changePassword");
        }
        return false;
    }

    /**
     * Pass-through to the facade's right check; refreshRights is forwarded untouched. A failure
     * yields false, the same value as a denied right, so callers must read the status to tell them
     * apart.
     */
    public boolean checkRight(String sessionId, int objType, int objectId, int rightId, boolean refreshRights,
                              WSTKInvocationStatus status)
            throws Exception {
        try {
            return _sessionFacade.checkRight(sessionId, objType, objectId, rightId, refreshRights);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::checkRight");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::checkRight");
        }
        return false;
    }

    /**
     * Pass-through; false on failure is the same value as "no change required", so the status
     * decides which applies.
     */
    public boolean mustChangePassword(String sessionId, WSTKInvocationStatus status)
            throws Exception {
        try {
            return _sessionFacade.mustChangePassword(sessionId);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::mustChangePassword");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::mustChangePassword");
        }
        return false;
    }

    /**
     * No request payload to decode: the facade's BridgeUserGroups is serialized and zipped; an
     * empty array signals failure.
     */
    public byte[] getUserGroups(String sessionId, WSTKInvocationStatus status)
            throws Exception {
        try {
            // The output stream is created before the facade call, but nothing is written to it
            // until the call succeeds.
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            BridgeUserGroups userGroups = (BridgeUserGroups) _sessionFacade.getUserGroups(sessionId);
            resStream.writeStruct(userGroups);
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getUserGroups");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::getUserGroups");
        }
        return new byte[0];
    }

    /**
     * Decodes a compressed BridgeObjectIdentifier using the session's marshalling version, asks
     * the facade for the principals of that object in domainId, and returns them serialized and
     * zipped.
     */
    public byte[] getObjectPrincipalsById(String sessionId, byte[] native_objectid, int domainId,
                                          WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress objectid
            WSTKUncompressedData req = new WSTKUncompressedData(native_objectid);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get objectid
            BridgeObjectIdentifier objectId = (BridgeObjectIdentifier) in.readStruct(objectIdentifierClass == null ? (objectIdentifierClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : objectIdentifierClass, initializer);
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            // A non-principal-list result fails the cast and is reported as SecurityInfoError
            // through the Throwable branch.
            BridgePrincipalList principals = (BridgePrincipalList) _sessionFacade.getObjectPrincipalsById(sessionId, objectId, domainId);
            resStream.writeStruct(principals);
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getObjectPrincipalsById");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::getObjectPrincipalsById");
        }
        return new byte[0];
    }

    /**
     * Like getObjectPrincipalsById, but the object is named by a CUID string, so no request bytes
     * are decoded and no session lookup is done here.
     */
    public byte[] getObjectPrincipalsByCuid(String sessionId, String objectCuid, int domainId,
                                            WSTKInvocationStatus status) throws Exception {
        try {
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            BridgePrincipalList principals = (BridgePrincipalList) _sessionFacade.getObjectPrincipalsByCuid(sessionId, objectCuid, domainId);
            resStream.writeStruct(principals);
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getObjectPrincipalsByCuid");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::getObjectPrincipalsByCuid");
        }
        return new byte[0];
    }

    /**
     * Decodes the object identifier with the session's marshalling version and returns the
     * facade's existence check; false also covers failure, which is reported as RepositoryError.
     */
    public boolean checkObjectExistence(String sessionId, byte[] native_objectid, int objectType,
                                        WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress objectid
            WSTKUncompressedData req = new WSTKUncompressedData(native_objectid);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get objectid
            BridgeObjectIdentifier objectId = (BridgeObjectIdentifier) in.readStruct(objectIdentifierClass == null ? (objectIdentifierClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : objectIdentifierClass, initializer);
            // objectType is passed alongside the decoded identifier without further checks.
            return _sessionFacade.checkObjectExistence(sessionId, objectId, objectType);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::checkObjectExistence");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::checkObjectExistence");
        }
        return false;
    }

    /**
     * Same decode path as getObjectPrincipalsById, returning the object's rights in domainId as a
     * zipped BridgeObjectRights.
     */
    public byte[] getObjectRights(String sessionId, byte[] native_objectid, int domainId,
                                  WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress objectid
            WSTKUncompressedData req = new WSTKUncompressedData(native_objectid);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get objectid
            BridgeObjectIdentifier objectId = (BridgeObjectIdentifier) in.readStruct(objectIdentifierClass == null ? (objectIdentifierClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : objectIdentifierClass, initializer);
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            BridgeObjectRights objectRights = (BridgeObjectRights) _sessionFacade.getObjectRights(sessionId, objectId, domainId);
            resStream.writeStruct(objectRights);
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getObjectRights");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.SecurityInfoError, "BridgeSessionFacade::getObjectRights");
        }
        return new byte[0];
    }

    /**
     * Maps a CUID to a numeric object id through the facade.
     */
    public int getObjectIdFromCuid(String sessionId, String objectCuid, int objectType,
                                   WSTKInvocationStatus status) throws Exception {
        try {
            return _sessionFacade.getObjectIdFromCuid(sessionId, objectCuid, objectType);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getObjectIdFromCuid");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::getObjectIdFromCuid");
        }
        // -1 is the failure value; callers should treat it as "not resolved" and consult the
        // status.
        return -1;
    }

    /**
     * Decodes the object identifier with the session's marshalling version and asks the facade to
     * delete it; false means either the facade declined or a failure was reported as
     * RepositoryError.
     */
    public boolean deleteObject(String sessionId, byte[] native_objectid, int objectType,
                                WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress objectid
            WSTKUncompressedData req = new WSTKUncompressedData(native_objectid);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get objectid
            BridgeObjectIdentifier objectId = (BridgeObjectIdentifier) in.readStruct(objectIdentifierClass == null ? (objectIdentifierClass = classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : objectIdentifierClass, initializer);
            return _sessionFacade.deleteObject(sessionId, objectId, objectType);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::deleteObject");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::deleteObject");
        }
        return false;
    }

    /**
     * The license string is forwarded unparsed; any failure is reported as LicensesError and
     * yields false.
     */
    public boolean checkLicenses(String sessionId, String licensesStr,
                                 WSTKInvocationStatus status) throws Exception {
        try {
            return _sessionFacade.checkLicenses(sessionId, licensesStr);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::checkLicenses");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.LicensesError, "BridgeSessionFacade::checkLicenses");
        }
        return false;
    }

    /**
     * Decodes a BridgeApplicationSpec with the session's marshalling version, asks the facade for
     * the matching application, and returns it zipped; an empty array signals failure.
     */
    public byte[] getApplicationInfo(String sessionId, byte[] native_applicationSpec,
                                     WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress Application spec
            WSTKUncompressedData req = new WSTKUncompressedData(native_applicationSpec);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get the application spec
            BridgeApplicationSpec applicationSpec = (BridgeApplicationSpec) in.readStruct(applicationSpecClass == null ? (applicationSpecClass = classForName("com.bo.repo_bridge.serialization.BridgeApplicationSpec")) : applicationSpecClass, initializer);
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            // The spec is deserialized before this call, so a malformed spec fails before the
            // facade is reached.
            BridgeApplication application = (BridgeApplication) _sessionFacade.getApplicationInfo(sessionId, applicationSpec);
            resStream.writeStruct(application);
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getApplicationInfo");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::getApplicationInfo");
        }
        return new byte[0];
    }

    /**
     * Pass-through; the locale string is forwarded as given.
     */
    public boolean changeSessionLocale(String sessionId, String locale,
                                       WSTKInvocationStatus status) throws Exception {
        try {
            return _sessionFacade.changeSessionLocale(sessionId, locale);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::changeSessionLocale");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::changeSessionLocale");
        }
        return false;
    }

    /**
     * Decodes a string-to-string settings map with the session's marshalling version and hands it
     * to the facade.
     */
    public boolean changeUserSettings(String sessionId, byte[] native_userSettings,
                                      WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress user settings
            WSTKUncompressedData req = new WSTKUncompressedData(native_userSettings);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get the settings
            BridgeMapStringString settings = (BridgeMapStringString) in.readStruct(mapStringStringClass == null ? (mapStringStringClass = classForName("com.bo.repo_bridge.serialization.BridgeMapStringString")) : mapStringStringClass, initializer);
            // The facade's boolean is returned directly; false is also the failure value.
            return _sessionFacade.changeUserSettings(sessionId, settings);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::changeUserSettings");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::changeUserSettings");
        }
        return false;
    }

    /**
     * No request bytes: the facade's user and group info for objectType, with or without details,
     * is serialized and zipped.
     */
    public byte[] getRepoUserAndGroupInfo(String sessionId, int objectType, boolean withDetails,
                                          WSTKInvocationStatus status) throws Exception {
        try {
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            BridgeRepoUserAndGroupInfo rug = (BridgeRepoUserAndGroupInfo) _sessionFacade.getRepoUserAndGroupInfo(sessionId, objectType, withDetails);
            resStream.writeStruct(rug);
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::getRepoUserAndGroupInfo");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::getRepoUserAndGroupInfo");
        }
        return new byte[0];
    }

    /**
     * Returns the facade's int array zipped, rather than a struct, so the caller must read it back
     * as raw ints.
     */
    public byte[] checkAuditServiceEnabled(String sessionId, WSTKInvocationStatus status)
            throws Exception {
        try {
            // serialize the bridge
            WSTKDataOutputStream resStream = new WSTKDataOutputStream();
            // writeInts writes the whole array in one call; a facade failure leaves nothing
            // written, as the exception skips the compression step.
            resStream.writeInts(_sessionFacade.checkAuditServiceEnabled(sessionId));
            // compress response
            WSTKCompressedData response = new WSTKCompressedData(resStream);
            return response.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::checkAuditServiceEnabled");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::checkAuditServiceEnabled");
        }
        return new byte[0];
    }

    /**
     * Decodes an audit event list with the session's marshalling version and forwards it with
     * auditFlags; false covers both a refused send and a failure.
     */
    public boolean sendAuditEvents(String sessionId, int auditFlags, byte[] native_auditEventList,
                                   WSTKInvocationStatus status) throws Exception {
        try {
            // uncompress audit event list
            WSTKUncompressedData req = new WSTKUncompressedData(native_auditEventList);
            WSTKDataInputStream in = new WSTKDataInputStream(req.getData());
            // initialise marshalling version
            InternalSessionInfo s = _bridge.getRepositoryProxy().getSessionRegistry(sessionId);
            VersionInitializer initializer = new VersionInitializer(s.sessionInfo().marshallingVersion());
            // get the audit events
            BridgeAuditEventList eventList = (BridgeAuditEventList) in.readStruct(auditEventListClass == null ? (auditEventListClass = classForName("com.bo.repo_bridge.serialization.BridgeAuditEventList")) : auditEventListClass, initializer);
            // auditFlags is not interpreted here; it goes to the facade as received.
            return _sessionFacade.sendAuditEvents(sessionId, auditFlags, eventList);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeSessionFacade::sendAuditEvents");
        } catch (Throwable t) {
            RepoAccessExceptionWrapper.fillStatus(status, t, RepoAccessErrors.RepositoryError, "BridgeSessionFacade::sendAuditEvents");
        }
        return false;
    }

    /**
     * Cache the Class objects handed to readStruct; each is null until its first use, then holds
     * the result of classForName. Two threads reaching a null field together each look up and
     * store the same class.
     */
    static Class sessionSpecClass;
    static Class objectIdentifierClass;
    static Class applicationSpecClass;
    static Class auditEventListClass;
    static Class mapStringStringClass;

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * lookup can sit inside the conditional expressions above.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // initCause keeps the original exception as the cause; the cast is needed because
            // initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
