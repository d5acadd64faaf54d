// Stand-in for the unavailable web-service toolkit library's WSTKRequestWrapper: the raw uploaded bytes of a request.
package com.bo.wstk.chunking;

import java.io.InputStream;

public class WSTKRequestWrapper {
    private final InputStream in;

    public WSTKRequestWrapper(InputStream in) {
        this.in = in;
    }

    public InputStream getInputStream() {
        return in;
    }
}
