/*
 * Drives the startup login guide page for a host activity. It inflates the guide layout, shows a
 * default login/register screen, and swaps in server-driven recommendation content when data
 * arrives: a background picture or text, button colours, hint bars, a register highlight view and
 * a button bounce. sendCdp runs at most one asynchronous scene fetch at a time, caches the
 * recommendation string in static fields and hands it through notifyNewCdpData to each live
 * helper's handleCdpMsg. parseRecommendData decodes it on a worker thread and queues UI work on
 * the main thread. The host calls onCreate before startGuide and forwards its lifecycle calls;
 * clicks wait behind a latch until postInit.
 */
package com.ali.user.mobile.login.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.LogAgent;
import com.ali.user.mobile.login.TaobaoAuthService;
import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.register.CarrierInfoHelper;
import com.ali.user.mobile.register.RegContext;
import com.ali.user.mobile.util.LoginPerfMonitorUtil;
import com.ali.user.mobile.utils.AiRecommendUtils;
import com.ali.user.mobile.utils.RapidSurveyUtil;
import com.ali.user.mobile.utils.ReflectUtil;
import com.ali.user.mobile.utils.ResUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.smarttest.impl.TestManager;
import com.alipay.mobile.android.security.smarttest.model.BackgroundModel;
import com.alipay.mobile.android.security.smarttest.model.CarrierInfoModel;
import com.alipay.mobile.android.security.smarttest.model.CdpExtraInfoModel;
import com.alipay.mobile.android.security.smarttest.model.DynamicBgModel;
import com.alipay.mobile.android.security.smarttest.model.DynamicContent;
import com.alipay.mobile.android.security.smarttest.model.FetchCallBack;
import com.alipay.mobile.android.security.smarttest.model.FullChainInfoModel;
import com.alipay.mobile.android.security.smarttest.model.RecommendItemModel;
import com.alipay.mobile.android.security.smarttest.model.RecommendItemText;
import com.alipay.mobile.android.security.smarttest.model.RecommendModel;
import com.alipay.mobile.android.security.smarttest.model.RequestModel;
import com.alipay.mobile.android.security.smarttest.utils.TimeConsumeUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilesecurity.core.model.cdp.EntryStringString;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.taobao.android.sso.v2.launch.TbAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动页登录引导
 *
 */
public class LoginGuideHelper implements View.OnClickListener {

    /**
     * Host activity set by onCreate. View lookups, resource ids and runOnUiThread calls go through
     * it, and onDestroy nulls it, which is why handleCdpMsg, unRegisterReceiver and
     * showDefaultGuidePage check it for null.
     */
    private Activity mActivity;
    /**
     * Root of the guide page. setLoginGuidePageVisibile makes it visible and onDestroy hides it.
     */
    private RelativeLayout mLoginGuidePage;

    /**
     * Helpers that have finished startGuide and not yet run onDestroy. notifyNewCdpData walks this
     * list on the main looper, so one fetch result reaches each live guide instance.
     */
    private static List<LoginGuideHelper> sLoginGuideHelperList = new ArrayList<LoginGuideHelper>();
    /**
     * Process-wide in-flight flag for the scene fetch. sendCdp sets it before fetchAsync, and the
     * list-based onSuccess and onFailed clear it, so only one request runs at a time across all
     * helpers. startGuide also reads it to decide whether to keep waiting for data.
     */
    private static final AtomicBoolean sIsSendingRpc = new AtomicBoolean(false);
    /**
     * Taken from the parsed recommendation. It is passed to the register flow as a serializable
     * extra, and it adds fullchain=true to log params when its transmission string is non-empty.
     */
    private FullChainInfoModel mFullChainInfoModel;

    /**
     * True once startAnimationAndChangeElement took a path that renders content. The fallback
     * runnable in parseRecommendData reads it to skip the default page, and handleResume reads it
     * to log the display again.
     */
    private boolean mIsShowingBanner = false;
    /**
     * Set after the first non-register recommendation is rendered. After that, startAnimator only
     * refreshes the indicators, the text and the background visibility instead of replaying the
     * fades.
     */
    private boolean mIsShowingNormalAiRecommend = false;
    /**
     * Lets hideWelcome start the ten-second no-operation timer only once per helper.
     */
    private boolean mHasStartQuestionTimer = false;
    /**
     * Page-in-front flag used only in logs. handleResume sets it true; processClick clears it
     * after tag clicks and unmatched views, because the id branches return before that line.
     */
    boolean isActivityResumed = true;
    /**
     * Latched by the first processed click. It stops the first-click log from repeating and
     * suppresses the bounce for recommendations that are rendered afterwards.
     */
    private boolean mHasClickBtn = false;

    /**
     * Empty, "pic" or "text". It is set on the main thread just before content is rendered and is
     * reported in showBenefit and in log params.
     */
    private String mShowContentType = "";
    /**
     * Elapsed-realtime stamps in ms since boot, each taken the first time its event happens. A
     * value of 0 means not reached yet; getLogParam reports them raw and onDestroy resets them.
     */
    private long mLoginGuideCreateTime = 0;
    private long mLoginGuideWindowFocusTime = 0;
    private long mPicShowTime = 0;
    private long mLoginRegShowTime = 0;
    private long mFirstClickTime = 0;
    /**
     * Becomes true in setLoginGuidePageVisibile. The three-second fallback and the register
     * display path use it to tell whether the default page is already up.
     */
    private boolean mShownLoginPage = false;
    /**
     * True between onStop and the next onResume. onResume reads it to decide whether to resume the
     * paused bounce.
     */
    private boolean mIsOnStop = false;

    /**
     * Bounce wait in ms taken from the last positive waitTime that parsed, and passed to
     * resumeRegBtnJumpAnimation after a stop. It stays 0 if no such value was seen.
     */
    private long mRegBounceAnimationWaitTime = 0;

    /**
     * Makes the visibility timing record and log in setLoginGuidePageVisibile fire only on the
     * first call.
     */
    private boolean mHasSetLoginGuidePageVisible = false;
    private long mSetLoginGuidePageVisibleTime = 0;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this helper. The delayed timers, front-of-queue posts and the repeated startup
     * log all run there.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * Two message codes. SHOW_LOGIN_GUIDE_PAGE moves from the welcome state to the default page.
     * USER_NO_OPERATION_QUESTION arrives ten seconds after the guide first appears and requests a
     * targeted survey, unless onStop has already marked the timer as handled.
     */
    private class MyHandler extends Handler {

        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_LOGIN_GUIDE_PAGE) {
                LoggerFactory.getTraceLogger().info("loginGuide", "handler SHOW_LOGIN_GUIDE_PAGE");
                // The same pair that the fallback paths call: hideWelcome first, so the timing
                // stamps exist before the page appears.
                hideWelcome();
                showDefaultGuidePage();
            } else if (msg.what == USER_NO_OPERATION_QUESTION){
                // mIsQustionTimerOperated is only ever set true, in onStop. Once the activity has
                // stopped, this helper never asks for the survey, even after resuming.
                if(!mIsQustionTimerOperated){
                    RapidSurveyUtil.requestTargetedQuestion(mActivity);
                }
            }
        }
    }

    /**
     * What-codes for MyHandler. showDefaultGuidePage and the finally block of parseRecommendData
     * remove pending SHOW_LOGIN_GUIDE_PAGE messages.
     */
    private static final int SHOW_LOGIN_GUIDE_PAGE = 1;
    private static final int USER_NO_OPERATION_QUESTION = 2;
    public static final String TAG = "loginGuide";

    /**
     * Reports whether the first recommendation item has title or subtitle text for the device
     * type. The map lookup uses deviceType exactly as received, so deviceType "LOW" only matches a
     * key "LOW". A null model or item throws inside the try and yields false, and the text path is
     * then skipped.
     */
    private boolean hasTitleOrSubtitle() {
        try {
            if (!TextUtils.isEmpty(mRecomendModel.deviceType)
                    && mRecommendItemModel.itemTextMap != null) {

                RecommendItemText itemText = mRecommendItemModel.itemTextMap
                        .get(mRecomendModel.deviceType);
                if (itemText != null) {
                    return !TextUtils.isEmpty(itemText.text)
                            || !TextUtils.isEmpty(itemText.subText);
                }
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "hasTitleOrSubtitle e", throwable);
        }

        return false;
    }

    /**
     * Hides all four labels first, so text from a previous render never lingers. It then fills
     * either the low or the normal pair, matching deviceType case-insensitively; any other type
     * leaves all four hidden. A label is shown only if its string is non-empty. A colour that
     * convertColor maps to 0 leaves the current colour in place.
     */
    private void initTitleAndSubTitle() {
        try {
            mNormalText.setVisibility(View.GONE);
            mNormalSubText.setVisibility(View.GONE);
            mLowText.setVisibility(View.GONE);
            mLowSubText.setVisibility(View.GONE);

            if (mRecomendModel == null || mRecommendItemModel == null
                    || TextUtils.isEmpty(mRecomendModel.deviceType)
                    || mRecommendItemModel.itemTextMap == null) {
                return;
            }
            RecommendItemText itemText = mRecommendItemModel.itemTextMap
                    .get(mRecomendModel.deviceType);
            if (itemText != null) {
                if ("low".equalsIgnoreCase(mRecomendModel.deviceType)) {
                    if (!TextUtils.isEmpty(itemText.text)) {
                        mLowText.setText(itemText.text);
                        int color = AiRecommendUtils.convertColor(itemText.textColor);
                        if(color != 0){
                            mLowText.setTextColor(color);
                        }
                        mLowText.setVisibility(View.VISIBLE);
                    }

                    if (!TextUtils.isEmpty(itemText.subText)) {
                        mLowSubText.setText(itemText.subText);
                        int color = AiRecommendUtils.convertColor(itemText.subTextColor);
                        if(color != 0){
                            mLowSubText.setTextColor(color);
                        }
                        mLowSubText.setVisibility(View.VISIBLE);
                    }
                } else if ("normal".equalsIgnoreCase(mRecomendModel.deviceType)) {
                    if (mRecommendItemModel.itemTextMap.get(mRecomendModel.deviceType) != null) {
                        if (!TextUtils.isEmpty(itemText.text)) {
                            mNormalText.setText(itemText.text);
                            int color = AiRecommendUtils.convertColor(itemText.textColor);
                            if(color != 0){
                                mNormalText.setTextColor(color);
                            }
                            mNormalText.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(itemText.subText)) {
                            mNormalSubText.setText(itemText.subText);
                            int color = AiRecommendUtils.convertColor(itemText.subTextColor);
                            if(color != 0){
                                mNormalSubText.setTextColor(color);
                            }
                            mNormalSubText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initTitleAndSubTitle e", e);
        }
    }

    /**
     * 通知框架postInit已完成，放行等待中的点击
     */
    public static void postInit(){
        // Opens the static latch for the whole process. Clicks then go straight to processClick,
        // and any click threads blocked in await are released. The latch is never re-armed, so
        // later calls only log.
        LoggerFactory.getTraceLogger().info(TAG, "postInit");
        sPostInitFinishWaitLatch.countDown();
    }

    /**
     * 保存上次的推荐数据
     */
    private static String sLastRecommendData;
    /**
     * Scheme of the last call that passed sendCdp's dedup check. A call with an equal scheme is
     * skipped unless it is forced or the first one; TextUtils.equals treats two nulls as equal.
     * The carrier callback reuses this value when it re-sends with a security phone.
     */
    private static String sLastScheme;

    /**
     * Set through setSchemeServiceLastScheme. startGuide and onResume pass it to sendCdp, and
     * getSchemeParam reads the userExtra and scId query values from it.
     */
    private static String sSchemeServiceLastScheme;

    /**
     * Static, so it survives activity recreation. A later helper that starts with no cached data
     * and no successful fetch skips the welcome wait and shows the default page at once.
     */
    private static boolean sHasStartedGuideHelper = false;
    /**
     * 是否成功fetch到最新的服务器数据
     */
    private static AtomicBoolean sIsLastRpcSuccess = new AtomicBoolean(false);

    /**
     * Lets the first sendCdp in the process through regardless of scheme, and flips to false on
     * that call. startGuide treats a true value as "data still to come" and keeps the welcome
     * state.
     */
    private static AtomicBoolean sIsFirstSendCdp = new AtomicBoolean(true);

    /**
     * Elapsed-realtime of the latest startGuide; it is the start point for the guide-to-picture
     * timing record.
     */
    private static long sStartGuideTime = 0;

    /**
     * Elapsed-realtime of the last language-switch click, 0 until one happens.
     * startAnimationAndChangeElement compares it against a 120000 ms window.
     */
    private static long sLastSwitchLanTime = 0;

    /**
     * One-count latch that holds clicks until postInit. It is static, so it gates every helper in
     * the process.
     */
    private static CountDownLatch sPostInitFinishWaitLatch = new CountDownLatch(1);

    /**
     * Called from fetch callbacks on whichever thread they use. It posts to a new main-looper
     * handler, so the list walk and each handleCdpMsg run on the main thread. An empty value is
     * sent when the recommendation scene is missing or the fetch failed, which sends each helper
     * to its default page.
     */
    private static void notifyNewCdpData(final String scene, final String value) {
        try {
            final Handler mainProHandler = new Handler(Looper.getMainLooper());
            mainProHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sLoginGuideHelperList != null) {
                        for (int i = 0; i < sLoginGuideHelperList.size(); i++) {
                            LoginGuideHelper helper = sLoginGuideHelperList.get(i);
                            if (helper != null) {
                                helper.handleCdpMsg(scene, value);
                            }
                        }
                        // Logs how many helpers got the data, for example "0" when no guide page
                        // is alive.
                        LogAgent.logBehavorAbTest("UC-start-1801106-01", "cdpActivityStatus",
                                String.valueOf(sLoginGuideHelperList.size()), null, null, "clicked", null, null);
                    }
                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "notifyNewCdpData e:", e);
        }
    }

    /**
     * Only stores the activity. It must run before startGuide, which dereferences mActivity
     * straight away.
     */
    public void onCreate(Activity activity) {
        LoggerFactory.getTraceLogger().info(TAG, "onCreate");
        mActivity = activity;
    }

    /**
     * Entry point after onCreate. It inflates the views and arms a three-second fallback. It then
     * either replays cached recommendation data or chooses between waiting in the welcome state
     * and showing the default page. Finally it starts SDK init off the main thread, registers the
     * receiver and joins the static helper list. Exceptions are logged, not rethrown.
     */
    public void startGuide() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "startGuide:" + sHasStartedGuideHelper);
            initView(mActivity);

            // Fallback timer: after 3000 ms it asks the handler thread to show the default page if
            // nothing has been shown yet. If the sleep is interrupted, hideWelcome and
            // showDefaultGuidePage run on this worker thread instead; showDefaultGuidePage posts
            // its view work to myHandler anyway.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        showDefaultGuidePageIfNotShown();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().info(TAG, "sleep err");
                        hideWelcome();
                        showDefaultGuidePage();
                    }
                }
            }).start();

            // Drops the carrier model left by an earlier run. processClick reads this model for
            // perf logging, and the next carrier-config result refills it.
            CarrierInfoHelper.getInstance().clearModel();

            sStartGuideTime = SystemClock.elapsedRealtime();
            TimeConsumeUtils.recordTime("appStartToCreatConsume", TimeConsumeUtils.getOptAppStartTime());
            TimeConsumeUtils.recordTime("permissionConsume", TimeConsumeUtils.getPermissionStartTime(),
                    TimeConsumeUtils.getPermissionEndTime());
            // Kept from the first startGuide on this helper; onDestroy resets it to 0.
            if (mLoginGuideCreateTime == 0) {
                mLoginGuideCreateTime = SystemClock.elapsedRealtime();
            }

            // No cached data and no successful fetch yet. Example: on a cold start in the
            // dedicated login activity, sIsFirstSendCdp is true, so the welcome state is kept and
            // the first fetch is sent. Either the fetch result or the three-second fallback then
            // brings up the page.
            if (TextUtils.isEmpty(sLastRecommendData) && !sIsLastRpcSuccess.get()) {
                // A helper has already started in this process, so waiting is skipped.
                if (sHasStartedGuideHelper) {
                    hideWelcome();
                    showDefaultGuidePage();
                } else {
                    ComponentName name = mActivity.getComponentName();
                    String className = name.getClassName();
                    // Only this activity class may hold the welcome state while data is pending.
                    // Other hosts get the default page at once and still trigger a fetch, which
                    // sendCdp drops if it would be a duplicate.
                    if ("com.eg.android.AlipayGphone.AlipayLogin".equals(className)) {
                        // Wait while a fetch is still to be sent or is in flight. Otherwise no
                        // data is coming, so the default page is shown now.
                        if (sIsFirstSendCdp.get() || sIsSendingRpc.get()
                                || sIsLastRpcSuccess.get()) {
                            showWelcome();
                            if (sIsFirstSendCdp.get()) {
                                sendCdp(mActivity, sSchemeServiceLastScheme);
                            }
                        } else {
                            hideWelcome();
                            showDefaultGuidePage();
                        }
                    } else {
                        hideWelcome();
                        showDefaultGuidePage();
                        sendCdp(mActivity, sSchemeServiceLastScheme);
                    }
                }

            } else {
                // The cache is non-empty or the last fetch succeeded, so the cache is replayed
                // through the same path a live result takes. Example: an earlier fetch succeeded
                // without the recommend scene and left the cache as ""; parseRecommendData then
                // skips parsing and shows the default page.
                handleCdpMsg("APP_LOGIN_RECOMMEND", sLastRecommendData);
            }

            // Set after the branch above, so only the first startGuide in the process can take the
            // welcome path.
            sHasStartedGuideHelper = true;

            // SDK init, registration state recovery and the per-version startup flag run on a
            // worker thread. initLoginSdk also registers the activity lifecycle callbacks from
            // this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initLoginSdk();

                    RegContext.getInstance().recover(mActivity, true);
                    logStartup();
                }
            }).start();

            // 重置loginGuideStartErr
            ComponentName name = mActivity.getComponentName();
            // Reached only when nothing above threw, because the whole body sits in one try. It
            // clears loginGuideStartErr only for the dedicated login activity.
            String className = name.getClassName();
            if ("com.eg.android.AlipayGphone.AlipayLogin".equals(className)) {
                mActivity.getSharedPreferences("secuitySharedDataStore", 0).edit()
                        .remove("loginGuideStartErr").apply();
            }

            // Undone in onDestroy through unRegisterReceiver, which needs mActivity to still be
            // set.
            registerReceiver();

            // Joined last, so a helper whose startGuide threw earlier never receives fetch
            // results.
            sLoginGuideHelperList.add(this);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startGuide e", e);
        }
    }

    /**
     * Runs on the initLoginSdk worker thread. It snapshots the view name and timing data once,
     * logs them immediately and again 1000 ms later through myHandler, so both records carry the
     * same values.
     */
    private void recordStartGuideLog() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "recordStartGuideLog");

            // Fills the log context's device id before the first behaviour log is written.
            initUtdidIfNotInited();
            final String view = mActivity.getClass().getSimpleName();

            final String timeConsume = TimeConsumeUtils.getReportData().toString();
            LogAgent.logBehavorOpen("UC-start-161225-01", "startpage", null, null, null, view,
                    timeConsume, null);
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogAgent.logBehavorOpen("UC-start-180820-01", "startpage_bak", null, null, null, view,
                            timeConsume, null);

                }
            }, 1000);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordStartGuideLog e", e);
        }
    }

    /**
     * Hides both hint bars; initGuideIndicator decides afterwards whether one comes back.
     */
    private void hideGuideIndicator() {
        mNewUserIndicatorLayout.setVisibility(View.GONE);
        mOldUserIndicatorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows at most one hint bar, and only when isDisplayHint is exactly "true" and both type and
     * text are non-empty. Type "new" appends ">>" to the text and "old" uses it as is. Any other
     * type leaves both bars unchanged. The bar that is shown fades in over 1000 ms.
     */
    private void initGuideIndicator() {
        try {
            if (mDynamicContent != null) {
                LoggerFactory.getTraceLogger().info(TAG,
                        "guide indicator display:" + mDynamicContent.isDisplayHint);
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "guide indicator display is null");
            }
            if (mDynamicContent != null && mDynamicContent.isDisplayHint != null
                    && "true".equals(mDynamicContent.isDisplayHint)
                    && !TextUtils.isEmpty(mDynamicContent.type)
                    && !TextUtils.isEmpty(mDynamicContent.text)) {
                if ("new".equals(mDynamicContent.type)) {
                    mNewUserIndicatorLayout.setVisibility(View.VISIBLE);
                    mNewUserGuideText.setText(mDynamicContent.text + ">>");
                    mOldUserIndicatorLayout.setVisibility(View.GONE);
                    AiRecommendUtils.startAlphaAnimation(mNewUserIndicatorLayout, 1000);
                } else if ("old".equals(mDynamicContent.type)) {
                    mOldUserIndicatorLayout.setVisibility(View.VISIBLE);
                    mOldUserGuideText.setText(mDynamicContent.text);
                    mNewUserIndicatorLayout.setVisibility(View.GONE);
                    AiRecommendUtils.startAlphaAnimation(mOldUserIndicatorLayout, 1000);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initGuideIndicator e", e);
        }
    }

    /**
     * Only logs; the welcome state has no view work here.
     */
    private void showWelcome() {
        LoggerFactory.getTraceLogger().info(TAG, "showWelcome");
    }

    /**
     * Marks the move from welcome to guide. The first call starts the no-operation timer and
     * stamps mLoginRegShowTime, which showAnimation measures the bounce delay from. The timing
     * records and the log are written on every call, and several paths call it more than once.
     */
    private void hideWelcome() {
        LoggerFactory.getTraceLogger().info(TAG, "hideWelcome");
        if (!mHasStartQuestionTimer) {
            startQuestionTimer();
            mHasStartQuestionTimer = true;
        }
        if (mLoginRegShowTime == 0) {
            mLoginRegShowTime = SystemClock.elapsedRealtime();
        }
        TimeConsumeUtils.recordTime("appStartToLoginGuideShow", TimeConsumeUtils.getOptAppStartTime());
        TimeConsumeUtils.recordTime("appPerformanceStartToLoginGuideShow", TimeConsumeUtils.getPerformanceStartTime());
        TimeConsumeUtils.recordTime("permissionEndToLoginGuideShow", TimeConsumeUtils.getPermissionEndTime());
        TimeConsumeUtils.start("viewCreatToViewAction");
        LogAgent.logBehavorAbTest("UC-start-180815-01", "hideWelcome", null, null, null, "clicked", null,
                getLogParam());
    }

    /**
     * Sends USER_NO_OPERATION_QUESTION after 10000 ms. onStop removes it and also sets the flag
     * that MyHandler checks.
     */
    private void startQuestionTimer() {
        //10秒用户无操作定时器
        AliUserLog.i(TAG, "开始用户无操作计时");
        myHandler.sendMessageDelayed(Message.obtain(myHandler, USER_NO_OPERATION_QUESTION), 10000);
    }

    /**
     * Schedules the button bounce, counted from when the guide first appeared. The default delay
     * is 8000 ms. A positive waitTime W in seconds gives W*1000 minus the time since
     * mLoginRegShowTime, or the full W*1000 when that is already used up. Example: W=5 with 2000
     * ms elapsed gives 3000; with 7000 ms elapsed it gives -2000, so 5000. A missing or unparsable
     * waitTime keeps 8000.
     */
    private void showAnimation(final View button, final BackgroundModel style) {
        // Cancels any bounce already scheduled, so only one bounce is pending.
        AiRecommendUtils.cancelRegJumpAnimation(mActivity);

        long delay = 8 * 1000;

        try {
            int waitTimeSeconds = Integer.parseInt(style.waitTime);
            if (waitTimeSeconds > 0) {
                delay = waitTimeSeconds * 1000 - (SystemClock.elapsedRealtime() - mLoginRegShowTime);
                if (delay <= 0) {
                    delay = waitTimeSeconds * 1000;
                }
                mRegBounceAnimationWaitTime = waitTimeSeconds * 1000;
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "parse waitTime e:" + throwable);
        }

        if (delay > 0) {
            // Tells startJumpAnimation whether the activity is past onStop. onResume resumes the
            // bounce after a stop using mRegBounceAnimationWaitTime.
            boolean regVisibile = !mIsOnStop;
            AiRecommendUtils.startJumpAnimation(mObjectIds, mActivity, button, regVisibile, delay);
        }
    }

    /**
     * Resets the page to the plain login/register layout: brand block and both buttons shown;
     * recommendation text, hint bars, corner icon and background hidden. The work is posted to the
     * front of myHandler's queue, so it runs before messages already queued, and a pending
     * SHOW_LOGIN_GUIDE_PAGE is dropped first. Nothing happens once onDestroy has nulled mActivity.
     */
    private void showDefaultGuidePage() {
        if (mActivity != null) {
            myHandler.removeMessages(SHOW_LOGIN_GUIDE_PAGE);
            myHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    mRegLoginLayout.setVisibility(View.VISIBLE);
                    mBrandLayout.setVisibility(View.VISIBLE);
                    mLeftConerAvatarImageView.setVisibility(View.GONE);
                    mLoginButton.setVisibility(View.VISIBLE);
                    mRegisterButton.setVisibility(View.VISIBLE);
                    mOldUserIndicatorLayout.setVisibility(View.GONE);
                    mNewUserIndicatorLayout.setVisibility(View.GONE);
                    mNormalText.setVisibility(View.GONE);
                    mNormalSubText.setVisibility(View.GONE);
                    mLowText.setVisibility(View.GONE);
                    mLowSubText.setVisibility(View.GONE);
                    mLoginGuideBg.setVisibility(View.GONE);
                    setLoginGuidePageVisibile();
                }
            });
        }
    }

    /**
     * Visibility and mShownLoginPage are set on every call. The first-visible stamp comes from the
     * first call, and the timing record and log also come only from the first call.
     */
    private void setLoginGuidePageVisibile() {
        mShownLoginPage = true;
        mLoginGuidePage.setVisibility(View.VISIBLE);
        if (mSetLoginGuidePageVisibleTime == 0) {
            mSetLoginGuidePageVisibleTime = SystemClock.elapsedRealtime();
        }

        if (!mHasSetLoginGuidePageVisible) {
            TimeConsumeUtils.recordTime("setLoginGuidePageVisibile", TimeConsumeUtils.getPermissionEndTime());
            LogAgent.logBehavorAbTest("UC-start-181009-01", "setLoginGuidePageVisibile", null, null, null,
                    "clicked", null, getLogParam());
        }
        mHasSetLoginGuidePageVisible = true;
    }

    /**
     * Called from the fallback worker thread. mShownLoginPage is read inside the posted runnable,
     * on myHandler's thread, not on the worker.
     */
    private void showDefaultGuidePageIfNotShown() {
        LoggerFactory.getTraceLogger().info(TAG, "showDefaultGuidePageIfNotShown");
        myHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG, "showDefaultGuidePageIfNotShown: " + mShownLoginPage);
                if (!mShownLoginPage) {
                    hideWelcome();
                    showDefaultGuidePage();
                }
            }
        });
    }

    /**
     * Fixed styling for a low device type without a picture. The corner icon replaces the brand
     * block, there is no background image, and hard-coded colour models style the register and
     * login buttons using the shared radius and stroke dimensions.
     */
    private void showLowDeviceBg() {
        try {
            mLeftConerAvatarImageView.setImageResource(ResUtils.getResId(mActivity, "drawable", "login_guide_alipay_icon_blue"));
            mLeftConerAvatarImageView.setVisibility(View.VISIBLE);
            mBrandLayout.setVisibility(View.GONE);
            mLanTextView.setTextColor(AiRecommendUtils.convertColor("#108ee9"));
            mTaobaoAuthTextView.setTextColor(AiRecommendUtils.convertColor("#108ee9"));
            mLoginGuideBg.setVisibility(View.GONE);
            BackgroundModel registerModel = new BackgroundModel();
            registerModel.solid = "#108ee9";
            registerModel.stroke = "#108ee9";
            registerModel.textColor = "#FFFFFF";
            registerModel.selectSolid = "#0B71BA";
            registerModel.selectTextColor = "#FFFFFF:0.3";
            registerModel.selectStroke = "#0B71BA";
            float topCornerRadii = mActivity.getResources().getDimensionPixelSize(
                    ResUtils.getResId(mActivity, "dimen", "login_guide_main_button_radius"));
            int dimension = mActivity.getResources().getDimensionPixelSize(
                    ResUtils.getResId(mActivity, "dimen", "login_guide_sub_button_stroke_width"));
            AiRecommendUtils.changeBtnColor(mRegisterButton, dimension, topCornerRadii,
                    registerModel);

            BackgroundModel loginModel = new BackgroundModel();
            loginModel.solid = "#FFFFFF:0";
            loginModel.stroke = "#108ee9";
            loginModel.textColor = "#108ee9";
            loginModel.selectSolid = "#FFFFFF:0";
            loginModel.selectTextColor = "#108ee9";
            loginModel.selectStroke = "#108ee9";
            AiRecommendUtils.changeBtnColor(mLoginButton, dimension, topCornerRadii, loginModel);

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "showLowDeviceBg e:" + e);
        }

    }

    /**
     * Retries the privacy setup and the fetch; sendCdp skips the fetch unless the scheme changed.
     * It then logs the display again and resumes the bounce only when coming back from onStop.
     * mIsOnStop is cleared last so that the check above still sees the stop.
     */
    public void onResume() {
        LoggerFactory.getTraceLogger().info(TAG, "isActivityResumed");
        initNewPrivacy();
        sendCdp(mActivity, sSchemeServiceLastScheme);
        handleResume();

        if (mIsOnStop) {
            AiRecommendUtils.resumeRegBtnJumpAnimation(mActivity, mRegBounceAnimationWaitTime);
        }

        if (mRegisterHighlightHelper != null) {
            mRegisterHighlightHelper.onResume();
        }

        mIsOnStop = false;
    }

    /**
     * Across the two blocks, reg_union_show is logged exactly once per resume whenever the
     * highlight view is showing, with or without a banner.
     */
    private void handleResume() {
        isActivityResumed = true;
        if (mIsShowingBanner) {
            TimeConsumeUtils.recordTime("appStartToPicShowConsume", TimeConsumeUtils.getOptAppStartTime());
            LogAgent.logBehavorAbTest("UC-QRQM-171130-02", "showBenefit", mLotNumber, "Y",
                    mShowContentType, "event", mExprimentId, getLogParam());

            if (mRegisterHighlightHelper != null && mRegisterHighlightHelper.isShowing()) {
                LogAgent.logBehavorAbTest("UC-start-180918-04", "reg_union_show", null, null, null, "clicked",
                        null, getLogParam());
            }
        }

        if (!mIsShowingBanner && mRegisterHighlightHelper != null && mRegisterHighlightHelper.isShowing()) {
            LogAgent.logBehavorAbTest("UC-start-180918-04", "reg_union_show", null, null, null, "clicked",
                    null, getLogParam());
        }
    }

    /**
     * Cancels the pending survey for good through mIsQustionTimerOperated, forwards the stop to
     * the highlight view and pauses the bounce. mIsOnStop lets onResume resume it later.
     */
    public void onStop() {
        LoggerFactory.getTraceLogger().info(TAG, "onStop");
        mIsQustionTimerOperated = true;
        myHandler.removeMessages(USER_NO_OPERATION_QUESTION);

        if (mRegisterHighlightHelper != null) {
            mRegisterHighlightHelper.onStop();
        }
        AiRecommendUtils.stopRegJumpAnimation(mActivity);
        mIsOnStop = true;
    }

    public void onPause() {
        LoggerFactory.getTraceLogger().info(TAG, "onPause");
        if (mRegisterHighlightHelper != null) {
            mRegisterHighlightHelper.onPause();
        }
    }

    /**
     * Always reports the back press as handled. The back dispatch happens only while the register
     * highlight view is absent or hidden, so back does nothing else while that view shows.
     */
    public boolean onBackPressed() {
        LoggerFactory.getTraceLogger().info(TAG, "onBackPressed");
        try {
            if (mRegisterHighlightHelper == null || !mRegisterHighlightHelper.isShowing()) {
                LoginGuideEventDispatch.onBackPress(mActivity);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onBackPressed");
        }

        return true;
    }

    /**
     * Tear-down order matters. The helper leaves the static list and unregisters its receiver
     * while mActivity is still set, because unRegisterReceiver skips the call when it is null.
     * Models, images, timings and shared services are then cleared, and the guide views are
     * removed from the container.
     */
    public void onDestroy() {
        LoggerFactory.getTraceLogger().error(TAG, "onDestroy");

        sLoginGuideHelperList.remove(this);
        unRegisterReceiver();

        mRecomendModel = null;
        mDynamicBgModel = null;
        mDynamicContent = null;
        mRecommendItemModel = null;
        mLoginGuideBg.setBackgroundResource(android.R.color.transparent);
        mLoginGuideBg.setImageResource(android.R.color.transparent);
        mCenterAvatarImageView.setBackgroundResource(android.R.color.transparent);
        mCenterAvatarImageView.setImageResource(android.R.color.transparent);
        mLeftConerAvatarImageView.setBackgroundResource(android.R.color.transparent);
        mLeftConerAvatarImageView.setImageResource(android.R.color.transparent);
        mLoginGuidePage.setVisibility(View.GONE);
        mLoginGuideContainer.setVisibility(View.GONE);
        mActivity = null;
        mLoginGuideCreateTime = 0;
        mLoginGuideWindowFocusTime = 0;
        mPicShowTime = 0;
        mLoginRegShowTime = 0;
        mFirstClickTime = 0;
        mShownLoginPage = false;

        // These shared helpers are torn down by each helper's onDestroy, not per activity.
        TaobaoAuthService.getInstance().destroy();
        AiRecommendUtils.destroyActivityUIHelper();

        unRegisterActivityLifeCycle();

        AiRecommendUtils.destroyRdsWraper();

        mLoginGuideContainer.removeAllViews();
    }

    /**
     * Records only the first focus event, whether focus was gained or lost.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerFactory.getTraceLogger().info(TAG, "onWindowFocusChanged");

        if (mLoginGuideWindowFocusTime == 0) {
            mLoginGuideWindowFocusTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Runs on the worker thread started in startGuide. The reflective getInstance call only
     * creates that login object; its return value is ignored. A failure anywhere ends the method,
     * so an exception before initRds also skips RDS init and the lifecycle callbacks.
     */
    private void initLoginSdk() {
        try {
            recordStartGuideLog();

            LoggerFactory.getTraceLogger().info(TAG, "initLoginSdk");

            LauncherApplicationAgent.getInstance();
            ReflectUtil.invokeMethod(
                    "com.alipay.mobile.security.authcenter.login.biz.AliUserSdkLoginBiz",
                    "getInstance", null, null, null);


            initRds();

            registerActivityLifeCycle();

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initLoginSdk e:", e);
        }
    }

    /**
     * Reads newPrivacyEnable through a chain of nullable fields. Before data arrives, or when any
     * link is null, the NullPointerException is caught and a warning is logged, and RegContext
     * keeps its previous setting.
     */
    private void initNewPrivacy() {
        try {
            String newPrivacyEnable = mRecomendModel.dynamicBg.agreement.newPrivacyEnable;
            RegContext.getInstance().setNewPrivacyEnable(newPrivacyEnable);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "get newPrivacyEnable error", e);
        }
    }

    /**
     * RDSClient needs the activity context; failures are only logged.
     */
    private void initRds() {
        try {
            RDSClient.init(mActivity);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initRds", e);
        }
    }

    @Override
    public void onClick(final View view) {
        handleOnClick(view);
    }

    /**
     * Before postInit, each click shows an indeterminate dialog and starts its own thread. That
     * thread waits on the latch with no timeout, then dismisses the dialog and runs processClick
     * on the UI thread. Several early clicks therefore all run once the latch opens.
     */
    private void handleOnClick(final View view) {
        if (sPostInitFinishWaitLatch.getCount() <= 0) {
            processClick(view);
        } else {
            try {
                LogAgent.logBehavorAbTest("UC-start-180815-02", "loginClickNotInited", null, null, null,
                        "clicked", null, null);
                final ProgressDialog dialog = ProgressDialog.show(mActivity, "", "", true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sPostInitFinishWaitLatch.await();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    processClick(view);
                                }
                            });
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, "handleOnClick error", e);
                        }
                    }
                }).start();
            } catch (Throwable e1) {
                LoggerFactory.getTraceLogger().error(TAG, "onClick error", e1);
            }
        }
    }

    /**
     * Branches on the clicked view. The language switch, login, register and the third-party auth
     * entry are matched by resource id. The highlight view's union buttons are matched by their
     * String tag. The id branches return early, so only tag clicks and unmatched views reach the
     * line that marks the page as not resumed.
     */
    private void processClick(final View view) {
        try {
            LoginPerfMonitorUtil.getInstance().initIfNotInit(mActivity);

            LoginPerfMonitorUtil.getInstance().logStub("alu_appearGuidePage", mSetLoginGuidePageVisibleTime, false);
            LoginPerfMonitorUtil.getInstance().logStub("alu_displayPromotionImage", mPicShowTime, false);
            if (CarrierInfoHelper.getInstance().getModel() != null
                    && !TextUtils.isEmpty(CarrierInfoHelper.getInstance().getModel().carrierType)) {
                LoginPerfMonitorUtil.getInstance().logEnvInfo("carrierType",
                        CarrierInfoHelper.getInstance().getModel().carrierType);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "logperf e", e);
        }

        // appStartToViewAction is recorded on every click; only the first click stamps
        // mFirstClickTime and writes the first-click log.
        try {
            TimeConsumeUtils.recordTime("appStartToViewAction", TimeConsumeUtils.getOptAppStartTime());
            TimeConsumeUtils.end("viewCreatToViewAction");

            if (!mHasClickBtn) {
                mHasClickBtn = true;

                if (mFirstClickTime == 0) {
                    mFirstClickTime = SystemClock.elapsedRealtime();
                }
                LogAgent.logBehavorAbTest("UC-QRQM-180713-01", "newcomerBtnAction", mLotNumber, null, null,
                        "clicked", mExprimentId, getLogParam());
            }

            // Language switch: the transparent guide activity is finished, another app is started
            // by its id, and the time is stored. A register display that arrives within 120000 ms
            // of this, while the default page is not yet up, gets the default page instead.
            if (view.getId() == ResUtils.getResId(mActivity, "id", "switchLanguage")) {
                tryDestroyTransParentActivity();
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000777", null);
                sLastSwitchLanTime = SystemClock.elapsedRealtime();
                LogAgent.logBehavorAbTest("UC-start-180808-01", "switchLan", mLotNumber, null, null, "clicked",
                        mExprimentId, getLogParam());
                return;
            } else if (view.getId() == ResUtils.getResId(mActivity, "id", "loginButton")) {
                LoginPerfMonitorUtil.getInstance().logStub("alu_clickLogin");
                tryDestroyTransParentActivity();
                AliUserLog.i(TAG, "click login button, go to login page");
                LogAgent.logBehavorAbTest("UC-start-161225-02", "startlogin", mLotNumber, null, null, "clicked",
                        mExprimentId, getLogParam());

                LoginGuideEventDispatch.openLogin(mActivity, null);
                AiRecommendUtils.cancelRegJumpAnimation(mActivity);
                return;
            } else if (view.getId() == ResUtils.getResId(mActivity, "id", "registerButton")) {
                LoginPerfMonitorUtil.getInstance().logStub("alu_clickRegister");
                tryDestroyTransParentActivity();
                AliUserLog.i(TAG, "click register button, go to register page");
                LogAgent.logBehavorAbTest("UC-start-161225-03", "startregistered", mLotNumber, null, null,
                        "clicked", mExprimentId, getLogParam());

                // carrierEnable is always "true" here. The full-chain model is added only when
                // parsed data provided one.
                Bundle params = new Bundle();
                params.putString("carrierEnable", "true");
                if (mFullChainInfoModel != null) {
                    params.putSerializable("fullChainInfo", mFullChainInfoModel);
                }
                RegContext.getInstance().goRegByApp(mActivity, params, null);

                AiRecommendUtils.cancelRegJumpAnimation(mActivity);
                return;
            } else if (view.getId() == ResUtils.getResId(mActivity, "id", "taobaoAuthLogin")) {
                AliUserLog.i(TAG, "click taobaoauth button, go to taobao");
                LogAgent.logBehavorAbTest("UC-start-161225-04", "starttblogin", mLotNumber, null, null,
                        "clicked", mExprimentId, getLogParam());

                LoginGuideEventDispatch.openTaobaoAuth(mActivity);
                AiRecommendUtils.cancelRegJumpAnimation(mActivity);
                return;
            } else if (view.getTag() != null && view.getTag() instanceof String) {
                String tag = (String) view.getTag();
                if (tag.equalsIgnoreCase("regLoginUnionLogin")) {
                    LoginPerfMonitorUtil.getInstance().logStub("alu_clickLogin");
                    tryDestroyTransParentActivity();
                    AiRecommendUtils.closeInputMethod(mActivity, view);
                    AliUserLog.i(TAG, "click login button, go to login page");
                    LogAgent.logBehavorAbTest("UC-start-180918-01", "union_startlogin", mLotNumber, null, null, "clicked",
                            mExprimentId, getLogParam());
                    LoginGuideEventDispatch.openLogin(mActivity, "loginAndRegisterMix");
                    AiRecommendUtils.cancelRegJumpAnimation(mActivity);
                } else if (tag.equalsIgnoreCase("regLoginUnionReg")) {
                    AliUserLog.i(TAG, "click login button, go to union_startreg");
                    LogAgent.logBehavorAbTest("UC-start-180918-02", "union_startreg", mLotNumber,
                            null, null, "clicked", mExprimentId, getLogParam());

                    RDSWraper controller = AiRecommendUtils.getRdsWraper();
                    if (controller != null) {
                        controller.onControlClick("RecommendBtn");
                    }

                    String phone = mRegisterHighlightHelper.getRegPhone();
                    String code = mRegisterHighlightHelper.getAreaCode();
                    String name = mRegisterHighlightHelper.getRegionName();

                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(mActivity, "请先输入你的手机号", Toast.LENGTH_SHORT).show();
                        LogAgent.logBehavorAbTest("UC-start-180918-03", "union_phone_empty", mLotNumber,
                                null, null, "clicked", mExprimentId, getLogParam());
                    } else {
                        LoginPerfMonitorUtil.getInstance().logStub("alu_clickRegister");
                        LogAgent.logBehavorAbTest("UC-start-181009-03", "union_phone_not_empty", mLotNumber,
                                null, null, "clicked", mExprimentId, getLogParam());

                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        bundle.putString("phone", phone);
                        bundle.putString("name", name);

                        LoginGuideEventDispatch.openQuickRegister(mActivity, bundle);
                    }
                    AiRecommendUtils.cancelRegJumpAnimation(mActivity);
                }
            }

            isActivityResumed = false;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "processClick error", e);
        }
    }

    /**
     * Receiver for USERLEAVEHINT local broadcasts, built with a reference to this helper.
     */
    private BroadcastReceiver mReceiver = new LoginGuideReceiver(this);

    /**
     * Registered through LocalBroadcastManager, so it receives only broadcasts sent through the
     * app's local manager.
     */
    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alipay.mobile.framework.USERLEAVEHINT");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "registerReceiver e:", e);
        }
    }

    private void unRegisterReceiver() {
        try {
            if (mActivity != null) {
                LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "unRegisterReceiver e:", e);
        }
    }

    /**
     * Set only by onStop; MyHandler checks it before asking for the survey.
     */
    private boolean mIsQustionTimerOperated = false;

    /**
     * Main-thread entry point for fetch results. Only the APP_LOGIN_RECOMMEND scene is handled: it
     * overwrites the static cache and then parses, so a later startGuide replays the same value.
     * With mActivity null the value is neither cached nor parsed here, although sendCdp has
     * already cached it.
     */
    public void handleCdpMsg(String scene, final String value) {
        LoggerFactory.getTraceLogger().info(TAG, "handleCdpMsg");

        if (mActivity == null) {
            LoggerFactory.getTraceLogger().info(TAG, "handleCdpMsg activity is null");
        } else if ("APP_LOGIN_RECOMMEND".equals(scene)) {
            sLastRecommendData = value;
            parseRecommendData(value);
        }
    }

    /**
     * Parses and decodes on a new worker thread, then queues UI work with runOnUiThread. Those
     * posts run in queue order on the main thread, so the picture or text runnable runs before the
     * fallback check at the end, and mIsShowingBanner is already set when that check reads it.
     */
    private void parseRecommendData(final String cdpData) {
        LoggerFactory.getTraceLogger().info(TAG, "parseRecommendData");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string, as sent after a failed or incomplete fetch, skips parsing
                    // and goes straight to the fallback check.
                    if (!TextUtils.isEmpty(cdpData)) {
                        try {
                            LoggerFactory.getTraceLogger().info(TAG, "data length:" + cdpData.length());
                            TimeConsumeUtils.start("parseData");
                            // On a JSONException the field keeps whatever model an earlier call
                            // stored, and the code below then works from that model.
                            mRecomendModel = JSON.parseObject(cdpData, RecommendModel.class);
                            TimeConsumeUtils.end("parseData");
                        } catch (JSONException e) {
                            LoggerFactory.getTraceLogger().error(TAG, e);
                            TimeConsumeUtils.end("parseData");
                        }

                        LoggerFactory.getTraceLogger().info(TAG, "parse finish");

                        if (mRecomendModel != null) {
                            initUtdidIfNotInited();
                            mExprimentId = mRecomendModel.expId;
                            mLotNumber = mRecomendModel.lotNumber;
                            List<RecommendItemModel> recommendList = mRecomendModel.recommendList;
                            mDynamicBgModel = mRecomendModel.dynamicBg;
                            mDynamicContent = mRecomendModel.dynamicContent;

                            mFullChainInfoModel = mRecomendModel.fullChainInfo;
                            initNewPrivacy();

                            // Only the first item in recommendList is used. Its objectId feeds the
                            // jump animation and getLogParam.
                            if (recommendList != null && !recommendList.isEmpty()) {
                                mRecommendItemModel = recommendList.get(0);
                                mObjectIds = mRecommendItemModel.objectId;
                                // A picture takes priority over text. Base64 picContent is decoded
                                // to a Bitmap here on the worker thread. An exception logs
                                // loadBenefit as N. A null Bitmap, from bytes that are not an
                                // image, renders nothing, and the fallback below then shows the
                                // default page.
                                if (mRecommendItemModel.picContent != null) {
                                    try {
                                        LoggerFactory.getTraceLogger().info(TAG, "has pic");
                                        TimeConsumeUtils.start("decodeImg");
                                        byte[] bytes = Base64.decode(
                                                mRecommendItemModel.picContent, Base64.DEFAULT);

                                        final Bitmap bitMap = BitmapFactory.decodeByteArray(bytes,
                                                0, bytes.length);

                                        TimeConsumeUtils.end("decodeImg");

                                        if (bitMap != null) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        LoggerFactory.getTraceLogger().info(TAG, "show");
                                                        mShowContentType = "pic";
                                                        startAnimationAndChangeElement(true, bitMap);
                                                    } catch (Throwable e) {
                                                        LoggerFactory.getTraceLogger().error(TAG, "show error", e);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Throwable e) {

                                        LogAgent.logBehavorAbTest("UC-QRQM-171130-01", "loadBenefit",
                                                mLotNumber, "N", null, "event", mExprimentId, getLogParam());
                                    }
                                } else if (hasTitleOrSubtitle()) {
                                    LoggerFactory.getTraceLogger().info(TAG, "no pic but low content");

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mShowContentType = "text";
                                            startAnimationAndChangeElement(false, null);
                                        }
                                    });
                                }
                            }
                        }

                    }
                    // Fallback check on the main thread: if no banner is showing, the default page
                    // is shown. The cdpQuery log is written either way.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mIsShowingBanner) {
                                hideWelcome();
                                showDefaultGuidePage();
                            }

                            LogAgent.logBehavorAbTest("UC-LOG-150512-T01", "cdpQuery", mLotNumber, null,
                                    null, "event", mExprimentId, getLogParam());
                        }
                    });

                } catch (Throwable e) {
                    // Worker-thread error path: hideWelcome and showDefaultGuidePage run here
                    // directly, and showDefaultGuidePage posts its view changes to myHandler.
                    LoggerFactory.getTraceLogger().error(TAG, "parseRecommendData e", e);

                    hideWelcome();
                    showDefaultGuidePage();

                } finally {

                    // Always runs. The guide page is made visible unless the helper was destroyed,
                    // and pending SHOW_LOGIN_GUIDE_PAGE messages are dropped.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLoginGuidePageVisibile();
                            }
                        });
                    }

                    myHandler.removeMessages(SHOW_LOGIN_GUIDE_PAGE);
                }
            }
        }).start();
    }

    /**
     * Set built by the last animated run of startAnimator.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * 设置背景图、左上角图标的渐显动画和推荐文字
     *
     * @param hasPic
     */
    private void startAnimator(boolean hasPic) {
        try {

            // After the first non-register render, content is swapped without animation. The hint
            // bars are reset and re-evaluated, the text is refreshed, and the background is shown
            // only when there is a picture.
            if (mIsShowingNormalAiRecommend) {
                hideGuideIndicator();
                initGuideIndicator();
                initTitleAndSubTitle();

                if (hasPic) {
                    mLoginGuideBg.setVisibility(View.VISIBLE);
                } else {
                    mLoginGuideBg.setVisibility(View.GONE);
                }
            } else {
                // First render: the background and the corner icon fade in over 1000 ms while the
                // brand block fades out over 200 ms.
                ObjectAnimator bgOjbectAnimation = ObjectAnimator
                        .ofFloat(mLoginGuideBg, "alpha", 0, 1).setDuration(1000);
                ObjectAnimator brandObjectAnimation = ObjectAnimator.ofFloat(mBrandLayout, "alpha",
                        1, 0).setDuration(200);
                ObjectAnimator avatarObjectAnimation = ObjectAnimator.ofFloat(mLeftConerAvatarImageView,
                        "alpha", 0, 1).setDuration(1000);

                List<Animator> animatorList = new ArrayList<Animator>();

                mAnimatorSet = new AnimatorSet();

                // The brand fade-out is added only while the brand is visible and fully opaque, so
                // it does not run again once the brand has faded.
                if (mBrandLayout.getVisibility() == View.VISIBLE && mBrandLayout.getAlpha() == 1) {
                    animatorList.add(brandObjectAnimation);
                }
                if (hasPic) {
                    animatorList.add(bgOjbectAnimation);
                } else {
                    // Without a picture the background is hidden rather than faded in.
                    mLoginGuideBg.setVisibility(View.GONE);
                }

                animatorList.add(avatarObjectAnimation);

                mAnimatorSet.playTogether(animatorList);

                // The corner icon and the background become visible only when their own fade
                // starts.
                avatarObjectAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mLeftConerAvatarImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                bgOjbectAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLoginGuideBg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                // When the set starts it hides the hint bars and refreshes the text. Only after
                // every fade in the set has ended does it evaluate the hint bar.
                mAnimatorSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        hideGuideIndicator();
                        initTitleAndSubTitle();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        initGuideIndicator();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });

                mAnimatorSet.start();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startAnimator e:" + e);
        }
    }

    /**
     * 改变元素颜色
     */
    private void changeElementColor() {
        try {
            // Each block applies only when its section exists in dynamicBg. The corner icon uses
            // the white drawable only for solid "#ffffff" in any letter case, and the other
            // drawable for any other value, including null.
            if (mDynamicBgModel != null) {
                if (mDynamicBgModel.alipayIcon != null) {
                    if ("#ffffff".equalsIgnoreCase(mDynamicBgModel.alipayIcon.solid)) {
                        mLeftConerAvatarImageView.setImageResource(ResUtils.getResId(
                                mActivity, "drawable", "login_guide_alipay_icon_white"));
                    } else {
                        mLeftConerAvatarImageView.setImageResource(ResUtils.getResId(
                                mActivity, "drawable", "login_guide_alipay_icon_blue"));
                    }
                }

                // 修改语言的颜色
                if (mDynamicBgModel.lan != null) {
                    int textColor = AiRecommendUtils.convertColor(mDynamicBgModel.lan.textColor);
                    // A convertColor result of 0 is treated as "no colour", so the existing colour
                    // stays.
                    if (textColor != 0) {
                        mLanTextView.setTextColor(textColor);
                    }
                }

                // 修改老用户按钮上面的颜色
                if (mDynamicBgModel.enterHint != null) {
                    // Old-user and new-user hint bars each use their own stroke-width dimension.
                    // The new-user bar also gets its own text colour.
                    int bgStrokeWidth = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity,
                                            "dimen", "login_guide_old_user_stroke_width"));
                    AiRecommendUtils.changeBgColor(mOldUserGuideText, bgStrokeWidth,
                            mDynamicBgModel.enterHint);
                }

                // 老用户背景分割线颜色
                if (mDynamicBgModel.enterHintLine != null) {
                    int color = AiRecommendUtils.convertColor(mDynamicBgModel.enterHintLine.solid);
                    if (color != 0) {
                        mEnterHintLineIv.setBackgroundColor(color);
                    }
                }
                // 修改新用户按钮上面的颜色
                if (mDynamicBgModel.regHint != null) {
                    int bgStrokeWidth = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity,
                                            "dimen", "login_guide_new_user_stroke_width"));
                    AiRecommendUtils.changeBgColor(mNewUserIndicatorLayout, bgStrokeWidth,
                            mDynamicBgModel.regHint);
                    // 修改字体颜色
                    int textColor = AiRecommendUtils.convertColor(mDynamicBgModel.regHint.textColor);
                    if (textColor != 0) {
                        mNewUserGuideText.setTextColor(textColor);
                    }
                }

                // 修改注册按钮
                if (mDynamicBgModel.reg != null) {
                    // Register and login buttons share the main-button radius and sub-button
                    // stroke dimensions, and differ only in the BackgroundModel applied.
                    float topCornerRadii = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity,
                                            "dimen", "login_guide_main_button_radius"));
                    int dimension = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity, "dimen",
                                            "login_guide_sub_button_stroke_width"));

                    AiRecommendUtils.changeBtnColor(mRegisterButton, dimension, topCornerRadii,
                            mDynamicBgModel.reg);
                }

                // 修改登录按钮
                if (mDynamicBgModel.login != null) {
                    float topCornerRadii = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity,
                                            "dimen", "login_guide_main_button_radius"));
                    int dimension = mActivity
                            .getResources()
                            .getDimensionPixelSize(
                                    ResUtils.getResId(mActivity, "dimen",
                                            "login_guide_sub_button_stroke_width"));

                    AiRecommendUtils.changeBtnColor(mLoginButton, dimension, topCornerRadii,
                            mDynamicBgModel.login);
                }

                // 淘宝授权
                if (mDynamicBgModel.taobao != null) {
                    // -1 is passed as the stroke width here, not a dimension resource like the
                    // blocks above.
                    AiRecommendUtils.changeBgColor(mTaobaoAuthTextView, -1, mDynamicBgModel.taobao);
                }
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "changeElementColor e:", e);
        }
    }

    /**
     * 显示推荐内容：启动按钮抖动动画，替换登录框和注册框的颜色和文字颜色
     *
     * @param hasPic      是否有图片
     * @param bitmap      如果有图片，那么需要显示图片对应的背景
     */
    @SuppressWarnings("deprecation")
    private void startAnimationAndChangeElement(boolean hasPic, Bitmap bitmap) {
        LoggerFactory.getTraceLogger().info(TAG, "startAnimationAndChangeElement");
        try {
            TimeConsumeUtils.recordTime("appStartToPicShowConsume", TimeConsumeUtils.getOptAppStartTime());
            TimeConsumeUtils.recordTime("appPerformanceStartToPicShow", TimeConsumeUtils.getPerformanceStartTime());
            TimeConsumeUtils.recordTime("permissionEndToPicShowConsume", TimeConsumeUtils.getPermissionEndTime());
            TimeConsumeUtils.recordTime("startGuideToPicShowConsume", sStartGuideTime);
            // First render only; getLogParam reports it as picShow.
            if (mPicShowTime == 0) {
                mPicShowTime = SystemClock.elapsedRealtime();
            }

            LoggerFactory.getTraceLogger().info(TAG, "displayType:" + mRecomendModel.displayType + " bitmap is null:" + (bitmap == null));
            boolean isNeedBounceAnimation = false;
            View animationView = null;
            // Register display: the highlight view replaces the normal guide. Two exceptions: the
            // language was switched within the last 120000 ms while the default page is not up, or
            // there is no picture. sLastSwitchLanTime starts at 0, so before any switch the gap is
            // the time since boot. At elapsedRealtime 95000 the gap is 95000, inside the window,
            // so the default page is shown instead.
            if ("register".equals(mRecomendModel.displayType)) {
                LoggerFactory.getTraceLogger().info(TAG, "cur:" + SystemClock.elapsedRealtime()
                        + "lastSwitch:" + sLastSwitchLanTime + " gap:"
                        + (SystemClock.elapsedRealtime() - sLastSwitchLanTime)
                        + " isshown:" + mShownLoginPage);

                if (!mShownLoginPage &&
                        SystemClock.elapsedRealtime() - sLastSwitchLanTime < 120000) {
                    isNeedBounceAnimation = false;

                    LoggerFactory.getTraceLogger().info(TAG, "startanimation is from swaith:");
                    showDefaultGuidePage();
                } else if (bitmap == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "startanimation bitmap is null");
                    isNeedBounceAnimation = false;

                    if (!mShownLoginPage) {
                        showDefaultGuidePage();
                    }
                } else {
                    if (mRegisterHighlightHelper == null) {
                        // Created lazily on the first register display that has a picture, and
                        // reused afterwards. Its clicks come back through actionListener.
                        mRegisterHighlightHelper = new RegisterHighlightHelper(mActivity, actionListener,
                                mLoginGuideContainer);
                    }
                    isNeedBounceAnimation = true;

                    if (!mShownLoginPage) {
                        //如果默认页面没有显示，则延迟一段时间再显示
                        mRegLoginLayout.setVisibility(View.GONE);
                        // The highlight view shows immediately. The login/register block reappears
                        // together with the default page after 800 ms.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDefaultGuidePage();
                                mRegLoginLayout.setVisibility(View.VISIBLE);
                            }
                        }, 800);
                    }

                    mRegisterHighlightHelper.show(mShownLoginPage, mRecomendModel, bitmap, mShownLoginPage,
                            getLogParam());
                    // The bounce below targets the highlight view's own register button, not
                    // mRegisterButton.
                    animationView = mRegisterHighlightHelper.getRegButton();
                }
            } else {

                // Non-register display: a low device with no picture gets the fixed low styling
                // and its text. Otherwise the picture goes into the background, the animator runs
                // and the dynamicBg colours are applied. In both cases the highlight view is
                // hidden and the guide page made visible.
                if (!hasPic && "low".equalsIgnoreCase(mRecomendModel.deviceType)) {
                    initTitleAndSubTitle();
                    showLowDeviceBg();
                } else {
                    if (bitmap != null) {
                        mLoginGuideBg.setImageBitmap(bitmap);
                    }
                    startAnimator(hasPic);
                    changeElementColor();
                }

                if (mRegisterHighlightHelper != null) {
                    mRegisterHighlightHelper.hide();
                }

                setLoginGuidePageVisibile();

                mIsShowingNormalAiRecommend = true;
                isNeedBounceAnimation = true;
                animationView = mRegisterButton;
            }

            // The bounce runs only before any click and only when dynamicBg exists, and needBounce
            // must be exactly "true". The register style wins; the login-button bounce is
            // considered only outside register display.
            if (!mHasClickBtn && isNeedBounceAnimation && mRecomendModel.dynamicBg != null) {
                BackgroundModel registerButtonStyle = mRecomendModel.dynamicBg.reg;
                BackgroundModel loginButtonStyle = mRecomendModel.dynamicBg.login;

                if (registerButtonStyle != null && "true".equals(registerButtonStyle.needBounce)) {
                    showAnimation(animationView, registerButtonStyle);

                    LogAgent.logBehavorAbTest("UC-QRQM-180929-01", "loginBtnBounce", "needBounce", null, null,
                            "event", null, getLogParam());
                } else if (!"register".equals(mRecomendModel.displayType) &&
                        loginButtonStyle != null && "true".equals(loginButtonStyle.needBounce)) {
                    showAnimation(mLoginButton, loginButtonStyle);
                    LogAgent.logBehavorAbTest("UC-QRQM-180929-01", "loginBtnBounce", "needBounce", null, null,
                            "event", null, getLogParam());
                }
            }

            //代码执行到这里才算真正显示登录，获取打点时间
            if (isNeedBounceAnimation) {
                // mIsShowingBanner mirrors isNeedBounceAnimation: true when content was rendered,
                // false when a register display fell back to the default page.
                recordDownloadLog(mShowContentType);
                mIsShowingBanner = true;
            } else {
                mIsShowingBanner = false;
            }

            hideWelcome();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startAnimationAndChangeElement in e:" + e);
        }
    }

    /**
     * showBenefit carries Y when the page counted as resumed and N otherwise. loadBenefit is
     * always Y here; the decode-failure path in parseRecommendData logs the N case.
     */
    private void recordDownloadLog(String contentType) {
        try {
            if (isActivityResumed) {
                TimeConsumeUtils.recordTime("appStartToPicShowConsume", TimeConsumeUtils.getOptAppStartTime());
                LogAgent.logBehavorAbTest("UC-QRQM-171130-02", "showBenefit", mLotNumber, "Y",
                        contentType, "event", mExprimentId, getLogParam());
            } else {
                LogAgent.logBehavorAbTest("UC-QRQM-171130-02", "showBenefit", mLotNumber, "N",
                        contentType, "event", mExprimentId, getLogParam());
            }

            LogAgent.logBehavorAbTest("UC-QRQM-171130-01", "loadBenefit", mLotNumber, "Y",
                    contentType, "event", mExprimentId, getLogParam());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "recordDownloadLog e", e);
        }
    }

    /**
     * Looks up resource ids by type and name through ResUtils. inflate with attachToRoot true
     * returns the container itself, so the findViewById calls search the container's whole
     * subtree. Four views get this helper as click listener; the highlight view's buttons come in
     * through actionListener.
     */
    private void initView(Activity activity) {
        mLoginGuideContainer = (ViewGroup) activity.findViewById(ResUtils.getResId(activity, "id", "login_guide_page_container"));
        mLoginGuideContainer.setVisibility(View.VISIBLE);

        View contentView = (View) LayoutInflater
                .from(activity)
                .inflate(
                        ResUtils.getResId(activity,
                                "layout", "alipay_login_guide_layout"),
                        mLoginGuideContainer, true);

        mRegLoginLayout = (RelativeLayout) contentView.findViewById(ResUtils.getResId(activity, "id", "normal_login_reg_layout"));

        mBrandLayout = (RelativeLayout) contentView.findViewById(ResUtils.getResId(activity, "id",
                "brandLayout"));

        mLoginGuidePage = (RelativeLayout) contentView
                .findViewById(ResUtils.getResId(activity, "id", "login_guide_page"));
        mLoginButton = (Button) contentView.findViewById(ResUtils.getResId(activity, "id",
                "loginButton"));
        mRegisterButton = (Button) contentView.findViewById(ResUtils.getResId(activity, "id",
                "registerButton"));

        mLoginGuideBg = (ImageView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "login_guide_bg"));

        mCenterAvatarImageView = (ImageView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "avatar"));
        mLeftConerAvatarImageView = (ImageView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "left_top_alipay_icon"));

        mOldUserIndicatorLayout = (RelativeLayout) contentView.findViewById(ResUtils.getResId(
                activity, "id", "older_user_indicator_layout"));
        mNewUserIndicatorLayout = (LinearLayout) contentView.findViewById(ResUtils.getResId(
                activity, "id", "new_user_guide_layout"));
        mOldUserGuideText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "old_user_guide_text"));
        mNewUserGuideText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "new_user_guide_text"));

        mEnterHintLineIv = (ImageView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "enter_hint_line"));
        mLanTextView = (TextView) contentView
                .findViewById(ResUtils.getResId(activity, "id", "switchLanguage"));
        mTaobaoAuthTextView = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "taobaoAuthLogin"));

        mNormalText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "normal_text"));
        mNormalSubText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "normal_subtext"));
        mLowText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "low_text"));
        mLowSubText = (TextView) contentView.findViewById(ResUtils.getResId(activity,
                "id", "low_subtext"));

        mLoginButton.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mLanTextView.setOnClickListener(this);
        mTaobaoAuthTextView.setOnClickListener(this);
        mLoginGuidePage.setBackgroundColor(Color.WHITE);

        // The third-party auth entry is shown only when TbAuth reports support for this activity.
        if (TbAuth.isSupportTBAuth(mActivity)) {
            mTaobaoAuthTextView.setVisibility(View.VISIBLE);
        } else {
            mTaobaoAuthTextView.setVisibility(View.GONE);
        }

        try {
            // 布局延伸到状态栏时，为容器留出状态栏高度
            boolean permanent = false;
            // The system UI visibility bit 1024 is checked only on API 19 and above. When it is
            // set and the platform defines status_bar_height, that height becomes the container's
            // top padding.
            if (Build.VERSION.SDK_INT >= 19) {
                permanent = (1024 == (mActivity.getWindow().getDecorView().getSystemUiVisibility() & (1024)));
            }
            if (permanent) {
                int statusBarHeightId = mActivity.getResources().getIdentifier("status_bar_height", "dimen",
                        "android");
                if (statusBarHeightId > 0) {
                    int statusBarHeight = mActivity.getResources().getDimensionPixelSize(statusBarHeightId);
                    mLoginGuideContainer.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "statusBarHeight1 error", t);
        }
    }

    /**
     * Keeps a per-version first-start flag in the default shared preferences. For version name V
     * the key is "V_startup"; it reads true until the first run writes false.
     */
    private void logStartup() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "logStartup");

            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(
                        mActivity.getPackageName(),
                        0);
            final String showVersionKey = packageInfo.versionName + "_startup";
            SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(mActivity);
            boolean needLog = preferences.getBoolean(showVersionKey, true);
            if (needLog) {
                preferences.edit().putBoolean(showVersionKey, false).apply();
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "logStartup e", e);
        }
    }

    /**
     * Builds a new map for each log call from the current state. Times are raw elapsed-realtime
     * values, with 0 meaning the event has not happened. An error leaves a partly filled map,
     * never null.
     */
    private Map<String, String> getLogParam() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (isFullchain() == true) {
                params.put("fullchain", "true");
            }
            if (!TextUtils.isEmpty(mObjectIds)) {
                params.put("objectId", mObjectIds);
            }

            // Report data is added before the fixed keys, so a same-named key below overwrites it.
            params.putAll(TimeConsumeUtils.getReportData());
            params.put("appStart", "" + TimeConsumeUtils.getOptAppStartTime());
            params.put("performanceStart", TimeConsumeUtils.getPerformanceStartTime() + "");
            params.put("permissionStart", TimeConsumeUtils.getPermissionStartTime() + "");
            params.put("permissionEnd", TimeConsumeUtils.getPermissionEndTime() + "");
            params.put("guideCreate", mLoginGuideCreateTime + "");
            params.put("windowFocus", mLoginGuideWindowFocusTime + "");
            params.put("picShow", mPicShowTime + "");
            params.put("loginRegShow", mLoginRegShowTime + "");
            params.put("firstClick", mFirstClickTime + "");
            params.put("showContentType", mShowContentType + "");
            params.put("hasExecBounce", AiRecommendUtils.sHasExecBounce + "");
            params.put("setLoginGuidePageVisibleTime", mSetLoginGuidePageVisibleTime + "");
            params.put("mIsOnStop", mIsOnStop + "");
            params.put("isPageVisible", isActivityResumed + "");

            // picLength is the Base64 string length, not the decoded byte count.
            if(mRecommendItemModel != null && mRecommendItemModel.picContent != null){
                params.put("picLength", mRecommendItemModel.picContent.length() + "");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getLogParam e:", e);
        }
        return params;
    }


    /**
     * Only stores the scheme. The next startGuide or onResume passes it to sendCdp, which fetches
     * again if it differs from sLastScheme.
     */
    public static void setSchemeServiceLastScheme(String schemeServiceLastScheme){
        LoggerFactory.getTraceLogger().info(TAG, "setSchemeServiceLastScheme:" + schemeServiceLastScheme);
        sSchemeServiceLastScheme = schemeServiceLastScheme;
    }

    /**
     * True only when full-chain data was parsed and carries a non-empty transmission string.
     */
    private boolean isFullchain() {
        return mFullChainInfoModel != null && !TextUtils.isEmpty(mFullChainInfoModel.fullChainTransmission);
    }

    /**
     * Unforced send with no extra info; sendCdp skips it unless it is the first send or the scheme
     * changed.
     */
    public static void sendCdp(final Context context, final String scheme){
        sendCdp(context, scheme, false, null);
    }

    /**
     * Deduplicates, then starts at most one asynchronous scene fetch. sIsFirstSendCdp and
     * sLastScheme are updated before the in-flight check. A call that arrives while a fetch runs
     * is therefore recorded without fetching, and a later call with the same scheme is skipped
     * unless forced.
     */
    public static void sendCdp(final Context context, final String scheme, boolean forceSend, CdpExtraInfoModel cdpExtraInfoModel) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "sendCdp curScheme:" + scheme +
                    " lastScheme:" + sLastScheme + " isFirst:" + sIsFirstSendCdp);
            if (forceSend || sIsFirstSendCdp.get() || !TextUtils.equals(sLastScheme, scheme)) {

                sIsFirstSendCdp.set(false);
                sLastScheme = scheme;

                if(cdpExtraInfoModel == null){
                    cdpExtraInfoModel = new CdpExtraInfoModel();
                }
                // userExtra is taken from the scheme's query on each send, overwriting any value
                // the caller set.
                cdpExtraInfoModel.userExtra = getSchemeParam(scheme, "userExtra");
                cdpExtraInfoModel.scheme = scheme;

                if (sIsSendingRpc.get()) {
                    LoggerFactory.getTraceLogger().info(TAG, "isSending rpc return");
                } else {
                    sIsSendingRpc.set(true);

                    final List<RequestModel> sceneModels = new ArrayList<RequestModel>();
                    StringBuilder sb = new StringBuilder();
                    // A security-phone report asks only for the V2 recommend scene. Otherwise one
                    // request carries three scenes: back display, recommend and carrier config.
                    if (cdpExtraInfoModel.isReportSecurityPhone) {
                        sceneModels.add(RequestModel.make("APP_LOGIN_RECOMMEND_V2", ""));
                        sb.append("recommendV2");
                    } else {
                        sceneModels.add(RequestModel.make("HOME_PAGE_BACK_DISPLAY", ""));
                        sceneModels.add(RequestModel.make("APP_LOGIN_RECOMMEND", ""));
                        sceneModels.add(RequestModel.make("CARRIER_OPERATOR_CONFIG", ""));
                        sb.append("recommendV1");
                    }
                    final StringBuilder reportScene = sb;

                    LogAgent.logBehavorAbTest("UC-start-180808-02", "sendCdpRpc", "send", null,reportScene.toString(), "clicked", null, null);
                    TestManager.getInstance().fetchAsync(context, "", getSchemeParam(scheme, "scId"), cdpExtraInfoModel, new FetchCallBack() {
                        @Override
                        public final void onSuccess(String paramString1, String paramString2) {
                        }

                        @Override
                        public final void onSuccess(List<EntryStringString> result) {
                            // A V2 reply only clears the in-flight flag; it leaves
                            // sIsLastRpcSuccess and the cache untouched.
                            if(containsScenCode(sceneModels, "APP_LOGIN_RECOMMEND_V2")){
                                LoggerFactory.getTraceLogger().info(TAG, "SCENE_RECOMMEND_V2 return direct");
                                sIsSendingRpc.set(false);
                                return;
                            }

                            boolean isSuccess = false;
                            boolean isCarrierConfigSuccess = false;
                            if (result != null && !result.isEmpty()) {
                                for (EntryStringString itemResult : result) {
                                    // Carrier config: needUploadSecurityPhone is read from the
                                    // JSON value, and unparsable JSON makes it null. Only "ON"
                                    // registers a listener. On the first non-null carrier result,
                                    // that listener removes itself and force-sends a V2 fetch with
                                    // the security phone and the last scheme. configCarrier always
                                    // receives the raw value.
                                    if (itemResult != null && "CARRIER_OPERATOR_CONFIG".equals(itemResult.key)) {
                                        LoggerFactory.getTraceLogger().info(TAG, "carrier_cm fetchRecommand onSuccess scene：" + itemResult.key + " value：" + itemResult.value);

                                        isCarrierConfigSuccess = true;

                                        String needUploadSecurityPhone = "";
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(itemResult.value);
                                            if (jsonObject != null){
                                                needUploadSecurityPhone = jsonObject.getString("needUploadSecurityPhone");
                                            }
                                        }catch (Throwable e) {
                                            needUploadSecurityPhone = null;
                                            LoggerFactory.getTraceLogger().warn(TAG, "parse carrier e:", e);
                                        }

                                        if(TextUtils.equals(needUploadSecurityPhone, "ON")){
                                            CarrierInfoHelper.getInstance().addFetchCarrierInfoResultListener(new CarrierInfoHelper.FetchCarrierInfoResultListener() {
                                                @Override
                                                public void onResult(CarrierInfoModel result) {
                                                    LoggerFactory.getTraceLogger().info(TAG, "carrier_fetch result");
                                                    if(result != null){
                                                        CarrierInfoHelper.getInstance().removeFetchCarrierInfoResultListener(this);
                                                        CdpExtraInfoModel model = new CdpExtraInfoModel();
                                                        model.securityPhone = result.securityPhone;
                                                        model.isReportSecurityPhone = true;
                                                        sendCdp(LauncherApplicationAgent.getInstance().getApplicationContext(), sLastScheme, true, model);
                                                    }
                                                }
                                            });
                                        }

                                        CarrierInfoHelper.getInstance().configCarrier(itemResult.value, true);
                                    }else if ("APP_LOGIN_RECOMMEND".equals(itemResult.key)) {
                                        isSuccess = true;
                                        sLastRecommendData = itemResult.value;
                                        notifyNewCdpData(itemResult.key, itemResult.value);
                                    }
                                }
                            }

                            // A requested scene missing from the reply is handled like a failure
                            // for that scene. Carrier info is cleared, and helpers get an empty
                            // recommend value, so they show the default page.
                            if(containsScenCode(sceneModels, "CARRIER_OPERATOR_CONFIG") && !isCarrierConfigSuccess){
                                CarrierInfoHelper.getInstance().clearCarrierInfo(true);
                                LoggerFactory.getTraceLogger().info(TAG, "carrier_cm fetchRecommand rpc info null ");
                            }

                            if (containsScenCode(sceneModels, "APP_LOGIN_RECOMMEND") && !isSuccess) {
                                notifyNewCdpData("APP_LOGIN_RECOMMEND", "");
                            }

                            // The fetch counts as successful even when the recommend scene is
                            // absent, so a later startGuide replays the cache instead of waiting.
                            sIsSendingRpc.set(false);
                            sIsLastRpcSuccess.set(true);
                            LogAgent.logBehavorAbTest("UC-start-180808-02", "sendCdpRpc", "Y",
                                    isSuccess == true ? "Y" : "N", reportScene.toString(), "clicked", null, null);
                        }

                        @Override
                        public final void onFailed() {
                            // A failure clears carrier info and, if recommend was requested, sends
                            // helpers an empty value. It also clears sIsLastRpcSuccess, so a later
                            // first-run startGuide may wait again.
                            LoggerFactory.getTraceLogger().info(TAG, "carrier fetchRecommand onFailed ");
                            CarrierInfoHelper.getInstance().clearCarrierInfo(true);

                            if (containsScenCode(sceneModels, "APP_LOGIN_RECOMMEND")) {
                                notifyNewCdpData("APP_LOGIN_RECOMMEND", "");
                            }

                            sIsSendingRpc.set(false);
                            sIsLastRpcSuccess.set(false);
                            LogAgent.logBehavorAbTest("UC-start-180808-02", "sendCdpRpc", "fail", null, reportScene.toString(),
                                    "clicked", null, null);
                        }
                    }, true, sceneModels);

                    LoggerFactory.getTraceLogger().info(TAG, "sendCdp end");
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "sendCdp error", e);
        }
    }

    /**
     * Linear scan for an exact sceneCode match. A null list or an empty code gives false.
     */
    private static boolean containsScenCode(List<RequestModel> modelList, String scenCode){
        boolean result = false;
        if(modelList == null || TextUtils.isEmpty(scenCode)){
            return result;
        }

        for (int x = 0; x < modelList.size(); x++) {
            if (modelList.get(x).sceneCode != null && modelList.get(x).sceneCode.equals(scenCode)) {
               return true;
            }
        }
        return  result;
    }

    /**
     * Returns one query parameter of the scheme URI. It returns null for null input or a missing
     * parameter. For a non-hierarchical URI such as "tel:123", Uri.getQueryParameter throws and
     * the catch returns null.
     */
    private static String getSchemeParam(final String scheme, final String param) {
        if (scheme == null || param == null) {
            return null;
        }

        try {
            Uri uri = Uri.parse(scheme);
            if (uri != null) {
                return uri.getQueryParameter(param);
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "getSchemeParam error", throwable);
        }
        return null;
    }

    /**
     * 结束透明的引导Activity
     */
    private void tryDestroyTransParentActivity() {
        try {
            // Used before navigation in the language, login, register and union-login branches of
            // processClick, and by the lifecycle callback.
            if(AiRecommendUtils.getTransparentActivity() != null){
                AiRecommendUtils.getTransparentActivity().finish();
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "finish transparent e", throwable);
        }
    }

    /**
     * Created once per helper on first registration. onDestroy unregisters it but keeps the
     * reference.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Registered on the application context, so it sees activities created anywhere in the app
     * until onDestroy.
     */
    private void registerActivityLifeCycle(){
        if(mActivityLifecycleCallbacks == null){
            mActivityLifecycleCallbacks =  new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Any newly created BaseActivity other than the transparent guide activity
                    // finishes the transparent guide activity.
                    if (activity != null &&
                            !"com.ali.user.mobile.login.ui.TransparentAliuserGuideActivity".equals(activity.getComponentName().getClassName()) &&
                            activity instanceof BaseActivity){
                        tryDestroyTransParentActivity();
                    }
                }
                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }

            };

            LauncherApplicationAgent.getInstance().getApplicationContext()
                    .registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    private void unRegisterActivityLifeCycle() {
        if (mActivityLifecycleCallbacks != null) {
            LauncherApplicationAgent.getInstance().getApplicationContext()
                    .unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }

    }

    //请求recommend返回信息的model
    private RecommendModel mRecomendModel;
    //dynamicBg 相关model
    private DynamicBgModel mDynamicBgModel;
    /**
     * Hint-bar content (type, text, isDisplayHint) read by initGuideIndicator.
     */
    private DynamicContent mDynamicContent;
    //获取图片相关信息的model
    private RecommendItemModel mRecommendItemModel;

    private LinearLayout mNewUserIndicatorLayout;
    private TextView mNewUserGuideText;

    /**
     * Experiment id and lot number from the parsed model. They are attached to most behaviour logs
     * and stay null until data is parsed.
     */
    private String mExprimentId;
    private String mLotNumber;
    /**
     * objectId of the first recommendation item. It is passed to the jump animation and to log
     * params.
     */
    private String mObjectIds;
    private ViewGroup mLoginGuideContainer;
    private ImageView mLoginGuideBg;
    private TextView mOldUserGuideText;
    private RelativeLayout mOldUserIndicatorLayout;
    private ImageView mCenterAvatarImageView;
    private Button mLoginButton;
    private Button mRegisterButton;
    private RelativeLayout mBrandLayout;
    private ImageView mLeftConerAvatarImageView;
    private ImageView mEnterHintLineIv;
    private TextView mLanTextView;
    private TextView mTaobaoAuthTextView;
    private TextView mNormalText;
    private TextView mNormalSubText;
    private TextView mLowText;
    private TextView mLowSubText;

    /**
     * Register highlight view controller, created lazily in startAnimationAndChangeElement.
     * Lifecycle, back and resume handling check it for null.
     */
    private RegisterHighlightHelper mRegisterHighlightHelper;

    /**
     * Routes clicks from the highlight view through handleOnClick, so they wait on the same
     * postInit latch as the guide's own buttons. Shown and hidden events are ignored.
     */
    private RegisterHighlightHelper.ActionListener actionListener = new RegisterHighlightHelper.ActionListener() {
        @Override
        public void onViewShown(boolean shown) {

        }

        @Override
        public void onViewHide() {

        }

        @Override
        public void onClick(View button) {
            handleOnClick(button);
        }
    };

    /**
     * Fills the log context's device id from DeviceInfo when it is empty. It is called before the
     * startup log and after each parse that yields a model. An empty DeviceInfo id leaves the
     * context unset, so the next call tries again.
     */
    private void initUtdidIfNotInited() {
        try {
            String utdid = LoggerFactory.getLogContext().getDeviceId();

            if (TextUtils.isEmpty(utdid)) {
                DeviceInfo.createInstance(mActivity.getApplicationContext());
                String deviceId = DeviceInfo.getInstance().getmDid();
                if (!TextUtils.isEmpty(deviceId)) {
                    LoggerFactory.getLogContext().setDeviceId(deviceId);
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "setDeviceId:", e);
        }
    }

    /**
     * Block holding the login and register buttons. It is hidden during the 800 ms register delay
     * and shown again by showDefaultGuidePage.
     */
    private RelativeLayout mRegLoginLayout;

}
