package com.alipay.mobile.citycard.nfc.apdu.base;

/**
 * The bytes of a command APDU (CLA INS P1 P2 [Lc data] [Le]).
 */
public class CommandApdu {
    private final byte[] bytes;

    public CommandApdu(int cla, int ins, int p1, int p2, int le) {
        this.bytes = new byte[]{(byte) cla, (byte) ins, (byte) p1, (byte) p2, (byte) le};
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
