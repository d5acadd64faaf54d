// Stand-in for the unavailable web-service toolkit library's WSTKDataTypedStream: byte sizes of what WSTKDataOutputStream writes.
package com.bo.wstk.streams;

import java.nio.charset.StandardCharsets;
import java.util.function.ToIntFunction;

/**
 * Layout: int 4, bool 1, byte 1, double 8 bytes (big-endian); string = int byte count + UTF-8 bytes;
 * array = int count + elements; struct = int body length (-1 for null) + body; typed struct = int type + struct.
 */
public abstract class WSTKDataTypedStream {
    static byte[] utf8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public int size_int() {
        return 4;
    }

    public int size_bool() {
        return 1;
    }

    public int size_byte() {
        return 1;
    }

    public int size_double() {
        return 8;
    }

    public int size_utf8string(String s) {
        return size_int() + utf8(s).length;
    }

    public int size_ints(int[] a) {
        return size_int() + (a == null ? 0 : a.length * size_int());
    }

    public int size_bools(boolean[] a) {
        return size_int() + (a == null ? 0 : a.length * size_bool());
    }

    /** An array: its length, then each element. */
    private <T> int sizeAll(T[] a, ToIntFunction<T> each) {
        int n = size_int();
        if (a != null)
            for (T o : a)
                n += each.applyAsInt(o);
        return n;
    }

    public int size_utf8strings(String[] a) {
        return sizeAll(a, this::size_utf8string);
    }

    public int size_struct(WSTKSerializable o) {
        return size_int() + (o == null ? 0 : o.objectSize(this));
    }

    public int size_structs(WSTKSerializable[] a) {
        return sizeAll(a, this::size_struct);
    }

    public int size_typed_structs(WSTKTypedSerializable[] a) {
        return sizeAll(a, o -> size_int() + size_struct(o));
    }
}
