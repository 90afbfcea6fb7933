/*
 * Stand-in for Square's Wire protobuf runtime (see ProtoField): the base class of the messages.
 * Encoding follows the protobuf wire format, driven by the @ProtoField annotations.
 */
package com.squareup.wire;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A protobuf message: its fields are the public fields marked with {@link ProtoField}.
 */
public abstract class Message {

    /** The protobuf type of a field. */
    public enum Datatype {
        INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE,
        FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE
    }

    /** How often a field occurs. */
    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED;

        public boolean isRepeated() {
            return this == REPEATED || this == PACKED;
        }

        public boolean isPacked() {
            return this == PACKED;
        }
    }

    /** Cache of the message's hash code, kept by the subclasses' hashCode(); 0 is "not yet". */
    protected transient int hashCode = 0;

    protected Message() {
    }

    /** The copy constructor's base: the fields themselves are copied by the subclass. */
    protected Message(Message message) {
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected boolean equals(List<?> a, List<?> b) {
        if (a != null && a.isEmpty()) {
            a = null;
        }
        if (b != null && b.isEmpty()) {
            b = null;
        }
        return a == b || (a != null && a.equals(b));
    }

    /** A modifiable copy of the list, or null for null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** An unmodifiable copy of the list, the empty list for null. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        if (source == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    public byte[] toByteArray() {
        return MessageCodec.encode(this);
    }

    public void writeTo(byte[] output) {
        writeTo(output, 0, output.length);
    }

    public void writeTo(byte[] output, int offset, int count) {
        byte[] bytes = toByteArray();
        if (bytes.length > count) {
            throw new IllegalArgumentException("message needs " + bytes.length + " bytes, room for " + count);
        }
        System.arraycopy(bytes, 0, output, offset, bytes.length);
    }

    public int getSerializedSize() {
        return toByteArray().length;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        boolean first = true;
        for (Field field : MessageCodec.fieldsOf(getClass())) {
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(field.getName()).append('=');
            sb.append(field.getAnnotation(ProtoField.class).redacted() ? "██" : value);
        }
        return sb.append('}').toString();
    }
}
