/*
 * Maps objects in the repository's InfoStore to serialization Document objects, and writes,
 * updates, deletes and schedules documents there. The read methods build a query string with Query
 * on the session's infoStore and run it. Each returned IInfoObject goes to extractDocument for
 * full metadata or extractDocumentSkeleton for lighter metadata, and the results are collected
 * into a DocumentList made by IResourceFactory for the session's negotiated version. The write
 * methods pick an export, updater, deleter or scheduler class from a numeric document type code,
 * initialise it with bound 3, write file content and commit. RepoAccessException passes through
 * unchanged, while SDKException and any other Throwable are wrapped into a RepoAccessException
 * tagged with the method name.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.AbstractSchedulInfo;
import com.bo.repo_proxy.serialization.AgnosticDocument;
import com.bo.repo_proxy.serialization.BlobInfo;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentFindSpec;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.DocumentManagementResult;
import com.bo.repo_proxy.serialization.DocumentSpec;
import com.bo.repo_proxy.serialization.FCAddin;
import com.bo.repo_proxy.serialization.FCDocument;
import com.bo.repo_proxy.serialization.FCTemplate;
import com.bo.repo_proxy.serialization.LegacyObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.bo.repo_proxy.serialization.ObjectRights;
import com.bo.repo_proxy.serialization.PdfDocument;
import com.bo.repo_proxy.serialization.SchedulInfo;
import com.bo.repo_proxy.serialization.WIDocument;
import com.bo.repo_proxy.serialization.XlsDocument;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientBase;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.ServerExceptionCode;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps no per-call state; every public method receives the InternalSessionInfo whose infoStore,
 * plugin manager and negotiated version it works with.
 */
public class DocumentFacade
{
	/**
	 * Read only by extractDocumentSkeleton, which uses it to reach the SessionFacade for rights
	 * lookups; it stays null unless the constructor is given a proxy.
	 */
	private RepositoryProxy _proxy = null;

	public DocumentFacade( RepositoryProxy proxy )
	{
	_proxy = proxy;
	}

	/**
	 * Copies only the identity fields (id, CUID, parent folder, title, object type) from the
	 * repository object. Each getProperty(...).getValue() chain assumes the property is present; a
	 * null property fails with a NullPointerException, which the public callers wrap as a
	 * DocumentInfoError.
	 */
	private Document extractWIDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// create the document to be returned from the specific repository
	WIDocument doc = IResourceFactory.instance().createWIDocument( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	// SI_ID is cast straight to Integer, so the property must hold an Integer value or the cast
	// fails.
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	doc.name = internalDoc.getTitle();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();

	return doc;
	}

	/**
	 * Builds the richest skeleton of the local extractors: identity, instance flag, owner, author,
	 * timestamps, prompts, and the corporate category, personal category and universe ids. The
	 * prompt and category steps each need extra objects (processing info, plugin wrapper,
	 * IFullClientBase cast) beyond the plain property bag.
	 */
	private Document extractFCDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// create the document to be returned from the specific repository
	FCDocument doc = IResourceFactory.instance().createFCDocument( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	doc.name = internalDoc.getTitle();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();
	doc.isInstance = ((Boolean) props.getProperty( "SI_INSTANCE" ).getValue()).booleanValue();
	doc.ownerName = (String) props.getProperty( "SI_OWNER" ).getValue();
	doc.ownerId = ((Integer) props.getProperty( "SI_OWNERID" ).getValue()).intValue();
	// SI_AUTHOR is the one field here that may be absent; a missing property gives an empty author
	// string instead of failing.
	IProperty authorProp = props.getProperty("SI_AUTHOR");
	doc.author = (String) (authorProp == null ? "" :  authorProp.getValue());
	
	// Query.getDateInSeconds converts the named timestamp property to seconds so both dates use
	// the same unit as the other extractors.
	doc.lastUpdateDate = Query.getDateInSeconds( props, "SI_UPDATE_TS" );
	doc.creationDate = Query.getDateInSeconds( props, "SI_CREATION_TIME" );

	// extract the prompts of the FLC document
	IProperties processInfo = internalDoc.getProcessingInfo().properties();
	if(!processInfo.isEmpty()){
		doc.hasPrompts = ((Boolean) processInfo.getProperty( "SI_HAS_PROMPTS" ).getValue()).booleanValue();
	}
	
	// The plugin wrapper is created only for documents flagged as having prompts, so documents
	// without prompts skip prompt extraction.
	if (doc.hasPrompts) {
	FCDocumentPluginWrapper w = new FCDocumentPluginWrapper( s, internalDoc );
	w.extractPrompts( doc );
	}
	
	// Failures anywhere in the category and universe block are caught below and only printed, so
	// the document is still returned; arrays not yet filled keep the values the factory gave them.
	try
	{
		// The cast succeeds only for full-client objects; any other object raises a
		// ClassCastException, which the catch below absorbs.
		IFullClientBase fullClientBase = (IFullClientBase)internalDoc;
		
		Set categories = ((ICategoryContent)fullClientBase).getCorporateCategories();
		if ( categories != null )
		{
			// The array is sized to the set and filled in iterator order, e.g. a set {12, 40}
			// yields corpCategIds of length 2 holding 12 and 40; every element must be an Integer
			// or the cast fails.
			doc.corpCategIds = new int[categories.size()];
			int index = 0;
			for ( Iterator i = categories.iterator(); i.hasNext(); )
			{
				doc.corpCategIds[index++] = ((Integer)i.next()).intValue();
			}
		}
		
		// The same local variable is reused for the personal categories; a null set leaves
		// favCategIds untouched.
		categories = ((ICategoryContent)fullClientBase).getPersonalCategories();
		if ( categories != null )
		{
			doc.favCategIds = new int[categories.size()];
			int index = 0;
			for ( Iterator i = categories.iterator(); i.hasNext(); )
			{
				doc.favCategIds[index++] = ((Integer)i.next()).intValue();
			}
		}
		
		// Universe ids come from the same full-client view and follow the same null check and copy
		// loop as the categories.
		categories = fullClientBase.getUniverses();
		if ( categories != null )
		{
			doc.unvIds = new int[categories.size()];
			int index = 0;
			for ( Iterator i = categories.iterator(); i.hasNext(); )
			{
				doc.unvIds[index++] = ((Integer)i.next()).intValue();
			}
		}
	}
	catch (Exception e)
	{
		// The exception is only printed, so callers cannot tell that category or universe data is
		// missing.
		e.printStackTrace();
	}				

	return doc;
	}

	/**
	 * Template skeletons carry only the five identity fields, like the Webi and add-in extractors.
	 */
	private Document extractFCTemplateDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// create the document to be returned from the specific repository
	FCTemplate doc = IResourceFactory.instance().createFCTemplate( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	doc.name = internalDoc.getTitle();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();

	return doc;
	}

	/**
	 * Add-in skeletons carry only the five identity fields.
	 */
	private Document extractAddInDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// create the document to be returned from the specific repository
	FCAddin doc = IResourceFactory.instance().createFCAddin( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	doc.name = internalDoc.getTitle();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();

	return doc;
	}

	/**
	 * Fills identity, description, instance flag, owner, timestamps and the folder path. Owner
	 * goes to doc.owner here, whereas the full-client extractor uses ownerName.
	 */
	private Document extractXlsDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// create the document to be returned from the specific repository
	XlsDocument doc = IResourceFactory.instance().createXlsDocument( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	// SI_DESCRIPTION is optional; when absent the description keeps the value the factory gave the
	// document.
	if(props.getProperty( "SI_DESCRIPTION" ) != null){
		doc.description = (String) props.getProperty( "SI_DESCRIPTION" ).getValue();
	}
	doc.isInstance = ((Boolean) props.getProperty( "SI_INSTANCE" ).getValue()).booleanValue();
	doc.name = internalDoc.getTitle();
	doc.owner = (String) props.getProperty( "SI_OWNER" ).getValue();
	doc.ownerId = ((Integer) props.getProperty( "SI_OWNERID" ).getValue()).intValue();
	
	doc.lastUpdateDate = Query.getDateInSeconds( props, "SI_UPDATE_TS" );
	doc.creationDate = Query.getDateInSeconds( props, "SI_CREATION_TIME" );
	
	// Query.extractPath turns the SI_PATH property into a display path and the list of ancestor
	// ids, copied into the document as a pair.
	Query.Path p = Query.extractPath( props.getProperty( "SI_PATH" ) );
	doc.path = p.path;
	doc.parentIds = p.parentIds;

	return doc;
	}

	/**
	 * Reads exactly the same fields as extractXlsDocument, into a PdfDocument.
	 */
	private Document extractPdfDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
	throws Exception
	{
	// create the document to be returned from the specific repository
	PdfDocument doc = IResourceFactory.instance().createPdfDocument( s.negociatedVersion() );

	// extract all the required fields
	IProperties props = internalDoc.properties();
	doc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
	doc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();
	doc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
	doc.parentId = ((Integer) props.getProperty( "SI_PARENT_FOLDER" ).getValue()).intValue();
	if(props.getProperty( "SI_DESCRIPTION" ) != null){
		doc.description = (String) props.getProperty( "SI_DESCRIPTION" ).getValue();
	}
	doc.isInstance = ((Boolean) props.getProperty( "SI_INSTANCE" ).getValue()).booleanValue();
	doc.name = internalDoc.getTitle();
	doc.owner = (String) props.getProperty( "SI_OWNER" ).getValue();
	doc.ownerId = ((Integer) props.getProperty( "SI_OWNERID" ).getValue()).intValue();
	
	doc.lastUpdateDate = Query.getDateInSeconds( props, "SI_UPDATE_TS" );
	doc.creationDate = Query.getDateInSeconds( props, "SI_CREATION_TIME" );
	
	Query.Path p = Query.extractPath( props.getProperty( "SI_PATH" ) );
	doc.path = p.path;
	doc.parentIds = p.parentIds;
	
	return doc;
	}

	/**
	 * Dispatches on SI_KIND to get full metadata. Full-client documents, Webi documents, add-ins
	 * and templates are filled by their plugin wrapper's extractMetadata; Excel and Pdf use the
	 * local skeleton extractors. Any other kind returns null, so list callers skip it and
	 * single-document callers turn it into an "unsupported document type" error.
	 */
	private Document extractDocument( InternalSessionInfo s, IInfoObject internalDoc, boolean withACL )
		throws Exception
	{
	// get the document kind
	IProperties props = internalDoc.properties();
	// Kinds are matched with equals, so the comparison is exact and case-sensitive; a missing
	// SI_KIND fails here with a NullPointerException.
	String kind = (String) props.getProperty( "SI_KIND" ).getValue();

	// The full-client kind name comes from the wrapper rather than a literal, so it always matches
	// what the wrapper itself handles.
	if ( kind.equals( FCDocumentPluginWrapper.getPluginName() ) )
	{
	FCDocumentPluginWrapper w = new FCDocumentPluginWrapper( s, internalDoc );

	// create the document to be returned from the specific repository

	FCDocument fcDoc = IResourceFactory.instance().createFCDocument( s.negociatedVersion() );
	w.extractMetadata( s, fcDoc, withACL );

	return fcDoc;
	}
	else if ( kind.equals( "Webi" ) )
	{
	// Unlike the full-client wrapper, the Webi wrapper also receives the session's infoStore.
	WIDocumentPluginWrapper w = new WIDocumentPluginWrapper( s, internalDoc, s.infoStore );

	// create the document to be returned from the specific repository
	WIDocument wiDoc = IResourceFactory.instance().createWIDocument( s.negociatedVersion() );
	w.extractMetadata( s, wiDoc, withACL );

	return wiDoc;
	}
	else if ( kind.equals( "FullClientAddin" ) )
	{
	// Add-ins and templates are read through the full-client plugin wrapper, each into its own
	// document type.
	FCDocumentPluginWrapper w = new FCDocumentPluginWrapper( s, internalDoc );

	// create the document to be returned from the specific repository
	FCAddin doc = IResourceFactory.instance().createFCAddin( s.negociatedVersion() );
	w.extractMetadata( s, doc, withACL );

	return doc;
	}
	else if ( kind.equals( "FullClientTemplate" ) )
	{
	FCDocumentPluginWrapper w = new FCDocumentPluginWrapper( s, internalDoc );

	// create the document to be returned from the specific repository
	FCTemplate doc = IResourceFactory.instance().createFCTemplate( s.negociatedVersion() );
	w.extractMetadata( s, doc, withACL );

	return doc;
	}

	
	else if ( kind.equals( "Excel" ) )
	{
	// create the document to be returned from the specific repository
	return extractXlsDocument( s, internalDoc, withACL );
	}

	
	else if ( kind.equals( "Pdf" ) )
	{
	// create the document to be returned from the specific repository
	return extractPdfDocument( s, internalDoc, withACL );
	}

	else
	{
	// unsupported document types are ignored
	return null;
	}
	}

	/**
	 * Produces lighter documents from the local extractors, always with withAcl false, and
	 * attaches ObjectRights when a positive user id is given. Unlike extractDocument it accepts
	 * QaaWS as a Webi document and turns unknown kinds into an AgnosticDocument instead of
	 * dropping them.
	 */
	private Document extractDocumentSkeleton( InternalSessionInfo s, IInfoObject internalDoc, int userId )
		throws Exception
	{
	Document document = null;
	boolean withAcl = false;
	
	SessionFacade sessFacade = _proxy.getSessionFacade();
	// Passed unchanged as the last argument of the rights lookup.
	int nullId = -1;
	
	// get the document kind
	IProperties props = internalDoc.properties();
	String kind = (String) props.getProperty( "SI_KIND" ).getValue();

	ObjectRights or = null;
	// A user id of zero or less skips the rights lookup and leaves docRights null; the list
	// methods pass -1 for exactly this reason.
	if (userId > 0)
		or = sessFacade.getObjectRightsByPrincipal(s,internalDoc,userId,nullId);

	// docRights is set through a downcast in each branch because the field is declared on the
	// concrete document types.
	if ( kind.equals( FCDocumentPluginWrapper.getPluginName() ) )
	{
		document = extractFCDocument(s,internalDoc, withAcl);
		((FCDocument) document).docRights = or;
	}
	else if ( kind.equals( "Webi" ) || kind.equals( "QaaWS" ) )
	{
		document = extractWIDocument(s,internalDoc, withAcl);
		((WIDocument) document).docRights = or;
	}
	else if ( kind.equals( "FullClientAddin" ) )
	{
		document = extractAddInDocument(s, internalDoc, withAcl);
		((FCAddin) document).docRights = or;
	}
	else if ( kind.equals( "FullClientTemplate" ) )
	{
		document = extractFCTemplateDocument(s, internalDoc, withAcl);
		((FCTemplate) document).docRights = or;
	}
	else if ( kind.equals( "Excel" ) )
	{
		document = extractXlsDocument( s, internalDoc, withAcl );
		((XlsDocument) document).docRights = or;
	}
	else if ( kind.equals( "Pdf" ) )
	{
		document = extractPdfDocument( s, internalDoc, withAcl );
		((PdfDocument) document).docRights = or;
	}
	else
	{
		// create a generic document to be returned from the specific repository
		AgnosticDocument agnosticDoc = new AgnosticDocument(internalDoc.getTitle());

		// extract all the required fields
		props = internalDoc.properties();
		agnosticDoc.docId = ((Integer) props.getProperty( "SI_ID" ).getValue()).intValue();
		agnosticDoc.cuid = (String) props.getProperty( "SI_CUID" ).getValue();
		agnosticDoc.repoObjectType = ((Integer) props.getProperty( "SI_OBTYPE" ).getValue()).intValue();
		// SI_KIND is read again here; it holds the same value as the local variable kind.
		agnosticDoc.kind = (String) internalDoc.properties().getProperty("SI_KIND").getValue();
		agnosticDoc.docRights = or;
		document = agnosticDoc;
	}

	return document;
	}

	/**
	 * Public entry point that always uses mode 0, i.e. full metadata through extractDocument.
	 */
	public DocumentList internalGetDocumentList( InternalSessionInfo s, ObjectIdentifier fid, int dTypes, boolean withACL ) throws RepoAccessException
	{
	return internalGetDocumentList( s, fid, dTypes, 0, withACL );
	}

	/**
	 * mode 1 builds skeletons without rights (user id -1), mode 0 builds full documents; any other
	 * mode leaves every doc null, so an empty list is returned.
	 */
	private DocumentList internalGetDocumentList( InternalSessionInfo s, ObjectIdentifier fid, int dTypes, int mode, boolean withACL ) throws RepoAccessException
	{
	try
	{
	// create a whereClause string parameter and fills it with the document types filtering according to
	// the ones specified in the filter parameter
	if ( dTypes == 0 ) throw new Exception( "invalid document types" );

	// Turns the type bitmask into an OR list of SI_PROGID tests: 1 full client, 2 Webi, 4 add-in,
	// 8 template, 0x10 Excel, 0x20 Pdf, 0x200 two further program ids. For example dTypes = 3
	// yields "SI_PROGID='<full-client id>' OR SI_PROGID='CrystalEnterprise.Webi'" with count 2.
	String progId = "";
	int count = 0;
	if ( (dTypes & 1) != 0 )
	{
	progId += "SI_PROGID='" + FCDocumentPluginWrapper.getProgId() + "'";
	count++;
	}
	if ( (dTypes & 2) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Webi'";
	count++;
	}
	if ( (dTypes & 4) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientAddin'";
	count++;
	}
	if ( (dTypes & 8) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientTemplate'";
	count++;
	}
	if ( (dTypes & 0x10) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Excel'";
	count++;
	}
	if ( (dTypes & 0x20) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Pdf'";
	count++;
	}
	// This single bit adds two program ids but increments count only once.
	if ( (dTypes & 0x200) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Report'";
	progId += "OR SI_PROGID='CrystalEnterprise.ObjectPackage'";
	count++;
	}

	// if more than a document type is specified put OR clause delimiters else it is not necessary
	String pre = "";
	String post = "";
	// Parentheses are needed when the OR list has several terms because AND clauses follow;
	// without them the AND would bind only to the last alternative. With count 2, "a OR b" becomes
	// "(a OR b)".
	if ( count > 1 )
	{
	pre += "(";
	post += ")";
	}
	progId = pre + progId + post;

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT TOP " );
	// An explicit TOP of 1000000 sets the maximum number of rows the query may return.
	qm.append( Integer.toString( 1000000 ) );
	qm.append( " * " );
	qm.append( " FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " + progId );
	qm.append( " AND " );
	// The ObjectIdentifier supplies the clause restricting results to the given parent folder.
	qm.append( fid.parentWhereClause() );
	// Only non-instance objects are listed here; getDocumentInstances asks for SI_INSTANCE = 1
	// instead.
	qm.append( " AND SI_INSTANCE = 0" );

	// execute the sql query
	IInfoObjects objs = qm.execute();
	// A null result is treated as a failure rather than as an empty list.
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
		Document doc = null;
		// mode 1: skeleton only, mode 0: full metadata
		if(mode == 1){
			doc = extractDocumentSkeleton(s,(IInfoObject) objs.get(i), -1);
		} else if(mode == 0){
			doc = extractDocument( s, (IInfoObject) objs.get(i), withACL );
		}
		// Null results, meaning unsupported kinds in mode 0 or every row under an unknown mode,
		// are left out of the list.
		if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentList", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentList", e.toString() );
	}
	
	}

	/**
	 * Reports whether an object with exactly this name exists under the folder. The Webi bit takes
	 * precedence over the full-client bit; with neither bit set no program id filter is added. At
	 * least one match gives true, and any exception, including a failed query, gives false.
	 */
	public boolean isDocumentExist( InternalSessionInfo s, ObjectIdentifier fid, int docType, String reportName ) throws Exception
	{
	try
	{
	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT SI_NAME, SI_ID FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " );
	qm.append( fid.parentWhereClause() );

	if( ( docType & 2 ) !=  0 ){
	qm.append( " AND SI_PROGID=" + "'" + "CrystalEnterprise.Webi" + "'" );
	} else {
		
		if ( ( docType & 1) !=  0 ){
			qm.append( " AND SI_PROGID=" + "'" + FCDocumentPluginWrapper.getProgId() + "'" );
		}
	}
	
	// escape quotes so the name cannot break out of the string literal
	String safeName = reportName == null ? null : reportName.replace( "'", "''" );
	// A name such as Report's is sent as 'Report''s'. A null reportName is concatenated as the
	// text null, so the query looks for an object named null.
	qm.append( " AND SI_NAME = " + "'" + safeName + "'" );
	
	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs != null && objs.size() > 0 )
		return true;
	else
		return false;
	}
	catch ( Exception e )
	{
		return false;
	}
	}
	
	
	
	/**
	 * Same type-mask search as the folder listing, but the mask, ACL flag, row limit and location
	 * clause all come from the spec, and bit 0x200 is not recognised here. Every row gets full
	 * metadata, and unsupported kinds are dropped.
	 */
	public DocumentList findDocuments( InternalSessionInfo s, DocumentFindSpec spec ) throws Exception
	{
	try
	{
	// create a whereClause string parameter and fills it with the document types filtering according to
	// the ones specified in the filter parameter
	int dTypes = spec.m_iDTypes;
	boolean wACL = spec.m_withACL;
	
	if ( dTypes == 0 ) throw new Exception( "invalid document types" );

	String progId = "";
	int count = 0;
	if ( (dTypes & 1) != 0 )
	{
	progId += "SI_PROGID='" + FCDocumentPluginWrapper.getProgId() + "'";
	count++;
	}
	if ( (dTypes & 2) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Webi'";
	count++;
	}
	if ( (dTypes & 4) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientAddin'";
	count++;
	}
	if ( (dTypes & 8) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientTemplate'";
	count++;
	}
	if ( (dTypes & 0x10) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Excel'";
	count++;
	}
	if ( (dTypes & 0x20) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Pdf'";
	count++;
	}
	// if more than a document type is specified put OR clause delimiters else it is not necessary
	String pre = "";
	String post = "";
	if ( count > 1 )
	{
	pre += "(";
	post += ")";
	}
	progId = pre + progId + post;

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	if(spec.m_nSelectTop > 0){
		qm.append( "SELECT" );
		qm.append( " TOP " + spec.m_nSelectTop + " " );
		qm.append( " * " );
	} else {
		qm.append("SELECT * ");
	}
	qm.append( " FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " + progId );
	qm.append( " AND " );
	// The spec's ancestor clause replaces the parent-folder clause used by the folder listing.
	qm.append( spec.ancestorWhereClause() );
	qm.append( " AND SI_INSTANCE = 0" );

	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
		Document doc = extractDocument( s, (IInfoObject) objs.get(i), wACL );
		if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::findDocuments", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::findDocuments", e.toString() );
	}
	
	}
	
	/**
	 * Lists scheduled instances (SI_INSTANCE = 1) under a folder, filtered by the same type mask
	 * and optionally by schedule status. Each status bit 1, 2, 4, 8, 0x10 is converted to the
	 * SDK's status value by RepoProxyConstants.ScheduleStatus.toSdkStatus.
	 */
	public DocumentList getDocumentInstances( InternalSessionInfo s, ObjectIdentifier fid, int dTypes, int statuses, boolean withACL ) throws RepoAccessException
	{
	try
	{
	// create a whereClause string parameter and fills it with the document types filtering according to
	// the ones specified in the filter parameter
	if ( dTypes == 0 ) throw new Exception( "invalid document types" );

	String progId = "";
	int count = 0;
	if ( (dTypes & 1) != 0 )
	{
	progId += "SI_PROGID='" + FCDocumentPluginWrapper.getProgId() + "'";
	count++;
	}
	if ( (dTypes & 2) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Webi'";
	count++;
	}
	if ( (dTypes & 4) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientAddin'";
	count++;
	}
	if ( (dTypes & 8) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.FullClientTemplate'";
	count++;
	}
	if ( (dTypes & 0x10) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Excel'";
	count++;
	}
	if ( (dTypes & 0x20) != 0 )
	{
	if ( !progId.equals( "" ) ) progId += " OR ";
	progId += "SI_PROGID='CrystalEnterprise.Pdf'";
	count++;
	}

	// if more than a document type is specified put OR clause delimiters else it is not necessary
	String pre = "";
	String post = "";
	if ( count > 1 )
	{
	pre += "(";
	post += ")";
	}
	progId = pre + progId + post;

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT TOP " );
	qm.append( Integer.toString( 1000000 ) );
	qm.append( " * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " + progId );
	qm.append( " AND " );
	qm.append( fid.parentWhereClause() );
	qm.append( " AND SI_INSTANCE = 1" );
	// The status clause is a comma-separated list of quoted SDK values, e.g. statuses = 5 gives
	// "'<value for 1>','<value for 4>'"; first keeps the comma off the front.
	String statusClause = "";
	boolean first = true;
	
	
	
	if ( (statuses & 1) != 0 )
	{
	if ( first == false) statusClause += ",";
	statusClause += "'"+ RepoProxyConstants.ScheduleStatus.toSdkStatus(1) + "'";
	first = false;
	}
	
	
	if ( ((statuses & 2) != 0))
	{
		if ( first == false) statusClause += ",";
		statusClause += "'"+ RepoProxyConstants.ScheduleStatus.toSdkStatus(2) + "'";
		first = false;
	}
	
	if ( (statuses & 4) != 0 )
	{
	if ( first == false) statusClause += ",";
	statusClause += "'"+ RepoProxyConstants.ScheduleStatus.toSdkStatus(4) + "'";
	first = false;
	}
	
	if ( (statuses & 8) != 0 )
	{
	if ( first == false) statusClause += ",";
	statusClause += "'"+ RepoProxyConstants.ScheduleStatus.toSdkStatus(8) + "'";
	first = false;
	}
	
	if ( (statuses & 0x10) != 0 )
	{
	if ( first == false) statusClause += ",";
	statusClause += "'"+ RepoProxyConstants.ScheduleStatus.toSdkStatus(16) + "'";
	first = false;
	}
	  
	// With no status bits set the IN filter is omitted, so instances of every status are returned.
	if ( !statusClause.equals("") )
	{
		qm.append( " AND SI_SCHEDULE_STATUS IN (" );
		qm.append( statusClause );
		qm.append( ")" );
	}

	
	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
	Document doc = extractDocument( s, (IInfoObject) objs.get(i), withACL );
	if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	// The error tag names internalGetDocumentList, so failures from this method are reported under
	// that name.
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentList", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentList", e.toString() );
	}
	}
	
	/**
	 * Loads one document by the identifier's where clause and requires exactly one match: zero or
	 * several rows both give "IInfoObject has not been found", and an unsupported kind is also an
	 * error instead of a null.
	 */
	public Document internalGetDocumentInfo( InternalSessionInfo s, ObjectIdentifier did, boolean withACL ) throws RepoAccessException
	{
	try
	{
	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " );
	qm.append( did.whereClause() );

	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	// make sure that only one element is returned
	if ( objs.size() != 1 ) throw new Exception( "IInfoObject has not been found" );

	// extract a document properties
	Document doc = extractDocument( s, (IInfoObject) objs.get(0), withACL );
	if ( doc == null ) throw new Exception( "unsupported document type" );

	return doc;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentInfo", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentInfo", e.toString() );
	}
	}

	/**
	 * Fetches skeletons, with rights for the session user, for a list of ids in a single IN query.
	 * An empty array returns an empty list without querying; a null array fails inside the try and
	 * is wrapped as a DocumentInfoError.
	 */
	public DocumentList internalGetDocumentsSkeletonInfo( InternalSessionInfo s, int[] ids, boolean withACL ) throws RepoAccessException
	{
  try
	{
	if ( ids.length == 0 ) return IResourceFactory.instance().createDocumentList( s.negociatedVersion() );

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT TOP " );
	qm.append( Integer.toString( 1000000 ) );
	// Only this fixed set of properties is fetched, so the skeleton extractors run against a
	// reduced property bag.
	qm.append( " SI_ID,SI_NAME,SI_CUID,SI_OBTYPE,SI_PARENT_FOLDER, SI_INSTANCE," );
	qm.append( " SI_OWNER,SI_OWNERID,SI_UPDATE_TS,SI_CREATION_TIME," );
	qm.append( "SI_CORPORATE_CATEGORIES, SI_PERSONAL_CATEGORIES, SI_KIND" );
	qm.append( " FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID IN (" );
	boolean first = true;
	// Ids are joined with ", ", e.g. {5, 9} gives "SI_ID IN (5, 9)"; duplicate ids simply repeat
	// in the list.
	for ( int i = 0; i < ids.length; i++ )
	{
	if ( first == false ) qm.append( ", " ); else first = false;
	qm.append( Integer.toString(ids[i]) );
	}
	qm.append( ")" );

	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
		// Rights are looked up for s.getUserId(); a non-positive user id leaves docRights null.
		Document doc = extractDocumentSkeleton( s, (IInfoObject) objs.get(i), s.getUserId() );
	if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentsInfo", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentsInfo", e.toString() );
	}
	}
	
	
	/**
	 * Returns skeletons of every non-instance full-client document picked out by the ORPHANS
	 * clause on the category document name, with rights for the session user. It queries
	 * CI_INFOOBJECTS alone and has no TOP limit.
	 */
	public DocumentList internalGetDocumentsSkeletonInfo( InternalSessionInfo s, boolean withACL ) throws RepoAccessException
	{
  try
	{

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND = 'FullClient' AND SI_INSTANCE = 0" );
	qm.append( " AND ORPHANS(\"SI_NAME='Category-Document'\")");

	// execute the sql query
	IInfoObjects objs = qm.execute();
	
	
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
		Document doc = extractDocumentSkeleton( s, (IInfoObject) objs.get(i), s.getUserId() );
	if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentsInfo", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentsInfo", e.toString() );
	}
	}
	


	/**
	 * Full-metadata counterpart of the id-list skeleton query: selects every property for the ids
	 * and drops unsupported kinds. An empty array again returns an empty list without a query.
	 */
	public DocumentList internalGetDocumentsInfo( InternalSessionInfo s, int[] ids, boolean withACL ) throws RepoAccessException
	{
  try
	{
	if ( ids.length == 0 ) return IResourceFactory.instance().createDocumentList( s.negociatedVersion() );

	// create a query manager to get all the document objects matching with the doc types filter
	Query qm = new Query( s.infoStore );

	// create the query sql string
	qm.append( "SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID IN (" );
	boolean first = true;
	for ( int i = 0; i < ids.length; i++ )
	{
	if ( first == false ) qm.append( ", " ); else first = false;
	qm.append( Integer.toString(ids[i]) );
	}
	qm.append( ")" );

	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
	Document doc = extractDocument( s, (IInfoObject) objs.get(i), withACL );
	if ( doc != null ) docs.collection.add( doc );
	}

	return docs;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentsInfo", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentsInfo", e.toString() );
	}
	
	}

	/**
	 * Wraps a numeric folder id in an ObjectIdentifier before listing.
	 */
	public DocumentList getDocumentList( InternalSessionInfo s, int fid, int dTypes, boolean withACL ) throws RepoAccessException{
		return getDocumentList( s, new ObjectIdentifier( fid ), dTypes, withACL );
	}

	public DocumentList getDocumentList( InternalSessionInfo s, ObjectIdentifier fid, int dTypes, boolean withACL ) throws RepoAccessException
	{
	return internalGetDocumentList( s, fid, dTypes, withACL );
	}
	
	/**
	 * Uses principal id -1, so the skeletons carry no rights; this goes through the three-argument
	 * overload to the orderBy variant with a null order list.
	 */
	public DocumentList getAllDocumentsSkelList( InternalSessionInfo s, ObjectIdentifier fid ) throws RepoAccessException
	{
	 return getAllDocumentSkelWithRightsList(s,fid,-1);
	}
	
	/**
	 * The List argument selects the orderBy overload, again with principal id -1.
	 */
	public DocumentList getAllDocumentsSkelList( InternalSessionInfo s, ObjectIdentifier fid, List orderBy ) throws RepoAccessException
	{
		 return getAllDocumentSkelWithRightsList(s,fid,-1,orderBy);
	}
	
	/**
	 * With rightMode 1 only full-client documents are listed, otherwise every non-folder kind.
	 * Rights are attached when principalId is positive. The three-argument overload goes to the
	 * orderBy variant, so this method is reached only when two ints are passed.
	 */
	public DocumentList getAllDocumentSkelWithRightsList( InternalSessionInfo s, ObjectIdentifier fid, int rightMode, int principalId) throws RepoAccessException
	{

		// create a query manager to get all the document objects matching with the doc types filter
		Query qm = new Query( s.infoStore );

		// create the query sql string
		qm.append( "SELECT TOP " );
		qm.append( Integer.toString( 1000000 ) );
		qm.append( " SI_ID,SI_NAME,SI_CUID,SI_OBTYPE,SI_PARENT_FOLDER,SI_INSTANCE," );
		qm.append( " SI_OWNER,SI_OWNERID,SI_UPDATE_TS,SI_CREATION_TIME," );
		qm.append( " SI_CORPORATE_CATEGORIES, SI_PERSONAL_CATEGORIES, SI_KIND, SI_UNIVERSE," );
		// The processing-info fields are fetched so the full-client skeleton extractor can read
		// the prompt flag.
		qm.append( " SI_PROCESSINFO.SI_HAS_PROMPTS,SI_PROCESSINFO.SI_FULLCLIENT_PROMPTS ");
		
		qm.append( " FROM CI_INFOOBJECTS,CI_APPOBJECTS" );
		qm.append( " WHERE " + fid.parentWhereClause() );
		
		// mode 1 restricts the list to Full Client documents
		if(rightMode == 1){
			qm.append(" AND SI_PROGID=" + "'" + FCDocumentPluginWrapper.getProgId() + "'" );
		} else {
			qm.append(" AND SI_KIND != 'Folder'");
		}
		
		qm.append( " AND SI_INSTANCE = 0" );

	try{
	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );

	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
		Document doc = extractDocumentSkeleton(s,(IInfoObject) objs.get(i), principalId);
		
		if ( doc != null ) docs.collection.add( doc );
	}
	
	return docs;
	} catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentList", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentList", e.toString() );
	}
	}
	
	/**
	 * Lists every non-folder, non-instance object under the folder as skeletons, optionally
	 * sorted. It fetches SI_DESCRIPTION and SI_PATH, which the Excel and Pdf extractors read,
	 * together with SI_SECURITY_INFO.
	 */
	public DocumentList getAllDocumentSkelWithRightsList( InternalSessionInfo s, ObjectIdentifier fid, int principalId, List orderBy) throws RepoAccessException
	{
	
		// create a query manager to get all the document objects matching with the doc types filter
		Query qm = new Query( s.infoStore );
	
		// create the query sql string
		qm.append( "SELECT TOP " );
		qm.append( Integer.toString( 1000000 ) );
		qm.append( " SI_ID,SI_NAME,SI_CUID,SI_OBTYPE,SI_PARENT_FOLDER,SI_DESCRIPTION," );
		qm.append( " SI_INSTANCE," );
		qm.append( " SI_OWNER,SI_OWNERID,SI_UPDATE_TS,SI_CREATION_TIME," );
		qm.append( "SI_PATH, SI_KIND" );
		qm.append( " ,SI_SECURITY_INFO" );
		
		qm.append( " FROM CI_INFOOBJECTS,CI_APPOBJECTS" );
		qm.append( " WHERE " + fid.parentWhereClause() );
		
		qm.append(" AND SI_KIND != 'Folder'");
		
		qm.append( " AND SI_INSTANCE = 0" );
		
		//Following specific sort-order
		if(orderBy != null && orderBy.size() > 0){
			qm.append( " ORDER BY " );
			for(int i = 0; i < orderBy.size(); i++){
				String field = (String)orderBy.get(i);
				if ( !isSortField( field ) )
					throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::getAllDocumentSkelWithRightsList", "invalid sort field" );
				// A comma follows every entry except the last, so the list needs no trailing trim.
				if(i < orderBy.size()-1)
					field += ",";
				qm.append(field);
			}
		}
		
	try{
	// execute the sql query
	IInfoObjects objs = qm.execute();
	if ( objs == null ) throw new Exception( "IInfoObject has not been found" );
	
	DocumentList docs = IResourceFactory.instance().createDocumentList( s.negociatedVersion() );
	for ( int i = 0; i < objs.size(); i++ )
	{
	Document doc = extractDocumentSkeleton(s,(IInfoObject) objs.get(i), principalId);
	
	if ( doc != null ) docs.collection.add( doc );
	}
	
	return docs;
	} catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::internalGetDocumentList", RepoAccessErrors.DocumentInfoError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::internalGetDocumentList", e.toString() );
	}
	}

	/**
	 * Convenience overload with no sort order.
	 */
	public DocumentList getAllDocumentSkelWithRightsList( InternalSessionInfo s, ObjectIdentifier fid, int principalId) throws RepoAccessException
	{
	return getAllDocumentSkelWithRightsList( s, fid, principalId, null );
	}

	/**
	 * Wraps a numeric document id in an ObjectIdentifier.
	 */
	public Document getDocumentInfo( InternalSessionInfo s, int did, boolean withACL ) throws RepoAccessException{
		return getDocumentInfo( s,new ObjectIdentifier( did ),withACL );
	}
	
	/**
	 * Same single-match lookup as internalGetDocumentInfo, but the where clause comes from a
	 * LegacyObjectIdentifier and errors are tagged with this method's name.
	 */
	public Document getLegacyDocumentInfo( InternalSessionInfo s, LegacyObjectIdentifier oi, boolean withACL ) throws RepoAccessException
	{
		try
		{
		// create a query manager to get all the document objects matching with the doc types filter
		Query qm = new Query( s.infoStore );
	
		// create the query sql string
		qm.append( "SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE " );
		qm.append( oi.whereClause() );
	
		// execute the sql query
		IInfoObjects objs = qm.execute();
		if ( objs == null ) throw new Exception( "IInfoObject has not been found" );
	
		// make sure that only one element is returned
		if ( objs.size() != 1 ) throw new Exception( "IInfoObject has not been found" );
	
		// extract a document properties
		Document doc = extractDocument( s, (IInfoObject) objs.get(0), withACL );
		if ( doc == null ) throw new Exception( "unsupported document type" );
	
		return doc;
		}
		catch ( RepoAccessException e )
		{
		throw e;
		}
		catch ( SDKException e )
		{
		throw new RepoAccessException( e, "DocumentFacade::getLegacyDocumentInfo", RepoAccessErrors.DocumentInfoError );
		}
		catch ( Throwable e )
		{
		throw new RepoAccessException( RepoAccessErrors.DocumentInfoError, "DocumentFacade::getLegacyDocumentInfo", e.toString() );
		}
	}
	
	public Document getDocumentInfo( InternalSessionInfo s, ObjectIdentifier did, boolean withACL ) throws RepoAccessException
	{
	return internalGetDocumentInfo( s, did, withACL );
	}

	/**
	 * Forwards the collection's array of ids to the array overload.
	 */
	public DocumentList getDocumentsInfo( InternalSessionInfo s, LongCollection dids, boolean withACL ) throws RepoAccessException
	{
	return getDocumentsInfo( s, dids.collection, withACL );
	}

	public DocumentList getDocumentsInfo( InternalSessionInfo s, int[] dids, boolean withACL  ) throws RepoAccessException
	{
	return internalGetDocumentsInfo( s, dids, withACL );
	}

	/**
	 * Accepts one field name: a letter or underscore, then letters, digits, underscores or dots,
	 * optionally followed by whitespace and ASC or DESC in any case. "SI_NAME desc" passes;
	 * "SI_NAME,SI_ID" and "1COL" fail. The check trims the entry, but the caller appends the
	 * untrimmed string.
	 */
	private static boolean isSortField( String field )
	{
	return field != null && field.trim().matches( "[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:ASC|DESC))?" );
	}

	/**
	 * Returns the extension including its dot from the last dot, e.g. "a.v2.rep" gives ".rep";
	 * with no dot it returns an empty string.
	 */
	private String extractExt( String fileName )
	{
	int pos = fileName.lastIndexOf(".");
	if ( pos == -1 ) return "";
	return fileName.substring( pos );
	}



	/**
	 * Reads the content of an existing object back as chunks. The importer is initialised with
	 * bound 3 and file index 0, so only the first stored file is returned. Failures become
	 * DocumentImportError.
	 */
	public BlobChunks importDocument( InternalSessionInfo s, ObjectIdentifier did ) throws RepoAccessException
	{
	try
	{
	ObjectImport di = new ObjectImport( s.infoStore );
	int fBound = 3;

	// initialize the importer for the given object
	di.init( did, fBound );

	// prepare the import operation
	ObjectFileSpec fileSpec = new ObjectFileSpec();

	// Index 0 selects the first file of the object.
	fileSpec.index( 0 );

	// extract the content as a stream of chunks
	return di.extractContent( fileSpec );
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::importDocument", RepoAccessErrors.DocumentImportError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentImportError, "DocumentFacade::importDocument", e.toString() );
	}
	}

	/**
	 * Same as the full overload with overwrite false.
	 */
	public int uploadBlob( InternalSessionInfo s, BlobInfo blobInfo, int fileSize, InputStream fileStream  ) throws RepoAccessException
	{
	return uploadBlob( s, blobInfo, fileSize, fileStream, false );
	}

	/**
	 * Writes one file into an existing object without creating it. If initNoCreate fails, -1 is
	 * returned with nothing written or committed; success returns 0. The file name comes from
	 * frsFileName, or the object's CUID when that is empty; extension and remote path are set only
	 * when non-empty.
	 */
	public int uploadBlob( InternalSessionInfo s, BlobInfo blobInfo, int fileSize, InputStream fileStream, boolean overwrite  ) throws RepoAccessException
	{
	try
	{
	ObjectExport o = new BlobExport( s, s.infoStore, s.pluginMgr, overwrite );

	if ( !o.initNoCreate( blobInfo.objectId, blobInfo.objType ) ) return -1;

	ObjectFile file = new ObjectFile();
	if ( blobInfo.frsFileExt != null && blobInfo.frsFileExt.length() != 0 ) file.ext( blobInfo.frsFileExt );
	if ( blobInfo.frsFileName != null && blobInfo.frsFileName.length() != 0 ) file.name( blobInfo.frsFileName );
	else file.name( o.getCuid() );
	if ( blobInfo.frsFilePath != null && blobInfo.frsFilePath.length() != 0 ) file.remotePath( blobInfo.frsFilePath );

	int fileIndex = 0;
	// filePosition counts from 1, so position 3 writes index 2; positions 1 or less all write
	// index 0.
	if ( blobInfo.filePosition > 1 ) fileIndex = blobInfo.filePosition-1;

	file.blobSize(fileSize);
	file.stream( fileStream );

	o.updateFile( fileIndex, file, overwrite );

	// The changes are committed only after the file has been updated; an exception before this
	// point skips the commit.
	o.commit();

	return 0;
	}
	catch ( RepoAccessException e )
	{
	// Each failure is printed before it is rethrown or wrapped as DocumentExportError.
	e.printStackTrace();
	throw e;
	}
	catch ( SDKException e )
	{
	e.printStackTrace();
	throw new RepoAccessException( e, "DocumentFacade::uploadBlob", RepoAccessErrors.DocumentExportError );
	}
	catch ( Throwable e )
	{
	e.printStackTrace();
	throw new RepoAccessException( RepoAccessErrors.DocumentExportError, "DocumentFacade::uploadBlob", e.toString() );
	}
	}

	/**
	 * Defaults: no overwrite, and the real content is written.
	 */
	public int exportDocument( InternalSessionInfo s, Document doc, int fileSize, InputStream fileStream ) throws RepoAccessException
	{
	return exportDocument( s, doc, fileSize, fileStream, false, true );
	}

	/**
	 * Creates a new document of type 1 (full client), 2 (Webi), 4 (add-in) or 8 (template), the
	 * same codes as the query type bits. Any other type fails as a DocumentExportError. The new
	 * object's id is returned after commit.
	 */
	public int exportDocument( InternalSessionInfo s, Document doc, int fileSize, InputStream fileStream, boolean overwrite, boolean propagateData ) throws RepoAccessException
	{
	try
	{
	ObjectExport o = null;
	String objType = "";

	if ( doc.type() == 1 ) {
	objType = "FullClient";
	o = new FCDocumentExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 2 )
	{
	objType = "Webi";
	o = new WIDocumentExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 4 )
	{
	objType = "FullClientAddin";
	o = new FCAddinExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 8 )
	{
	objType = "FullClientTemplate";
	o = new FCTemplateExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else
	{
	throw new Exception( "invalid document type" );
	}

	int fBound = 3;
	// The exporter is initialised before the file is built, because the file name uses the CUID it
	// reports.
	o.init( doc, fBound );

	// When propagateData is false, fileSize and fileStream are ignored and a one-byte placeholder
	// holding 'a' is stored as file 0 instead.
	if ( propagateData ){
		ObjectFile file = new ObjectFile();
		file.name( o.getCuid() );
		file.ext( doc.getExt() );
		file.blobSize( fileSize );
		file.stream( fileStream );
		o.updateFile( 0, file, overwrite );
	}
	else{
		// store a one-byte placeholder instead of the real content
		int chunkSize = 1;
		byte bytes[] = new byte[chunkSize];
		for ( int i = 0; i < chunkSize; i++ )
		bytes[i] = (byte) 'a';

		fileStream = new ByteArrayInputStream( bytes );
		ObjectFile file = new ObjectFile();
		file.name( o.getCuid() );
		file.ext( doc.getExt() );
		file.blobSize( chunkSize );
		file.stream( fileStream );
		o.updateFile( 0, file, overwrite );
	}
	
	o.commit();

	return o.getId();
	}
	catch ( RepoAccessException e )
	{
	e.printStackTrace();
	throw e;
	}
	catch ( SDKException e )
	{
	e.printStackTrace();
	int error = RepoAccessErrors.DocumentExportError;
	// A duplicate-name error from the repository becomes DocumentAlreadyExistsError, so callers
	// can tell a name clash from other export failures.
	if ( e.getExceptionCode() == ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DUP_NAME ) error = RepoAccessErrors.DocumentAlreadyExistsError;
	throw new RepoAccessException( e, "DocumentFacade::exportDocument", error );
	}
	catch ( Throwable e )
	{
	e.printStackTrace();
	throw new RepoAccessException( RepoAccessErrors.DocumentExportError, "DocumentFacade::exportDocument", e.toString() );
	}
	}

	/**
	 * Updates or deletes a document as the spec says. An update picks an updater from the same
	 * 1/2/4/8 type codes, commits, and reports the object id; a delete commits an ObjectDeleter on
	 * spec.getId() and reports -1. Any other action throws and is wrapped as
	 * DocumentManagementError.
	 */
	public DocumentManagementResult manageDocument( InternalSessionInfo s, DocumentSpec spec ) throws RepoAccessException
	{
	try
	{
	DocumentManagementResult result = IResourceFactory.instance().createDocumentManagementResult( s.negociatedVersion() );

	switch ( spec.action() )
	{
	case DocumentAction.UPDATE_ACTION:
		{
		ObjectExport o = null;

		switch ( spec.type() )
		{
		case 1:
			o = new FCDocumentUpdater( s, s.infoStore );
			break;
		case 2:
			o = new WIDocumentUpdater( s, s.infoStore );
			break;
		case 4:
			o = new FCAddinUpdater( s, s.infoStore );
			break;
		case 8:
			o = new FCTemplateUpdater( s, s.infoStore );
			break;
		default :
			// Thrown as a RepoAccessException so the first catch passes it on unchanged.
			throw new RepoAccessException( RepoAccessErrors.DocumentManagementError, "DocumentFacade::manageDocument", "Invalid document type" );
		}

		int fBound = 3;
		o.init( spec, fBound );

		o.commit();
		// The id is read after commit and returned with status 0.
		result.init( o.getId(), 0 );
		o = null;
		}
		break;
	case DocumentAction.DELETE_ACTION:
		{
		ObjectDeleter o = new ObjectDeleter( s.infoStore );
		int fBound = 3;
		o.init( spec.getId(), fBound );
		o.commit();
		result.init( -1, 0 );
		}
		break;
	default :
		throw new Exception( "Invalid folder management action" );
	}

	return result;
	}
	catch ( RepoAccessException e )
	{
	throw e;
	}
	catch ( SDKException e )
	{
	throw new RepoAccessException( e, "DocumentFacade::manageDocument", RepoAccessErrors.DocumentManagementError );
	}
	catch ( Throwable e )
	{
	throw new RepoAccessException( RepoAccessErrors.DocumentManagementError, "DocumentFacade::manageDocument", e.toString() );
	}
	}



	/**
	 * Creates a document with overwrite always true, writes the given stream as file 0, then
	 * delivers the object to the inboxes listed in obj. Type codes and duplicate-name mapping
	 * follow exportDocument; this init overload also receives the kind name and true.
	 */
	public int exportDocumentToInbox( InternalSessionInfo s, Document doc, int fileSize, InputStream fileStream, LongCollection obj, boolean propagateData ) throws RepoAccessException
	{
	try
	{
	ObjectExport o = null;
	String objType = "";
	boolean overwrite = true;

	if ( doc.type() == 1 ) {
	objType = "FullClient";
	o = new FCDocumentExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 2 )
	{
	objType = "Webi";
	o = new WIDocumentExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 4 )
	{
	objType = "FullClientAddin";
	o = new FCAddinExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else if ( doc.type() == 8 )
	{
	objType = "FullClientTemplate";
	o = new FCTemplateExport( s, s.infoStore, s.pluginMgr, overwrite );
	}
	else
	{
	throw new Exception( "invalid document type" );
	}

	int fBound = 3;
	o.init( doc, fBound, objType, true );
		ObjectFile file = new ObjectFile();
		file.name( o.getCuid() );
		file.ext( doc.getExt() );
		file.blobSize( fileSize );
		file.stream( fileStream );
		o.updateFile( 0, file, overwrite );

	//------------------------------------------
	// Inbox delivery
	// -----------------------------------------
	o.deliverToInbox( obj );

	return o.getId();
	}
	catch ( RepoAccessException e )
	{
	e.printStackTrace();
	throw e;
	}
	catch ( SDKException e )
	{
	e.printStackTrace();
	int error = RepoAccessErrors.DocumentExportError;
	if ( e.getExceptionCode() == ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DUP_NAME ) error = RepoAccessErrors.DocumentAlreadyExistsError;
	throw new RepoAccessException( e, "DocumentFacade::exportDocumentToInbox", error );
	}
	catch ( Throwable e )
	{
	e.printStackTrace();
	throw new RepoAccessException( RepoAccessErrors.DocumentExportError, "DocumentFacade::exportDocumentToInbox", e.toString() );
	}
	}
	
	/**
	 * Schedules a document from the scheduling info. Only document type 1 has a scheduler; any
	 * other type fails as DocumentSchedulingError. A schedulInfo that is not an
	 * AbstractSchedulInfo also fails here, through the cast.
	 */
	public void setSchedulInfo(InternalSessionInfo s, ObjectIdentifier fid, SchedulInfo schedulInfo, boolean withACL ) throws RepoAccessException
	{
	 try
	 {
		AbstractSchedulInfo asi = (AbstractSchedulInfo) schedulInfo;
		ObjectScheduler o = null;
		switch ( asi.m_docType )
		{
			case 1:
				o = new FCDocumentScheduler( s.infoStore, s.pluginMgr, true );
			break;
			default:
				throw new Exception("Invalid document type");
	  }
		
		// When init reports false the method returns quietly and nothing is scheduled.
		if(!o.init( asi, 3 ))
			return;
		
		o.schedule();
	 } catch (RepoAccessException e)
	  {
	      throw e;
	  }
	 catch (SDKException e)
	  {
	      throw new RepoAccessException(e,
	              "DocumentFacade::setSchedulInfo",
	              RepoAccessErrors.DocumentSchedulingError);
	  }
	  catch (Throwable e)
	  {
	      throw new RepoAccessException(RepoAccessErrors.DocumentSchedulingError,
	              "DocumentFacade::setSchedulInfo", e.toString());
	  }
	 
	}


}
