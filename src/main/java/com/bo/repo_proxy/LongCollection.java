/*
 * Wraps an int array so it can travel through WSTK streams. readObject replaces the array with the
 * ints read from the stream, writeObject writes it, and objectSize reports its encoded size. A
 * marshalling version, defaulting to the current one, is carried alongside.
 */
package com.bo.repo_proxy;

import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Wrapper for a long collection used in function signatures
 */
public class LongCollection implements WSTKSerializable
{
    public int[] collection = null;

    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int version)
    {
        _marshallingVersion = version;
    }

    public int marshallingVersion()
    {
        return _marshallingVersion;
    }

    public LongCollection()
    {
        // Starts as an empty array rather than null, so a fresh instance can be sized and written
        // directly.
        collection = new int[0];
    }

    // WSTKSerializable implementation
    public void readObject(WSTKInputStream in)
    {
        // The stream must be a WSTKDataInputStream; any other type throws ClassCastException.
        collection = ((WSTKDataInputStream)in).readInts();
    }
    
    public void writeObject(WSTKOutputStream out)
    {
        ((WSTKDataOutputStream)out).writeInts(collection);
    }
    
    public int objectSize(WSTKDataTypedStream out)
    {
        return out.size_ints(collection);
    }
}
