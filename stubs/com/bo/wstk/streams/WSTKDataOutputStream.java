// Stand-in for the unavailable web-service toolkit library's WSTKDataOutputStream: writes the layout WSTKDataTypedStream sizes.
package com.bo.wstk.streams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

public class WSTKDataOutputStream extends WSTKDataTypedStream implements WSTKOutputStream {
    private interface Write {
        void run() throws IOException;
    }

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);

    private void w(Write op) {
        try {
            op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeInt(int v) {
        w(() -> out.writeInt(v));
    }

    public void writeBool(boolean v) {
        w(() -> out.writeBoolean(v));
    }

    public void writeByte(byte v) {
        w(() -> out.writeByte(v));
    }

    public void writeDouble(double v) {
        w(() -> out.writeDouble(v));
    }

    public void writeUTF8String(String s) {
        byte[] b = utf8(s);
        writeInt(b.length);
        w(() -> out.write(b));
    }

    public void writeInts(int[] a) {
        writeInt(a == null ? 0 : a.length);
        if (a != null)
            for (int v : a)
                writeInt(v);
    }

    public void writeBools(boolean[] a) {
        writeInt(a == null ? 0 : a.length);
        if (a != null)
            for (boolean v : a)
                writeBool(v);
    }

    /** An array: its length (0 for null), then each element. */
    private <T> void writeAll(T[] a, Consumer<T> each) {
        writeInt(a == null ? 0 : a.length);
        if (a != null)
            for (T o : a)
                each.accept(o);
    }

    public void writeUTF8Strings(String[] a) {
        writeAll(a, this::writeUTF8String);
    }

    /** The body goes through its own stream so that the length prefix counts the bytes really written. */
    public void writeStruct(WSTKSerializable o) {
        if (o == null) {
            writeInt(-1);
            return;
        }
        WSTKDataOutputStream body = new WSTKDataOutputStream();
        o.writeObject(body);
        writeInt(body.buf.size());
        w(() -> body.buf.writeTo(out));
    }

    public void writeStructs(WSTKSerializable[] a) {
        writeAll(a, this::writeStruct);
    }

    public void writeTypedStruct(WSTKTypedSerializable o) {
        writeInt(o == null ? 0 : o.type());
        writeStruct(o);
    }

    public void writeTypedStructs(WSTKTypedSerializable[] a) {
        writeAll(a, this::writeTypedStruct);
    }

    public byte[] toByteArray() {
        return buf.toByteArray();
    }
}
