package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.Query;

import java.util.Map;

/**
 * Rights are kept as int keys mapped to byte values in items; a byte of 1 means granted.
 */
public class ObjectRights extends MapIntByte 
{
	public boolean isSystemRightGranted(int rightId)
	{
		return isRightGranted(rightId);
	}
	
	public boolean isCustomRightGranted(int rightId)
	{
		// Rights not reported as custom are shifted into the object type's key range: type 3,
		// right 5 looks up key 3*65536+5 = 196613.
		if ( !Query.isCustomRight(rightId, _repoObjectType) )
			rightId += (_repoObjectType << 16);
		return isRightGranted(rightId);
	}
	
	protected int _repoObjectType = 0;
	
	/** Returns true only if the right is stored with the value 1
	 */
	private boolean isRightGranted(int rightId)
	{
		Integer key = new Integer(rightId);
		Object value = items.get(key);
		
		if( value == null )
			return false;
		
		// Any stored byte other than 1 counts as denied, and a missing key also counts as denied.
		return ((Byte) value).byteValue() == 1;
	}

	private Object[] knownRights = null;
	public Object[] getKnownRights() {
		return knownRights;
	}

	public void setKnownRights(Object[] knownRights) {
		this.knownRights = knownRights;
	}

	protected int _objId = -1;
	
	public void setRepoObjectType(int type)
	{
		_repoObjectType = type;
	}
	
	public void setObjectId(int objId)
	{
		_objId = objId;
	}
	
	public int getObjectId()
	{
		return _objId;
	}

	/**
	 * Get the right with the given id.
	 * Return null if the right has no user specified value on this object.
	 * Exemple : for the rightId "GRANT", the code will be :
	 * 				Boolean gra = objectRights.getRight(Query.GRANT);
	 *				if (gra == null)
	 *				{
	 *				...
     * @param rightId
     * @return the right value
     */
	public Boolean getRight( int rightId)
	{
		// Unlike isRightGranted, this tells a missing entry (null) apart from an explicit deny
		// (false).
		Integer key = new Integer(rightId);
		Object value = items.get(key);
		
		if( value == null )
			return null;

		if ( ((Byte) value).byteValue() == 1 )
			return new Boolean(true);
		else
			return new Boolean(false);
	}
	
	public int getRepoObjectType()
	{
		return _repoObjectType;
	}
	
	public String getObjectKind() {
		return objectKind;
	}

	public void setObjectKind(String objectKind) {
		this.objectKind = objectKind;
	}

	public String getCategory( int rightId ) {
		String category = null;
		// Returns null when no category map is bound or the right has no entry.
		if(rightCategory != null)
    	category = (String)rightCategory.get(new Integer(rightId));
		return category;
	}

	public void bindRightCategory( Map rightCategory ) { 
		this.rightCategory = rightCategory;
	}
	
	private String objectKind = null;
    private Map rightCategory = null;
}
