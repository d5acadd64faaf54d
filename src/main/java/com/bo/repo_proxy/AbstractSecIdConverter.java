/*
 * Applies one security right to a target rights collection. Subclasses implement convertId to map
 * the right to a SecId, which holds the target id and its granted flag. apply then updates the
 * existing right with that id, or adds one if none exists. The first repository type tells
 * convertId whether the source right is custom, and both types are open to subclasses through
 * protected getters.
 */
package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.ISecurityRight;
import com.crystaldecisions.sdk.occa.infostore.ISecurityRights;

public abstract class AbstractSecIdConverter {
    
    /**
     * Repository type passed to Query.isCustomRight in apply; it stays 0 until the constructor
     * sets it.
     */
    private int _objRepoType1 = 0;
    private int _objRepoType2 = 0;

    //------------------------------------------------------------------------
    public AbstractSecIdConverter(int objRepoType1, int objRepoType2) {
        _objRepoType1 = objRepoType1;
        _objRepoType2 = objRepoType2;
    }

    //------------------------------------------------------------------------
    protected int objRepoType1() {
        return _objRepoType1;
    }

    //------------------------------------------------------------------------
    protected int objRepoType2() {
        return _objRepoType2;
    }



    //------------------------------------------------------------------------
    public class SecId  {
        /**
         * A SecId left at these defaults has id -1, an empty name and is not granted.
         */
        public int id = -1;
        public String name = "";
        public boolean isGranted = false;
    }
    
    //------------------------------------------------------------------------
    public abstract SecId convertId(ISecurityRight rightInfo, boolean isCustom) throws Exception;
    
    //------------------------------------------------------------------------
    public void apply(ISecurityRight rightInfo, ISecurityRights rights) throws Exception {
        // The custom flag comes from the source right's own id and the first repository type,
        // worked out before conversion.
        SecId secId = convertId(rightInfo, Query.isCustomRight(rightInfo.getID(), _objRepoType1));
        // A null SecId means the right has no target counterpart, and the rights collection is
        // left untouched.
        if (secId == null)
            return;
            
        // An existing right with the target id is updated in place, so applying the same right
        // twice never adds a duplicate.
        ISecurityRight sr = rights.get(secId.id);
        if (sr != null) {
            sr.setGranted(secId.isGranted);
            return;
        }
        
        sr = rights.add(secId.id);
        sr.setGranted(secId.isGranted);
    }


}
