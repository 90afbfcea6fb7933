package com.alipay.mobile.citycard.nfc.apdu.command;

import com.alipay.mobile.citycard.nfc.apdu.base.BaseApdu;
import com.alipay.mobile.citycard.nfc.apdu.base.CommandApdu;

/**
 * READ RECORD number rec of the file with short identifier sfi (00 B2 rec SFI<<3|4 00).
 */
public class ReadRecordApdu extends BaseApdu {
    private final byte sfi;
    private final byte rec;

    public ReadRecordApdu(byte sfi, byte rec) {
        this.sfi = sfi;
        this.rec = rec;
    }

    @Override
    public CommandApdu getCommand() {
        return new CommandApdu(0x00, 0xB2, rec & 0xff, ((sfi & 0x1f) << 3) | 0x04, 0x00);
    }
}
