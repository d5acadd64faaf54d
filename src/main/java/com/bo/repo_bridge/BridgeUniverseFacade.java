/*
 * Adapts calls that arrive as compressed, serialized byte arrays into calls on the repository
 * proxy's UniverseFacade, and turns the results back into compressed bytes or int codes. Most
 * methods follow one path. They unwrap the request bytes with WSTKUncompressedData and read a
 * typed struct through a WSTKDataInputStream, passing a VersionInitializer built from the
 * session's marshalling version. They then delegate to the shared _universeFacade, write the
 * returned struct to a WSTKDataOutputStream and compress it. Import methods instead stream a
 * BlobChunks result into a WSTKResponseWrapper, and export methods hand the facade a buffered
 * stream taken from a WSTKRequestWrapper. Failures caught in the try are written into the
 * WSTKInvocationStatus, and the method returns an empty array, 0 or -1 instead of a result.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeDataConnection;
import com.bo.repo_bridge.serialization.BridgeDataConnectionList;
import com.bo.repo_bridge.serialization.BridgeDataConnectionManagementResult;
import com.bo.repo_bridge.serialization.BridgeDataConnectionSpec;
import com.bo.repo_bridge.serialization.BridgeLightUniverse;
import com.bo.repo_bridge.serialization.BridgeLightUniverseList;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_bridge.serialization.BridgeUniverse;
import com.bo.repo_bridge.serialization.BridgeUniverseImportSpec;
import com.bo.repo_bridge.serialization.BridgeUniverseList;
import com.bo.repo_bridge.serialization.BridgeUniverseManagementResult;
import com.bo.repo_bridge.serialization.BridgeUniverseOverloads;
import com.bo.repo_bridge.serialization.BridgeUniverseSpec;
import com.bo.repo_proxy.BlobChunks;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.UniverseFacade;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.chunking.WSTKRequestWrapper;
import com.bo.wstk.chunking.WSTKResponseWrapper;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

import java.io.BufferedInputStream;

/**
 * Every method catches RepoAccessException before Throwable. The repository exception already
 * carries its own error, so only a location string is added. Any other throwable, including a
 * ClassCastException from a result cast, is reported with a fixed error code chosen per operation.
 * The order of the two catch blocks is required: a catch for a subclass placed after a catch for
 * Throwable would not compile.
 */
public class BridgeUniverseFacade 
{
	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeLightUniverseList list.
	public byte[] getLightUniverseList(InternalSessionInfo iSession,
							byte[] objId,
	   						boolean extractRights,
							WSTKInvocationStatus status) throws java.lang.Exception
	{
		try
		{
			// The request arrives compressed, so it is unwrapped first, and getData yields the
			// bytes the struct reader consumes.
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			// Built from the session's marshalling version and passed to readStruct together with
			// the expected class; every method that decodes a request struct repeats this same
			// pairing.
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);

			WSTKDataOutputStream out = new WSTKDataOutputStream();

			// The facade result is cast to the concrete list type; a result of any other type
			// raises ClassCastException, which lands in the Throwable branch and is reported as
			// UniverseInfoError.
			BridgeLightUniverseList lightUniverseList = (BridgeLightUniverseList)_universeFacade.getLightUniverseList(iSession,objectIdentifier,extractRights) ;				
			out.writeStruct(lightUniverseList);
				
			// Compression runs only after the whole struct has been written, so a failure inside
			// writeStruct leaves no partial payload to return.
			WSTKCompressedData compressedObject = new WSTKCompressedData (out);
			return compressedObject.getData();

		}
		catch (RepoAccessException e)
		{
			// The repository exception is passed on with its own error and only this method's
			// location string, so the caller sees the original repository failure.
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getLightUniverseList");
			// A zero-length array is the failure value here; callers must check status rather than
			// try to decode it.
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Any other throwable, such as a decoding failure in readStruct, is reported as
			// UniverseInfoError, the generic code shared by all the universe lookup methods in
			// this class.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getLightUniverseList");
			return new byte[0];
		}	
	}

	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeUniverseList list.
	public byte[] getUniverseList(InternalSessionInfo iSession,
						byte[] objId,
	   					boolean extractRights,
						WSTKInvocationStatus status) throws java.lang.Exception
	{
		try
		{
			// Same decode sequence as getLightUniverseList; only the facade call and the result
			// type differ, so a change to the request format must be mirrored in both.
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKDataOutputStream out = new WSTKDataOutputStream();

			// extractRights is passed through unchanged; its effect on the result is decided
			// entirely by the facade.
			BridgeUniverseList universeList = (BridgeUniverseList)_universeFacade.getUniverseList(iSession,objectIdentifier,extractRights) ;				
			out.writeStruct(universeList);
				
			WSTKCompressedData compressedObject = new WSTKCompressedData (out);
			return compressedObject.getData();

		}
		catch (RepoAccessException e)
		{
			// Repository errors keep their own code; only the location string names this method.
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseList");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Non-repository failures share UniverseInfoError with the other lookup methods.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getUniverseList");
			return new byte[0];
		}	
	}	

	// Returns all light universes in a BridgeLightUniverseList list.
	public byte[] getAllLightUniverseList(InternalSessionInfo iSession, boolean extractRights, WSTKInvocationStatus status) throws Exception
	{
		try
		{
			// No request struct is decoded here because the only inputs are the session and
			// extractRights, so no initializer is built and the output stream is created first.
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// A result that is not a BridgeLightUniverseList throws ClassCastException, reported
			// through the Throwable branch.
			BridgeLightUniverseList lightUniverseList = (BridgeLightUniverseList)_universeFacade.getAllLightUniverseList(iSession,extractRights);
			out.writeStruct(lightUniverseList);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getAllLightUniverseList");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures report UniverseInfoError like the identifier-based lookups.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getAllLightUniverseList");
			return new byte[0];
		}	
	}

	// Returns all universes in a BridgeUniverseList list.
	public byte[] getAllUniverseList(InternalSessionInfo iSession, boolean extractRights, WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// Mirrors getAllLightUniverseList but casts to BridgeUniverseList; each of the two
			// must stay paired with its matching facade method.
			BridgeUniverseList universeList = (BridgeUniverseList)_universeFacade.getAllUniverseList(iSession ,extractRights);
			out.writeStruct(universeList);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getAllUniverseList");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// On a generic failure, status gets UniverseInfoError and the caller receives an empty
			// array.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getAllUniverseList");
			return new byte[0];
		}
	}

	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeLightUniverse struct respresenting the light universe info.
	public byte[] getLightUniverseInfo(InternalSessionInfo iSession,
								byte[] objId,
	   	   		 				boolean extractRights,
				 				WSTKInvocationStatus status) throws java.lang.Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The identifier struct is the whole request; nothing else is read from the stream
			// after it.
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKDataOutputStream out = new WSTKDataOutputStream();

			// A single light universe struct is returned, not a list, and the facade result is
			// cast accordingly.
			BridgeLightUniverse lightUniverse = (BridgeLightUniverse)_universeFacade.getLightUniverseInfo(iSession,objectIdentifier,extractRights) ;				
			out.writeStruct(lightUniverse);
				
			WSTKCompressedData compressedObject = new WSTKCompressedData (out);
			return compressedObject.getData();

		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getLightUniverseInfo");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Failures from decoding, the facade call or the cast all end here with
			// UniverseInfoError.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getLightUniverseInfo");
			return new byte[0];
		}
	}

	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeUniverse struct respresenting the universe info.
	public byte[] getUniverseInfo(InternalSessionInfo iSession,
							byte[] objId,
	   	   					boolean extractRights,
							WSTKInvocationStatus status) throws java.lang.Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// Decoded with the same session version as every other identifier in this class.
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKDataOutputStream out = new WSTKDataOutputStream();

			// The full BridgeUniverse struct is cast and written; a result of another type fails
			// the cast before anything is written.
			BridgeUniverse universe = (BridgeUniverse)_universeFacade.getUniverseInfo(iSession,objectIdentifier,extractRights) ;				
			out.writeStruct(universe);
				
			WSTKCompressedData compressedObject = new WSTKCompressedData (out);
			return compressedObject.getData();

		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseInfo");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// An empty array together with UniverseInfoError signals a generic failure.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getUniverseInfo");
			return new byte[0];
		}	
	}

	// The methods receives an owner id and a universe name and
	// returns a BridgeUniverse struct respresenting the universe info.
	public byte[] getUniverseInfoFromName(InternalSessionInfo iSession,
									int ownerId,
	   	   		 					String universeName,
				 					boolean extractRights,
									WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out  = new WSTKDataOutputStream();
			// ownerId and universeName arrive as plain values, so no decompression or initializer
			// is needed on the input side, and both go to the facade unchanged.
			BridgeUniverse universe = (BridgeUniverse)_universeFacade.getUniverseInfoFromName(iSession,ownerId,universeName,extractRights);
			out.writeStruct(universe);
			WSTKCompressedData compressedObject = new WSTKCompressedData (out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseInfoFromName");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures use UniverseInfoError like the other universe lookups.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getUniverseInfoFromName");
			return new byte[0];
		}
	}

	// The methods receives a CUID in a String and
	// returns a BridgeUniverse struct respresenting the universe info.
	public byte[] getUniverseInfoFromCuid(InternalSessionInfo iSession,
								String cuid, 
								boolean extractRights, 
								WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// The CUID string is forwarded as it is; an empty or unknown CUID is left to the
			// facade, and any exception it raises becomes a filled status and an empty array.
			BridgeUniverse universe = (BridgeUniverse)_universeFacade.getUniverseInfoFromCuid(iSession,cuid,extractRights);
			out.writeStruct(universe);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseInfoFromCuid");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// On a generic failure, status gets UniverseInfoError and an empty array is returned.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getUniverseInfoFromCuid");
			return new byte[0];
		}
	}

	// The methods passes the serialized object identifiers to the universe facade and
	// returns the result as a BridgeUniverse struct.
	public byte[] getUniversesInfo(InternalSessionInfo iSession,
								byte[] objIds, 
								boolean extractRights, 
								WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// Unlike the single-identifier methods, objIds is handed to the facade exactly as
			// received, without WSTKUncompressedData or readStruct, so decoding it is the facade's
			// work. The result is cast to one BridgeUniverse struct, not to a list.
			BridgeUniverse universes = (BridgeUniverse)_universeFacade.getUniversesInfo(iSession,objIds,extractRights);
			out.writeStruct(universes);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniversesInfo");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures here also report UniverseInfoError.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseInfoError, "BridgeUniverseFacade::getUniversesInfo");
			return new byte[0];
		}
	}

	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeUniverseOverloads struct respresenting the universe Overloads info.
	public byte[] getUniverseOverloadsFromId(InternalSessionInfo iSession,
									byte[] objId,
	   	   								boolean extractRights,
									WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The identifier is decoded the same way as in the universe info methods.
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// The overloads struct for the identified universe is cast and written like the other
			// single-struct results.
			BridgeUniverseOverloads overloads = (BridgeUniverseOverloads)_universeFacade.getUniverseOverloadsFromId(iSession,objectIdentifier,extractRights);
			out.writeStruct(overloads);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();

		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseOverloadsFromId");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Non-repository failures use UniverseOverloadsInfoError rather than
			// UniverseInfoError, which marks the two overload lookups apart from the plain
			// universe lookups.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.UniverseOverloadsInfoError, "BridgeUniverseFacade::getUniverseOverloadsFromId");
			return new byte[0];
		}
	}
	
	// The methods receives an CUID in a String and
	// returns a BridgeUniverseOverloads struct respresenting the universe Overloads info.
	public byte[] getUniverseOverloadsFromCuid(InternalSessionInfo iSession,
									String cuid,
	   								boolean extractRights,
									WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// The CUID goes to the facade unchanged, as in getUniverseInfoFromCuid, and no input
			// decoding takes place.
			BridgeUniverseOverloads overloads = (BridgeUniverseOverloads)_universeFacade.getUniverseOverloadsFromCuid(iSession,cuid,extractRights);
			out.writeStruct(overloads);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getUniverseOverloadsFromCuid");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Shares UniverseOverloadsInfoError with getUniverseOverloadsFromId.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.UniverseOverloadsInfoError, "BridgeUniverseFacade::getUniverseOverloadsFromCuid");
			return new byte[0];
		}
	}
	
	// Methods that receives a BridgeUniverseImportSpec struct as in parameter and, in case of a successfull import will
	// write the UNV stream in chunks to the response wrapper and return 1.
	// If nothing is imported, or in case of failure (where a status is filled), the
	// return value will be 0.
	public int importUniverse(InternalSessionInfo iSession,
						byte[] spec,
						WSTKResponseWrapper responseWrapper,
						WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(spec);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The whole request is one BridgeUniverseImportSpec struct, decoded with the session's
			// marshalling version.
			BridgeUniverseImportSpec importSpec = (BridgeUniverseImportSpec)msgIn.readStruct(BridgeUniverseImportSpec.class,initializer);
			
			// A null result means nothing was imported: the method then returns 0 without touching
			// status or the response wrapper.
			BlobChunks filteredUniverse = _universeFacade.importUniverse(iSession, importSpec);

			if (null != filteredUniverse)
			{
				try
				{
					// The size goes out once, before any chunk is written; the cast narrows
					// whatever getTotalSize returns to the int that writeBufferSize takes.
					responseWrapper.writeBufferSize((int)filteredUniverse.getTotalSize());
				
					// Chunks are pulled one at a time until hasMoreChunks is false; for a blob
					// split into three chunks this gives one size write followed by three chunk
					// writes.
					while (filteredUniverse.hasMoreChunks())
					{
						responseWrapper.writeBufferChunk(filteredUniverse.getNextChunk());
					}
				}
				finally
				{
					// close runs whether the writes succeed or throw, so the chunk source is
					// released before a write failure reaches the catch blocks and becomes a
					// filled status plus 0.
					filteredUniverse.close();
				}
				
				// 1 means a stream was written. Because 0 covers both the null result and
				// failures, a caller tells them apart only by whether status was filled.
				return 1;
			}
				
			return 0;
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::importUniverse");
			return 0;
		}
		catch (Throwable e)
		{
			// Generic failures, including those thrown while streaming chunks, report
			// UniverseImportError.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.UniverseImportError, "BridgeUniverseFacade::importUniverse");
			return 0;
		}
	}

	// Methods that receives a BridgeObjectIdentifer struct as in parameter and, in case
	// of a successfull import will write the LOV stream in chunks to the response
	// wrapper and return 1.
	// If nothing is imported, or in case of failure (where a status is filled), the
	// return value will be 0.
	public int importLov(InternalSessionInfo iSession,
						byte[] objId,
						String lovType, 
						WSTKResponseWrapper responseWrapper, 
						WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			
			// lovType is passed through unchanged alongside the decoded identifier; the facade
			// chooses which LOV data to return.
			BlobChunks filteredLov = _universeFacade.importLov(iSession, objectIdentifier, lovType);

			if (null != filteredLov)
			{
				try
				{
					// Same streaming order as importUniverse: size first, then every chunk, with
					// close guaranteed by the finally block below.
					responseWrapper.writeBufferSize((int)filteredLov.getTotalSize());
				
					while (filteredLov.hasMoreChunks())
					{
						responseWrapper.writeBufferChunk(filteredLov.getNextChunk());
					}
				}
				finally
				{
					filteredLov.close();
				}
				
				// A returned 1 means a complete chunk stream was written to the response wrapper.
				return 1;
			}
			
			// No LOV stream gives 0 with no status filled, the same ambiguity as in
			// importUniverse.
			return 0;
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::importLov");
			return 0;
		}
		catch (Throwable e)
		{
			// Generic failures report LovImportError.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.LovImportError, "BridgeUniverseFacade::importLov");
			return 0;
		}
	}
	
	// Returns the Data Connection list in a BridgeDataConnectionList struct.
	// In case of failure the method fills a status and returns an empty array.
	public byte[] getDataConnectionList(InternalSessionInfo iSession, boolean extractRights, WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// Only the session and extractRights are inputs, so there is no request struct to
			// decode.
			BridgeDataConnectionList dataConnections = (BridgeDataConnectionList)_universeFacade.getDataConnectionList(iSession, extractRights);
			out.writeStruct(dataConnections);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getDataConnectionList");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// DataConnectionInfoError is shared with getDataConnectionInfo.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.DataConnectionInfoError, "BridgeUniverseFacade::getDataConnectionList");
			return new byte[0];
		}
	}

	// The methods receives an objectIdentifier in the BridgeObjectIdentifier struct and
	// returns a BridgeDataConnection struct respresenting the Data Connection info.
	public byte[] getDataConnectionInfo(InternalSessionInfo iSession,
							    byte[] objId,
	    	   					boolean extractRights,
								WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(objId);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The identifier selects the single data connection whose struct is returned.
			BridgeObjectIdentifier objectIdentifier = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			
			// The result is cast to BridgeDataConnection; any other type fails through the
			// Throwable branch.
			BridgeDataConnection connection = (BridgeDataConnection)_universeFacade.getDataConnectionInfo(iSession,objectIdentifier,extractRights);
			out.writeStruct(connection);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::getDataConnectionInfo");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures report DataConnectionInfoError, as in getDataConnectionList.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.DataConnectionInfoError, "BridgeUniverseFacade::getDataConnectionInfo");
			return new byte[0];
		}
	}

	// Methods that receives a BridgeDataConnection struct as in parameter and returns
	// the result of the export.
	// In case of failure the method returns a status and a negative value
	public int exportDataConnection(InternalSessionInfo iSession,
							byte[] dts,
							boolean overwrite,
							WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(dts);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// Here the request struct is the data connection itself, not an identifier.
			BridgeDataConnection dataConnection = (BridgeDataConnection)msgIn.readStruct(BridgeDataConnection.class,initializer);
			// The facade's int is returned unchanged, so success values are whatever the facade
			// defines; -1 below is only this method's failure value.
			return _universeFacade.exportDataConnection(iSession, dataConnection, overwrite);
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::exportDataConnection");
			return -1;
		}
		catch (Throwable e)
		{
			// Generic failures report DataConnectionExportError and return -1.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.DataConnectionExportError, "BridgeUniverseFacade::exportDataConnection");
			return -1;
		}
	}
	
	// This method exports a universe in a BridgeUniverse struct, reading the UNV stream
	// from the request wrapper. In case of failure the method will populates a status an will return
	// a negative value.
	public int exportUniverse(InternalSessionInfo iSession,
							byte[] universe,
							boolean overwrite,
							boolean updateUnivFile,
							int size,
							WSTKRequestWrapper requestWrapper, 
							WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(universe);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The universe metadata comes from the compressed byte array, while the UNV content
			// itself is read separately from the request wrapper's stream.
			BridgeUniverse uni = (BridgeUniverse)msgIn.readStruct(BridgeUniverse.class,initializer);
			// The request stream is wrapped in a BufferedInputStream before it is handed over;
			// nothing here closes it, so its lifetime stays with the request wrapper and the
			// facade.
			BufferedInputStream unvInputStream = new BufferedInputStream(requestWrapper.getInputStream());
			// The arguments are passed in a different order than this method's parameters:
			// size comes before the stream, and overwrite and updateUnivFile come last.
			return _universeFacade.exportUniverse(iSession, uni, size, unvInputStream, overwrite, updateUnivFile);
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::exportUniverse");
			return -1;
		}
		catch (Throwable e)
		{
			// Generic failures, including those raised while the facade reads the stream, report
			// UniverseExportError and return -1.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseExportError, "BridgeUniverseFacade::exportUniverse");
			return -1;
		}
	}	

	// This method exports a LOV in a BridgeObjectIdentifer struct, reading the LOV stream
	// from the request wrapper.
	// In case of failure the method populates a status struct and the 
	// return value will be negative.
	public int exportLov(InternalSessionInfo iSession,
						byte[] id,
						String key,
						boolean overwrite,
						int size,
						WSTKRequestWrapper requestWrapper, 
						WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(id);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());

			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The LOV is addressed by an identifier struct plus the key string; the LOV bytes
			// themselves come from the request stream, not from this array.
			BridgeObjectIdentifier lovId = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			// The stream is buffered but not closed here, as in exportUniverse.
			BufferedInputStream lovInputStream = new BufferedInputStream(requestWrapper.getInputStream());
			// Here too size is passed before the stream and overwrite comes last,
			// unlike this method's parameter order.
			return _universeFacade.exportLov(iSession, lovId, key, size, lovInputStream, overwrite);
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::exportLov");
			return -1;
		}
		catch (Throwable e)
		{
			// Generic failures report LovExportError and return -1.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.LovExportError, "BridgeUniverseFacade::exportLov");
			return -1;
		}
	}	

	// This method remove a LOV in a BridgeObjectIdentifer struct.
	// In case of failure the method populates a status struct and the 
	// return value will be 0.
	public int removeLov(InternalSessionInfo iSession,
						byte[] id,
						String key,
						WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(id);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			VersionInitializer initializer = new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// Only the identifier is decoded; key goes to the facade as a plain string.
			BridgeObjectIdentifier lovId = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			// The facade result is returned as is. Because 0 is also this method's failure value,
			// a 0 from the facade can be told from a failure only by the status.
			return _universeFacade.removeLov(iSession, lovId, key);
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::removeLov");
			return 0;
		}
		catch (Throwable e)
		{
			// Non-repository failures are reported with LovExportError, the same code exportLov
			// uses.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.LovExportError, "BridgeUniverseFacade::removeLov");
			return 0;
		}
	}

	// This method exports a Overloads in a BridgeUniverseOverloads struct.
	// In case of failure the method populates a status struct and the 
	// return value will be negative.
	public int exportUniverseOverloads(InternalSessionInfo iSession,
								   byte[] id,
								   byte[] overloads,
								   boolean overwrite,
								   WSTKInvocationStatus status) throws Exception
	{
		try
		{
			
			// Two separately compressed payloads are decoded in turn: first the universe
			// identifier from id, then the overloads struct from overloads.
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(id);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			BridgeObjectIdentifier universeId = (BridgeObjectIdentifier)msgIn.readStruct(BridgeObjectIdentifier.class,initializer);
			WSTKUncompressedData uncompressedObjectOverload = new WSTKUncompressedData(overloads);
			WSTKDataInputStream overloadsMsgIn = new WSTKDataInputStream(uncompressedObjectOverload.getData());

			// The initializer built for the identifier is reused for the second read, since both
			// payloads are decoded with the same session marshalling version.
			BridgeUniverseOverloads ovdl = (BridgeUniverseOverloads)overloadsMsgIn.readStruct(BridgeUniverseOverloads.class,initializer);

			// The facade's int is returned unchanged; -1 is reserved for failures caught here.
			return _universeFacade.exportUniverseOverloads(iSession, universeId, ovdl, overwrite);
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::exportUniverseOverloads");
			return -1;
		}
		catch (Throwable e)
		{
			// Generic failures, including a failure to decode either payload, report
			// UniverseOverloadsExportError.
			RepoAccessExceptionWrapper.fillStatus(status, e, RepoAccessErrors.UniverseOverloadsExportError, "BridgeUniverseFacade::exportUniverseOverloads");
			return -1;
		}	
	}		 

	// This method performs the appropriate operation on a single Data Connection passed as a parameter in a BridgeDataConnectionSpec struct
    // and returns the result in a BridgeDataConnectionManagementResult struct.
	public byte[] manageDataConnection(InternalSessionInfo iSession,
								byte[] spec,
								WSTKInvocationStatus status) throws Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(spec);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// The spec is decoded and handed to the facade without inspection; choosing and
			// running the operation is the facade's work.
			BridgeDataConnectionSpec dataConnectionSpec = (BridgeDataConnectionSpec)msgIn.readStruct(BridgeDataConnectionSpec.class,initializer);

			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// The management result is cast to BridgeDataConnectionManagementResult before being
			// written; another type fails the cast and ends in the Throwable branch.
			BridgeDataConnectionManagementResult result = (BridgeDataConnectionManagementResult)_universeFacade.manageDataConnection(iSession, dataConnectionSpec);
			out.writeStruct(result);
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::manageDataConnection");
				return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures report DataConnectionManagementError and return an empty array.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.DataConnectionManagementError, "BridgeUniverseFacade::manageDataConnection");
			return new byte[0];
		}
	}

	// This method performs the appropriate operation on a single Universe passed as a parameter in a BridgeUniverseSpec struct
    // and returns the result in a BridgeUniverseManagementResult struct.
	public byte[] manageUniverse(InternalSessionInfo iSession,
							byte[] spec,
							WSTKInvocationStatus status) throws java.lang.Exception
	{
		try
		{
			WSTKUncompressedData uncompressedObject = new WSTKUncompressedData(spec);
			WSTKDataInputStream msgIn = new WSTKDataInputStream(uncompressedObject.getData());
			
			VersionInitializer initializer =new VersionInitializer(iSession.sessionInfo().marshallingVersion());
			// Same decoding step as manageDataConnection, but for a universe spec.
			BridgeUniverseSpec universeSpec = (BridgeUniverseSpec) msgIn.readStruct(BridgeUniverseSpec.class,initializer);
			
			WSTKDataOutputStream out = new WSTKDataOutputStream();
			// The cast and the write happen in one step; a result of another type throws
			// ClassCastException before anything is written to the stream.
			out.writeStruct((BridgeUniverseManagementResult) _universeFacade.manageUniverse(iSession, universeSpec));
			
			WSTKCompressedData compressedObject = new WSTKCompressedData(out);
			return compressedObject.getData();
		}
		catch (RepoAccessException e)
		{
			RepoAccessExceptionWrapper.fillStatus(status, e, "BridgeUniverseFacade::manageUniverse");
			return new byte[0];
		}
		catch (Throwable e)
		{
			// Generic failures report UniverseManagementError and return an empty array.
			RepoAccessExceptionWrapper.fillStatus(status, e, com.bo.repo_proxy.RepoAccessErrors.UniverseManagementError, "BridgeUniverseFacade::manageUniverse");
			return new byte[0];
		}
	}
	
	/**
	 * Read only by the constructor to reach the repository proxy; no method uses it afterwards.
	 */
	private RepositoryBridge _bridge = null;
	/**
	 * The single delegate every public method calls, set once by the constructor and never
	 * reassigned.
	 */
	private UniverseFacade _universeFacade = null;

	/**
	 * The facade is looked up once here and cached. A null bridge or proxy throws
	 * NullPointerException from this constructor, while a null facade only shows up later, inside
	 * each method's try, as a status filled with that method's generic error code.
	 */
	public BridgeUniverseFacade(RepositoryBridge bridge)
	{
		_bridge = bridge;
		// _bridge must be assigned on the line above before this line reads it.
		_universeFacade = _bridge.getRepositoryProxy().getUniverseFacade();
	}
}
