/*
 * Stand-in for the repository server SDK's ServerExceptionCode: error codes the server reports in SDKException.
 */
package com.crystaldecisions.sdk.exception;

public interface ServerExceptionCode
{
    int ERROR_INFOSTORE_OBJECT_DUP_NAME = 1;
}
