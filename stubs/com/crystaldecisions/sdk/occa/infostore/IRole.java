/*
 * Stand-in for the repository server SDK's IRole: the role of a principal on an object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IRole
{
    int getID();
}
