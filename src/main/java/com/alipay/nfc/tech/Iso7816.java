package com.alipay.nfc.tech;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.io.Serializable;

/**
 * ISO 7816-4 commands to a card over IsoDep and the card's responses (data, then the two status
 * bytes SW1 SW2; 90 00 is success).
 */
public final class Iso7816 {

    private Iso7816() {
    }

    /** A card's response: its data and status word. */
    public static final class Response implements Serializable {
        private final byte[] data;

        /** The raw response; null (no answer) counts as a failure. */
        public Response(byte[] bytes) {
            data = bytes == null || bytes.length < 2 ? new byte[]{0x6F, 0x00} : bytes;
        }

        public byte getSw1() {
            return data[data.length - 2];
        }

        public byte getSw2() {
            return data[data.length - 1];
        }

        public short getSw12() {
            return (short) (((getSw1() & 0xFF) << 8) | (getSw2() & 0xFF));
        }

        /** Whether the status word is 90 00. */
        public boolean isOkey() {
            return getSw12() == (short) 0x9000;
        }

        /** The response without its status word. */
        public byte[] getBytes() {
            byte[] body = new byte[data.length - 2];
            System.arraycopy(data, 0, body, 0, body.length);
            return body;
        }

        /**
         * The value of the first BER-TLV item with the one-byte tag, searched through the data
         * and its constructed items; null when there is none.
         */
        public byte[] getBytes(byte tag) {
            return findTlv(data, 0, data.length - 2, tag);
        }

        private static byte[] findTlv(byte[] buf, int start, int end, byte tag) {
            int p = start;
            while (p < end) {
                int tagStart = p;
                int first = buf[p++] & 0xFF;
                if (first == 0x00 || first == 0xFF) {
                    continue;
                }
                if ((first & 0x1F) == 0x1F) {
                    while (p < end && (buf[p++] & 0x80) != 0) {
                    }
                }
                if (p >= end) {
                    return null;
                }
                int tagLen = p - tagStart;
                int len = buf[p++] & 0xFF;
                if (len > 0x80) {
                    int n = len & 0x7F;
                    len = 0;
                    for (int i = 0; i < n && p < end; i++) {
                        len = (len << 8) | (buf[p++] & 0xFF);
                    }
                }
                if (p + len > end) {
                    return null;
                }
                if (tagLen == 1 && first == (tag & 0xFF)) {
                    byte[] value = new byte[len];
                    System.arraycopy(buf, p, value, 0, len);
                    return value;
                }
                if ((first & 0x20) != 0) {
                    byte[] inner = findTlv(buf, p, p + len, tag);
                    if (inner != null) {
                        return inner;
                    }
                }
                p += len;
            }
            return null;
        }
    }

    /** An IsoDep card: commands go to it as they are, an I/O failure gives no answer. */
    public static class Tag {
        private final IsoDep isoDep;

        public Tag(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        public boolean isConnected() {
            return isoDep.isConnected();
        }

        public void connect() {
            try {
                isoDep.connect();
            } catch (IOException e) {
                // not connected: the next command gets no answer
            }
        }

        public void close() {
            try {
                isoDep.close();
            } catch (IOException e) {
                // already gone
            }
        }

        /** The card's answer, or null when the card could not be reached. */
        public byte[] transceive(byte[] cmd) {
            try {
                return isoDep.transceive(cmd);
            } catch (IOException e) {
                return null;
            }
        }

        /** READ RECORD of the record number in the file of the short id. */
        public Response readRecord(int sfi, int index) {
            return new Response(transceive(new byte[]{0x00, (byte) 0xB2, (byte) index,
                    (byte) ((sfi << 3) | 0x04), 0x00}));
        }

        /** READ BINARY of the whole file of the short id. */
        public Response readBinary(int sfi) {
            return new Response(transceive(new byte[]{0x00, (byte) 0xB0,
                    (byte) (0x80 | (sfi & 0x1F)), 0x00, 0x00}));
        }

        /** SELECT of a dedicated file by its name (an application id). */
        public Response selectByName(byte... name) {
            byte[] cmd = new byte[6 + name.length];
            cmd[1] = (byte) 0xA4;
            cmd[2] = 0x04;
            cmd[4] = (byte) name.length;
            System.arraycopy(name, 0, cmd, 5, name.length);
            return new Response(transceive(cmd));
        }

        /** SELECT of a file by its two-byte id. */
        public Response selectByID(byte... id) {
            byte[] cmd = new byte[5 + id.length];
            cmd[1] = (byte) 0xA4;
            cmd[4] = (byte) id.length;
            System.arraycopy(id, 0, cmd, 5, id.length);
            return new Response(transceive(cmd));
        }

        /** GET BALANCE of the electronic purse (or of the deposit account). */
        public Response getBalance(boolean isEP) {
            return new Response(transceive(new byte[]{(byte) 0x80, 0x5C, 0x00,
                    (byte) (isEP ? 0x02 : 0x01), 0x04}));
        }
    }
}
