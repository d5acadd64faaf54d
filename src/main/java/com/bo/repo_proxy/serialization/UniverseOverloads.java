/*
 * Carries one universe overload record as public fields, with no behaviour of its own. Most
 * settings come in pairs of booleans sharing a suffix, a bOver… flag beside its value flag, such
 * as bOverSubQuery with bSubQuery. Restrictions are kept both as parallel arrays by id and by name
 * and as maps, and the maps and rights object are built through the IResourceFactory singleton
 * when the object is created.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

import java.util.Collection;
import java.util.Vector;

public class UniverseOverloads {
	public int overloadId = -1;
	public String cuid = "";

	public boolean bOverCnx =  false;
	public int nCnxId =  -1;
	public boolean bOverHelp =  false;
	public String help =  "";
	/**
	 * These four ints have no initializer and so start at 0, unlike nCnxId and the ids, which
	 * start at -1.
	 */
	public int nMaxLine ;
	public int nMaxTime ;
	public int nWarnTime ;
	public int nItemLength ;
	public boolean bOverSubQuery =  false;
	public boolean bSubQuery =  false;
	public boolean bOverUnionInterMin =  false;
	public boolean bUnionInterMin =  false;
	public boolean bOverDefCondOnMeas =  false;
	public boolean bDefCondOnMeas =  false;
	public boolean bOverMultiSQLContext =  false;
	public boolean bMultiSQLContext =  false;
	public boolean bOverCumulContext =  false;
	public boolean bCumulContext =  false;
	public boolean bOverPreventCartProd =  false;
	public boolean bPreventCartProd =  false;
	public boolean bOverVolLimit =  false;
	public boolean bVolLimit =  false;
	public boolean bOverTimeLimit =  false;
	public boolean bTimeLimit =  false;
	public boolean bOverWarnLimit =  false;
	public boolean bWarnLimit =  false;
	public boolean bOverLargeItemLength =  false;
	public boolean bLargeItemLength =  false;
	public boolean bOverMultiSqlMeasure =  false;
	public boolean bMultiSqlMeasure =  false;
	public int[] ObjRestById = new int[] {};
	public String[] ObjRestByName = new String[] {};

	public Collection rowOverloads = new Vector();

	/**
	 * Built through IResourceFactory.instance() with argument 3 at construction, so the factory
	 * must be available before any instance is created.
	 */
	public MapIntInt TmapRestById = IResourceFactory.instance().createMapIntInt(3);
	public MapStringString TmapRestByName = IResourceFactory.instance().createMapStringString(3);
	public ObjectRights overloadsRights = IResourceFactory.instance().createObjectRights(3);

	public int repoObjectType =0;
	public int unvId = -1;
	public boolean bAndOrOption =  false;

}
