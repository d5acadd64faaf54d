// Stand-in for the unavailable web-service toolkit library's WSTKDataInputStream: reads back what WSTKDataOutputStream wrote.
package com.bo.wstk.streams;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Vector;
import java.util.function.Supplier;

public class WSTKDataInputStream extends WSTKDataTypedStream implements WSTKInputStream {
    private interface Read<T> {
        T run() throws IOException;
    }

    private final ByteArrayInputStream buf;
    private final DataInputStream in;

    public WSTKDataInputStream(byte[] data) {
        buf = new ByteArrayInputStream(data);
        in = new DataInputStream(buf);
    }

    private <T> T r(Read<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        r(() -> { in.readFully(b); return null; });
        return b;
    }

    /** An element count or byte length; every element takes at least one byte, so more than remain is malformed. */
    private int count() {
        return check(readInt());
    }

    private int check(int n) {
        if (n < 0 || n > buf.available())
            throw new IllegalStateException("Malformed stream: bad count " + n);
        return n;
    }

    public boolean isStreamEnded() {
        return buf.available() == 0;
    }

    public int readInt() {
        return r(in::readInt);
    }

    public boolean readBool() {
        return r(in::readBoolean);
    }

    public byte readByte() {
        return r(in::readByte);
    }

    public double readDouble() {
        return r(in::readDouble);
    }

    public String readUTF8String() {
        return new String(bytes(count()), StandardCharsets.UTF_8);
    }

    public int[] readInts() {
        int[] a = new int[count()];
        for (int i = 0; i < a.length; i++)
            a[i] = readInt();
        return a;
    }

    public boolean[] readBools() {
        boolean[] a = new boolean[count()];
        for (int i = 0; i < a.length; i++)
            a[i] = readBool();
        return a;
    }

    public String[] readUTF8Strings() {
        return readAll(this::readUTF8String).toArray(new String[0]);
    }

    /** An array: its count, then each element. */
    private <T> Vector<T> readAll(Supplier<T> each) {
        int n = count();
        Vector<T> v = new Vector<>(n);
        for (int i = 0; i < n; i++)
            v.add(each.get());
        return v;
    }

    /** The struct body, or null for the null marker. */
    private byte[] body() {
        int n = readInt();
        return n == -1 ? null : bytes(check(n));
    }

    /** Reads the body from its own stream: isStreamEnded() is the end of the struct, and a short readObject does not shift what follows. */
    private static <T extends WSTKSerializable> T fill(T o, WSTKSerializableInitializer init, byte[] body) {
        if (init != null)
            init.init(o);
        o.readObject(new WSTKDataInputStream(body));
        return o;
    }

    public WSTKSerializable readStruct(Class<?> c) {
        return readStruct(c, null);
    }

    public WSTKSerializable readStruct(Class<?> c, WSTKSerializableInitializer init) {
        byte[] body = body();
        if (body == null)
            return null;
        try {
            return fill((WSTKSerializable) c.getDeclaredConstructor().newInstance(), init, body);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName() + ": " + e, e);
        }
    }

    public Collection readStructs(Class<?> c) {
        return readStructs(c, null);
    }

    public Collection readStructs(Class<?> c, WSTKSerializableInitializer init) {
        return readAll(() -> readStruct(c, init));
    }

    public WSTKTypedSerializable readTypedStruct(WSTKTypedSerializableFactory f) {
        return readTypedStruct(f, null);
    }

    public WSTKTypedSerializable readTypedStruct(WSTKTypedSerializableFactory f, WSTKSerializableInitializer init) {
        int type = readInt();
        byte[] body = body();
        if (body == null)
            return null;
        try {
            return fill(f.getSerializable(type), init, body);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString(), e);
        }
    }

    public Collection readTypedStructs(WSTKTypedSerializableFactory f) {
        return readTypedStructs(f, null);
    }

    public Collection readTypedStructs(WSTKTypedSerializableFactory f, WSTKSerializableInitializer init) {
        return readAll(() -> readTypedStruct(f, init));
    }
}
