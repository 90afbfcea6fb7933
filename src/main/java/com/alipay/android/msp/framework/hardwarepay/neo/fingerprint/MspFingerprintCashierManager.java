package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.framework.hardwarepay.neo.ISmartPayCashierCallback;
import com.alipay.android.msp.ui.contracts.MspSettingsContract;
import com.alipay.android.msp.ui.views.MspBaseActivity;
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

    /**
     * Opens the fingerprint pay for the business's user: a device that cannot pay by fingerprint
     * is told so at once (with the authenticator's diagnosis); otherwise the page asks for the
     * fingerprint and the business is asked to open the fingerprint pay, whose answer comes to
     * the page as a frame.
     */
    public void openFingerprintPay(int bizId, MspBaseActivity activity, ISmartPayCashierCallback callback) {
        if (!isFingerprintPayAvailable()) {
            String error = isSupported() ? getInitError() : "not_supported";
            LogUtil.record(2, "MspFingerprintCashierManager:openFingerprintPay", "unavailable:" + error);
            if (callback != null) {
                callback.onResult(false, error);
            }
            return;
        }
        if (activity instanceof MspSettingsContract.View) {
            ((MspSettingsContract.View) activity).showFpAuthDialog();
        }
        MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(bizId);
        EventAction open = new EventAction("/setting/fingerprint");
        JSONObject data = new JSONObject();
        data.put("open", true);
        data.put("aaid", AuthenticatorApi.getFpAAID(activity));
        open.setActionData(data);
        ActionsCreator.get(tradeContext).createEventAction(open);
    }
}
