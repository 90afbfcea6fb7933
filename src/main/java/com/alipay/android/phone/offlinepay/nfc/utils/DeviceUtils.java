/*
 * Static checks tell whether the device declares host card emulation, has an NFC adapter, and has
 * NFC switched on. Each check catches every Throwable, logs it under TAG and answers false, so a
 * null context or absent NFC service reads as unsupported rather than failing.
 */
package com.alipay.android.phone.offlinepay.nfc.utils;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class DeviceUtils {
	
	static final String TAG = "offlinecode.nfc";

	public DeviceUtils() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public static boolean isHceSupport(Context context) {
		boolean hceSupport = false;
		try {
			hceSupport = context.getPackageManager().hasSystemFeature(
					"android.hardware.nfc.hce");
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}

		return hceSupport;
	}

	public static boolean isNfcSupport(Context context) {
		boolean nfc = false;
		if (context != null) {
			try {
				NfcManager nfcManager = (NfcManager) context
						.getSystemService(Context.NFC_SERVICE);
				// If no NfcManager comes back, the exception from this call is caught and the
				// answer stays false.
				if (nfcManager.getDefaultAdapter() != null) {
					nfc = true;
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, e);
				nfc = false;
			}

		}
		return nfc;
	}
	
	/**
	 * Unlike isNfcSupport, this also needs the adapter switched on; result is never reassigned, so
	 * every path except an enabled adapter returns false.
	 */
	public static boolean isNfcEnabled(Context context) {
        boolean result = false;

        if (context == null) {
            return false;
        }

        try {
            NfcManager nfcManager = (NfcManager) context
                    .getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = nfcManager.getDefaultAdapter();
            if (adapter != null) {
                if (adapter.isEnabled()) {
                    return true;
                }
            }
        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error(TAG, t);
        }

        return result;
    }

}
