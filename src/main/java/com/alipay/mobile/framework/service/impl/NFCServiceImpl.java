package com.alipay.mobile.framework.service.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.alipay.mobile.framework.service.NFCService;

/**
 * The program's NFC reading: whether the device has NFC, the program's own switch for reading
 * cards (kept in the program's preferences, off until the user turns it on from a page that asks
 * for it; there is no way to turn it off), and the foreground dispatch that hands the tags read
 * while a page is in front to that page (its onNewIntent).
 */
public class NFCServiceImpl extends NFCService {
    private static final String PREFS = "alipay_nfc";
    private static final String KEY_ENABLED = "alipay_nfc_enabled";

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public boolean hasFeatureNfc(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    @Override
    public boolean isAlipayNfcEnable(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    @Override
    public void enableAlipayNfc(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, true).apply();
    }

    @Override
    public void enableForegroundDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pending, null, null);
    }

    @Override
    public void disableForegroundDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }
}
