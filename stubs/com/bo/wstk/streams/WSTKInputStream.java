// Stand-in for the unavailable web-service toolkit library's WSTKInputStream: the type readObject receives.
package com.bo.wstk.streams;

public interface WSTKInputStream {
}
