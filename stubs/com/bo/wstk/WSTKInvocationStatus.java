// Stand-in for the unavailable web-service toolkit library's WSTKInvocationStatus: the call outcome the host reads back.
package com.bo.wstk;

public class WSTKInvocationStatus {
    public int code = 0;
    public String message = "";
}
