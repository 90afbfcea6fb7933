package com.alipay.mobile.nfc;

import android.app.Activity;
import android.content.Intent;

/**
 * A screen that takes NFC events: whether it wants them dispatched to it while in the foreground,
 * and what it does with one.
 */
public interface NFCResponsable {
    Activity getActivity();

    boolean shouldForegroundDispatch();

    boolean onNfcEvent(Intent intent);
}
