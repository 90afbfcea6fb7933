package com.alipay.android.msp.plugin.manager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wallet's side of the cashier engine: what the cashier asks of the app it runs in (the
 * signed-in account, the trace id of a business, the spm session). The cashier reaches it through
 * the getter of the provider it wants; in the wallet one engine answers for all of them.
 */
public final class PhoneCashierMspEngine {

    private static final PhoneCashierMspEngine INSTANCE = new PhoneCashierMspEngine();

    /** The trace id of each cashier business, by its biz id, made when first asked for. */
    private final Map<Integer, String> mTraceIds = new ConcurrentHashMap<Integer, String>();
    /** The spm session: one for the process. */
    private final String mSpmSessionId = UUID.randomUUID().toString();
    private volatile WeakReference<Activity> mStartActivity;

    private PhoneCashierMspEngine() {
    }

    public static PhoneCashierMspEngine getInstance() {
        return INSTANCE;
    }

    /** The engine as the cashier's main provider. */
    public static PhoneCashierMspEngine getEngine() {
        return INSTANCE;
    }

    /** The engine as the account provider (user id, trace id). */
    public static PhoneCashierMspEngine getAccountProvider() {
        return INSTANCE;
    }

    /** The engine as the spm provider. */
    public static PhoneCashierMspEngine getSpmProvider() {
        return INSTANCE;
    }

    /** The signed-in user's id, from the account service; "" when no one is signed in. */
    public String getUserId() {
        try {
            AuthService authService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(AuthService.class.getName());
            UserInfo userInfo = authService == null ? null : authService.getUserInfo();
            return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return "";
        }
    }

    /** The trace id of the current cashier business (the one whose statistics were made last). */
    public synchronized String getTrId() {
        int bizId = StatisticManager.getCurrentBizId();
        String traceId = mTraceIds.get(bizId);
        if (traceId == null) {
            traceId = UUID.randomUUID().toString().replace("-", "");
            mTraceIds.put(bizId, traceId);
        }
        return traceId;
    }

    public String getSpmSessionId() {
        return mSpmSessionId;
    }

    /** Opens the feedback app (20000049) with the report of a cashier page. */
    public void showFeedbackActivity(Bundle params) {
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20000049", params);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /** The engine as the cashier's base (the page that starts the cashier's other pages). */
    public static PhoneCashierMspEngine getMspBase() {
        return INSTANCE;
    }

    /** The engine as the wallet's engine (its spm tracking). */
    public static PhoneCashierMspEngine getWalletEngine() {
        return INSTANCE;
    }

    /** The engine as the wallet of the cashier's pages. */
    public static PhoneCashierMspEngine getMspWallet() {
        return INSTANCE;
    }

    /**
     * Tracks a cashier page or block in the wallet's spm tracker: "create"/"destroy" a page shown
     * or left, "click"/"exposure" a block tapped or shown.
     */
    public void walletSpmTrack(Object page, String bizCode, Map<String, String> params, String ext, String spmId,
                               String refer, String action) {
        if ("create".equals(action)) {
            SpmTracker.onPageCreate(page, spmId);
            SpmTracker.onPageResume(page, spmId);
        } else if ("destroy".equals(action)) {
            SpmTracker.onPagePause(page, spmId, bizCode, params);
        } else if ("click".equals(action)) {
            SpmTracker.click(page, spmId, bizCode, params);
        } else if ("exposure".equals(action)) {
            SpmTracker.expose(page, spmId, bizCode, params);
        }
    }

    /** The engine as the ad engine of the cashier's pages. */
    public static PhoneCashierMspEngine getAdEngine() {
        return INSTANCE;
    }

    /** The cashier page that starts the cashier's other pages (null when none may). */
    public void setStartActivityContext(Activity activity) {
        mStartActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    /** The page on top of the identity verification (the cashier page that started it), or null. */
    public Activity getVidTopActivity() {
        WeakReference<Activity> ref = mStartActivity;
        Activity activity = ref == null ? null : ref.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /**
     * Shows an ad page in the cashier page's container: the wallet has no ad pages for the
     * cashier, so nothing is shown and the container stays as it is.
     */
    public void showAdWebView(Activity activity, LinearLayout container, String bizId, String containerType, String url) {
        LogUtil.record(2, "PhoneCashierMspEngine:showAdWebView", "no ad page, url=" + url + " type=" + containerType);
    }
}
