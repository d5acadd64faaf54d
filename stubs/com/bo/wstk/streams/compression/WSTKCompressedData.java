// Stand-in for the unavailable web-service toolkit library's WSTKCompressedData: zlib-compresses a stream's bytes.
package com.bo.wstk.streams.compression;

import com.bo.wstk.streams.WSTKDataOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public class WSTKCompressedData {
    private final byte[] data;

    /** The result is never empty: even no input gives a zlib header and trailer. */
    public WSTKCompressedData(WSTKDataOutputStream out) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(b)) {
            z.write(out.toByteArray());
        }
        data = b.toByteArray();
    }

    public byte[] getData() {
        return data;
    }
}
