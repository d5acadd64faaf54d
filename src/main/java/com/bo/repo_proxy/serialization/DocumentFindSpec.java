/*
 * Builds the where clause for a repository document search. The clause combines an ancestor id, an
 * optional text match on one property and, outside folder searches, a set of category ids. The
 * constructor sets the ancestor, search mode, document types, ACL flag and result limit.
 * setFindProperty then picks the property, value, condition and categories, and maps the property
 * id to its key name. ancestorWhereClause reads all of this state, so setFindProperty must run
 * first for the property and category parts to appear.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.RepoProxyConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * DocumentFindSpec class
 */
public class DocumentFindSpec {
	
    /**
     * The ACL flag and result limit (-1 when unset) are kept for callers; ancestorWhereClause does
     * not read them.
     */
    public boolean m_withACL = false;
    public int m_iDTypes;
    public int m_nSelectTop = -1;

    protected int m_nAncestorId;
    protected int m_eBOFindBy = 0;

    // property clause fields
    protected int m_eBOPropertyWhereClauseID;
    protected String m_sBOPropertyWhereClauseValue;
    protected int m_eBOPropertyWhereClauseCond;
    protected String m_sBOPropertyWhereClauseKey;
    /**
     * Starts empty so that ancestorWhereClause can size it even if setFindProperty never ran.
     * setFindProperty replaces it with the caller's collection, and if that is null, non-folder
     * searches throw.
     */
    protected Collection m_vecCategoryIds = new Vector();

    //
    // static class members for find-by options
    //
    public final static int eFindByFolder = 0;
    public final static int eFindByFavorateCategory = 1;
    public final static int eFindByPublicCategory = 2;

    //
    // static class members for property ids
    //
    public final static int eSI_CATEGORY = 0;
    public final static int eSI_COMMENTS = 1;
    public final static int eSI_KEYWORD = 2;
    public final static int eSI_NAME = 3;
    public final static int eSI_DESCRIPTION = 4;
    public final static int eSI_UPDATE_TS = 5;
    public final static int eNoProperty = 6;
    public final static int eSI_SUBJECT = 7;

    //
    // static class members for conditions
    //
    public final static int eContain = 0;
    public final static int eDoNotContain = 1;
    public final static int eIsEqual = 2;
    public final static int eIsGreater = 3;
    public final static int eIsSmaller = 4;

    public final static int eDocWithAttr = 5;
    public final static int eDocWithNoAttr = 6;

    public final static int eDateIsOlder = 7;
    public final static int eDateIsYounger = 8;
    public final static int eDateIsEqual = 9;

    //
    // ctor
    //
    public DocumentFindSpec() {
    }

    /**
     * Leaves the property clause unset and the category list empty until setFindProperty is
     * called.
     */
    public DocumentFindSpec(int ancId, int findBy, int dtypes, boolean withACL, int TopValue) {
        m_nAncestorId = ancId;
        m_eBOFindBy = findBy;
        m_iDTypes = dtypes;
        m_withACL = withACL;
        m_nSelectTop = TopValue;
    }
    
    //
    // mutator
    //
    public void setFindProperty(int propId, String value, int findCond, Collection vecCategoryIds, int findOption) {
    	
        // Stores the caller's collection itself, not a copy, so changes the caller makes later
        // show up in the next clause built.
        m_vecCategoryIds = vecCategoryIds;
        m_eBOPropertyWhereClauseID = propId;
        m_sBOPropertyWhereClauseValue = value;
        m_eBOPropertyWhereClauseCond = findCond;

        // For example, eSI_NAME sets the key SI_NAME, while eSI_UPDATE_TS falls to the default and
        // sets an empty key.
        switch (m_eBOPropertyWhereClauseID){
        case DocumentFindSpec.eSI_KEYWORD :
                m_sBOPropertyWhereClauseKey = "SI_KEYWORD";
                break;
        case DocumentFindSpec.eSI_NAME :
                m_sBOPropertyWhereClauseKey = "SI_NAME";
                break;
        case DocumentFindSpec.eSI_DESCRIPTION :
                m_sBOPropertyWhereClauseKey = "SI_DESCRIPTION";
                break;
        case DocumentFindSpec.eSI_SUBJECT :
            m_sBOPropertyWhereClauseKey = "SI_SUBJECT";
            break;
        case DocumentFindSpec.eSI_COMMENTS :
                m_sBOPropertyWhereClauseKey = "SI_COMMENTS";
                break;
        case DocumentFindSpec.eNoProperty :
        default :
                m_sBOPropertyWhereClauseKey = "";
        }
    }

    //
    // String Builder
    //
    public String ancestorWhereClause() {
        // Trace: ancestor 12, key SI_NAME, value abc, eContain and folder mode give SI_ANCESTOR =
        // 12 AND (SI_NAME LIKE '%abc%'). The value passes through RepoProxyConstants.escape before
        // the % wildcards are wrapped around it.
        String mywhere =
            new StringBuffer().append("SI_ANCESTOR = ").append(m_nAncestorId).toString();

        // All five tests must hold. An empty or null value, an empty key, eNoProperty or any other
        // condition drops the text clause entirely.
        if ((m_sBOPropertyWhereClauseValue != null) && (m_sBOPropertyWhereClauseValue.length() > 0)
                && (m_sBOPropertyWhereClauseKey != null) && (m_sBOPropertyWhereClauseKey.length() > 0)
                && (m_eBOPropertyWhereClauseID != DocumentFindSpec.eNoProperty)
                && ((m_eBOPropertyWhereClauseCond == DocumentFindSpec.eContain)
                || (m_eBOPropertyWhereClauseCond == DocumentFindSpec.eDoNotContain))) {

            // conditions for having a like condition is:
            // 1) value is not null & not empty
            // 2) the key is not null & not empty
            // 3) and finally eBOPropertyWhereClauseCond is eContain
            // OR the eBOPropertyWhereClauseCond is eDoNotContain
            mywhere = new StringBuffer().append(mywhere).append(" AND (").toString();
            mywhere = new StringBuffer().append(mywhere).append(m_sBOPropertyWhereClauseKey).toString();
            {
                if (m_eBOPropertyWhereClauseCond == DocumentFindSpec.eContain)
                    mywhere = new StringBuffer().append(mywhere).append(" LIKE ").toString();
                else if (m_eBOPropertyWhereClauseCond == DocumentFindSpec.eDoNotContain) 
                    mywhere = new StringBuffer().append(mywhere).append(" NOT LIKE ").toString();
                
                mywhere = new StringBuffer().append(mywhere).append("'%").toString();
                mywhere =
                    new StringBuffer().append(mywhere).append(
                            RepoProxyConstants.escape(m_sBOPropertyWhereClauseValue)).toString();
                mywhere = new StringBuffer().append(mywhere).append("%'").toString();
            }

            mywhere = new StringBuffer().append(mywhere).append(")").toString();
        }		

        // For any non-folder mode with at least one id, appends a children clause that joins SI_ID
        // terms with OR inside one quoted string. For ids 3 and 7 the tail is AND
        // children("SI_NAME='Category-Document'","SI_ID=3 OR SI_ID=7").
        if ((m_eBOFindBy != DocumentFindSpec.eFindByFolder)){
            int nbOfCategories = m_vecCategoryIds.size();
            if (nbOfCategories > 0){
                String chaine = "";
                chaine = new StringBuffer().append(mywhere).append(" AND children(\"SI_NAME='Category-Document'\",\"").toString();
                int idx = 0;
                for (Iterator it = m_vecCategoryIds.iterator(); it.hasNext();) {
                    mywhere = new StringBuffer().append(chaine).append("SI_ID=").toString();
					// Each element must be an Integer; any other type throws ClassCastException
					// here.
					Integer categId = (Integer) it.next();
                    mywhere = new StringBuffer().append(mywhere).append(categId.intValue()).toString();
                    // OR follows every id except the last; idx is counted against the size read
                    // before the loop.
                    if (idx < (nbOfCategories-1))
                        mywhere = new StringBuffer().append(mywhere).append(" OR ").toString(); 
                    chaine = mywhere;
                    idx++;
                }
                mywhere = new StringBuffer().append(chaine).append("\")").toString();
            }
        }
        
        return mywhere;
    }
}
