/*
 * Base type for card handlers chosen by NFCBizProcessorManager; the route task stores the matched
 * NfcType on the chosen instance through setNfcType.
 */
package com.alipay.mobile.nfc.biz.processor;

import android.os.Bundle;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.nfc.info.NfcType;

public abstract class NFCBizProcessor {

    protected NfcType nfcType;

    public NFCBizProcessor() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public abstract void onNewTag(Bundle param);

    public NfcType getNfcType() {
        return nfcType;
    }

    public void setNfcType(NfcType nfcType) {
        this.nfcType = nfcType;
    }

}
