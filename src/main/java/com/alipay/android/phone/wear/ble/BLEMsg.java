/*
 * Models one BLE frame laid out as command byte, sequence byte, low length byte, payload, and a
 * trailing extension byte. The byte-array constructor parses and length-checks a frame,
 * toByteArray serializes one back, and setData keeps dataLength in step with the payload.
 * Extension bits carry the append-data and encryption flags plus two high bits of the payload
 * length.
 */
package com.alipay.android.phone.wear.ble;

import com.alipay.android.phone.wear.ble.ex.BLEProtocolException;

import java.util.Arrays;

/**
 * BLE消息
 */
public class BLEMsg {

    /**
     * Marks a continuation fragment; any other command value marks the first or only frame of a
     * message.
     */
    public static final byte CMD_APPEND_DATA    = (byte)-1; //-1
    public static final byte CMD_EMPTY_DATA     = (byte)0; //0
    public static final byte CMD_SAVE_BINDING_DATA = (byte)1; //1
    public static final byte CMD_FINISH_BINDING = (byte)2; //2
    public static final byte CMD_GET_PROFILE    = (byte)3; //3

    /**
     * Extension flag bits; 0x0C holds payload length bits 8 and 9, and 0x0D covers the append flag
     * plus those length bits.
     */
    public static final byte EXT_HAS_APPEND_DATA    = (byte)0x01;
    public static final byte EXT_HAS_ENCRYPT        = (byte)0x02;
    public static final byte EXT_DATA_LEN           = (byte)0x0C;
    public static final byte EXT_CLEAR              = (byte)0x0D;

    /**
     * Three header bytes plus one trailing extension byte.
     */
    public static final int MSG_WRAPPER_SIZE = 4;

    private byte cmd;
    private int seq;
    private byte ext;
    private int dataLength;
    private byte[] data;

    public BLEMsg() {
        this.cmd = CMD_EMPTY_DATA;
    }

    public BLEMsg(byte[] raw) throws BLEProtocolException {
        if (raw == null) {
            throw new BLEProtocolException("raw must not be null");
        }

        // A frame with an empty payload is rejected too, since a valid frame needs more than the
        // four wrapper bytes.
        if (raw.length <= MSG_WRAPPER_SIZE) {
            throw new BLEProtocolException("raw.length <= MSG_WRAPPER_SIZE");
        }

        try {
            this.cmd = raw[0];
            this.seq = raw[1] & 0xFF;
            this.ext = raw[raw.length - 1];

            // Example: a low byte of 0x2C with extension bit 0x04 set gives 44 + (4 << 6) = 300.
            this.dataLength = (raw[2] & 0xFF) + ((ext & 0x0C) << 6);
            if (dataLength + MSG_WRAPPER_SIZE != raw.length) {
                throw new BLEProtocolException("The raw data format error.");
            }
            this.data = Arrays.copyOfRange(raw, 3, dataLength + 3);
        } catch (Throwable e) {
            // Any other failure during parsing is rewrapped, so callers only ever see
            // BLEProtocolException.
            if (e instanceof BLEProtocolException) {
                throw (BLEProtocolException)e;
            } else {
                throw new BLEProtocolException(e);
            }

        }

        //抹掉扩展字段的附加信息
        ext &= ~(EXT_DATA_LEN);
    }

    public byte[] toByteArray() {
        byte nExt = ext;
        byte[] result = new byte[dataLength + MSG_WRAPPER_SIZE];
        result[0] = cmd;
        result[1] = (byte)seq;

        // Lengths above 255 move bits 8 and 9 into extension bits 2 and 3; for 300, 300 >> 6 is 4,
        // masked by 0x0C stays 4, and 0x2C goes in the length byte.
        if (dataLength > 255) {
            result[2] = (byte)(0xFF & dataLength);
            nExt |= (byte)((dataLength >> 6) & EXT_DATA_LEN);
        } else {
            result[2] = (byte)dataLength;
        }

        if (data != null) {
            System.arraycopy(data, 0, result, 3, dataLength);
        }

        // The extension byte always lands last, at index dataLength + 3.
        result[1 + 1 + 1 + dataLength] = nExt;
        return result;
    }

    public boolean asAppendData() {
        return cmd == CMD_APPEND_DATA;
    }

    public boolean hasEncrypt() {
        return (ext & EXT_HAS_ENCRYPT) == EXT_HAS_ENCRYPT;
    }

    public boolean hasAppendData() {
        return (ext & EXT_HAS_APPEND_DATA) == EXT_HAS_APPEND_DATA;
    }

    public boolean isCmdData() {
        return cmd != CMD_APPEND_DATA;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getExt() {
        return ext;
    }

    public void setExt(byte ext) {
        this.ext = ext;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Adds any length bits still set in ext; frames parsed from bytes have them cleared, so for
     * those this equals the stored length.
     */
    public int getDataLength() {
        return dataLength + ((ext & EXT_DATA_LEN) << 6);
    }

    public byte[] getData() {
        return data;
    }

    /**
     * A null payload gives length zero, so toByteArray then writes a four-byte frame.
     */
    public void setData(byte[] data) {
        this.data = data;
        this.dataLength = data == null ? 0 : data.length;
    }

    @Override
    public String toString() {
        return cmd + "_" + seq;
    }
}
