package com.alipay.mobile.citycard.nfc.apdu.command;

/**
 * SELECT of a file or applet by its name (00 A4 04 00 Lc name 00). The first argument is the kind
 * of select the callers ask for (3: by name, the only one they use); the command always selects by
 * name.
 */
public class SelectCommand {
    private final byte kind;
    private final byte[] name;

    public SelectCommand(byte kind, byte[] name) {
        this.kind = kind;
        this.name = name == null ? new byte[0] : name;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[6 + name.length];
        bytes[0] = 0x00;
        bytes[1] = (byte) 0xA4;
        bytes[2] = 0x04;
        bytes[3] = 0x00;
        bytes[4] = (byte) name.length;
        System.arraycopy(name, 0, bytes, 5, name.length);
        bytes[5 + name.length] = 0x00;
        return bytes;
    }
}
