/*
 * Stand-in for the repository server SDK's IObjectPrincipal: a user or group with its rights on one object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IObjectPrincipal
{
    int getID();
    String getName();
    IRole getRole();
    void setRole(IRole role);
    boolean isInherited();
    ISecurityRights getRights();
    ISecurityRights getInheritedRights();
}
