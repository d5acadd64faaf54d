package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.RepoProxyConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Picks an object either by id, by cuid, or by parent id plus name; _type records which one, and
 * the getters throw when asked for a field the type does not carry.
 */
public class ObjectIdentifier
{
	public static final int 	UNDEFINED_TYPE 	= 0;
	public static final int 	ID_TYPE 		= 1;
	public static final int 	CUID_TYPE 		= 2;
	public static final int 	NAME_TYPE 		= 3;
	public static final int 	COMBINED_TYPE 	= 4;
	
	/* 
	 * Default Constructor(public) : This constructor should not be used by the application as identifier 
	*/
	public ObjectIdentifier() {
	}
	
	/**
	 * \brief constructor by id
	 */
	public ObjectIdentifier(int objId) 
	{
		_id 			= objId;
		_parentId 		= -1;
		_type 			= ID_TYPE;
	}
	
	/**
	 * \brief Constructor by cuid
	 */
	public ObjectIdentifier(String cuid)
	{
		_cuid 			= cuid;
		_id 			= -1;
		_parentId 		= -1;
		_type 			= CUID_TYPE;
	}
	
	/**
	 * \brief constructor by parent id + name
	 */
	public ObjectIdentifier(int parentId, String name)
	{
		_parentId 		= parentId;
		_name 			= name;
		_id 			= -1;
		_type 			= NAME_TYPE;
	}
	
	public void setCombinedType()
	{
		_type = COMBINED_TYPE;
	}

	/**
	 * \brief Sets the object id and the type to ID_TYPE
	 */
	public ObjectIdentifier setId(int objId) {
		// Outside combined mode, setting one key clears the others so a stale key cannot leak into
		// whereClause.
		if(_type != COMBINED_TYPE) {
			_type 			= ID_TYPE;
			_cuid 			= "";
			_parentId 		= -1;
			_name 			= "";
		}
		_id = objId;
		return this;
	}

	/**
	 * \brief Sets the cuid and the type to CUID_TYPE
	 */
	public ObjectIdentifier setCuid(String cuid) {
		if(_type != COMBINED_TYPE) {
			_type 			= CUID_TYPE;
			_id 			= -1;
			_parentId 		= -1;
			_name 			= "";
		}
		_cuid = cuid;
		return this;
	}

	/**
	 * \brief Sets the name, the parent id and the type to NAME_TYPE
	 */
	public ObjectIdentifier setName(String name, int parentId) {
		if(_type != COMBINED_TYPE) {
			_type 			= NAME_TYPE;
			_id 			= -1;
			_cuid 			= "";
		}
		_parentId 	= parentId;
		_name 		= name;
		return this;
	}

	/**
	 * \brief Returns the object id
	 * @exception Exception if the type is neither ID_TYPE nor COMBINED_TYPE
	 */
	public int getId() throws Exception {
		if(_type != COMBINED_TYPE && _type != ID_TYPE) {
			throw new Exception("ObjectIdentifier::getId : type mismatch");
		}
		return _id;
	}

	/**
	 * \brief Returns the cuid
	 * @exception Exception if the type is neither CUID_TYPE nor COMBINED_TYPE
	 */
	public String getCuid() throws Exception {
		if(_type != COMBINED_TYPE && _type != CUID_TYPE) {
			throw new Exception("ObjectIdentifier::getCuid : type mismatch");
		}
		return _cuid;
	}

	/**
	 * \brief Returns the parent Id of the object
	 * @exception Exception if the type is neither NAME_TYPE nor COMBINED_TYPE
	 */
	public int getParentId() throws Exception {
		if(_type != COMBINED_TYPE && _type != NAME_TYPE) {
			throw new Exception("ObjectIdentifier::getParentId : type mismatch");
		}
		return _parentId;
	}

	/**
	 * \brief Returns the name of the object
	 * @exception Exception if the type is neither NAME_TYPE nor COMBINED_TYPE
	 */
	public String getName() throws Exception {
		if(_type != COMBINED_TYPE && _type != NAME_TYPE) {
			throw new Exception("ObjectIdentifier::getName : type mismatch");
		}
		return _name;
	}

	/**
	 * \brief Returns the identifier type
	 */
	public int getType() {
		return _type;
	}
	
	/**
	 * \brief Add a kind
	 */
	public void addKind(String kind) {
		_kinds.add(kind);
	}
	
	/**
	 * \brief Add a collection of kinds
	 */
	public void addKinds(Collection kinds) {
		_kinds.addAll(kinds);
	}
	
	/**
	 * \brief Returns the kinds collection
	 */
	public Collection getKinds() {
		return _kinds;
	}
	
	/**
	 * \brief Returns the where clause which will be used to find the objects matching the filter conditions
	 */
	public String whereClause()
	{
		String whereClause = "";
		
		if( _kinds.size()!=0) {
			// Several kinds are wrapped in parentheses so the OR list binds before the AND that
			// follows.
			boolean manyKinds = _kinds.size() != 1;
			if(manyKinds)
				whereClause += "(";
			
			boolean first = true;
			for ( Iterator it = _kinds.iterator( ); it.hasNext( ); ) {
				if(first)
					first = false;
				else
					whereClause += " OR ";
				
				// Kind values are inserted without escaping, unlike the cuid and name below.
				whereClause += "SI_KIND='" + it.next() + "'";
			}
			
			if(manyKinds)
				whereClause += ")";
		}
		
		// " AND " joins the kinds to the key; it is dropped again below when no key follows.
		if(_kinds.size() != 0)
			whereClause += " AND ";
		
		// Only the first key present is used, checked in order cuid, id, then name; in combined
		// mode an id or parent id of 0 or -1 counts as absent.
		if(_type == CUID_TYPE || ( _type == COMBINED_TYPE && _cuid.length() > 0) )
		{
			whereClause += "SI_CUID='"+ RepoProxyConstants.escape(_cuid) +"'";
		}
		else if(_type == ID_TYPE || ( _type == COMBINED_TYPE && _id != -1 && _id != 0 ) )
		{
			whereClause += "SI_ID=" + _id;
		}
		else if(_type == NAME_TYPE || ( _type == COMBINED_TYPE && _name.length() > 0 && _parentId != -1 && _parentId != 0 ))
		{
			whereClause += "SI_PARENTID=" + _parentId + " AND SI_NAME='" + RepoProxyConstants.escape(_name) + "'";
		}
		if(whereClause.endsWith(" AND "))
			whereClause = whereClause.substring(0, whereClause.length() - 5);
		return whereClause;
	}
	
	/**
	 * \brief Returns the where parent clause which will be used to find the parent object if the object has one
	 */
	public String parentWhereClause()
	{
		// Finds children of this object; name-based and combined identifiers give an empty clause.
		if(_type == CUID_TYPE)
		{
			return "SI_PARENT_CUID='"+ RepoProxyConstants.escape(_cuid) +"'";
		}
		else if(_type == ID_TYPE)
		{
			return "SI_PARENTID=" + _id;
		}
		else
			return "";
	}
	
	protected int 		_id = -1;
	protected int 		_parentId = -1;
	protected String 	_cuid = "";
	protected String 	_name = "";
	protected int		_type = UNDEFINED_TYPE;
	protected Collection	_kinds = new Vector();
}
