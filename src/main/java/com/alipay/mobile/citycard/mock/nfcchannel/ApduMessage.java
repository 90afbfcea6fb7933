package com.alipay.mobile.citycard.mock.nfcchannel;

/**
 * One message from the NFC mock tool: its code (0 an APDU answer, 3/4 enable/disable, 5 reset
 * ...) and its hex data.
 */
final class ApduMessage {
    final int code;
    final String data;

    ApduMessage(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
