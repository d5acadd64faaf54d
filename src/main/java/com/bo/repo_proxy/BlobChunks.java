/*
 * Reads an object's content as a sequence of chunks. The constructor opens the download stream,
 * and callers loop on hasMoreChunks and getNextChunk. Each chunk's length is added to a running
 * byte count, which is compared with the declared total size. When the count reaches the total,
 * hasMoreChunks closes the stream itself.
 */
package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IStreamingDownloadFile;

//-----------------------------------------------------------------------------------------------------------
public class BlobChunks {
    
    private IStreamingDownloadFile _stream = null;
    private long _totalSize = 0;
    private long _readBytes = 0;
    private int _objId = -1;


    //------------------------------------------------------------------------
    public BlobChunks(IStreamingDownloadFile stream, long totalSize,int objId) throws Exception {
        _totalSize = totalSize;
        _stream = stream;
        // The stream is opened here, so callers start reading right away with no separate open
        // call.
        _stream.openFile();
        _objId = objId;
    }

    //------------------------------------------------------------------------
    public boolean hasMoreChunks() throws Exception {
        // Reading ends once bytes read reach the total. For example, a total of 10 read in chunks
        // of 4, 4 and 2 gives true three times, then false. A total of 0 gives false on the first
        // call.
        boolean hasMoreChunks = (_readBytes < _totalSize);
        if (!hasMoreChunks)
            close();
        return hasMoreChunks;
    }
    
    //------------------------------------------------------------------------
    public byte[] getNextChunk() throws Exception {
        byte[] nextChunk = _stream.nextChunk();
        // A null chunk adds nothing to the count.
        _readBytes += (nextChunk == null ? 0l : (long)nextChunk.length);
        return nextChunk;
    }

    //------------------------------------------------------------------------
    public long getTotalSize() {
        return _totalSize;
    }
    
    //------------------------------------------------------------------------
    public void close() throws Exception {
        if (_stream != null) {
            _stream.closeFile();
            // Nulling the field makes any later close do nothing, including one after
            // hasMoreChunks has already closed the stream.
            _stream = null;
        }

    }
    public int getObjectId(){
    	return _objId;
    }
}
