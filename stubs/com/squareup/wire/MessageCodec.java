/*
 * Stand-in for Square's Wire protobuf runtime (see ProtoField): the protobuf wire format of the
 * messages, worked through their @ProtoField fields by reflection.
 */
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

final class MessageCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int VARINT = 0;
    private static final int FIXED64 = 1;
    private static final int LENGTH_DELIMITED = 2;
    private static final int START_GROUP = 3;
    private static final int END_GROUP = 4;
    private static final int FIXED32 = 5;

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();
    private static final Map<Field, FieldInfo> INFOS = new ConcurrentHashMap<Field, FieldInfo>();

    private MessageCodec() {
    }

    /** One field: its tag, effective type, whether it repeats, and the Java type of one value. */
    static final class FieldInfo {
        final Field field;
        final int tag;
        final Message.Datatype type;
        final boolean repeated;
        final boolean packed;
        final Class<?> valueClass;

        FieldInfo(Field field) {
            ProtoField annotation = field.getAnnotation(ProtoField.class);
            this.field = field;
            this.tag = annotation.tag();
            this.repeated = annotation.label().isRepeated() || List.class.isAssignableFrom(field.getType());
            this.packed = annotation.label().isPacked();
            this.valueClass = repeated ? elementClass(field) : field.getType();
            Message.Datatype declared = annotation.type();
            this.type = declared == Message.Datatype.MESSAGE ? inferType(valueClass) : declared;
        }

        private static Class<?> elementClass(Field field) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            return Object.class;
        }

        private static Message.Datatype inferType(Class<?> c) {
            if (Message.class.isAssignableFrom(c)) {
                return Message.Datatype.MESSAGE;
            }
            if (c.isEnum()) {
                return Message.Datatype.ENUM;
            }
            if (c == String.class) {
                return Message.Datatype.STRING;
            }
            if (c == Integer.class || c == int.class) {
                return Message.Datatype.INT32;
            }
            if (c == Long.class || c == long.class) {
                return Message.Datatype.INT64;
            }
            if (c == Boolean.class || c == boolean.class) {
                return Message.Datatype.BOOL;
            }
            if (c == Double.class || c == double.class) {
                return Message.Datatype.DOUBLE;
            }
            if (c == Float.class || c == float.class) {
                return Message.Datatype.FLOAT;
            }
            if (c == ByteString.class || c == byte[].class) {
                return Message.Datatype.BYTES;
            }
            return Message.Datatype.MESSAGE;
        }
    }

    /** The message class's @ProtoField fields (its superclasses' too), in tag order. */
    static List<Field> fieldsOf(Class<?> messageClass) {
        List<Field> fields = FIELDS.get(messageClass);
        if (fields == null) {
            fields = new ArrayList<Field>();
            for (Class<?> c = messageClass; c != null && c != Message.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(ProtoField.class) != null && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return Integer.compare(a.getAnnotation(ProtoField.class).tag(), b.getAnnotation(ProtoField.class).tag());
                }
            });
            fields = Collections.unmodifiableList(fields);
            FIELDS.put(messageClass, fields);
        }
        return fields;
    }

    static FieldInfo infoOf(Field field) {
        FieldInfo info = INFOS.get(field);
        if (info == null) {
            info = new FieldInfo(field);
            INFOS.put(field, info);
        }
        return info;
    }

    // ---------------------------------------------------------------- encoding

    static byte[] encode(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Field field : fieldsOf(message.getClass())) {
            FieldInfo info = infoOf(field);
            Object value;
            try {
                value = field.get(message);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            if (info.repeated) {
                List<?> list = (List<?>) value;
                if (list.isEmpty()) {
                    continue;
                }
                if (info.packed && isPackable(info.type)) {
                    ByteArrayOutputStream packed = new ByteArrayOutputStream();
                    for (Object item : list) {
                        writeValue(packed, info.type, item);
                    }
                    writeVarint(out, ((long) info.tag << 3) | LENGTH_DELIMITED);
                    writeVarint(out, packed.size());
                    out.write(packed.toByteArray(), 0, packed.size());
                } else {
                    for (Object item : list) {
                        if (item != null) {
                            writeField(out, info, item);
                        }
                    }
                }
            } else {
                writeField(out, info, value);
            }
        }
        return out.toByteArray();
    }

    private static boolean isPackable(Message.Datatype type) {
        return type != Message.Datatype.STRING && type != Message.Datatype.BYTES && type != Message.Datatype.MESSAGE;
    }

    private static int wireType(Message.Datatype type) {
        switch (type) {
            case FIXED64:
            case SFIXED64:
            case DOUBLE:
                return FIXED64;
            case FIXED32:
            case SFIXED32:
            case FLOAT:
                return FIXED32;
            case STRING:
            case BYTES:
            case MESSAGE:
                return LENGTH_DELIMITED;
            default:
                return VARINT;
        }
    }

    private static void writeField(ByteArrayOutputStream out, FieldInfo info, Object value) {
        writeVarint(out, ((long) info.tag << 3) | wireType(info.type));
        writeValue(out, info.type, value);
    }

    private static void writeValue(ByteArrayOutputStream out, Message.Datatype type, Object value) {
        switch (type) {
            case INT32:
                writeVarint(out, ((Number) value).intValue());
                break;
            case UINT32:
                writeVarint(out, ((Number) value).intValue() & 0xFFFFFFFFL);
                break;
            case SINT32: {
                int v = ((Number) value).intValue();
                writeVarint(out, ((v << 1) ^ (v >> 31)) & 0xFFFFFFFFL);
                break;
            }
            case INT64:
            case UINT64:
                writeVarint(out, ((Number) value).longValue());
                break;
            case SINT64: {
                long v = ((Number) value).longValue();
                writeVarint(out, (v << 1) ^ (v >> 63));
                break;
            }
            case BOOL:
                writeVarint(out, ((Boolean) value) ? 1 : 0);
                break;
            case ENUM:
                writeVarint(out, value instanceof ProtoEnum ? ((ProtoEnum) value).getValue() : ((Enum<?>) value).ordinal());
                break;
            case STRING:
                writeBytes(out, ((String) value).getBytes(UTF_8));
                break;
            case BYTES:
                writeBytes(out, value instanceof ByteString ? ((ByteString) value).toByteArray() : (byte[]) value);
                break;
            case MESSAGE:
                writeBytes(out, encode((Message) value));
                break;
            case FIXED32:
            case SFIXED32:
                writeFixed32(out, ((Number) value).intValue());
                break;
            case FLOAT:
                writeFixed32(out, Float.floatToIntBits(((Number) value).floatValue()));
                break;
            case FIXED64:
            case SFIXED64:
                writeFixed64(out, ((Number) value).longValue());
                break;
            case DOUBLE:
                writeFixed64(out, Double.doubleToLongBits(((Number) value).doubleValue()));
                break;
            default:
                throw new IllegalArgumentException("type " + type);
        }
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeFixed32(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) {
            out.write((v >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeFixed64(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) ((v >>> (8 * i)) & 0xFF));
        }
    }

    // ---------------------------------------------------------------- decoding

    /** Reads bytes[pos, end). */
    private static final class Reader {
        final byte[] bytes;
        int pos;
        final int end;

        Reader(byte[] bytes, int pos, int end) {
            this.bytes = bytes;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        int readByte() throws IOException {
            if (pos >= end) {
                throw new IOException("message ends too soon");
            }
            return bytes[pos++] & 0xFF;
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int b = readByte();
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("varint too long");
        }

        int readFixed32() throws IOException {
            int v = 0;
            for (int i = 0; i < 4; i++) {
                v |= readByte() << (8 * i);
            }
            return v;
        }

        long readFixed64() throws IOException {
            long v = 0;
            for (int i = 0; i < 8; i++) {
                v |= (long) readByte() << (8 * i);
            }
            return v;
        }

        int readLength() throws IOException {
            long length = readVarint();
            if (length < 0 || length > end - pos) {
                throw new IOException("length " + length + " beyond the message");
            }
            return (int) length;
        }

        void skip(int wireType, int tag) throws IOException {
            switch (wireType) {
                case VARINT:
                    readVarint();
                    break;
                case FIXED64:
                    readFixed64();
                    break;
                case LENGTH_DELIMITED:
                    pos += readLength();
                    break;
                case FIXED32:
                    readFixed32();
                    break;
                case START_GROUP:
                    while (true) {
                        long key = readVarint();
                        int wt = (int) (key & 7);
                        if (wt == END_GROUP) {
                            if ((int) (key >>> 3) != tag) {
                                throw new IOException("group end of another tag");
                            }
                            return;
                        }
                        skip(wt, (int) (key >>> 3));
                    }
                default:
                    throw new IOException("unknown wire type " + wireType);
            }
        }
    }

    static <M extends Message> M decode(byte[] bytes, int start, int end, Class<M> messageClass) throws IOException {
        M message = newInstance(messageClass);
        Map<Integer, FieldInfo> byTag = new HashMap<Integer, FieldInfo>();
        for (Field field : fieldsOf(messageClass)) {
            FieldInfo info = infoOf(field);
            byTag.put(info.tag, info);
        }
        Map<FieldInfo, List<Object>> lists = new HashMap<FieldInfo, List<Object>>();
        Reader reader = new Reader(bytes, start, end);
        while (reader.hasMore()) {
            long key = reader.readVarint();
            int tag = (int) (key >>> 3);
            int wireType = (int) (key & 7);
            FieldInfo info = byTag.get(tag);
            if (info == null) {
                reader.skip(wireType, tag);
                continue;
            }
            if (info.repeated) {
                List<Object> list = lists.get(info);
                if (list == null) {
                    list = new ArrayList<Object>();
                    lists.put(info, list);
                }
                if (wireType == LENGTH_DELIMITED && isPackable(info.type)) {
                    int length = reader.readLength();
                    Reader packed = new Reader(bytes, reader.pos, reader.pos + length);
                    reader.pos += length;
                    while (packed.hasMore()) {
                        Object value = readValue(packed, info);
                        if (value != null) {
                            list.add(value);
                        }
                    }
                } else if (wireType == wireType(info.type)) {
                    Object value = readValue(reader, info);
                    if (value != null) {
                        list.add(value);
                    }
                } else {
                    reader.skip(wireType, tag);
                }
            } else if (wireType == wireType(info.type)) {
                Object value = readValue(reader, info);
                if (value != null) {
                    set(info.field, message, value);
                }
            } else {
                reader.skip(wireType, tag);
            }
        }
        for (Map.Entry<FieldInfo, List<Object>> entry : lists.entrySet()) {
            set(entry.getKey().field, message, Collections.unmodifiableList(entry.getValue()));
        }
        return message;
    }

    private static void set(Field field, Object target, Object value) throws IOException {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IOException("cannot set " + field, e);
        } catch (IllegalArgumentException e) {
            throw new IOException("cannot set " + field + " to a " + value.getClass().getName(), e);
        }
    }

    private static <M> M newInstance(Class<M> messageClass) throws IOException {
        try {
            Constructor<M> constructor = messageClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IOException("cannot make a " + messageClass.getName(), e);
        }
    }

    /** One value of the field, or null for an enum number the enum does not know. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Reader reader, FieldInfo info) throws IOException {
        Class<?> c = info.valueClass;
        switch (info.type) {
            case INT32:
            case UINT32:
                return number(c, reader.readVarint());
            case SINT32: {
                int v = (int) reader.readVarint();
                return number(c, (v >>> 1) ^ -(v & 1));
            }
            case INT64:
            case UINT64:
                return number(c, reader.readVarint());
            case SINT64: {
                long v = reader.readVarint();
                return number(c, (v >>> 1) ^ -(v & 1));
            }
            case BOOL:
                return reader.readVarint() != 0;
            case ENUM: {
                int v = (int) reader.readVarint();
                if (!c.isEnum()) {
                    return number(c, v);
                }
                for (Object constant : c.getEnumConstants()) {
                    int value = constant instanceof ProtoEnum ? ((ProtoEnum) constant).getValue() : ((Enum) constant).ordinal();
                    if (value == v) {
                        return constant;
                    }
                }
                return null;
            }
            case STRING: {
                int length = reader.readLength();
                String s = new String(reader.bytes, reader.pos, length, UTF_8);
                reader.pos += length;
                return s;
            }
            case BYTES: {
                int length = reader.readLength();
                ByteString b = ByteString.of(reader.bytes, reader.pos, length);
                reader.pos += length;
                return c == byte[].class ? b.toByteArray() : b;
            }
            case MESSAGE: {
                int length = reader.readLength();
                Object m = decode(reader.bytes, reader.pos, reader.pos + length, (Class<? extends Message>) c);
                reader.pos += length;
                return m;
            }
            case FIXED32:
            case SFIXED32:
                return number(c, reader.readFixed32());
            case FLOAT:
                return Float.intBitsToFloat(reader.readFixed32());
            case FIXED64:
            case SFIXED64:
                return number(c, reader.readFixed64());
            case DOUBLE:
                return Double.longBitsToDouble(reader.readFixed64());
            default:
                throw new IOException("type " + info.type);
        }
    }

    /** The number as the field's Java type (Integer or Long). */
    private static Object number(Class<?> c, long v) {
        if (c == Long.class || c == long.class) {
            return v;
        }
        return (int) v;
    }
}
