// Stand-in for the unavailable web-service toolkit library's WSTKTypedSerializableFactory: picks the class for a type tag.
package com.bo.wstk.streams;

public interface WSTKTypedSerializableFactory {
    WSTKTypedSerializable getSerializable(int type) throws Exception;
}
