/*
 * Collects one audit event: its id, its duration, its target object and an ordered list of typed
 * details. Each addDetail call appends a new AuditDetail, and integer values are stored as their
 * decimal string, so 42 becomes "42".
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class AuditEvent {
	public int auditId = -1;
	public int duration = 0;
	
	public int objId = -1;
	public String objCuid = "";
	
	/**
	 * A Vector keeps details in the order addDetail was called.
	 */
	public Collection auditDetails=new Vector();
	
	public void setAuditId( int id ) { auditId=id; };
	public void setDuration( int dur ) { duration=dur; };
	public void setObjectID( int id, String scuid) { objId = id; objCuid=scuid; };
	
	public void addDetail( int typ, String value) {
		AuditDetail dtl = new AuditDetail();
	    dtl.setDetail( typ, value );
	    auditDetails.add( dtl );
	};
	public void addDetail( int typ, int value ) {
		AuditDetail dtl = new AuditDetail();
	    dtl.setDetail( typ, Integer.toString(value));
	    auditDetails.add( dtl );
	};
	
};
