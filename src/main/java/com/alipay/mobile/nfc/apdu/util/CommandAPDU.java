package com.alipay.mobile.nfc.apdu.util;

/**
 * A command APDU (ISO/IEC 7816-4) read from its bytes: the header CLA INS P1 P2, then the short or
 * extended forms of Lc with the command data and of Le (Ne, the response length expected; Le 00
 * means 256, or 65536 in the extended form).
 */
public final class CommandAPDU {

    private final byte[] apdu;
    private int nc;
    private int ne;
    private int dataOffset;

    public CommandAPDU(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            throw new IllegalArgumentException("apdu must be at least 4 bytes long");
        }
        this.apdu = apdu.clone();
        parse();
    }

    private void parse() {
        int len = apdu.length;
        if (len == 4) {
            return;
        }
        int l1 = apdu[4] & 0xFF;
        if (len == 5) {
            // case 2s: Le only
            ne = l1 == 0 ? 256 : l1;
            return;
        }
        if (l1 != 0) {
            if (len == 4 + 1 + l1) {
                // case 3s: Lc and data
                nc = l1;
                dataOffset = 5;
                return;
            } else if (len == 4 + 2 + l1) {
                // case 4s: Lc, data and Le
                nc = l1;
                dataOffset = 5;
                int l2 = apdu[len - 1] & 0xFF;
                ne = l2 == 0 ? 256 : l2;
                return;
            }
            throw new IllegalArgumentException("Invalid APDU: length=" + len + ", b1=" + l1);
        }
        if (len < 7) {
            throw new IllegalArgumentException("Invalid APDU: length=" + len + ", b1=" + l1);
        }
        int l2 = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
        if (len == 7) {
            // case 2e: extended Le only
            ne = l2 == 0 ? 65536 : l2;
            return;
        }
        if (l2 == 0) {
            throw new IllegalArgumentException("Invalid APDU: length=" + len + ", b1=" + l1 + ", b2||b3=" + l2);
        }
        if (len == 4 + 3 + l2) {
            // case 3e: extended Lc and data
            nc = l2;
            dataOffset = 7;
        } else if (len == 4 + 5 + l2) {
            // case 4e: extended Lc, data and Le
            nc = l2;
            dataOffset = 7;
            int leOfs = len - 2;
            int l3 = ((apdu[leOfs] & 0xFF) << 8) | (apdu[leOfs + 1] & 0xFF);
            ne = l3 == 0 ? 65536 : l3;
        } else {
            throw new IllegalArgumentException("Invalid APDU: length=" + len + ", b1=" + l1 + ", b2||b3=" + l2);
        }
    }

    public int getCLA() {
        return apdu[0] & 0xFF;
    }

    public int getINS() {
        return apdu[1] & 0xFF;
    }

    public int getP1() {
        return apdu[2] & 0xFF;
    }

    public int getP2() {
        return apdu[3] & 0xFF;
    }

    /** Nc: the length of the command data. */
    public int getNc() {
        return nc;
    }

    /** Ne: the longest response the reader expects. */
    public int getNe() {
        return ne;
    }

    /** A copy of the command data (empty when there is none). */
    public byte[] getData() {
        byte[] data = new byte[nc];
        System.arraycopy(apdu, dataOffset, data, 0, nc);
        return data;
    }

    public byte[] getBytes() {
        return apdu.clone();
    }
}
