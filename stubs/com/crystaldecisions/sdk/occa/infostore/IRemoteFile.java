/*
 * Stand-in for the repository server SDK's IRemoteFile: a file held by the server.
 */
package com.crystaldecisions.sdk.occa.infostore;

public interface IRemoteFile extends IFile
{
    long getSize();
    IStreamingUploadFile getStreamingUploadFile();
    IStreamingDownloadFile getStreamingDownloadFile();
}
