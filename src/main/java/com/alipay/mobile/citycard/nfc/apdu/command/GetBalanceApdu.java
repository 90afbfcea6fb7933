package com.alipay.mobile.citycard.nfc.apdu.command;

import com.alipay.mobile.citycard.nfc.apdu.base.BaseApdu;
import com.alipay.mobile.citycard.nfc.apdu.base.CommandApdu;

/**
 * GET BALANCE of the electronic purse (80 5C 00 02 04): four bytes, the balance in cents.
 */
public class GetBalanceApdu extends BaseApdu {
    @Override
    public CommandApdu getCommand() {
        return new CommandApdu(0x80, 0x5C, 0x00, 0x02, 0x04);
    }
}
