/*
 * Exposes the repository proxy's folder operations as byte-array entry points. Request payloads
 * are decompressed and read as a struct, using a version initializer built from the session's
 * marshalling version. The matching FolderFacade method is then called, and its result is cast to
 * a bridge serialization type, written as a struct, compressed and returned. Methods that take
 * plain parameters skip the decoding half. Failures inside the try blocks are written into the
 * caller's WSTKInvocationStatus, and the method returns an empty array, or 0 for the count.
 * Decoding classes are looked up by name once and cached in static fields shared by all instances.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeFolder;
import com.bo.repo_bridge.serialization.BridgeFolderList;
import com.bo.repo_bridge.serialization.BridgeFolderManagementResult;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_proxy.FolderFacade;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.LongCollection;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

/**
 * Instance state is set in the constructor and not changed afterwards. Each call builds its own
 * input, output and compression objects, so nothing carries over from one call to the next except
 * the static class cache.
 */
public class BridgeFolderFacade {
    /**
     * Read only in the constructor to reach the repository proxy; every public method goes through
     * _folderFacade instead.
     */
    private RepositoryBridge _bridge = null;
    /**
     * Captured once at construction and never reassigned, so every call on this instance reaches
     * the same facade object.
     */
    private FolderFacade _folderFacade = null;
    /**
     * Left null until the first method that decodes a BridgeObjectIdentifier runs; after that it
     * is shared by every instance and every identifier-based method.
     */
    static Class bridgeObjectIdentifierClass;
    /**
     * Cache for the batch methods that decode a list of ids. It is filled independently of the
     * identifier cache, so the first batch call does its own lookup even if identifier-based
     * methods have already run.
     */
    static Class longCollectionClass;
    /**
     * Holds the class loaded under the BridgeFolderSpec name. manageFolder casts the decoded value
     * to FolderSpec, so that class must be assignable to FolderSpec, or the cast fails and is
     * reported as FolderManagementError.
     */
    static Class bridgeFolderSpecClass;


    /**
     * Both bridge and the proxy it returns must be non-null here. A null makes the constructor
     * itself throw, rather than a later call.
     */
    public BridgeFolderFacade(RepositoryBridge bridge) {
        this._bridge = bridge;
        this._folderFacade = this._bridge.getRepositoryProxy().getFolderFacade();
    }

    /**
     * Reads nothing from the caller: the root folder is fetched, written to the output stream and
     * only then compressed. WSTKCompressedData is built from the filled stream, so that order
     * cannot be swapped.
     */
    public byte[] getRootFolderInfo(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            // The cast requires the facade to return the bridge subtype. Any other type throws
            // ClassCastException, which lands in the Throwable branch and is reported as
            // FolderInfoError.
            BridgeFolder rootFolder = (BridgeFolder)this._folderFacade.getRootFolderInfo(sessionInfo, withRights);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct(rootFolder);
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            // Unlike the branch below, no RepoAccessErrors code is passed here, so the status is
            // filled from the exception alone. The string only names the entry point.
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootFolderInfo");
            // The empty array carries no payload, and the error details live only in status, so a
            // caller has to check status to tell a failure from a success.
            return new byte[0];
        } catch (Throwable e) {
            // Catches everything else, including Errors and runtime exceptions from the stream or
            // compression classes, and reports all of them under FolderInfoError.
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Same no-input shape as getRootFolderInfo, but the facade result is written as a
     * BridgeFolderList rather than a single folder, so the client must decode a list struct.
     */
    public byte[] getFolderList(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The fetch and the cast happen inside writeStruct's argument. A failed cast therefore
            // occurs before anything is written, and output is simply discarded.
            output.writeStruct((BridgeFolderList)this._folderFacade.getFolderList(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFolderList");
            return new byte[0];
        }
    }

    /**
     * data must be the compressed form of one BridgeObjectIdentifier struct naming the parent
     * folder. The children come back as a compressed BridgeFolderList.
     */
    public byte[] getChildFolderList(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            // Decompression has to come first, because readStruct works on the raw struct bytes.
            // An exception from malformed data is reported through the Throwable branch as
            // FolderInfoError.
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            // The initializer takes the marshalling version recorded on this session into
            // readStruct, so decoding follows that version rather than a fixed one. The session
            // must therefore be present before any decoding starts.
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            // The first call loads the class by name and stores it in the static field; later
            // calls skip the lookup. If the class is missing, loadClass throws
            // NoClassDefFoundError, which the catch-all turns into FolderInfoError.
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getChildFolderList(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getChildFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getChildFolderList");
            return new byte[0];
        }
    }

    /**
     * Single-folder counterpart of getChildFolderList. It decodes the identifier the same way, but
     * the facade returns the folder the identifier names, written as one BridgeFolder.
     */
    public byte[] getFolderInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // Writing a BridgeFolder rather than a list is what sets this reply's wire format
            // apart from getChildFolderList; a client decoding the wrong struct type would misread
            // it.
            output.writeStruct((BridgeFolder)this._folderFacade.getFolderInfo(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFolderInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Batch lookup: data holds a compressed LongCollection of folder ids instead of a single
     * identifier. All requested folders come back together in one BridgeFolderList.
     */
    public byte[] getFoldersInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            // For example, if getFolderInfo has already run, bridgeObjectIdentifierClass is set
            // but this field is still null, so this call performs the one LongCollection lookup
            // and caches it.
            LongCollection ids = (LongCollection)input.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getFoldersInfo(sessionInfo, ids, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFoldersInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFoldersInfo");
            return new byte[0];
        }
    }

    /**
     * Takes no request bytes; the session and withRights alone select the result.
     */
    public byte[] getRootFavoriteFolderInfo(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The favorites root is returned as one BridgeFolder. Generic failures fall back to
            // FolderInfoError, the same code the public-folder calls use.
            output.writeStruct((BridgeFolder)this._folderFacade.getRootFavoriteFolderInfo(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootFavoriteFolderInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootFavoriteFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Favorites counterpart of getFolderList. The reply uses the same BridgeFolderList struct, so
     * a client decoder for that list fits both replies.
     */
    public byte[] getFavoriteFolderList(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getFavoriteFolderList(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFavoriteFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFavoriteFolderList");
            return new byte[0];
        }
    }

    /**
     * Favorites counterpart of getChildFolderList. The parent identifier is decoded exactly as
     * there and shares the same cached class.
     */
    public byte[] getChildFavoriteFolderList(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getChildFavoriteFolderList(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getChildFavoriteFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getChildFavoriteFolderList");
            return new byte[0];
        }
    }

    /**
     * Decodes one identifier and returns the favorite folder it names as a single BridgeFolder.
     * The request format matches getFolderInfo; only the facade method differs.
     */
    public byte[] getFavoriteFolderInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolder)this._folderFacade.getFavoriteFolderInfo(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFavoriteFolderInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFavoriteFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Batch favorites lookup: a compressed LongCollection of ids goes in, and one BridgeFolderList
     * comes out. It shares the batch class cache with getFoldersInfo.
     */
    public byte[] getFavoriteFoldersInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            LongCollection ids = (LongCollection)input.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getFavoriteFoldersInfo(sessionInfo, ids, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFavoriteFoldersInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFavoriteFoldersInfo");
            return new byte[0];
        }
    }

    /**
     * Takes no request bytes; the session and withRights alone select the result.
     */
    public byte[] getRootInboxFolder(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The inbox root is written as a single BridgeFolder. Like the other root calls, it
            // needs no decode step.
            output.writeStruct((BridgeFolder)this._folderFacade.getRootInboxFolder(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootInboxFolder");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootInboxFolder");
            return new byte[0];
        }
    }

    /**
     * Returns a plain int, with no serialization in either direction; folderId goes to the facade
     * unchanged. On failure it returns 0, which looks the same as an empty inbox, so only status
     * shows whether the count is real.
     */
    public int getInboxDocumentCount(InternalSessionInfo sessionInfo, int folderId, WSTKInvocationStatus status) throws Exception {
        try {
            // Any failure from the facade is caught below, so the int seen by the caller is either
            // the facade's count or the 0 fallback.
            return this._folderFacade.getInboxDocumentCount(sessionInfo, folderId);
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootInboxFolder");
            return 0;
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootInboxFolder");
            return 0;
        }
    }

    /**
     * Inbox counterpart of getFolderList: no request bytes, and a compressed BridgeFolderList
     * reply.
     */
    public byte[] getInboxFolderList(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getInboxFolderList(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getInboxFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getInboxFolderList");
            return new byte[0];
        }
    }

    /**
     * Decodes the parent identifier as the other child-list methods do and returns the inbox
     * subfolders as a BridgeFolderList.
     */
    public byte[] getChildInboxFolderList(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getChildInboxFolderList(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getChildInboxFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getChildInboxFolderList");
            return new byte[0];
        }
    }

    /**
     * Decodes one identifier and returns the inbox folder it names. The identifier struct is the
     * same type used for public and favorite folders.
     */
    public byte[] getInboxFolderInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolder)this._folderFacade.getInboxFolderInfo(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getInboxFolderInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getInboxFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Inbox batch lookup from a compressed LongCollection of ids. The reply is one
     * BridgeFolderList covering the whole request.
     */
    public byte[] getInboxFoldersInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            LongCollection ids = (LongCollection)input.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getInboxFoldersInfo(sessionInfo, ids, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getInboxFoldersInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getInboxFoldersInfo");
            return new byte[0];
        }
    }

    /**
     * Takes no request bytes; the session and withRights alone select the result.
     */
    public byte[] getRootUniverseFolder(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The universe root comes back as one BridgeFolder. Generic failures here also report
            // FolderInfoError.
            output.writeStruct((BridgeFolder)this._folderFacade.getRootUniverseFolder(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootUniverseFolder");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootUniverseFolder");
            return new byte[0];
        }
    }

    /**
     * Takes no request bytes; the session and withRights alone select the result.
     */
    public byte[] getRootDataConnectionFolder(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // Same shape as the other root calls, but the facade is asked for the data-connection
            // root; the reply is a single BridgeFolder.
            output.writeStruct((BridgeFolder)this._folderFacade.getRootDataConnectionFolder(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getRootDataConnectionFolder");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getRootDataConnectionFolder");
            return new byte[0];
        }
    }

    /**
     * Universe counterpart of getFolderList: no request bytes, and a compressed BridgeFolderList
     * reply.
     */
    public byte[] getUniverseFolderList(InternalSessionInfo sessionInfo, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getUniverseFolderList(sessionInfo, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getUniverseFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getUniverseFolderList");
            return new byte[0];
        }
    }

    /**
     * Decodes the parent identifier with the shared cached class and returns the universe
     * subfolders as a BridgeFolderList.
     */
    public byte[] getChildUniverseFolderList(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getChildUniverseFolderList(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getChildUniverseFolderList");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getChildUniverseFolderList");
            return new byte[0];
        }
    }

    /**
     * Decodes one identifier and returns the universe folder it names as a single BridgeFolder.
     */
    public byte[] getUniverseFolderInfo(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            BridgeObjectIdentifier identifier = (BridgeObjectIdentifier)input.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolder)this._folderFacade.getUniverseFolderInfo(sessionInfo, identifier, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getUniverseFolderInfo");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getUniverseFolderInfo");
            return new byte[0];
        }
    }

    /**
     * Universe batch lookup: it works like getFoldersInfo, with a compressed LongCollection in and
     * one BridgeFolderList out.
     */
    public byte[] getUniverseFolderInfos(InternalSessionInfo sessionInfo, byte[] data, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            LongCollection ids = (LongCollection)input.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            output.writeStruct((BridgeFolderList)this._folderFacade.getUniverseFolderInfos(sessionInfo, ids, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getUniverseFolderInfos");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getUniverseFolderInfos");
            return new byte[0];
        }
    }

    /**
     * The one changing operation here. data holds a compressed folder spec, and the facade's
     * BridgeFolderManagementResult is returned. It takes no withRights flag, unlike the lookups.
     */
    public byte[] manageFolder(InternalSessionInfo sessionInfo, byte[] data, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKUncompressedData uncompressed = new WSTKUncompressedData(data);
            WSTKDataInputStream input = new WSTKDataInputStream(uncompressed.getData());
            // Decoding uses the same session-version initializer as the read methods, so a spec
            // must be written in the session's marshalling version.
            VersionInitializer initializer = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());
            FolderSpec spec = (FolderSpec)input.readStruct(bridgeFolderSpecClass == null ? (bridgeFolderSpecClass = loadClass("com.bo.repo_bridge.serialization.BridgeFolderSpec")) : bridgeFolderSpecClass, initializer);
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The result is cast to BridgeFolderManagementResult; a different type from the facade
            // fails here and falls into the FolderManagementError branch.
            output.writeStruct((BridgeFolderManagementResult)this._folderFacade.manageFolder(sessionInfo, spec));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::manageFolder");
            return new byte[0];
        } catch (Throwable e) {
            // Generic failures here report FolderManagementError rather than FolderInfoError, so
            // status tells a failed change apart from a failed lookup.
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderManagementError, "BridgeFolderFacade::manageFolder");
            return new byte[0];
        }
    }

    /**
     * Arguments arrive as plain parameters rather than a compressed struct, so there is no decode
     * step and no version initializer. rootId, objType and path go to the facade unchanged, and
     * only the reply is serialized.
     */
    public byte[] getFolderFromPath(InternalSessionInfo sessionInfo, int rootId, int objType, String path, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // Whatever folder the facade resolves from the path is returned as one BridgeFolder. A
            // failure to resolve it is reported through status, with an empty array returned.
            output.writeStruct((BridgeFolder)this._folderFacade.getFolderFromPath(sessionInfo, rootId, objType, path, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFolderFromPath");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFolderFromPath");
            return new byte[0];
        }
    }

    /**
     * Like getFolderFromPath, this takes plain parameters: cuid and objType go straight to the
     * facade, and only the reply is serialized and compressed.
     */
    public byte[] getFolderFromCuid(InternalSessionInfo sessionInfo, String cuid, int objType, boolean withRights, WSTKInvocationStatus status) throws Exception {
        try {
            WSTKDataOutputStream output = new WSTKDataOutputStream();
            // The reply is a single BridgeFolder. Generic failures report FolderInfoError, as the
            // path-based lookup does.
            output.writeStruct((BridgeFolder)this._folderFacade.getFolderFromCuid(sessionInfo, cuid, objType, withRights));
            WSTKCompressedData compressed = new WSTKCompressedData(output);
            return compressed.getData();
        } catch (RepoAccessException e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeFolderFacade::getFolderCuid");
            return new byte[0];
        } catch (Throwable e) {
            RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.FolderInfoError, "BridgeFolderFacade::getFolderCuid");
            return new byte[0];
        }
    }

    // Resolves a class by name; a missing class surfaces as NoClassDefFoundError.
    static Class loadClass(String className) {
        try {
            // The one-argument Class.forName resolves the name through the class loader that
            // loaded this class and initializes the class if needed.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError has no constructor taking a cause, so initCause attaches the
            // ClassNotFoundException. The cast is needed because initCause returns Throwable.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
