package com.bo.repo_bridge;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.wstk.WSTKInvocationStatus;

/**
 * Helper class to transform a RepoAccessException to an
 * invocation status specific to the Wst Toolkit
 */
public class RepoAccessExceptionWrapper {

    /**
     * Fill the invocation status with a RepoAccessException data
     */
    public static void fillStatus(WSTKInvocationStatus status, RepoAccessException rex) {
        fillStatus(status, rex, "");
    }

    /**
     * Fill the invocation status with a Throwable data
     */
    public static void fillStatus(WSTKInvocationStatus status, Throwable th, int code) {
        fillStatus(status, th, code, "");
    }

    /**
     * Fill the invocation status with a RepoAccessException data and an extra message
     */
    public static void fillStatus(WSTKInvocationStatus status, RepoAccessException rex, String aMsg) {
        // The status code is always taken from the exception's own errorCode.
        fillStatus(status, rex, rex.errorCode(), aMsg);
    }

    /**
     * Fill the invocation status with a Throwable data
     */
    public static void fillStatus(WSTKInvocationStatus status, Throwable th, int code, String aMsg) {
        StringBuffer msg = new StringBuffer();

        // Assemble message
        if ("".equals(aMsg)) {
            msg.append(th.toString());
            msg.append(" [repo_bridge]");
            status.code = code;
            status.message = msg.toString();
        } else {
            msg.append(th.toString());
            msg.append(" [repo_bridge - ");
            msg.append(aMsg);
            msg.append("] ");
            status.code = code;
            status.message = msg.toString();
        }
    }
}
