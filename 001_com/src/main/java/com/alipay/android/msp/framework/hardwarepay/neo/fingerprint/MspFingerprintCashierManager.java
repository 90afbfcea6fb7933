package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.security.mobile.api.AuthenticatorApi;

/**
 * The cashier's fingerprint pay on this device: whether the device can pay by fingerprint (a
 * fingerprint sensor and an authenticator for it), and the authenticator's updates. The
 * authenticator's service gives no update address, so none is offered.
 */
public class MspFingerprintCashierManager {

    private static final MspFingerprintCashierManager INSTANCE = new MspFingerprintCashierManager();

    public static MspFingerprintCashierManager getInstance() {
        return INSTANCE;
    }

    /** Whether the device has a fingerprint sensor. */
    public boolean isSupported() {
        try {
            PackageManager pm = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageManager();
            return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return false;
        }
    }

    /** Whether fingerprint pay can be used: a sensor and the authenticator behind it. */
    public boolean isFingerprintPayAvailable() {
        return isSupported() && TextUtils.isEmpty(getInitError());
    }

    /** Why the authenticator could not start ("" when it did): no authenticator id gives its diagnosis. */
    public String getInitError() {
        String aaid = AuthenticatorApi.getFpAAID(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (!TextUtils.isEmpty(aaid)) {
            return "";
        }
        String code = AuthenticatorApi.getLastDiagnoseCode();
        return TextUtils.isEmpty(code) ? "no_authenticator" : code;
    }

    /** The address of an update the authenticator must have before it is used; none is known. */
    public String getForceUpdateUrl() {
        return null;
    }

    /** The address of an update the authenticator may have; none is known. */
    public String getUpdateUrl() {
        return null;
    }

    /** The update address to fall back on when the authenticator names none; none is known. */
    public String getFallbackUpdateUrl() {
        return null;
    }

    /** Whether the device is made by Samsung (its fingerprint service is its own). */
    public boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
