package com.alipay.mobile.framework.service;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The program's NFC reading (transit cards ...) on devices that have NFC.
 */
public abstract class NFCService extends ExternalService {

    /** Whether the device has NFC at all. */
    public abstract boolean hasFeatureNfc(Context context);

    /** Whether the program's NFC reading is switched on. */
    public abstract boolean isAlipayNfcEnable(Context context);

    /** Switches the program's NFC reading on, from activity. */
    public abstract void enableAlipayNfc(Activity activity);

    /** Sends the tags read while activity is in front to it (onNewIntent) rather than to the launcher. */
    public abstract void enableForegroundDispatch(Activity activity);

    /** Stops what enableForegroundDispatch started for activity. */
    public abstract void disableForegroundDispatch(Activity activity);
}
