/*
 * Stand-in for the repository server SDK's ISecurityRights: rights of one principal, keyed by right id.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Iterator;

public interface ISecurityRights
{
    Iterator iterator();
    ISecurityRight get(int rightId);
    ISecurityRight add(int rightId);
    int size();
}
