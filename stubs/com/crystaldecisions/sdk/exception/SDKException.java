/*
 * Stand-in for the repository server SDK's SDKException: the exception of every failing server call, with an error code.
 */
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception
{
    private final int code;

    public SDKException(String message) { this(message, 0, null); }

    public SDKException(String message, int code, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public int getExceptionCode() { return code; }

    public static class PropertyNotFound extends SDKException
    {
        public PropertyNotFound(String name) { super("property not found: " + name); }
    }
}
