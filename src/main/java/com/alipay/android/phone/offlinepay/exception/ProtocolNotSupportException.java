/*
 * Offline pay exception whose indicator and message are the given subcode.
 */
package com.alipay.android.phone.offlinepay.exception;

public class ProtocolNotSupportException extends OfflinePayException {

    public ProtocolNotSupportException(String subcode) {
        super(subcode);
    }
}
