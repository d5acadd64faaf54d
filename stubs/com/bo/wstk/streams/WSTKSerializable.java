// Stand-in for the unavailable web-service toolkit library's WSTKSerializable: an object the data streams marshal.
package com.bo.wstk.streams;

public interface WSTKSerializable {
    void marshallingVersion(int version);

    int objectSize(WSTKDataTypedStream s);

    void readObject(WSTKInputStream in);

    void writeObject(WSTKOutputStream out);
}
