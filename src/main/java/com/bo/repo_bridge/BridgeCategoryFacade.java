/*
 * Exposes repository category operations as byte-array calls. Each public method decodes a
 * compressed request payload into a struct when it takes one, calls the repository proxy's
 * category facade, and returns the result written to a data stream and compressed. Request structs
 * are read with a VersionInitializer built from the session's marshalling version, so callers must
 * encode them for that version. Errors thrown inside each try block are caught, recorded in the
 * supplied WSTKInvocationStatus, and answered with an empty array. Class objects for the request
 * types are looked up by name on first use and kept in static fields that every instance shares.
 */
package com.bo.repo_bridge;

import com.bo.repo_bridge.serialization.BridgeCategory;
import com.bo.repo_bridge.serialization.BridgeCategoryList;
import com.bo.repo_bridge.serialization.BridgeCategoryManagementResult;
import com.bo.repo_bridge.serialization.BridgeCategorySpec;
import com.bo.repo_bridge.serialization.BridgeDocumentList;
import com.bo.repo_bridge.serialization.BridgeObjectIdentifier;
import com.bo.repo_proxy.CategoryFacade;
import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.LongCollection;
import com.bo.repo_proxy.RepoAccessErrors;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.VersionInitializer;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.wstk.WSTKInvocationStatus;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.compression.WSTKCompressedData;
import com.bo.wstk.streams.compression.WSTKUncompressedData;

import java.util.Iterator;

/**
 * One instance wraps one RepositoryBridge and keeps no per-call state beyond the facade it looks
 * up at construction.
 */
public class BridgeCategoryFacade
{
	// Private member variables
	
	private RepositoryBridge _bridge = null ;
	/**
	 * Fetched once in the constructor. Every category method except the two document ones calls
	 * it.
	 */
	private CategoryFacade _categoryFacade = null ;
	
	// Public constructor
	
	public BridgeCategoryFacade(RepositoryBridge bridge)
	{
		// The bridge must be non-null and already able to return its repository proxy, since the
		// facade is resolved here and never refreshed.
		_bridge = bridge ;
		_categoryFacade = _bridge.getRepositoryProxy().getCategoryFacade() ;
	}

	// Public methods
	
	public byte[] getRootCategoryInfo(
		final InternalSessionInfo isi,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			// Takes no request payload. The literal 1 goes to the proxy, while
			// getRootFavoriteCategoryInfo passes 2 to the same call.
			try
			{
				WSTKDataOutputStream out = new WSTKDataOutputStream() ;
				// The proxy must hand back a BridgeCategory. Any other runtime type raises
				// ClassCastException, which lands in the Throwable branch and is reported as
				// CategoryInfoError.
				BridgeCategory ci = (BridgeCategory) _categoryFacade.internalGetRootCategoryInfo(
					isi, 1, withRights) ;
				out.writeStruct(ci) ;
				// The whole stream is compressed as one block, so the caller must decompress it
				// before reading the struct.
				return (new WSTKCompressedData(out)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				// A RepoAccessException is reported without a fallback code, unlike the generic
				// branch below, which supplies CategoryInfoError.
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getRootCategoryInfo") ;
			}
			catch (Throwable e)
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.CategoryInfoError,
					"BridgeCategoryFacade::getRootCategoryInfo") ;
			}
			// Reached only after a catch. The empty array together with the filled status is how
			// failure reaches the caller.
			return new byte[0] ;
        }

	/**
	 * Follows the same path as getRootCategoryInfo and differs only in the literal 2 handed to
	 * internalGetRootCategoryInfo.
	 */
	public byte[] getRootFavoriteCategoryInfo(
		final InternalSessionInfo isi,
		boolean withRights,
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKDataOutputStream out = new WSTKDataOutputStream() ;
				BridgeCategory ci = (BridgeCategory) _categoryFacade.internalGetRootCategoryInfo(
					isi, 2, withRights) ;
				out.writeStruct(ci) ;
				return (new WSTKCompressedData(out)).getData() ;
			}
			catch (RepoAccessException rae)
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae,
					"BridgeCategoryFacade::getRootFavoriteCategoryInfo") ;
			}
			catch (Throwable e)
			{
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryInfoError,
					"BridgeCategoryFacade::getRootFavoriteCategoryInfo") ;
			}
			return new byte[0] ;
        }

	/**
	 * Lists categories through internalGetCategoryList with the literal 1. getFavoriteCategoryList
	 * makes the same call with 2.
	 */
	public byte[] getCategoryList(
		final InternalSessionInfo isi,
		boolean withRights,
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKDataOutputStream out = new WSTKDataOutputStream() ;
				BridgeCategoryList ci = (BridgeCategoryList) _categoryFacade.internalGetCategoryList(
					isi, 1, withRights) ;
				out.writeStruct(ci) ;
				return (new WSTKCompressedData(out)).getData() ;
			}
			catch(RepoAccessException rae)
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getCategoryList") ;
			}
			catch (Throwable e)
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getCategoryList") ;
			}
			return new byte[0] ;
        }

	public byte[] getChildCategoryList(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights,
		final WSTKInvocationStatus status ) throws Exception
		{
			// This is the request path shared by every method that takes paramBytes: decompress,
			// read one struct under the session's marshalling version, call the facade, then write
			// and compress the reply.
			try
			{
				// If decoding a null or malformed paramBytes fails here or in readStruct with
				// anything other than RepoAccessException, the Throwable branch reports it as
				// CategoryInfoError.
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					 uncompressedParamBytes.getData()) ;
				// Built per call from the session, so sessions with different marshalling versions
				// can share one facade instance.
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
                // The null check runs on every call, and the class is looked up only while the
                // static field is still null. A missing class becomes NoClassDefFoundError from
                // classForName, which the Throwable branch catches.
                if (bridgeObjectIdentifierClass==null) bridgeObjectIdentifierClass=classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier");
                BridgeObjectIdentifier oi = (BridgeObjectIdentifier) inVersioned.
					readStruct(bridgeObjectIdentifierClass, vi) ;

				// The reply is written without a VersionInitializer, unlike the request side.
				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategoryList cis = (BridgeCategoryList) _categoryFacade.
					getChildCategoryList(isi, oi, withRights) ;
				outVersioned.writeStruct(cis) ;
				return new WSTKCompressedData(outVersioned).getData() ;
			}
			catch (RepoAccessException rae)
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getChildCategoryList") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getChildCategoryList") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * Decodes the same way as getChildCategoryList, but the facade returns a single BridgeCategory
	 * for the identifier.
	 */
	public byte[] getCategoryInfo(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
				if (bridgeObjectIdentifierClass==null) bridgeObjectIdentifierClass=classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier");
                BridgeObjectIdentifier oi = (BridgeObjectIdentifier) inVersioned.
					readStruct(bridgeObjectIdentifierClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategory ci = (BridgeCategory)_categoryFacade.getCategoryInfo(
					isi, oi, withRights) ;
				outVersioned.writeStruct(ci) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getCategoryInfo") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getCategoryInfo") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * Reads a LongCollection of ids instead of one identifier and returns their categories as one
	 * BridgeCategoryList.
	 */
	public byte[] getCategoryInfos(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
                // Cached separately from the identifier class. Both fields start null and are
                // filled by the first call that needs each.
                if (longCollectionClass==null) longCollectionClass=classForName("com.bo.repo_proxy.LongCollection");
                LongCollection oids = (LongCollection) inVersioned.readStruct(
					longCollectionClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategoryList cis = (BridgeCategoryList)_categoryFacade.getCategoryInfos(
					isi, oids, withRights) ;
				outVersioned.writeStruct(cis) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getCategoryInfos") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getCategoryInfos") ;
			}
			return new byte[0] ;
        }
	
	public byte[] getFavoriteCategoryList(
		final InternalSessionInfo isi,
		boolean withRights,
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKDataOutputStream out = new WSTKDataOutputStream() ;
				// Same facade call as getCategoryList, with 2 instead of 1.
				BridgeCategoryList cis = (BridgeCategoryList) _categoryFacade.internalGetCategoryList(
					isi, 2, withRights) ;
				out.writeStruct(cis) ;
				return (new WSTKCompressedData(out)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae,
					"BridgeCategoryFacade::getFavoriteCategoryList") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.CategoryInfoError,
					"BridgeCategoryFacade::getFavoriteCategoryList") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * Favorite counterpart of getChildCategoryList; only the facade method differs.
	 */
	public byte[] getChildFavoriteCategoryList(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
				if (bridgeObjectIdentifierClass==null) bridgeObjectIdentifierClass=classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier");
                BridgeObjectIdentifier oi = (BridgeObjectIdentifier) inVersioned.
					readStruct(bridgeObjectIdentifierClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategoryList cis = (BridgeCategoryList)_categoryFacade.
					getChildFavoriteCategoryList(isi, oi, withRights) ;
				outVersioned.writeStruct(cis) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getChildFavoriteCategoryList") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getChildFavoriteCategoryList") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * Favorite counterpart of getCategoryInfo, decoding the same BridgeObjectIdentifier payload.
	 */
	public byte[] getFavoriteCategoryInfo(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
				if (bridgeObjectIdentifierClass==null) bridgeObjectIdentifierClass=classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier");
                BridgeObjectIdentifier oi = (BridgeObjectIdentifier) inVersioned.
					readStruct(bridgeObjectIdentifierClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategory ci = (BridgeCategory)_categoryFacade.getFavoriteCategoryInfo(
					isi, oi, withRights) ;
				outVersioned.writeStruct(ci) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getFavoriteCategoryInfo") ;
			}
			catch (Throwable e) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getFavoriteCategoryInfo") ;
			}
			return new byte[0] ;
        }

	/**
	 * Favorite counterpart of getCategoryInfos, reading the same LongCollection payload.
	 */
	public byte[] getFavoriteCategoryInfos(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
                if (longCollectionClass==null) longCollectionClass=classForName("com.bo.repo_proxy.LongCollection");
                LongCollection oids = (LongCollection) inVersioned.readStruct(
					longCollectionClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategoryList cis = (BridgeCategoryList)_categoryFacade.getFavoriteCategoryInfos(
					isi, oids, withRights) ;
				outVersioned.writeStruct(cis) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getFavoriteCategoryInfos") ;
			}
			catch (Throwable e)
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.CategoryInfoError, 
					"BridgeCategoryFacade::getFavoriteCategoryInfos") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * categType and withRights are passed to the facade unchanged.
	 */
	public byte[] getDocumentsInCategory(
		final InternalSessionInfo isi,
		final byte[] paramBytes,
		int categType,
		boolean withRights, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
				if (bridgeObjectIdentifierClass==null) bridgeObjectIdentifierClass=classForName("com.bo.repo_bridge.serialization.BridgeObjectIdentifier");
                BridgeObjectIdentifier oi = (BridgeObjectIdentifier) inVersioned.
					readStruct(bridgeObjectIdentifierClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				// Fetches the facade through the bridge instead of using _categoryFacade. The
				// DocumentList it returns is trimmed in place below before being written.
				DocumentList dis = _bridge.
					getRepositoryProxy().getCategoryFacade().getDocumentsInCategory(
					isi, oi, categType, withRights) ;

				// Keep only documents of type 1, 2, 4 or 8
				Iterator itr = dis.collection.iterator() ;
				// Iterator.remove drops the current element from dis.collection itself, so the
				// list serialized afterwards is the trimmed one. For example, documents of types
				// 1, 3 and 8 leave those of types 1 and 8. If the collection rejects removal, the
				// UnsupportedOperationException goes to the Throwable branch.
				while (itr.hasNext())
				 {
					// Every element must be a Document; any other element fails this cast and ends
					// the call with DocumentInfoError.
					switch(((Document) itr.next()).type())
					{
					case 1:
					case 2:
					case 4:
					case 8:
						break ;
					default:
						itr.remove() ;
					}
				}
                // For this cast to pass, the proxy's DocumentList must be a BridgeDocumentList at
                // runtime.
                outVersioned.writeStruct((BridgeDocumentList) dis) ;
                return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae,
					"BridgeCategoryFacade::getDocumentsInCategory") ;
			}
			catch (Throwable e) 
			{
				// Failures in the document methods default to DocumentInfoError instead of
				// CategoryInfoError.
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.DocumentInfoError, 
					"BridgeCategoryFacade::getDocumentsInCategory") ;
			}   
			return new byte[0] ;
        }
	
	/**
	 * Takes no payload and applies no type filter, so every document the proxy returns is written,
	 * unlike in getDocumentsInCategory.
	 */
	public byte[] getDocumentsUncategorized(
		final InternalSessionInfo isi,
		boolean withRights,
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKDataOutputStream out = new WSTKDataOutputStream() ;
                out.writeStruct((BridgeDocumentList) 
					_bridge.getRepositoryProxy().getCategoryFacade().
					getDocumentsUncategorized(isi, withRights)) ;
                return (new WSTKCompressedData(out)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::getDocumentsUncategorized") ;
			}
			catch (Throwable e)
			{
				RepoAccessExceptionWrapper.fillStatus(status, e,
					RepoAccessErrors.DocumentInfoError,
					"BridgeCategoryFacade::getDocumentsUncategorized") ;
			}
			return new byte[0] ;
        }
	
	/**
	 * Decodes a BridgeCategorySpec and hands it to the facade with no withRights flag, then
	 * serializes the management result back.
	 */
	public byte[] manageCategory(
		final InternalSessionInfo isi,
		final byte[] paramBytes, 
		final WSTKInvocationStatus status ) throws Exception
		{
			try
			{
				WSTKUncompressedData uncompressedParamBytes = new WSTKUncompressedData(paramBytes) ;
				WSTKDataInputStream inVersioned = new WSTKDataInputStream(
					uncompressedParamBytes.getData()) ;
				VersionInitializer vi = new VersionInitializer(isi.sessionInfo().
					marshallingVersion()) ;
				if (bridgeCategorySpecClass==null) bridgeCategorySpecClass=classForName("com.bo.repo_bridge.serialization.BridgeCategorySpec");
                BridgeCategorySpec s = (BridgeCategorySpec) inVersioned.readStruct(
					bridgeCategorySpecClass, vi) ;

				WSTKDataOutputStream outVersioned = new WSTKDataOutputStream() ;
				BridgeCategoryManagementResult mr =
					(BridgeCategoryManagementResult)_categoryFacade.
					manageCategory(isi, s) ;
				outVersioned.writeStruct(mr) ;
				return (new WSTKCompressedData(outVersioned)).getData() ;
			}
			catch (RepoAccessException rae) 
			{
				RepoAccessExceptionWrapper.fillStatus(status, rae, 
					"BridgeCategoryFacade::manageCategory") ;
			}
			catch (Throwable e) 
			{
				// Generic failures here default to CategoryManagementError.
				RepoAccessExceptionWrapper.fillStatus(status, e, 
					RepoAccessErrors.CategoryManagementError, 
					"BridgeCategoryFacade::manageCategory") ;
			}
			return new byte[0] ;
        }

	// Loads a class by name, turning a missing class into NoClassDefFoundError
	static Class classForName(String name)
	{
		try
		{
			// The one-argument Class.forName resolves the name through the class loader that
			// loaded BridgeCategoryFacade and initializes the class.
			return Class.forName(name) ;
		}
		catch (ClassNotFoundException e)
		{
			// initCause returns Throwable, so the cast restores the error type. The original
			// ClassNotFoundException stays reachable as the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e) ;
		}
	}

    /**
     * Null until the first call of a method that reads a BridgeObjectIdentifier, then shared by
     * every instance.
     */
    static Class bridgeObjectIdentifierClass;

    /**
     * Filled by the first getCategoryInfos or getFavoriteCategoryInfos call.
     */
    static Class longCollectionClass;

    /**
     * Filled by the first manageCategory call.
     */
    static Class bridgeCategorySpecClass;

}
