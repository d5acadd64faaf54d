/*
 * Encodes a universe spec as a flat run of ints, UTF-8 strings and two int arrays on a WSTK data
 * stream. objectSize adds up the encoded size of each field, writeObject emits the fields, and
 * readObject restores them, all three in one fixed order. A field added, removed or moved in one
 * method must change in the other two, or every later field is misread. The stored marshalling
 * version is never consulted, so the layout is the same for every version.
 */
package com.bo.repo_bridge.serialization;

import com.bo.repo_proxy.REPOMarshallingVersion;
import com.bo.repo_proxy.serialization.UniverseSpec;
import com.bo.wstk.streams.WSTKDataInputStream;
import com.bo.wstk.streams.WSTKDataOutputStream;
import com.bo.wstk.streams.WSTKDataTypedStream;
import com.bo.wstk.streams.WSTKInputStream;
import com.bo.wstk.streams.WSTKOutputStream;
import com.bo.wstk.streams.WSTKSerializable;

/**
 * Universe spec that marshals itself to and from the bridge wire format.
 */
public class BridgeUniverseSpec extends UniverseSpec 
       implements WSTKSerializable
{
    /**
     * Starts at the current version; the setter below can change it, but no method in this class
     * branches on it.
     */
    private int _marshallingVersion = REPOMarshallingVersion.REPO_MARSHALLING_CURRENT_VERSION;

    public void marshallingVersion(int newVersion) {
        _marshallingVersion = newVersion;
    }

    public int marshallingVersion() {
        return _marshallingVersion;
    }

    /**
     * Counts the fields in the order writeObject writes them.
     */
    public int objectSize(final WSTKDataTypedStream stream) {
        // The total must equal the bytes writeObject emits, since it counts the same thirteen
        // fields with the same types in the same order.
        int size = 0;

        size += stream.size_int();    // action
        size += stream.size_int();    // updateActionMask
        size += stream.size_int();    // unvId
        size += stream.size_utf8string(this.cuid);
        size += stream.size_int();    // parentId
        size += stream.size_utf8string(this.name);
        size += stream.size_utf8string(this.newName);
        size += stream.size_utf8string(this.description);
        size += stream.size_int();    // revision
        size += stream.size_int();    // lockerId
        size += stream.size_utf8string(this.lockerName);
        // Array sizes depend on array lengths, so the total varies with the contents of connIds
        // and coreUniverseIds.
        size += stream.size_ints(this.connIds);
        size += stream.size_ints(this.coreUniverseIds);

        return size;
    }

    public void readObject(final WSTKInputStream bstream) {
        // The cast requires a WSTKDataInputStream; any other WSTKInputStream throws
        // ClassCastException before anything is read.
        final WSTKDataInputStream stream = (WSTKDataInputStream) bstream;

        this.action            = stream.readInt();
        this.updateActionMask  = stream.readInt();
        this.unvId             = stream.readInt();
        this.cuid              = stream.readUTF8String();
        this.parentId          = stream.readInt();
        this.name              = stream.readUTF8String();
        this.newName           = stream.readUTF8String();
        this.description       = stream.readUTF8String();
        this.revision          = stream.readInt();
        this.lockerId          = stream.readInt();
        this.lockerName        = stream.readUTF8String();
        this.connIds           = stream.readInts();
        this.coreUniverseIds   = stream.readInts();
    }

    public void writeObject(final WSTKOutputStream bstream) {
        final WSTKDataOutputStream stream = (WSTKDataOutputStream) bstream;

        stream.writeInt(this.action);
        stream.writeInt(this.updateActionMask);
        stream.writeInt(this.unvId);
        stream.writeUTF8String(this.cuid);
        stream.writeInt(this.parentId);
        stream.writeUTF8String(this.name);
        stream.writeUTF8String(this.newName);
        stream.writeUTF8String(this.description);
        stream.writeInt(this.revision);
        stream.writeInt(this.lockerId);
        stream.writeUTF8String(this.lockerName);
        stream.writeInts(this.connIds);
        stream.writeInts(this.coreUniverseIds);
    }
}
