/*
 * Stand-in for the repository server SDK's IStreamingUploadFile: new content of a file, sent in chunks, kept on commit.
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IStreamingUploadFile extends IFile
{
    void putContent(byte[] chunk) throws SDKException;
}
