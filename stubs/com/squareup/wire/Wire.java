/*
 * Stand-in for Square's Wire protobuf runtime (see ProtoField): reading messages.
 */
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads messages from their protobuf bytes.
 */
public final class Wire {

    public Wire(Class<?>... extensionClasses) {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        if (bytes == null) {
            throw new IOException("no bytes");
        }
        return parseFrom(bytes, 0, bytes.length, messageClass);
    }

    public <M extends Message> M parseFrom(byte[] bytes, int offset, int count, Class<M> messageClass)
            throws IOException {
        return MessageCodec.decode(bytes, offset, offset + count, messageClass);
    }

    public <M extends Message> M parseFrom(InputStream input, Class<M> messageClass) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = input.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return parseFrom(out.toByteArray(), messageClass);
    }

    /** The value, or the default when the value is null. */
    public static <T> T get(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
