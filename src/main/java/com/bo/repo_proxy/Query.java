package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IObjectPrincipal;
import com.crystaldecisions.sdk.occa.infostore.IRightID;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;
import com.crystaldecisions.sdk.occa.infostore.internal.IInternalInfoObject;
import com.crystaldecisions.sdk.occa.security.ILimitResult;
import com.crystaldecisions.sdk.occa.security.ISecurityResult;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thin wrapper over an IInfoStore that builds and runs repository queries and offers static
 * helpers for properties, paths and rights. Instance methods need the store passed to the
 * constructor; static helpers do not use it.
 */
public class Query
{
	// ==========================================================
	// variables
	// ==========================================================
	
	private IInfoStore _infoStore = null;
	/**
	 * Built up by append() and sent by execute(). Nothing here ever clears it, so every append
	 * adds to the same query text.
	 */
	private StringBuffer _query = null;
	
	/**
	 * Shared by all instances. It maps an SI_OBTYPE Integer to the IRightID[] known for that type,
	 * and every access locks on the map itself.
	 */
	private static HashMap _rightCache = new HashMap();
	
	// ==========================================================
	// constructors
	// ==========================================================
	
	public Query(IInfoStore is)
	{
		_infoStore = is;
		_query = new StringBuffer();
	}
	
	// ==========================================================
	// classes and subclasses
	// ==========================================================

	public class QueryException extends Exception
	{
		// ----------------- constants ------------------------
		public static final int GENERIC_ERROR = 0x0;
		public static final int OBJECT_NOT_FOUND = 0x1;
		
		// ----------------- variables ------------------------
		private int _code = GENERIC_ERROR;
		
		// ----------------- constructors ---------------------
		public QueryException(String s)
		{
			super(s);
		}
		
		public QueryException(String s, int code)
		{
			super(s);
			_code = code;
		}
		
		// ----------------- methods --------------------------
		public int getCode()
		{
			return _code;
		}
	}
	
	/**
	 * Fields start as empty values rather than null, so callers can read lengths without null
	 * checks. When filled by extractPath, parentIds and items have equal length.
	 */
	public static class Path 
	{
		public String path = "";
		public String items[] = new String[] {};
		public int parentIds[] = new int[] {};
	}
	
	// ==========================================================
	// methods
	// ==========================================================
	
    public void append(String q)
    {
    	_query.append(q);
    }
    
    /**
     * Runs whatever has been appended so far.
     */
    public IInfoObjects execute() throws Exception
    {
    	return execute(_query.toString());
    }
    
    public IInfoObjects execute(String q) throws Exception
    {
    	return _infoStore.query(q);
    }
	
	// =====================================================================
	// PROPERTY MANIPULATION FUNCTIONS
	// Following functions are methods to manipulate an IProperties object 
	// =====================================================================
	
	/**
	 * Returns the int value hold in the corresponding IProperty Object. 
	 * If the property cannot be retrieved or cast to type int, method will return 0.
	 * @param properties Original IProperties object
	 * @param propName Property name
	 * @return Returns the property value stored as int or 0 on error
	 */
	public static int getIntValue(IProperties properties, String propName)
	{
		int value;
		try {
			// Any failure gives 0, including a missing property (null from getProperty), a null
			// value or a non-Integer value, so 0 cannot be told apart from a stored 0.
			value = ((Integer) (properties.getProperty(propName).getValue())).intValue();
		} catch (Throwable ce) { value = 0; }
		return value;
	}
	
	/**
	 * Returns the boolean value hold in the corresponding IProperty Object. 
	 * If the property cannot be retrieved or cast to type boolean, method will return false.
	 * @param properties Original IProperties object
	 * @param propName Property name
	 * @return Returns the property value stored as boolean or false on error
	 */
	public static boolean getBoolValue(IProperties properties, String propName)
	{
		boolean value;
		try {
			// A missing or non-Boolean property gives false, indistinguishable from a stored
			// false.
			value = ((Boolean) (properties.getProperty(propName).getValue())).booleanValue();
		} catch (Throwable ce) { value = false; }
		return value;
	}
	
	/**
	 * Returns the String value hold in the corresponding IProperty Object. 
	 * If the property cannot be retrieved or cast to type String, method will return empty string.
	 * @param properties Original IProperties object
	 * @param propName Property name
	 * @return Returns the property value stored as String or empty on error
	 */
	public static String getStringValue(IProperties properties, String propName)
	{
		String value;
		try {
			// A missing or non-String property gives "". A property that exists with a null value
			// returns null, because the cast of null succeeds.
			value = (String) (properties.getProperty(propName).getValue());
		} catch (Throwable ce) { value = ""; }
		return value;
	}
	
	/**
	 * Returns the date as seconds shifted into the local time zone of this JVM, not UTC epoch
	 * seconds, or -1 when the property is missing or not a Date.
	 */
	public static int getDateInSeconds(IProperties properties, String propName)
	{
		int value;
		try {
			Date d = (Date) (properties.getProperty(propName).getValue());
			// Division truncates milliseconds. The int cast overflows for dates after early 2038.
			value = (int) (d.getTime() / 1000);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			// Both offsets are in milliseconds and taken for the date itself, so DST follows the
			// date, not the current time. For example, a zone at +1h in winter adds 3600000 / 1000
			// = 3600 seconds.
			value += (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000;
		} catch (Throwable ce) { value = -1; }
		return value;
	}
	
	public static int getIntValue(IInfoObject obj, String propName)
	{ return getIntValue(obj.properties(), propName); }
	
	public static boolean getBoolValue(IInfoObject obj, String propName)
	{ return getBoolValue(obj.properties(), propName); }
	
	public static String getStringValue(IInfoObject obj, String propName)
	{ return getStringValue(obj.properties(), propName); }
	
	/**
	 * Sets the value of the corresponding IProperty Object. 
	 * If the property already exists, its value will be changed. 
	 * Otherwise, a new property is added with the specified value.
	 * @param properties Original IProperties object
	 * @param propName Property name
	 * @param value Value to set
	 * @return Returns the created or set property
	 */	
	public static IProperty putProperty(IProperties properties, String propName, String value)
	{
		// Updates in place when present, otherwise adds. The same pattern is used by the int and
		// boolean overloads below.
		IProperty prop = properties.getProperty(propName);
		if (prop == null)
			prop = properties.add(propName, value, 65536);
		else prop.setValue(value);
		return prop;
	}
	
	public static IProperty putProperty(IProperties properties, String propName, int value)
	{
		IProperty prop = properties.getProperty(propName);
		if (prop == null)
			prop = properties.add(propName, new Integer(value), 65536);
		else prop.setValue(new Integer(value));
		return prop;
	}
	
	public static IProperty putProperty(IProperties properties, String propName, boolean value)
	{
		IProperty prop = properties.getProperty(propName);
		if (prop == null)
			prop = properties.add(propName, new Boolean(value), 65536);
		else prop.setValue(new Boolean(value));
		return prop;
	}
	
	/**
	 * Add a new property bag of the specified name only if it does not already exist.
	 * @param properties Original set of properties
	 * @param propName Name of the property bag (PropBag)
	 * @return Returns the property bag
	 */
	
	public static IProperty addPropertyBag(IProperties properties, String propName)
	{
		// Leaves an existing property of that name untouched, even if it is not a bag.
		IProperty prop = properties.getProperty(propName);
		if (prop == null)
			prop = properties.add(propName, null, 134217728);
		return prop;
	}
	
	public static Path extractPath(IInfoObject obj) throws Exception
	{
		return extractPath(obj.properties().getProperty("SI_PATH"));
	}
	
	/**
	 * A null property, a null bag or SI_NUM_FOLDERS of 0 all give a Path with empty path text and
	 * empty items. Depth 0 returns before items is set, so items keeps its empty default.
	 */
	public static Path extractPath(IProperty val) throws Exception
	{
		Path path = new Path();
		Vector items = new Vector();
		if (val != null)
		{
			IProperties properties = (IProperties) val.getValue();
			int index = 0;
			boolean first = true;
			
			if (properties != null)
			{
				// fill path with parent ids number
				int depth = getIntValue(properties, "SI_NUM_FOLDERS");
				path.parentIds = new int[depth];
				
				// check if the object is at the root of the repository
				if (depth == 0)
					return path;
				
				// proceed from bottom level to top level
				for (int i = depth; i >= 1; i--)
				{
					// build up the property key
					String key = "SI_FOLDER_ID" + i;
					
					// retrieve the folder id
					int id = getIntValue(properties, key);
					
					// register the parent id
					path.parentIds[index++] = id;
					
					key = "SI_FOLDER_NAME" + i;
					if (!first)
						path.path += "/";
					// A missing name is appended as "", which can produce a path with "//".
					String category = getStringValue(properties, key);
					
					path.path += category;
					items.add(category);
					first = false;
				}
			}
		}
		path.items = (String[]) items.toArray(new String[0]);
		return path;
	}
	
	/**
	 * Add a new level at the end of the path.
	 * @param path Path to use and update
	 * @param parentId The new parent identifier
	 * @param category Category corresponding to the new parent
	 */
	
	public static void updatePath(Path path, int parentId, String category)
	{
		// update parent ids
		int length = path.parentIds.length;
		int[] parentIds = new int[length + 1];
		System.arraycopy(path.parentIds, 0, parentIds, 0, length);
		parentIds[length] = parentId;
		
		// update path items
		String[] pathItems = new String[length + 1];
		System.arraycopy(path.items, 0, pathItems, 0, length);
		pathItems[length] = category;
		
		path.parentIds = parentIds;
		path.items = pathItems;
	}
	
	/**
	 * Returns the folder path plus the object's own title, with the object id as the last used
	 * entry of parentIds. When no single match is found, an empty Path is returned.
	 */
	public Path getAbsolutePath(int id, String table, String progId) throws Exception
	{
		Path path = new Path();
		StringBuffer q = new StringBuffer();
			
		// prepare query
		
		q.append("SELECT ");
		q.append("SI_PATH");
		q.append(" FROM ");
		q.append(table);
		q.append(" WHERE ");
		// progId is escaped. table is inserted as given and must be a valid table name.
		q.append("SI_PROGID").append("='").append(RepoProxyConstants.escape(progId)).append("'");
		q.append(" AND ");
		q.append("SI_ID").append(" = ").append(Integer.toString(id));
		
		// execute query
		
		IInfoObjects objs = execute(q.toString());
		if (objs == null || objs.size() != 1)
			return path;
			
		// analyze result & compute absolute path
		
		IInfoObject o = (IInfoObject) objs.get(0);
		IProperty p = o.properties().getProperty("SI_PATH");
		IProperties properties = (IProperties) p.getValue();
   
		int depth = 0;
		int index = 0;
		boolean first = true;
		
  		if (properties != null)
  		{
  			depth = getIntValue(properties, "SI_NUM_FOLDERS");
  			if (depth != 0)
  				path.parentIds = new int[depth + 1 + 1];	// make place for root parent
  			
	  		for (long i = depth; i >= 1; i--)
	  		{
	  			// write folder id
	  			String key = "SI_FOLDER_ID" + i;
	  			int category_id = getIntValue(properties, key);
	  			// The loop uses the same bottom-to-top order as extractPath, so
	  			// SI_FOLDER_ID<depth> comes first.
	  			path.parentIds[index++] = category_id;
	  			
	  			// write folder name
	  			key = "SI_FOLDER_NAME" + i;
	  			if (!first)
	  				path.path += "/";
	  			path.path += getStringValue(properties, key);
	  			first = false;
	  		}
  		}
  		
  		// append parent id and parent name to the computed path
  		if (!first) path.path += "/";
  		// Reached when depth is 0 or the bag is null. With depth 0 the array has length 2, and the
  		// object id goes into slot 0.
  		if (path.parentIds.length == 0)
  			path.parentIds = new int[depth + 1 + 1];
  		path.parentIds[index++] = o.getID();
  		path.path += o.getTitle();
  		
		return path;
	}
	
	/**
	 * Compute the relative path between two repository objects
	 * @param path1 Path of the first repository object, as returned by CMS
	 * @param path2 Path of the second repository object, as returned by CMS
	 * @return Returns the relative path between the two artifacts (obj1, obj2)
	 */
	
	public String getRelativePath(String path1, String path2)
	{
		// Only exact string equality counts as identical; "a/b" and "/a/b/" take the comparison
		// path.
		if (path1.equals(path2))
			return "./";
		
		// parse first path
		StringTokenizer tokenizer = new StringTokenizer(path1, "/");
		String[] path1Parts = new String[tokenizer.countTokens()];
		int index = 0;
		while (tokenizer.hasMoreTokens())
			path1Parts[index++] = tokenizer.nextToken();
		
		// parse second path
		tokenizer = new StringTokenizer(path2, "/");
		String[] path2Parts = new String[tokenizer.countTokens()];
		index = 0;
		while (tokenizer.hasMoreTokens())
			path2Parts[index++] = tokenizer.nextToken();
		
		// compare paths
		
		int i = 0;
		int lastMatchIndex = 0;
		int max = (path1Parts.length < path2Parts.length) ? path1Parts.length : path2Parts.length; 
		
		// Counts the leading segments shared by both paths.
		while (i < max && path1Parts[i].equals(path2Parts[i]))
		{
			lastMatchIndex++;
			i++;
		}
		
		if (lastMatchIndex == 0)	// the object is in the root directory		
			return path2.charAt(0) == '/' ? path2 + "/" : "/" + path2 + "/";
		else if (lastMatchIndex == path1Parts.length)
		{
			// it cannot be degenerated because the scenario 'path1 == path2' is tested at the beginning
			// path2 is therefore bigger than path1
			String relativePath = "./";
			// Starts after the last shared segment. For example, path1 "a" and path2 "a/b" give "./b/".
			i = lastMatchIndex;
			for ( ; i < path2Parts.length; i++)
				relativePath += path2Parts[i] + "/";
			return relativePath;
		}
		
		String relativePath = "";
		
		// write the "../" corresponding to the tested obj
		i = 0;
		// One "../" per remaining segment of path1. For example, path1 "a/b/c" and path2 "a/d"
		// share 1 segment, giving "../../d/".
		for ( ; i < path1Parts.length - lastMatchIndex; i++)
			relativePath += "../";
		
		// write target object path 
		i = lastMatchIndex;
		for ( ; i < path2Parts.length; i++)
			relativePath += path2Parts[i] + "/";
		
		return relativePath;
	}
	
	// ===============================================================
	// RIGHTS
	// ===============================================================
	
	/**
	 * Add all security rights of the principal into a map => [key=Integer:right id, value=Byte:grant/deny]
	 * The getter can use (byte) cast in order to cast the object into boolean.
	 * @param p Specified principal
	 * @param rights Map to be filled with the rights of the principal
	 */
	
	public static void extractRights(IObjectPrincipal p, HashMap rights) throws Exception
	{
		 ISecurityRights secRights = null;
		 if (p.isInherited())
		 {
			 secRights = p.getInheritedRights();
		 }
		 else secRights = p.getRights();
		 
		 if (secRights == null)
		 {
			 return;
		 }
		 
		 Iterator it = secRights.iterator();
		 while (it.hasNext())
		 {
			ISecurityRight right = (ISecurityRight) it.next();
			byte grant = (byte)((right.isGranted()) ? 1 : 0);
			rights.put(new Integer(right.getID()), new Byte(grant));
		 }
	}
	
	/**
	 * Fills rights with the effective result of checkRights for every right known for the object's
	 * type. An object with no security info leaves the map unchanged.
	 */
	public static void extractRights(int context, IInfoObject obj, HashMap rights) throws Exception
	{
		// A missing SI_OBTYPE reads as 0, so all such objects share cache key 0.
		int type = getIntValue(obj, "SI_OBTYPE");
		IRightID[] knownRights = null;
		ISecurityInfo securityInfo = obj.getSecurityInfo();
		if (securityInfo == null)
			return;
		
		boolean cached = false;
		// Lookup and store are separate locked sections, so two threads can both miss and both
		// call getKnownRights. The later put overwrites the earlier one for that type.
		synchronized(_rightCache)
		{
			knownRights = (IRightID[]) _rightCache.get(new Integer(type));
		}
		
		if (knownRights == null)
		{
			knownRights = securityInfo.getKnownRights();
		}
		else
		{
			cached = true;
		}
		
		// context is not used here
		
		int[] ids = new int[knownRights.length];
		for (int i = 0; i < knownRights.length; i++)
			ids[i] = knownRights[i].getID();
		
		// The result is indexed like ids, so granted[i] belongs to ids[i].
		boolean[] granted = securityInfo.checkRights(ids, true);
		for (int i = 0; i < knownRights.length; i++)
		{
			byte grant = granted[i] ? (byte) 1 : (byte) 0;
			rights.put(new Integer(ids[i]), new Byte(grant));
		}
		
		if (!cached)
		{
			synchronized (_rightCache)
			{
				_rightCache.put(new Integer(type), knownRights);
			}
		}
	}
	
	/**
	 * Return the upper limit of the object level security of the specified object
	 * @param type Type of the object to test
	 * @param obj Object to get the upper limit of
	 * @return Returns the maximum value of the limit
	 * @throws Exception Exception when error occurred or if object is null
	 */
	
	public static int getMaxObjectLevelSecurity(int type, IInfoObject obj) throws Exception
	{
		IInternalInfoObject internalObj = (IInternalInfoObject) obj;
		ISecurityResult secResult = internalObj.getSession().getRightsEx().checkLimit(1555, "", obj.getID());
		System.out.println("limit = " + ((ILimitResult) secResult.getResult()).getMaxValue());
		return (((ILimitResult) secResult.getResult()).getMaxValue());
	}
	
	// fetch contained objects for any kind of repository object
	
	public IInfoObject getObjectWithWhereClause(String whereClause, int type) throws Exception
	{
		String tables = "";
	  String columns = "";
		
		switch (type)
		{
  		case 2 :
  		{
				tables = "CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_IS_SCHEDULABLE, SI_SENDABLE," + " SI_FILES";
	  		break;	
  		}
  		case 1 :
  		{
				tables = "CI_SYSTEMOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_USER_FLAGS, SI_NAMEDUSER, SI_PASSWORD, SI_CHANGEPASSWORD, SI_PASSWORDEXPIRE, SI_FAILEDLOGONCOUNT, SI_LASTLOGONTIME,";
	    	columns += " SI_USERGROUPS, SI_SUBGROUPS, SI_IS_SCHEDULABLE, SI_SENDABLE," + " SI_FILES";
	  		break;
	  	}
  		case 3 :
  		{
				tables = "CI_INFOOBJECTS,CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_PATH, SI_FILES, SI_SIZE, SI_IS_SCHEDULABLE, SI_SENDABLE,"
	    		+ "SI_CORPORATE_CATEGORIES,SI_PERSONAL_CATEGORIES";
	  		break;
	  	}
  		default : throw new QueryException("invalid object type");
		}
		
		StringBuffer q = new StringBuffer();

		q.append("SELECT " + columns);
		q.append(" FROM " + tables);       
		q.append(" WHERE " + whereClause);
		
		IInfoObjects objs = execute(q.toString());
		if (objs == null) throw new QueryException("the query has failed");
		// Zero rows and several rows both throw OBJECT_NOT_FOUND. Contrast this with the holder
		// overload, which returns false for zero.
		if (objs.size() != 1) throw new QueryException("the object has not been found", QueryException.OBJECT_NOT_FOUND);
			
		return (IInfoObject) objs.get(0);
	}

	/**
	 * Returns false when nothing matches and throws when more than one row matches. objs.value is
	 * assigned before these checks, so it holds the raw result even when false is returned or an
	 * exception is thrown. obj.value is only set on true.
	 */
	public boolean getObjectWithWhereClause(
			String whereClause, 
			int type,
			InfoObjectHolder obj,
			InfoObjectsHolder objs) throws Exception
	{
		String tables = "";
	  String columns = "";
		
		switch (type)
		{
  		case 2 :
  		{
				tables = "CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_IS_SCHEDULABLE, SI_SENDABLE," + "SI_FILES";
	  		break;	
  		}
  		case 1 :
  		{
				tables = "CI_SYSTEMOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_USER_FLAGS, SI_NAMEDUSER, SI_PASSWORD, SI_CHANGEPASSWORD, SI_PASSWORDEXPIRE, SI_FAILEDLOGONCOUNT, SI_LASTLOGONTIME,";
	    	columns += " SI_USERGROUPS, SI_IS_SCHEDULABLE, SI_SENDABLE," + "SI_FILES";
	  		break;
	  	}
  		case 3 :
  		{
				tables = "CI_INFOOBJECTS,CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
							+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_PATH, SI_FILES, SI_SIZE, SI_IS_SCHEDULABLE, SI_SENDABLE,"
	    		+ "SI_CORPORATE_CATEGORIES,SI_PERSONAL_CATEGORIES";
	  		break;
	  	}
  		default : throw new QueryException("invalid object type");
		}
		
		String q = "";
		q += "SELECT ";
		q += columns;
		q += " FROM ";
		q += " " + tables + " ";
		q += "WHERE ";
		q += whereClause;
		
		objs.value = execute(q);
		if (objs.value == null) throw new Exception("request has failed");
		
		int size = objs.value.size();
		if (size == 0) return false;
		if (size != 1) throw new QueryException("the object has not been found", QueryException.OBJECT_NOT_FOUND);
	
		obj.value = (IInfoObject) objs.value.get(0);
		return true;
	}

	/**
	 * Returns all matches, possibly empty, with no count check. Type 3 also selects SI_UNIVERSE,
	 * which the single-object lookups do not.
	 */
	public IInfoObjects getObjectsWithWhereClause(String whereClause, int type) throws Exception
	{
		String tables = "";
	  String columns = "";
		
		switch (type)
		{
  		case 2 :
  		{
				tables = "CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
						+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_IS_SCHEDULABLE, SI_SENDABLE," + "SI_FILES";
	  		break;	
  		}
  		case 1 :
  		{
				tables = "CI_SYSTEMOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
								+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME, ";
		    	columns += " SI_KIND, SI_PROGID, SI_USER_FLAGS, SI_NAMEDUSER, SI_PASSWORD, SI_CHANGEPASSWORD, SI_PASSWORDEXPIRE, SI_FAILEDLOGONCOUNT, SI_LASTLOGONTIME,";
		    	columns += " SI_USERGROUPS, SI_SUBGROUPS, SI_IS_SCHEDULABLE, SI_SENDABLE," + "SI_FILES";
	  		break;
	  	}
  		case 3 :
  		{
				tables = "CI_INFOOBJECTS,CI_APPOBJECTS";
				columns = " SI_ID, SI_CUID, SI_NAME, SI_INSTANCE, SI_TABLE, SI_FLAGS, SI_OBTYPE,"
						+ " SI_CHILDREN, SI_PARENTID, SI_PARENT_FOLDER, SI_PARENT_CUID, SI_PARENT_FOLDER_CUID, SI_OWNER, SI_OWNERID, SI_UPDATE_TS, SI_CREATION_TIME,";
	    	columns += " SI_KIND, SI_PROGID, SI_PATH, SI_FILES, SI_SIZE, SI_IS_SCHEDULABLE, SI_SENDABLE, SI_UNIVERSE"
	    		+ ",SI_CORPORATE_CATEGORIES,SI_PERSONAL_CATEGORIES";
	  		break;
	  	}
  		default : throw new QueryException("Invalid object type");
		}

		StringBuffer q = new StringBuffer();

		q.append("SELECT " + columns);
		q.append(" FROM " + tables);       
		q.append(" WHERE " + whereClause);
		
		return execute(q.toString());
	}
			
	// fetch contained objects depending on type
	
	public IInfoObject getObjectById(int id, int type) throws Exception
	{
		return getObjectById(new ObjectIdentifier(id), type);
	}
	
	public IInfoObject getObjectById(ObjectIdentifier id, int type) throws Exception
	{
		return getObjectWithWhereClause(id.whereClause(), type);
	}
	
	public boolean getObjectById(
			int id, 
			int type,
			InfoObjectHolder obj,
			InfoObjectsHolder objs) throws Exception
	{
		return getObjectById(new ObjectIdentifier(id), type, obj, objs);
	}
	
	public boolean getObjectById(
			ObjectIdentifier id, 
			int type,
			InfoObjectHolder obj,
			InfoObjectsHolder objs) throws Exception
	{
		return getObjectWithWhereClause(id.whereClause(), type, obj, objs);
	}
	
	public IInfoObject getObjectByCuid(String cuid, int type) throws Exception
	{
		return getObjectWithWhereClause("SI_CUID = '" + RepoProxyConstants.escape(cuid) + "'", type);
	}

	/**
	 * An empty array yields "". Callers must not append that after WHERE. A single id avoids IN,
	 * and duplicates are kept as given.
	 */
	public String buildWhereClause(int ids[])
	{
		StringBuffer whereClause = new StringBuffer();
		if (ids.length == 0) return "";
		if (ids.length == 1) return "SI_ID = " + ids[0];
		
		whereClause.append("SI_ID IN (");
		boolean first = true;
		for (int i = 0; i < ids.length; i++)
		{
			if (first) { first = false; }
			else whereClause.append(", ");
			whereClause.append(Integer.toString(ids[i]));
		}
		whereClause.append(")");
		return whereClause.toString();
	}
	
	public static boolean isCustomRight(int rightId, int customId)
	{
		// Compares the upper 16 bits with customId. For example, 0x00050003 >> 16 = 5. The shift
		// keeps the sign, so negative ids give negative results.
		return ((rightId >> 16) == customId);
	}

	/**
	 * Fetch an infoobject of the specified kind using its path.
	 * @param kind Kind of the infoobject to get
	 * @param rootId Parent identifier
	 * @param path Path of the infoobject
	 * @return Returns the info object with the specified path
	 * @throws Exception
	 */
	
	public IInfoObject getObjectByPath(int kind, int rootId, String path) throws Exception
	{
		if (path == null || path.equals(""))
			throw new Exception("Invalid path");
		
		int lastSlashIndex = path.lastIndexOf("/");
		String name = path;
		if (lastSlashIndex != -1)
			name = path.substring(lastSlashIndex + 1);
		
		// retrieve objects where name = obj.name AND ancestor = rootId
		StringBuffer query = new StringBuffer();
		query.append("(").append("SI_ANCESTOR");
		query.append(" = ").append(Integer.toString(rootId));
		query.append(" AND ").append("SI_NAME");
		query.append(" = '").append(RepoProxyConstants.escape(name)).append("')");
		// The OR also pulls in the root object itself, so a path naming only the root can match.
		query.append(" OR ").append("SI_ID");
		query.append(" = ").append(Integer.toString(rootId));
		IInfoObjects list = getObjectsWithWhereClause(query.toString(), kind);
		if (list == null)
			throw new QueryException("ISInfoObject has not been found", QueryException.OBJECT_NOT_FOUND);	 
			
		// for each object:
		// - compute path using INFOOBJECT_PATH
		// - take the part of the path corresponding to the get of the specified path
		//   e.g. path = /p1/p2/p3     obj.path = /p10/p20/p30/p40/p2/p3
		// - check string equality
		
		for (int i = 0; i < list.size(); i++)
		{
			IInfoObject obj = (IInfoObject) list.get(i);
			// The object's own id and title are appended so that the root object is found in its
			// own list.
			Path objPath = extractPath(obj);
			
			// add id and category to path items
			
			int[] parentIds = new int[objPath.parentIds.length + 1];
			System.arraycopy(objPath.parentIds, 0, parentIds, 0, objPath.parentIds.length);
			parentIds[objPath.parentIds.length] = obj.getID();
			objPath.parentIds = parentIds;
			
			String[] items = new String[objPath.items.length + 1];
			System.arraycopy(objPath.items, 0, items, 0, objPath.items.length);
			items[objPath.items.length] = obj.getTitle();
			objPath.items = items;
			
			// find the starting index
			
			int beginIndex = 0;
			boolean found = false;
			for (int j = 0; j < objPath.parentIds.length; j++)
			{
				if (objPath.parentIds[j] == rootId)
				{
					found = true;
					break;
				}
				else beginIndex++;
			}
			// Any returned candidate lacking rootId in its chain aborts the whole search rather
			// than skipping to the next candidate.
			if (!found)
				throw new Exception("Invalid path");
			
			// compare computed path with provided path
			
			StringBuffer computedPath = new StringBuffer();
			
			int firstSlashIndex = path.indexOf("/");
			String obj_name = path;
			if (firstSlashIndex != -1)
				obj_name = path.substring(0, firstSlashIndex);
			// When the first segment of path is not the root's own name, the root item is skipped,
			// so "p2/p3" and "rootName/p2/p3" both match.
			if (!obj_name.equals(objPath.items[beginIndex]))
				beginIndex++;
			
			boolean firstItem = true;
			for (int j = beginIndex; j < objPath.items.length; j++)
			{
				if (!firstItem)
					computedPath.append("/");
				computedPath.append(objPath.items[j]);
				firstItem = false;
			}
			
			if (path.equals(computedPath.toString()))
				return obj;
		}
		// Reached when no candidate's rebuilt path equals path exactly, with case and slashes
		// compared as-is.
		throw new Exception("No ISInfoObject found with path");
	}
	
	/**
	 * Returns null for a null property, an unknown id or any failure. It never throws despite the
	 * declaration.
	 */
	public static String getPropertyName(IProperty prop) throws Exception
	{
		if (prop == null)
		{
			return null;	
		}
		
		try
		{
			String name = CePropertyID.idToName(prop.getID());
			if (name == null || name.length() == 0)
			{
				System.out.println("no property name retrieved");
				return null;
			}
			return name;
		}
		catch (Throwable ce) { ce.printStackTrace(); }
		return null;
	}
	
	/**
	 * Parse a property specification and fill the provided Map with the property
	 * or set of properties corresponding to that specification. The information
	 * is stored with one dimension: <string_key, property> 
	 * @param spec Property specification 
	 * @param obj InfoObject holding the properties to fill out
	 * @param properties Map to be filled with the properties
	 * @throws Exception
	 */
	
	public static void parsePropertySpec(String spec, IInfoObject obj, HashMap properties) throws Exception
	{
		StringTokenizer tokenizer = new StringTokenizer(spec, "/");
		IProperties props = obj.properties();
		
		Vector vectorSpec = new Vector();
		while (tokenizer.hasMoreTokens())
			vectorSpec.add(tokenizer.nextToken());
		
		// empty specification (Error)
		
		if (vectorSpec.size() == 0) return;		// invalid spec
		
		// unique property
		
		if (vectorSpec.size() == 1)
		{
			IProperty prop = props.getProperty((String) vectorSpec.elementAt(0));
			if (prop != null)
			{
				String key = getPropertyName(prop);
				if (key == null)
				{
					properties.clear();
					return;
				}	// error: hashmap.clear()
				properties.put(key, prop);
			}
			return;
		}
		
		// parse specification
		
		String prefix = "";
		
		for (int i = 0; i < vectorSpec.size() - 1; i++)
		{
			// A missing intermediate property yields a null name and clears the map, so current is
			// never used as null here.
			IProperty current = props.getProperty((String) vectorSpec.elementAt(i));
			if (prefix.length() != 0)
				prefix += "/";
			String key = getPropertyName(current);
			if (key == null)
			{
				properties.clear();
				return;
			}	// error : hashmap.clear()
			prefix += key;
			// Every step except the last must be a bag.
			if (!current.isContainer()) throw new Exception("bad property spec");
			props = (IProperties) current.getValue();
		}
		
		System.out.println("prefix = " + prefix);
		
		// unique property
		
		String lastElem = (String) vectorSpec.lastElement();
		if (!lastElem.equals("*"))
		{
			IProperty property = props.getProperty((String) vectorSpec.lastElement());
			String current = prefix;
			if (prefix.length() != 0)
				current += "/";
			String key = getPropertyName(property);
			if (key == null)
			{
				properties.clear();
				return;
			}	// error : hashmap.clear()
			properties.put(current + key, property);
		}
		
		// all properties
		
		else
		{
			Iterator it = props.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				System.out.println(entry.getKey().toString() + "=" + entry.getValue().toString());
				
				IProperty currentProperty = (IProperty) entry.getValue();
				String current = prefix;
				if (prefix.length() != 0)
					current += "/";
				String key = getPropertyName(currentProperty);
				if (key == null)
				{
					properties.clear();
					return;
				}	// error : hashmap.clear()
				current += key;
				if (!currentProperty.isContainer())
					properties.put(current, currentProperty);
				else
				{	
					retrieveSubProperties(current, currentProperty, properties);
				}
			}
		}
	}
	
	/**
	 * Adds only leaf properties, keyed by prefix plus names. A child without a name adds the text
	 * "null" into its key rather than clearing the map.
	 */
	public static void retrieveSubProperties(String prefix, IProperty prop, HashMap table) throws Exception
	{
		if (!prop.isContainer()) return;
		IProperties props = (IProperties) prop.getValue();

		Iterator it = props.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			IProperty child = (IProperty) entry.getValue();
			
			String key = prefix;
			if (prefix.length() != 0)
				key += "/";
			key += getPropertyName(child);
			if (!child.isContainer())
				table.put(key, child);
			else
				retrieveSubProperties(key, child, table);
		}
	}
	
	/**
	 * Only Boolean, Integer and String are converted. Any other type, including null, gives "".
	 */
	public static String retrievePropertyValue(IProperty prop) throws Exception
	{
		String value = "";
		Object obj = prop.getValue();
		
		if (obj instanceof Boolean)
		{
			value = (((Boolean) obj).booleanValue() ? "true" : "false");
		}
		else if (obj instanceof Integer)
		{
			value += ((Integer) obj).intValue();
		}
		else if (obj instanceof String)
		{
			value = (String) obj;
		}
		else return "";
		return value;
	}
}
