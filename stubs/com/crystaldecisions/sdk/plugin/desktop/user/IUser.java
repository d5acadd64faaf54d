/*
 * Stand-in for the repository server SDK's user plug-in interface.
 */
package com.crystaldecisions.sdk.plugin.desktop.user;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IUser extends IInfoObject
{
}
