package com.alipay.mobile.citycard.nfc.apdu.command;

import com.alipay.mobile.citycard.nfc.apdu.base.BaseApdu;
import com.alipay.mobile.citycard.nfc.apdu.base.CommandApdu;

/**
 * READ BINARY of a file by its short file identifier (00 B0 80|SFI 00 00): the whole file.
 */
public class ReadFileApdu extends BaseApdu {
    private final byte sfi;

    public ReadFileApdu(byte sfi) {
        this.sfi = sfi;
    }

    @Override
    public CommandApdu getCommand() {
        return new CommandApdu(0x00, 0xB0, 0x80 | (sfi & 0x1f), 0x00, 0x00);
    }
}
