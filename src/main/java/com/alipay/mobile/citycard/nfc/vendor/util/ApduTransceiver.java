package com.alipay.mobile.citycard.nfc.vendor.util;

import com.alipay.mobile.citycard.nfc.apdu.base.ApduResponse;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Sends one command to the card; a failed exchange gives an empty answer, which is not a success.
 */
public final class ApduTransceiver {
    private ApduTransceiver() {
    }

    public static ApduResponse transceive(NFCChannel channel, byte[] command) {
        try {
            return new ApduResponse(channel.transmit(command));
        } catch (Exception e) {
            LogCatLog.e("CityCard/ApduTransceiver", "transceive exception", e);
            return new ApduResponse(null);
        }
    }
}
