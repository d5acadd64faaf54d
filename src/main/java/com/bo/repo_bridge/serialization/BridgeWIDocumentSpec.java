package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.WIDocumentSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;

/**
 * WebI document spec for the bridge wire format.
 * <p/>
 * No members are marshalled.
 */
public class BridgeWIDocumentSpec
        extends WIDocumentSpec
        implements BridgeDocumentSpec
{
    /**
	 * Marshalling version that is used in this implementation.
	 */
	private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

	/**
	 * Specify the marshalling version that this object should be marshalled to/from the stream
	 *
	 * @param newVersion marshalling version
	 */
	public void marshallingVersion(int newVersion)
	{
		// The version is stored but affects nothing, since no members are marshalled.
		_marshallingVersion = newVersion;
	}

	public int marshallingVersion()
	{
		return _marshallingVersion;
	}
	
	/**
	 * Returns 0 for every version, which matches readObject and writeObject writing and reading
	 * nothing.
	 */
	public int objectSize(WSTKDataTypedStream stream)
	{
		return 0;
	}

	/**
	 * Reads members from the stream collection
	 *
	 * @param bstream stream from which members should be read
	 */
	public void readObject(WSTKInputStream bstream)
	{
		// The cast still fails with ClassCastException when the stream is not a
		// WSTKDataInputStream, even though nothing is read.
		WSTKDataInputStream stream = (WSTKDataInputStream)bstream;

	}

	/**
	 * Write members to the stream
	 *
	 * @param bstream stream to which members should be written
	 */
	public void writeObject(WSTKOutputStream bstream)
	{
		// The cast still fails with ClassCastException when the stream is not a
		// WSTKDataOutputStream, even though nothing is written.
		WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;


	}
}
