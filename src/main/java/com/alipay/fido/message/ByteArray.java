package com.alipay.fido.message;

/** A byte array read from the front, one byte after the other. */
public class ByteArray {

    private final byte[] data;
    private int position;

    public ByteArray(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** The next byte; past the end it fails (IndexOutOfBoundsException). */
    public byte readByte() {
        if (position >= data.length) {
            throw new IndexOutOfBoundsException("read past the end: " + data.length);
        }
        return data[position++];
    }

    /** How many bytes are left to read. */
    public int available() {
        return data.length - position;
    }
}
