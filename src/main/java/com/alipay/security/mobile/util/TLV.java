package com.alipay.security.mobile.util;

import com.alipay.fido.message.ByteArray;
import com.alipay.fido.message.MessageException;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag-length-value item of the authenticator's messages: a 2-byte tag and a 2-byte length,
 * both little-endian, then the value. A tag with bit 0x1000 set is a directory: its value is a row
 * of items.
 */
public class TLV {

    private static final int DIRECTORY_BIT = 0x1000;

    private int tag;
    private byte[] value = new byte[0];
    private final List<TLV> children = new ArrayList<TLV>();

    /** Reads one item (and, for a directory, the items inside it) from the array. */
    public void decode(ByteArray in) throws MessageException {
        try {
            tag = readShort(in);
            int length = readShort(in);
            value = new byte[length];
            for (int i = 0; i < length; i++) {
                value[i] = in.readByte();
            }
        } catch (IndexOutOfBoundsException e) {
            throw new MessageException("truncated TLV: " + e.getMessage());
        }
        children.clear();
        if (isDirectory()) {
            ByteArray inner = new ByteArray(value);
            while (inner.available() > 0) {
                TLV child = new TLV();
                child.decode(inner);
                children.add(child);
            }
        }
    }

    private static int readShort(ByteArray in) {
        int low = in.readByte() & 0xff;
        int high = in.readByte() & 0xff;
        return low | (high << 8);
    }

    public boolean isDirectory() {
        return (tag & DIRECTORY_BIT) != 0;
    }

    /** The length of the value. */
    public int calcLength() {
        return value.length;
    }

    /** The value of the first item of the tag, this one or one inside it; null when there is none. */
    public byte[] getValueByTag(int wanted) {
        if (tag == wanted) {
            return value;
        }
        for (TLV child : children) {
            byte[] found = child.getValueByTag(wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
