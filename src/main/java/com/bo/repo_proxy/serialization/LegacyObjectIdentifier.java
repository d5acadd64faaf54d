/*
 * Builds a query condition on the SI_E65_ID and SI_E65_CUID columns from a numeric id and a cuid
 * made of object info and a repository guid joined by a colon. whereClause adds the id test only
 * when the id is not -1 and the cuid test only when cuid() is non-empty, joining them with AND.
 * For example, id 5 and cuid "a:b" give "SI_E65_ID = 5 AND SI_E65_CUID = 'a:b'", with the cuid
 * passed through RepoProxyConstants.escape. LegacyCuid is an inner class, so its objId reads the
 * enclosing identifier's id.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.RepoProxyConstants;

public class LegacyObjectIdentifier 
{	
	public int objId()
	{
		return _legacyObjId;
	}
	
	public LegacyCuid legacyCuid()
	{
		return _legacyCuid;
	}
	
	public String whereClause()
	{
		StringBuffer whereClause = new StringBuffer();
		
		if(_legacyObjId != -1)
		{
			whereClause.append("SI_E65_ID = ");
			whereClause.append(Integer.toString(_legacyObjId));
		}
		// cuid() gives "" when no cuid was given, and then this condition is skipped.
		String legacyCuid = _legacyCuid.cuid();
		if(legacyCuid != null && !legacyCuid.equals(""))
		{
			// AND is written only when the id test came first, so a cuid alone yields no leading
			// AND.
			if(whereClause.length() > 0)
				whereClause.append(" AND ");
			whereClause.append("SI_E65_CUID = '");
			whereClause.append(RepoProxyConstants.escape(legacyCuid));
			whereClause.append("'");
		}
		
		return whereClause.toString();
	}
	
	public class LegacyCuid
	{
		
		public LegacyCuid()
		{
			
		}
		
		public LegacyCuid(String cuid)
		{
			parseCuid(cuid);
		}
		
		public LegacyCuid(String objInfo,String repoGuid)
		{
			_objInfo = objInfo;
			_repoGuid = repoGuid;
		}
		
		private void parseCuid(String cuid)
		{
			// Only the first colon splits: "x:y:z" gives object info "x" and guid "y:z". A string
			// without a colon becomes the object info, so "x" later returns "x:" from cuid().
			int index =  cuid.indexOf(':');
			if(index == -1)
			{
				_objInfo = cuid;
				_repoGuid = "";
			}
			else
			{
				_objInfo = cuid.substring(0,index);
				_repoGuid = cuid.substring(index+1);
			}
		}
		
		public int objId()
		{
			return _legacyObjId;
		}
		
		public String cuid()
		{
			// Only when both parts are empty does the result stay empty; one empty part still
			// yields the colon.
			if(_objInfo.equals("") && _repoGuid.equals(""))
				return "";
			StringBuffer sb = new StringBuffer();
			sb.append(_objInfo);
			sb.append(":");
			sb.append(_repoGuid);
			return sb.toString();
		}
		
		private String _objInfo = "";
		private String _repoGuid = "";
	}
	
	protected int _legacyObjId = -1;
	protected LegacyCuid _legacyCuid = new LegacyCuid();
}
