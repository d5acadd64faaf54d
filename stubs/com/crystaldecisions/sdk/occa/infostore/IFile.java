/*
 * Stand-in for the repository server SDK's IFile: one file of an object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IFile
{
    String getName();
}
