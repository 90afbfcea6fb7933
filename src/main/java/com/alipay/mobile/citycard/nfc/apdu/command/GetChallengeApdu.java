package com.alipay.mobile.citycard.nfc.apdu.command;

import com.alipay.mobile.citycard.nfc.apdu.base.BaseApdu;
import com.alipay.mobile.citycard.nfc.apdu.base.CommandApdu;

/**
 * GET CHALLENGE (00 84 00 00 04): a four-byte random number from the card.
 */
public class GetChallengeApdu extends BaseApdu {
    @Override
    public CommandApdu getCommand() {
        return new CommandApdu(0x00, 0x84, 0x00, 0x00, 0x04);
    }
}
