// Stand-in for the unavailable web-service toolkit library's WSTKTypedSerializable: a struct marshalled after its type tag.
package com.bo.wstk.streams;

public interface WSTKTypedSerializable extends WSTKSerializable {
    int type();
}
