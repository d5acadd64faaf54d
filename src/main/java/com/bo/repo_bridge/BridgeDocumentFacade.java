/*
 * Turns encoded byte-array requests into calls on the repository proxy's DocumentFacade and
 * encodes the results back into byte arrays. Most methods follow the same path: unwrap the payload
 * with WSTKUncompressedData, read a struct using a VersionInitializer built from the session's
 * marshalling version, call the matching facade method, then write the result to a
 * WSTKDataOutputStream wrapped by WSTKCompressedData. Blob transfers differ: import pushes
 * BlobChunks into a response wrapper, while export and upload hand the facade a buffered stream
 * over the request wrapper. Exceptions raised inside each try are caught and recorded in the
 * WSTKInvocationStatus, and a sentinel value is returned, so callers must check the status. Struct
 * classes are looked up on first use and cached in static fields shared by every instance.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeBlobInfo;
import com.bo.repo_bridge.serialization.BridgeDocument;
import com.bo.repo_bridge.serialization.BridgeDocumentFindSpec;
import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeDocumentManagementResult;
import com.bo.repo_bridge.serialization.BridgeDocumentSpec;
import com.bo.repo_bridge.serialization.BridgeLegacyObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeSchedulInfo;
import com.bo.repo_proxy.BlobChunks;
import com.bo.repo_proxy.DocumentFacade;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.LongCollection;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

import java.io.BufferedInputStream;

public class BridgeDocumentFacade {

	/////////////////////////////////////
	// Private members

	private RepositoryBridge _bridge = null;
	/**
	 * Fetched once in the constructor and reused by every bridge method, so the proxy's facade
	 * must already exist when this object is built.
	 */
	private DocumentFacade	_documentFacade = null;


	/////////////////////////////////////
	// Bridge object implementation

	public BridgeDocumentFacade(RepositoryBridge bridge) {
		_bridge = bridge;
		// A null bridge, or a proxy without a document facade, fails here or on the first call
		// rather than being checked.
		_documentFacade = _bridge.getRepositoryProxy().getDocumentFacade();
	}


	/////////////////////////////////////
	// Bridge methods

	  //-----------------------------------------------------------------------------

	public byte[] getDocumentList(
		InternalSessionInfo sessionInfo,
		byte[] folder,
		int groupingOptionSet,
		boolean withACL,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			// The incoming bytes are the encoded form produced by the caller, and must be
			// unwrapped before any struct can be read from them.
			WSTKUncompressedData		requestData = new WSTKUncompressedData(folder);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			// Passed to every read below so the struct is decoded using the marshalling version
			// recorded in the session.
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// The ternary looks the class up only while the static cache is null. Two threads
			// racing on the first call may each run loadClass, but both store the Class that
			// Class.forName returns.
			BridgeObjectIdentifier	folderParsed = (BridgeObjectIdentifier)requestStream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, versionInit);

			WSTKDataOutputStream	dlOutputStream = new WSTKDataOutputStream();
			// The cast requires the facade to return a BridgeDocumentList; any other type raises
			// ClassCastException, which the Throwable branch reports as DocumentInfoError.
			dlOutputStream.writeStruct((BridgeDocumentList)_documentFacade.getDocumentList(sessionInfo, folderParsed, groupingOptionSet, withACL));
			WSTKCompressedData	dlData = new WSTKCompressedData(dlOutputStream);

			// The returned bytes are the encoded form of the written struct, which the caller must
			// unwrap in the same way requests are unwrapped here.
			return dlData.getData();
		}
		catch(RepoAccessException e) {
			e.printStackTrace();
			// A RepoAccessException already carries its own error, so no fallback error code is
			// passed.
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::getDocumentList");
		}
		catch(Throwable e) {
			e.printStackTrace();
			// Any other failure, including decode errors and the cast above, is reported under the
			// generic DocumentInfoError code.
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::getDocumentList");
		}

		// Reached only after a failure; an empty array together with the filled status signals the
		// error to the caller.
		return new byte[0];
	}

	//-----------------------------------------------------------------------------

	public byte[] findDocuments(
		InternalSessionInfo sessionInfo,
		byte[] findSpec,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(findSpec);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// Same lazy class cache pattern as getDocumentList, but for the find specification
			// struct.
			BridgeDocumentFindSpec	findSpecParsed = (BridgeDocumentFindSpec)requestStream.readStruct(bridgeDocumentFindSpecClass == null ? (bridgeDocumentFindSpecClass = loadClass("com.bo.repo_bridge.serialization.BridgeDocumentFindSpec")) : bridgeDocumentFindSpecClass, versionInit);

			WSTKDataOutputStream	dlOutputStream = new WSTKDataOutputStream();
			// The search criteria are interpreted entirely by the facade; this method only decodes
			// them and encodes the resulting document list.
			dlOutputStream.writeStruct((BridgeDocumentList)_documentFacade.findDocuments(sessionInfo, findSpecParsed));
			WSTKCompressedData	dlData = new WSTKCompressedData(dlOutputStream);

			return dlData.getData();
		}
		catch(RepoAccessException e) {
			e.printStackTrace();
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::findDocuments");
		}
		catch(Throwable e) {
			e.printStackTrace();
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::findDocuments");
		}

		return new byte[0];
	}

	//-----------------------------------------------------------------------------

	public byte[] getDocumentInstances(
		InternalSessionInfo sessionInfo,
		byte[] documentID,
		int maxVersions,
		int groupingOptionSet,
		boolean withACL,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentID);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			BridgeObjectIdentifier	documentIDParsed = (BridgeObjectIdentifier)requestStream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, versionInit);

			WSTKDataOutputStream	dlOutputStream = new WSTKDataOutputStream();
			// maxVersions and groupingOptionSet go to the facade unchanged. Unlike the two methods
			// above, failures in this and the following methods are only recorded in the status,
			// not printed.
			dlOutputStream.writeStruct((BridgeDocumentList)_documentFacade.getDocumentInstances(sessionInfo, documentIDParsed, maxVersions, groupingOptionSet, withACL));
			WSTKCompressedData	dlData = new WSTKCompressedData(dlOutputStream);

			return dlData.getData();
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::getDocumentInstances");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::getDocumentInstances");
		}

		return new byte[0];
	}

	  //-----------------------------------------------------------------------------

	  public byte[] getDocumentInfo(
		  InternalSessionInfo sessionInfo,
		  byte[] 		documentID,
		  boolean	withACL,
		  WSTKInvocationStatus invocationStatus) throws Exception {

		  try {
			  WSTKUncompressedData		requestData = new WSTKUncompressedData(documentID);
			  WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			  VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			  BridgeObjectIdentifier	documentIDParsed = (BridgeObjectIdentifier)requestStream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, versionInit);

			  WSTKDataOutputStream	infoOutputStream = new WSTKDataOutputStream();
			  // Uses a typed write rather than writeStruct, matching the typed read of
			  // BridgeDocument elsewhere in this class, because a document may be one of several
			  // concrete kinds chosen by a numeric type.
			  infoOutputStream.writeTypedStruct((BridgeDocument)_documentFacade.getDocumentInfo(sessionInfo, documentIDParsed, withACL));
			  WSTKCompressedData	infoData = new WSTKCompressedData(infoOutputStream);

			  return infoData.getData();
		  }
		  catch(RepoAccessException e) {
			  RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::getDocumentInfo");
		  }
		  catch(Throwable e) {
			  RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::getDocumentInfo");
		  }

		  return new byte[0];
	  }

	//-----------------------------------------------------------------------------

	public byte[] getLegacyDocumentInfo(
		InternalSessionInfo sessionInfo,
		byte[] documentID,
		boolean withACL,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentID);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// Legacy identifiers use their own struct class and cache field, separate from
			// BridgeObjectIdentifier.
			BridgeLegacyObjectIdentifier	documentIDParsed = (BridgeLegacyObjectIdentifier)requestStream.readStruct(bridgeLegacyObjectIdentifierClass == null ? (bridgeLegacyObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeLegacyObjectIdentifier")) : bridgeLegacyObjectIdentifierClass, versionInit);

			WSTKDataOutputStream	infoOutputStream = new WSTKDataOutputStream();
			infoOutputStream.writeTypedStruct((BridgeDocument)_documentFacade.getLegacyDocumentInfo(sessionInfo, documentIDParsed, withACL));
			WSTKCompressedData	infoData = new WSTKCompressedData(infoOutputStream);

			return infoData.getData();
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::getLegacyDocumentInfo");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::getLegacyDocumentInfo");
		}

		return new byte[0];
	}

	//-----------------------------------------------------------------------------

	public byte[] getDocumentsInfo(
		InternalSessionInfo sessionInfo,
		byte[] documentIDList,
		boolean withACL,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentIDList);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// The ID list arrives as a LongCollection from the proxy package rather than as bridge
			// identifier structs.
			LongCollection 			documentIDListParsed = (LongCollection)requestStream.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, versionInit);

			WSTKDataOutputStream	dlOutputStream = new WSTKDataOutputStream();
			// The documents found are returned as a single encoded BridgeDocumentList.
			dlOutputStream.writeStruct((BridgeDocumentList)_documentFacade.getDocumentsInfo(sessionInfo, documentIDListParsed, withACL));
			WSTKCompressedData	dlData = new WSTKCompressedData(dlOutputStream);

			return dlData.getData();
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::getDocumentsInfo");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentInfoError, "BridgeDocumentFacade::getDocumentsInfo");
		}

		return new byte[0];
	}

	//-----------------------------------------------------------------------------

	public int importDocument(
		InternalSessionInfo sessionInfo,
		byte[] documentID,
		WSTKResponseWrapper blobStream,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentID);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			BridgeObjectIdentifier	documentIDParsed = (BridgeObjectIdentifier)requestStream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, versionInit);

			// Get the blob chunks
			BlobChunks blobChunks = _documentFacade.importDocument(sessionInfo, documentIDParsed);
			// A null result means there is nothing to send: the method returns 0 without writing
			// to the stream or setting the status.
			if (blobChunks == null)
				return 0;

			// The total size is written first, cast to int, so it must fit in an int; the chunks
			// follow in the order getNextChunk yields them until hasMoreChunks reports none left.
			try {
				//Send the buffer size
				blobStream.writeBufferSize((int)blobChunks.getTotalSize());

				//Send all the chunks
				while(blobChunks.hasMoreChunks())
					blobStream.writeBufferChunk(blobChunks.getNextChunk());
			}
			finally {
				// The chunk source is closed even when a write to the response stream fails
				// partway through.
				blobChunks.close();
			}

			// 1 means the whole blob was streamed; 0 covers both the null case and any failure.
			return 1;
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::importDocument");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentImportError, "BridgeDocumentFacade::importDocument");
		}

		return 0;
	}

	//-----------------------------------------------------------------------------

	public int exportDocument(
		InternalSessionInfo sessionInfo,
        byte[] documentInfo,
		boolean overwrite,
		boolean propagateData,
        int sizeHint,
        WSTKRequestWrapper blobStream,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentInfo);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// The factory picks the concrete document class from the type number in the stream,
			// and readTypedStruct then fills it.
			BridgeDocument	documentInfoParsed = (BridgeDocument)requestStream.readTypedStruct(new BridgeDocumentFactory(), versionInit);

			// The facade reads the blob bytes directly from this buffered wrapper over the request
			// stream.
			BufferedInputStream blobBufferedStream = new BufferedInputStream(blobStream.getInputStream());

			// The facade's return value goes back unchanged; -1 is returned below only when an
			// exception was caught.
			return _documentFacade.exportDocument(sessionInfo, documentInfoParsed, sizeHint, blobBufferedStream, overwrite, propagateData);
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::exportDocument");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentExportError, "BridgeDocumentFacade::exportDocument");
		}

		return -1;
	}

	//-----------------------------------------------------------------------------

	public int uploadBlob(
		InternalSessionInfo sessionInfo,
		byte[] blobInfo,
		boolean overwrite,
		int sizeHint,
		WSTKRequestWrapper blobStream,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(blobInfo);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// Blob metadata is a plain struct, read without a type factory.
			BridgeBlobInfo	blobInfoParsed = (BridgeBlobInfo)requestStream.readStruct(bridgeBlobInfoClass == null ? (bridgeBlobInfoClass = loadClass("com.bo.repo_bridge.serialization.BridgeBlobInfo")) : bridgeBlobInfoClass, versionInit);

			BufferedInputStream blobBufferedStream = new BufferedInputStream(blobStream.getInputStream());

			// Same streaming handoff as exportDocument, without the propagateData flag.
			return _documentFacade.uploadBlob(sessionInfo, blobInfoParsed, sizeHint, blobBufferedStream, overwrite);
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::exportDocument");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentExportError, "BridgeDocumentFacade::exportDocument");
		}

		return -1;
	}

	//-----------------------------------------------------------------------------

	public byte[] manageDocument(
		InternalSessionInfo sessionInfo,
		byte[] documentSpec,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentSpec);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			// The spec factory chooses the concrete spec class from its numeric type, the same way
			// BridgeDocumentFactory does for documents.
			BridgeDocumentSpec	documentSpecParsed = (BridgeDocumentSpec)requestStream.readTypedStruct(new BridgeDocumentSpecFactory(), versionInit);

			WSTKDataOutputStream	outputStream = new WSTKDataOutputStream();
			// The management result is cast and encoded the same way the document lists are above.
			outputStream.writeStruct((BridgeDocumentManagementResult)_documentFacade.manageDocument(sessionInfo, documentSpecParsed));
			WSTKCompressedData	outputData = new WSTKCompressedData(outputStream);

			return outputData.getData();
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::manageDocument");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentManagementError, "BridgeDocumentFacade::manageDocument");
		}

		return new byte[0];
	}

	  //-----------------------------------------------------------------------------

	  public int setSchedulInfo(
		  InternalSessionInfo sessionInfo,
		  byte[] documentID,
		  byte[] schedulInfo,
		  boolean notifyRepository,
		  WSTKInvocationStatus invocationStatus) throws Exception {

		  try {
			  // The two payloads are decoded one after the other, reusing these variables; both
			  // reads share the single versionInit below.
			  WSTKUncompressedData	requestData = null;
			  WSTKDataInputStream  	requestStream = null;
			  VersionInitializer		versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			  //-- parse document info
			  requestData = new WSTKUncompressedData(documentID);
			  requestStream = new WSTKDataInputStream(requestData.getData());

			  BridgeObjectIdentifier	documentIDParsed = (BridgeObjectIdentifier)requestStream.readStruct(bridgeObjectIdentifierClass == null ? (bridgeObjectIdentifierClass = loadClass("com.bo.repo_bridge.serialization.BridgeObjectIdentifier")) : bridgeObjectIdentifierClass, versionInit);

			  //-- parse schedul info
			  requestData = new WSTKUncompressedData(schedulInfo);
			  requestStream = new WSTKDataInputStream(requestData.getData());

			  // The schedule info is a typed struct, so its concrete class comes from
			  // BridgeSchedulInfoFactory.
			  BridgeSchedulInfo	schedulInfoParsed = (BridgeSchedulInfo)requestStream.readTypedStruct(new BridgeSchedulInfoFactory(), versionInit);

			  // notifyRepository goes to the facade unchanged, and the facade's result, if any, is
			  // not used.
			  _documentFacade.setSchedulInfo(sessionInfo, documentIDParsed, schedulInfoParsed, notifyRepository);

			  // Success returns 0 and failure returns 1 below, the reverse of the convention in
			  // importDocument.
			  return 0;
		  }
		  catch(RepoAccessException e) {
			  RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::setSchedulInfo");
		  }
		  catch(Throwable e) {
			  RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentSchedulingError, "BridgeDocumentFacade::setSchedulInfo");
		  }

		  return 1;
	  }

	//-----------------------------------------------------------------------------

	public int exportDocumentToInbox(
		InternalSessionInfo sessionInfo,
		byte[] documentInfo,
        byte[] 		scheduleDestIDs,
		boolean overwrite,
        int sizeHint,
        WSTKRequestWrapper blobStream,
		WSTKInvocationStatus invocationStatus) throws Exception {

		try {
			WSTKUncompressedData		requestData = new WSTKUncompressedData(documentInfo);
			WSTKDataInputStream  	    requestStream = new WSTKDataInputStream(requestData.getData());
			VersionInitializer			versionInit = new VersionInitializer(sessionInfo.sessionInfo().marshallingVersion());

			BridgeDocument	documentInfoParsed = (BridgeDocument)requestStream.readTypedStruct(new BridgeDocumentFactory(), versionInit);


			// The destination IDs are a second, independently encoded payload, so they get their
			// own uncompressed wrapper and stream.
			WSTKUncompressedData		requestDataIDs = new WSTKUncompressedData(scheduleDestIDs);
			WSTKDataInputStream  	    requestStreamIDs = new WSTKDataInputStream(requestDataIDs.getData());
			LongCollection				scheduleDestIDsParsed = (LongCollection)requestStreamIDs.readStruct(longCollectionClass == null ? (longCollectionClass = loadClass("com.bo.repo_proxy.LongCollection")) : longCollectionClass, versionInit);

			BufferedInputStream blobBufferedStream = new BufferedInputStream(blobStream.getInputStream());

			// The parsed destination IDs go to the facade together with the document, the blob
			// stream and the overwrite flag.
			return _documentFacade.exportDocumentToInbox(sessionInfo, documentInfoParsed, sizeHint, blobBufferedStream, scheduleDestIDsParsed, overwrite);
		}
		catch(RepoAccessException e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, "BridgeDocumentFacade::exportDocumentToInbox");
		}
		catch(Throwable e) {
			RepoAccessExceptionWrapper.fillStatus(invocationStatus, e, RepoAccessErrors.DocumentExportError, "BridgeDocumentFacade::exportDocumentToInbox");
		}

		return -1;
	}

	  //--------------------------------------------------------------------------------

	  static Class bridgeObjectIdentifierClass;
	  /**
	   * Each field caches one Class for the lazy lookups in the methods above; they stay null
	   * until first use.
	   */
	  static Class bridgeDocumentFindSpecClass;
	  static Class bridgeLegacyObjectIdentifierClass;
	  static Class longCollectionClass;
	  static Class bridgeBlobInfoClass;
	  /**
	   * Called only when a cache field is still null. It converts a missing class into an Error.
	   */
	  static Class loadClass(String className)
	  {
		  try { return Class.forName(className); }
		  catch(ClassNotFoundException e) {
			  // Being an Error, the thrown NoClassDefFoundError is still caught by each caller's
			  // Throwable branch and reported under that method's error code.
			  NoClassDefFoundError e2 = new NoClassDefFoundError();
			  // The original ClassNotFoundException is kept as the cause so the missing class name
			  // stays visible.
			  e2.initCause(e);
			  throw e2;
		  }
	  }

	  //--------------------------------------------------------------------------------

}
