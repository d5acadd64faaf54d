// Stand-in for the unavailable web-service toolkit library's WSTKOutputStream: the type writeObject receives.
package com.bo.wstk.streams;

public interface WSTKOutputStream {
}
