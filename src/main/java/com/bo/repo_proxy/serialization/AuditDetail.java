/*
 * Pairs an audit detail type id with its string value; they stay -1 and empty until setDetail
 * fills both.
 */
package com.bo.repo_proxy.serialization;

public class AuditDetail {
    public int eTypeId = -1;
    public String sValue = "";
    public void setDetail(int t, String v) { eTypeId=t; sValue=v; };

    public int getTypeId() { return eTypeId; };
    public String getValue(){ return sValue; };
};
