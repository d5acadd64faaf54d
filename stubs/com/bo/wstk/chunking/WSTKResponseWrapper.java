// Stand-in for the unavailable web-service toolkit library's WSTKResponseWrapper: collects the announced size and the chunks.
package com.bo.wstk.chunking;

import java.io.ByteArrayOutputStream;

public class WSTKResponseWrapper {
    private int size = -1;
    private final ByteArrayOutputStream chunks = new ByteArrayOutputStream();

    public void writeBufferSize(int size) {
        this.size = size;
    }

    public void writeBufferChunk(byte[] chunk) {
        chunks.writeBytes(chunk);
    }

    /** The announced size, -1 if none was announced. */
    public int getBufferSize() {
        return size;
    }

    /** All chunk bytes in the order written. */
    public byte[] getChunks() {
        return chunks.toByteArray();
    }
}
