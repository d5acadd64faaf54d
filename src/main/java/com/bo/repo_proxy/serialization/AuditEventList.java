/*
 * Wraps a list of audit events; the constructor always replaces the null initial value with an
 * empty Vector.
 */
package com.bo.repo_proxy.serialization;

import java.util.Collection;
import java.util.Vector;

public class AuditEventList
{
    public Collection collection=null;
			
    public AuditEventList() {
        collection=new Vector();
	};
};
