/*
 * Stand-in for the repository server SDK's IFiles: the files of an object.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IFiles extends java.util.List<Object>
{
    IStreamingUploadFile addStreamingFile(int size, Object unused, String ext, String name, String remotePath);
    IStreamingUploadFile replaceWithStreamingFile(int index, int size, Object unused, String ext, String name, String remotePath);
}
