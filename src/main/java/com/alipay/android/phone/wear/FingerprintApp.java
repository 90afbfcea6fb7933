/*
 * Sends each launch bundle to one of six business handlers based on its "insBizType" string. If
 * nothing matches, it opens the settings app instead. onCreate and onRestart save the bundle in
 * mRouteParams. onStart and onRestart call dispatch, which picks the matching handler. That
 * handler is created fresh and gets the application context and the whole bundle. A null bundle,
 * or a missing or unknown type, leads to startMspSetting.
 */
package com.alipay.android.phone.wear;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.BusCodeAuth;
import com.alipay.android.phone.buscode.BusCodeReceiveCard;
import com.alipay.android.phone.buscode.BusCodeVerify;
import com.alipay.android.phone.buscode.CommonBizAuth;
import com.alipay.android.phone.buscode.CommonBizCashierPay;
import com.alipay.android.phone.buscode.CommonSecurityVerify;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;

public class FingerprintApp extends ActivityApplication {

    /**
     * These six values are what "insBizType" is compared against. They are all different, so a
     * bundle can match at most one of them.
     */
    public static final String BIZ_VERITY = "buscode_vertify";
    public static final String BIZ_RECEIVECARD = "buscode_receivecard";
    public static final String BIZ_AUTH = "buscode_auth";
    public static final String BIZ_COMMON_H5_VERIFY = "common_h5_verify";
    public static final String BIZ_COMMON_BIZ_AUTH = "common_biz_auth";
    public static final String BIZ_CASHIER_PAY = "cashier_pay";

    /**
     * App id started when no business type matches.
     */
    private static final String SETTING_APP_ID = "20000024";

    /**
     * Bundle from the latest create or restart. dispatch always reads it from here.
     */
    private Bundle mRouteParams;

    /**
     * Tries each predicate in turn and runs the first one that matches. For example, "cashier_pay"
     * fails the first five checks and reaches CommonBizCashierPay.pay. Because the six constants
     * are all different, the order of the checks does not change which handler runs.
     */
    private void dispatch() {
        Application app = getMicroApplicationContext().getApplicationContext();
        if (isBusCodeAuth(mRouteParams)) {
            new BusCodeAuth().auth(app, mRouteParams);
        } else if (isBusCodeVerify(mRouteParams)) {
            new BusCodeVerify().verify(app, mRouteParams);
        } else if (isBusReceivecard(mRouteParams)) {
            new BusCodeReceiveCard().receiveCard(app, mRouteParams);
        } else if (isH5Verify(mRouteParams)) {
            new CommonSecurityVerify().verify(app, mRouteParams);
        } else if (isCommonBizAuth(mRouteParams)) {
            new CommonBizAuth().auth(app, mRouteParams);
        } else if (isBizCashierPay(mRouteParams)) {
            new CommonBizCashierPay().pay(app, mRouteParams);
        } else {
            startMspSetting();
        }
    }

    private boolean isBusCodeAuth(Bundle params) {
        // A null bundle, a missing key and a null value all become "", which matches no constant.
        // The five predicates below work the same way.
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_AUTH);
    }

    private boolean isBizCashierPay(Bundle params) {
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_CASHIER_PAY);
    }

    private boolean isBusCodeVerify(Bundle params) {
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_VERITY);
    }

    private boolean isBusReceivecard(Bundle params) {
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_RECEIVECARD);
    }

    private boolean isH5Verify(Bundle params) {
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_COMMON_H5_VERIFY);
    }

    private boolean isCommonBizAuth(Bundle params) {
        String insBizType = params != null ? params.getString("insBizType", "") : "";
        return TextUtils.equals(insBizType, BIZ_COMMON_BIZ_AUTH);
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onStart() {
        // The bundle is not checked here. A null bundle from onCreate goes to the settings
        // fallback.
        dispatch();
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.mRouteParams = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // The bundle is replaced before dispatch, so a restart is routed by its own type and not
        // by the earlier launch's.
        this.mRouteParams = bundle;
        dispatch();
    }

    private void startMspSetting() {
        try {
            // The settings app is started with an empty bundle; none of the route parameters are
            // passed on.
            Bundle bundle = new Bundle();
            MicroApplicationContext appContext = AlipayApplication.getInstance().getMicroApplicationContext();
            appContext.startApp(null, SETTING_APP_ID, bundle);
        } catch (AppLoadException e) {
            // The load failure is only logged, so dispatch returns normally and the caller gets no
            // error.
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
