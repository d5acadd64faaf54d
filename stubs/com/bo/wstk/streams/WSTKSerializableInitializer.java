// Stand-in for the unavailable web-service toolkit library's WSTKSerializableInitializer: prepares a struct before it is read.
package com.bo.wstk.streams;

public interface WSTKSerializableInitializer {
    void init(WSTKSerializable object);
}
