// Stand-in for the unavailable web-service toolkit library's WSTKUncompressedData: inflates what WSTKCompressedData made.
package com.bo.wstk.streams.compression;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

public class WSTKUncompressedData {
    private final byte[] data;

    /** Empty, truncated or malformed input throws (EOFException / ZipException). */
    public WSTKUncompressedData(byte[] compressed) throws IOException {
        try (InflaterInputStream z = new InflaterInputStream(new ByteArrayInputStream(compressed))) {
            data = z.readAllBytes();
        }
    }

    public byte[] getData() {
        return data;
    }
}
