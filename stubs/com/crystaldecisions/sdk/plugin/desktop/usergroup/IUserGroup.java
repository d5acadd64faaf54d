/*
 * Stand-in for the repository server SDK's user group plug-in interface.
 */
package com.crystaldecisions.sdk.plugin.desktop.usergroup;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Set;

public interface IUserGroup extends IInfoObject
{
    /** Ids (Integer) of the direct member groups. */
    Set getSubGroups();
    /** Ids (Integer) of the direct member users. */
    Set getUsers();
}
