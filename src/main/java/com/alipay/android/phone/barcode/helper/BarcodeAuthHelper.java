/*
 * Runs a blocking authorization: auth queues an AuthRunnable, then waits on lock for up to 30 s.
 * That runnable registers LoginValidatedReceiver and UserLeaveReceiver and opens a startApp URI
 * carrying the Base64 auth info. A login-validated broadcast leads to tryAuth, which boots the
 * cashier with AuthPaymentCallback, and that callback or a user-leave event writes result and
 * calls notifyAuthFinished. auth then unregisters the receivers, sends the stored activity to the
 * background and returns result; receiver fields and the activity reference are static, shared by
 * every instance.
 */
package com.alipay.android.phone.barcode.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.alipay.android.phone.barcode.BarcodeAuthMainActivity;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

/**
 * 功能说明：授权管理者
 *
 */
public class BarcodeAuthHelper {

    private static final String TAG = "BarcodeSDK";
    
    /**
     * Written by AuthPaymentCallback and UserLeaveReceiver; auth does not reset it, so a call that
     * times out returns whatever the last writer left, initially the cancel result.
     */
    String result = "{\"result\":\"auth_opeartion_cancel\"}";


    /**
     * 授权成功广播
     */
    static BroadcastReceiver mLoginValidatedReceiver = null;
    /**
     * home || backgroud 广播
     */
    private static BroadcastReceiver mUserLeaveEventReceiver = null;
    /**
     * 所有页面退出 广播
     */
    private static BroadcastReceiver mActivityAllStoppedBroadcast = null;
    /**
     * BarcodeAuthMainActivity 页面引用 用于退到后台
     */
    private static Activity mBackgroundActivity = null;
    /**
     * 同步锁
     */
    private static Object bgLock = new Object();
    private final Object lock = new Object();

    /**
     * @param activity
     *            更新页面引用
     */
    public static void update(Activity activity) {
        // Replaces any earlier reference; exitBackground reads and clears it under the same lock.
        synchronized (bgLock) {
            mBackgroundActivity = activity;
        }
    }

    /**
     * 资金外壳退到后台
     */
    public static void exitBackground() {
        synchronized (bgLock) {
            if (mBackgroundActivity != null) {
                // Only a BarcodeAuthMainActivity is asked to go to the background, but any stored
                // reference is dropped, so each one is used at most once.
                if(mBackgroundActivity instanceof BarcodeAuthMainActivity){
                	((BarcodeAuthMainActivity)mBackgroundActivity).exitBackground();
                }
                mBackgroundActivity = null;
            }
        }
    }

    public static boolean isRegisterValidateLoginBroadcast() {
        return mLoginValidatedReceiver != null;
    }

    final void notifyAuthFinished() {
        LogCatLog.d(TAG, "notifyAuthFinished::notifyAuthFinished");
        synchronized (lock) {
            try {
                // Wakes one thread waiting on lock so auth returns before its 30 s limit; with
                // nobody waiting the notify has no effect.
                lock.notify();
            } catch (Throwable t) {
                LogCatLog.e(TAG, t);
            }
        }
    }

    /**
     * 注册用户离开广播
     * 
     * @param context
     */
    final void registerUserLeaveEventBroadcast(Context context) {
        // Dropping the previous receiver first keeps at most one user-leave receiver registered,
        // since the field is static.
        unregisterUserLeaveEventBroadcast(context);
        LogCatLog.d(TAG, "BarcodeAuthHelper::registerUserLeaveEventBroadcast");
        this.mUserLeaveEventReceiver = new UserLeaveReceiver(this);
        // 创建过滤监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
        // localbroadcast
        LocalBroadcastManager.getInstance(context).registerReceiver(mUserLeaveEventReceiver, filter);
    }

    /**
     * 注册登录广播
     * 
     * @param context
     */
    final void registerValidateLoginBroadcast(Context context) {
        // Same replace-then-register pattern; LoginValidatedReceiver uses the null state of this
        // static field to ignore late broadcasts.
        unregisterValidateLoginBroadcast(context);
        LogCatLog.d(TAG, "BarcodeAuthHelper::registerValidateLoginBroadcast");
        this.mLoginValidatedReceiver = new LoginValidatedReceiver(
                this);
        // 创建过滤监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.phone.barcode.broadcast.LOGIN_VALIDATED");
        // localbroadcast
        LocalBroadcastManager.getInstance(context).registerReceiver(mLoginValidatedReceiver, filter);
    }

    final void tryAuth(Bundle extra) {

        // Without extras nothing is booted and no result is written, so auth waits for another
        // notify or its timeout.
        if (extra != null) {
            String auth_info = null;
            if (extra.containsKey("auth_info")) {
                String encodedAuthInfo = extra.getString("auth_info");
                auth_info = new String(Base64.decode(encodedAuthInfo, Base64.DEFAULT));
            }

            LogCatLog.d(TAG, "BarcodeAuthHelper::tryAuth authInfo >" + auth_info);
            // 支付网关回调
            PhoneCashierCallback tradePayResultListener = new AuthPaymentCallback(
                    this);

            PhoneCashierServcie cashierService = (PhoneCashierServcie) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());

            // The decoded auth info is extended with fixed &key="value" flags; AuthPaymentCallback
            // receives the outcome of this boot.
            String params = auth_info
                    + "&need_login=\"true\"&isMoveTaskToBack=\"true\"&isUserLeaveNeedExit=\"true\"&bizSpecific=\"samsungPay\"";

            cashierService.boot(params, tradePayResultListener);
            
            //预生成RsaKeyPair
            BarcodeBindHelper.getInstance().preGenerateRsaKeyPair();
        }

    }

    final void tryValidateLoginStatus(Context context, String authInfo) {

        LogCatLog.d(TAG, "BarcodeAuthHelper::tryValidateLoginStatus > " + authInfo);

        String paramData = String.format("alipays://platformapi/startApp?appId=%s&auth_info=%s",
                "20000874", Base64.encodeToString(authInfo.getBytes(), Base64.DEFAULT));

        Intent intent = new Intent();
        // Restricting the intent to this app's own package keeps other apps from resolving the
        // VIEW action.
        intent.setPackage(context.getApplicationContext().getPackageName());
        LogCatLog.v(TAG, context.getApplicationContext().getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(paramData));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    final void unregisterActivityAllStopped(Context context) {

        LogCatLog.d(TAG, "BarcodeAuthHelper::unregisterActivityAllStopped");
        try {
            if (mActivityAllStoppedBroadcast != null) {
                LogCatLog.d(TAG, "BarcodeAuthHelper::unregisterBroadcastActivityAllStopped unregisterReceiver");
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mActivityAllStoppedBroadcast);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
    }

    final void unregisterUserLeaveEventBroadcast(Context context) {
        LogCatLog.d(TAG, "BarcodeAuthHelper::unregisterUserLeaveEventBroadcast");
        try {
            if (mUserLeaveEventReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mUserLeaveEventReceiver);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
        // Cleared even if unregistering threw, so the next register starts from an empty state.
        mUserLeaveEventReceiver = null;
    }

    final void unregisterValidateLoginBroadcast(Context context) {
        LogCatLog.d(TAG, "BarcodeAuthHelper::unregisterValidateLoginBroadcast");
        try {
            if (mLoginValidatedReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mLoginValidatedReceiver);
            }
        } catch (Throwable t) {
            LogCatLog.e(TAG, t);
        }
        // Setting this null is what makes a late LoginValidatedReceiver delivery get ignored.
        mLoginValidatedReceiver = null;
    }

    /**
     * 发起授权并等待结果
     * @param context
     * @param authInfo
     * @param callbackClass
     */
    public String auth(Context context, String authInfo, String callbackClass) {

        // The flow runs on a TaskController thread because the calling thread blocks on lock just
        // below.
        TaskController.run(new AuthRunnable(this,context, authInfo));

        // wait for the auth result, at most 30s
        synchronized (lock) {
            try {
                // Ends on notifyAuthFinished, after 30000 ms, or on interrupt; in each case the
                // current result is returned.
                lock.wait(30000);
            } catch (InterruptedException e1) {
                LogCatLog.e(TAG, e1);
            }
        }

        // Receivers are removed whether the wait ended by notify or timeout, so a later broadcast
        // cannot restart this auth.
        unregisterValidateLoginBroadcast(context);
        unregisterActivityAllStopped(context);
        unregisterUserLeaveEventBroadcast(context);

        try {
            exitBackground();
        } catch (Throwable e) {
            LogCatLog.e(TAG, "exitBackground" + e.getMessage() + e.getCause());
        }

        LogCatLog.d(TAG, "authResult:" + result);
        
        return result;
    }

    public void cleanAuth(Context context) {
        unregisterValidateLoginBroadcast(context);
        unregisterActivityAllStopped(context);
        unregisterUserLeaveEventBroadcast(context);
        // Same cleanup as auth, then a notify so a thread blocked in auth returns at once with the
        // current result.
        notifyAuthFinished();
    }
}
