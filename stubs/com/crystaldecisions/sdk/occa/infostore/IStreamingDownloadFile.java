/*
 * Stand-in for the repository server SDK's IStreamingDownloadFile: the content of a stored file, read in chunks.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IStreamingDownloadFile
{
    void openFile() throws SDKException;
    byte[] nextChunk() throws SDKException;
    void closeFile() throws SDKException;
}
