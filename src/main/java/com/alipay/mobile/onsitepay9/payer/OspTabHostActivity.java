/*
 * Runs the on-site payment entry page: a row of tabs for the payment code, an optional bus code,
 * scan and an optional sound wave tab. onCreate checks login and builds tabList from config
 * switches and a badge count. It then fills the tab bar through initTabs and lets handleIntent map
 * the launching intent's "tab" extra to a tab id for switchTab; onNewIntent repeats the login
 * check and the same routing. switchTab is the single routing point: it records currentTab and
 * sets the tab bar's visibility. It then either launches a separate app (bus code, scan) and may
 * finish this page, or shows a cached fragment in android.R.id.tabcontent and starts a one-time
 * pay channel fetch for the payment code tab. Leave-hint events and a fragment's destroy callback
 * both finish the activity, and activity results are forwarded to every fragment.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.mpass.badge.ui.WidgetInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerFragmentApp;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragment;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld_;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragment_;
import com.alipay.mobile.onsitepay9.payer.fragments.SendSoundFragmentAnnotated;
import com.alipay.mobile.onsitepay9.utils.BrightnessUtil;
import com.alipay.mobile.onsitepay9.utils.ConfigFlags;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.LeaveHintManager;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.onsitepaystatic.OspSwitches;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款码&声波宝 入口Tab 容器
 */
public class OspTabHostActivity extends BaseFragmentActivity implements ActivityStatusBarSupport {

    /**
     * Tag for start up cost.
     */
    long startTimeMillis;

    /**
     * Tab列表
     */
    private ArrayList<TabInfo2> tabList;
    /**
     * Fragment缓存
     */
    private ArrayMap<String, Fragment> fragmentCache;
    /**
     * Tab数量
     */
    private int tabCount;

    /**
     * Set false in onCreate and true the first time switchTab shows the barcode tab while the
     * query channel switch is on, so the background pay channel fetch starts at most once per
     * activity instance.
     */
    private boolean channelsFetched;

    /**
     * Tab bar row from the layout; initTabs fills it with one weighted view per tabList entry, and
     * switchTab toggles its visibility.
     */
    private LinearLayout tabContainer;
    /**
     * Tab id resolved from the latest intent by handleIntent; jumpForSoundWave switches back to it
     * only when it is "barcode", otherwise it finishes the page.
     */
    private String entryTab;

    /**
     * 当前tab
     */
    private String currentTab;

    /**
     * 本页面是否由外界启动
     */
    private boolean startFromExternal;

    /**
     * 页面亮度
     */
    private float originalBrightness;

    /**
     * Receiver returned by registerLeaveHint in onCreate and handed back to unregisterLeaveHint in
     * onDestroy.
     */
    private BroadcastReceiver eventReceiver;

    /**
     * Created with the activity, so its no-argument constructor binds it to the main looper; only
     * finishDelayed posts to it.
     */
    private final Handler handler = new Handler() {
    };

    /**
     * Linear search by id. An id that matches no entry falls back to the first entry, which
     * onCreate always fills with "barcode", so an unknown tag such as "foo" resolves to the
     * payment code tab while currentTab keeps "foo".
     */
    private  TabInfo2 findTab(String tabId) {
        for (TabInfo2 tabInfo : tabList) {
            if (TextUtils.equals(tabId, tabInfo.tabId)) {
                return tabInfo;
            }
        }
        return tabList.get(0);
    }

    /**
     * Defaults to "barcode" when the intent is null or has no "tab" extra. The numeric aliases "1"
     * and "2" become "wave" and "scan"; any other string passes to switchTab unchanged, and a null
     * or empty one makes switchTab do nothing.
     */
    private void handleIntent(Intent intent){
        String tab = "barcode";
        if (intent != null && intent.hasExtra("tab")) {
            tab = intent.getStringExtra("tab");
            CachedLogger.debug("OspTabHostActivity", "get bundle in " + intent.getExtras());
            if ("1".equals(tab)) {
                tab = "wave";
            } else if ("2".equals(tab)) {
                tab = "scan";
            }
        }

        // startFromExternal is only overwritten when extras exist, so an intent without extras
        // keeps the value left by an earlier intent.
        if (intent != null && intent.getExtras() != null) {
            startFromExternal = intent.getExtras().getBoolean("startFromExternal");
        }

        // Stored before switching so that a later back press on the wave tab knows which tab the
        // user entered through.
        entryTab = tab;
        switchTab(tab, intent);
    }

    @Override
    public int getSupportType() {
        return 3;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        // With the tab bar enabled, back on the wave tab goes through jumpForSoundWave, returning
        // to barcode or finishing after a delay, instead of the default behaviour.
        if (DensityUtil2.isTabBarEnabled() && "wave".equals(currentTab)) {
            jumpForSoundWave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with stopTick at the end of onCreate to time the setup work.
        OnsitepayTickTimer.startTick("ACTIVITY_START");
        CachedLogger.debug("OspTabHostActivity", "onCreate");

        BizInitializer.clearWifiCache(this);
        // Read in onWindowFocusChanged to log how long the page took to gain focus.
        startTimeMillis = System.currentTimeMillis();

        AuthService authService = ServiceLocator.getAuthService();
        // A missing service, user info or user id counts as not logged in, the same as a
        // logged-out state. A toast is shown and the fixed scheme URI is processed when the scheme
        // service exists. The page then finishes before any layout is built.
        if (authService == null || authService.getUserInfo() == null
                || TextUtils.isEmpty(authService.getUserInfo().getUserId())
                || !authService.isLogin()) {
            CachedLogger.warn("OspTabHostActivity", "user not login!");
            Toast.makeText(this, "Please login first!", Toast.LENGTH_SHORT).show();
            SchemeService schemeService = ServiceLocator.getSchemeService();
            if (schemeService != null) {
                schemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20000056"));
            }
            // Returning here skips everything below, so tabList, tabContainer and eventReceiver
            // stay unset for this instance.
            finish();
            return;
        }

        // Brightness captured before anything changes it; switchTab passes it, formatted, to the
        // bus code launch.
        originalBrightness = getWindow().getAttributes().screenBrightness;
        // Zero animation ids disable the open transition; finish() does the same for the close
        // transition.
        overridePendingTransition(0, 0);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays unless the
        // device is on the skip list.
        if (!DensityUtil2.isInSecureSkipList()) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            CachedLogger.debug("OspTabHostActivity", "is NOT in skip list, set FLAG_SECURE");
        }else{
            CachedLogger.debug("OspTabHostActivity", "is in skip list, not set FLAG_SECURE");
        }

        CachedLogger.debug("OspTabHostActivity", "set flag at create");

        // Closes step "STEP_FRAMEWORK_LAUNCH_OSP" and opens "STEP_OSP_INIT" under action
        // "ACTION_LAUNCH_OSP"; getInstance is called before each static step call.
        LaunchStepRecorder.getInstance();
        LaunchStepRecorder.endStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");

        LaunchStepRecorder.getInstance();
        LaunchStepRecorder.startStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");

        // assume it is not fetched
        channelsFetched = false;

        // Must run before the tab list is built, because ConfigFlags.waveTabDisabled is read
        // below.
        ConfigFlags.load();
        ArrayList<TabInfo2> tmpTabInfos = new ArrayList<TabInfo2>();
        OspSwitches ospSwitches = ConfigUtilBiz.readOspSwitches();

        // Barcode is always added first, so findTab's fallback and the view initTabs marks as
        // selected are both the payment code tab; the feature switch only picks which fragment
        // class backs it.
        if (FeatureSwitch.useChannelBarcode()) {
            tmpTabInfos.add(new TabInfo2("barcode", BarcodePayLiteFragment_.class, OnsitePayResources.DrawableRes2.code_default, OnsitePayResources.StringRes2.barcode_pay));
        } else {
            tmpTabInfos.add(new TabInfo2("barcode", BarcodePayLiteFragmentOld_.class, OnsitePayResources.DrawableRes2.code_default, OnsitePayResources.StringRes2.barcode_pay));
        }


        // The bus code tab appears when its switch is on. With the switch off or the switches
        // unreadable, it still appears if badge widget "51100001" has at least one message, e.g.
        // busQrCodeSwitch false with msgCount 2.
        boolean showBuscodeTab = ospSwitches != null ? ospSwitches.busQrCodeSwitch : false;
        if (!showBuscodeTab) {
            // bus code switch close, check if has msg, if any msg, show bus code tab
            BadgeManager badgeManager = BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
            WidgetInfo widgetInfo = badgeManager.getWidgetInfoByWidgetId("51100001");
            if (widgetInfo != null && widgetInfo.getMsgCount() > 0) {
                showBuscodeTab = true;
            }
        }

        if (showBuscodeTab) {
            // No fragment class: switchTab launches bus code and returns before any fragment is
            // instantiated.
            tmpTabInfos.add(new TabInfo2("buscode", null, OnsitePayResources.DrawableRes2.bus_code_default, OnsitePayResources.StringRes2.bus_code));
            BehaviorLogUtil.logExposure(null, "a16.b63.c3272.d4692_232", null);
        }

        // Scan is always present and also has no fragment class, since switchTab starts a separate
        // scan app for it.
        tmpTabInfos.add(new TabInfo2("scan", null, OnsitePayResources.DrawableRes2.scan_default, OnsitePayResources.StringRes2.scan_pay));

        // Wave is the only other fragment-backed tab and is skipped when the config flag disables
        // it.
        if (!ConfigFlags.waveTabDisabled) {
            tmpTabInfos.add(new TabInfo2("wave", SendSoundFragmentAnnotated.class, OnsitePayResources.DrawableRes2.sound_default, OnsitePayResources.StringRes2.sound_pay));
        }

        tabList = tmpTabInfos;
        // Holds between 2 and 4 entries: barcode and scan always, bus code and wave conditionally.
        tabCount = tabList.size();

        // One fragment instance per tab id for the life of the activity, so switching back to a
        // tab reuses the same fragment.
        fragmentCache = new ArrayMap<>();

        /*------int logic end, start add tab ----*/
        View mainView = LayoutInflater.from(this).inflate(OnsitePayResources.LayoutRes2.tabhost_activity_main, null);
        setContentView(mainView);

        getWindow().setBackgroundDrawable(null);

        // initTabs needs both tabContainer and tabList. It runs before handleIntent, whose
        // switchTab then sets the container's visibility.
        tabContainer = (LinearLayout) findViewById(OnsitePayResources.IdRes2.osp_tabs);
        initTabs();

        // The launching intent picks the first tab; this is where the first fragment gets
        // committed.
        handleIntent(getIntent());

        //----用户实名认证-----
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //1. 取到switch开关
                String backSwitch = ServiceLocator.getConfigService().getConfig("ONSITEPAY_REALNAME_ALERT_SWITCH");
                // Only an explicit "false" (any case) skips the real-name check; a null or any
                // other value lets it continue.
                if("false".equalsIgnoreCase(backSwitch)){
                    return;
                }

                //2. 取到user信息
                AuthService authService = ServiceLocator.getAuthService();
                UserInfo userInfo = authService.getUserInfo();
                boolean isRealName = false;//是否已经实名
                boolean isAuth = false;// 人证认证
                if(userInfo != null){
                    String realName = userInfo.getRealNamed();
                    CachedLogger.debug("OspTabHostActivity", "User realNamed = "+realName);
                    // A null status counts as real-named, so only a non-null value other than
                    // "REALNAMED" (ignoring case) marks the user as not real-named.
                    isRealName = realName == null || "REALNAMED".equalsIgnoreCase(realName);

                    isAuth = "Y".equalsIgnoreCase(userInfo.getIsCertified());
                }

                // The prompt shows only when both checks fail, e.g. status "NOT_REALNAMED" with
                // certified "N" shows it, while the same status with "Y" does not.
                if(!isRealName && !isAuth){
                    //展示认证提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CachedLogger.debug("OspTabHostActivity", "\u63d0\u793a\u8ba4\u8bc1\u4fe1\u606f");
                            // Built through runOnUiThread because this check runs on the
                            // background executor; the message and both button labels come from
                            // string resources.
                            AUNoticeDialog dialog = new AUNoticeDialog(OspTabHostActivity.this, null,
                                    OspTabHostActivity.this.getString(OnsitePayResources.StringRes2.certified_tip),
                                    OspTabHostActivity.this.getString(OnsitePayResources.StringRes2.certified_immediately),
                                    OspTabHostActivity.this.getString(OnsitePayResources.StringRes2.certified_know));

                            dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick() {
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("bizCode", "onsitepay");
                                        // The positive button starts app "20000038" from this
                                        // app's context with bizCode "onsitepay"; a load failure
                                        // is only logged.
                                        mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000038", bundle);
                                    } catch (AppLoadException e) {
                                        CachedLogger.warn("OspTabHostActivity", "start certify app failed " + e);
                                    }
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        });

        // init must precede registerLeaveHint; the returned receiver is kept so onDestroy can
        // unregister it.
        LeaveHintManager.getInstance();
        LeaveHintManager.init(this);

        eventReceiver = LeaveHintManager.getInstance().registerLeaveHint(this, new LeaveHintManager.LeaveHintListener(){
            @Override
            public void onLeaveHint() {
                // A leave hint closes the page instead of leaving it in the back stack.
                finish();
            }
        });

        // Stops the tick started at the top of onCreate.
        OnsitepayTickTimer.stopTick("ACTIVITY_START");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CachedLogger.debug("OspTabHostActivity", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        CachedLogger.debug("OspTabHostActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeaveHintManager.getInstance();
        // Releases the receiver registered in onCreate.
        LeaveHintManager.unregisterLeaveHint(this, eventReceiver);

        CachedLogger.setUseCache(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerFactory.getTraceLogger().debug("OspTabHostActivity", "onNewIntent");

        // Same check as onCreate: a running instance that receives a new intent after logout is
        // closed instead of switching tabs.
        AuthService authService = ServiceLocator.getAuthService();
        if (authService == null || authService.getUserInfo() == null
                || TextUtils.isEmpty(authService.getUserInfo().getUserId())
                || !authService.isLogin()) {
            LoggerFactory.getTraceLogger().warn("OspTabHostActivity", "user not login!");
            Toast.makeText(this, "Please login first!", Toast.LENGTH_SHORT).show();
            SchemeService schemeService = ServiceLocator.getSchemeService();
            if (schemeService != null) {
                schemeService.process(Uri.parse("alipays://platformapi/startapp?appId=20000056"));
            }
            finish();
            return;
        }

        // A logged-in new intent re-runs tab selection, updating entryTab and possibly
        // startFromExternal.
        handleIntent(intent);
    }

    /**
     * Posts finish to the main handler 500 ms later rather than finishing at once; used after
     * launching bus code or scan and when leaving a wave tab not entered through barcode.
     */
    private void finishDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OspTabHostActivity.this.finish();
            }
        }, 500);
    }

    /**
     * With the tab bar on, an entry through barcode switches back to barcode with a null intent,
     * and any other entry finishes after the delay. With the tab bar off it finishes at once.
     */
    public final void jumpForSoundWave() {

        if (DensityUtil2.isTabBarEnabled()) {
            CachedLogger.debug("OspTabHostActivity", "jumpForSoundWave enterTab = " + entryTab);

            if ("barcode".equals(entryTab)) {
                // 从付款码入口进来-回退到默认付款码tab
                switchTab(entryTab, null);
            } else {
                finishDelayed();
            }
        } else {
            finish();
        }
    }

    /**
     * 切换tab主要方法
     * @param tag switched tab target
     * @param intent 启动扫码时读取其中的startFromExternal参数
     */
    public final void switchTab(String tag, Intent intent) {
        // A null or empty tag changes nothing: currentTab, the bar's visibility and the shown
        // fragment stay as they were.
        if (TextUtils.isEmpty(tag)) {
            //tab 为空 什么都不干
            CachedLogger.debug("OspTabHostActivity", "onTabChanged: tab is null");

        } else {
            //切换日志统计
            CachedLogger.debug("OspTabHostActivity", "switch to tab " + tag);
            BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150616-02 ", "20000056", "OBPTabClick", tag, "-", "-", "-");
            // Takes the raw tag even when findTab falls back to barcode, and even for bus code and
            // scan, which return below without showing a fragment.
            currentTab = tag;

            TabInfo2 tabInfo = findTab(tag);

            // 多于一个tab且当前为付款码时显示导航
            boolean isShow = this.tabCount > 1 && TextUtils.equals("barcode", tabInfo.tabId);

            // Barcode always shows the bar, because tabCount is at least 2. With the tab bar
            // enabled, every tab except wave shows it; otherwise it is hidden, e.g. scan hides it
            // when the tab bar is disabled.
            if (isShow) {//导航展示
                tabContainer.setVisibility(View.VISIBLE);
            } else if (DensityUtil2.isTabBarEnabled() && !TextUtils.equals("wave", tag)) {
                tabContainer.setVisibility(View.VISIBLE);
            } else {//隐藏导航
                tabContainer.setVisibility(View.GONE);
            }
            Fragment tabFragment = null;

            // Bus code is launched outside this page using the brightness saved in onCreate.
            // Without the tab bar, or when the page came from outside, the page finishes 500 ms
            // later. The method then returns, so no fragment is replaced and no channel fetch
            // starts.
            if ("buscode".equals(tabInfo.tabId)) {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c3272.d4693_232", null);

                ServiceLocator.startBusCode(BrightnessUtil.formatBrightness(originalBrightness));
                if (!DensityUtil2.isTabBarEnabled() || startFromExternal) {
                    finishDelayed();
                }
                // 在用户点击唤起一码通后，清空Badge
                BadgeManager badgeManager = BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                // Acknowledging widget "51100001" clears the badge count that onCreate may have
                // used to show this tab.
                badgeManager.ackClick("51100001");
                OnsitePayActionUtil.onBusCodeTabClicked(this);
                return;
            } else if ("scan".equals(tabInfo.tabId)) {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c193.d5770", null);

                //启动扫码
                Bundle scanBundle = new Bundle();
                // Scan launch parameters. startFromExternal is copied only from the given intent,
                // so tab clicks (null intent) omit it, while the field still decides below whether
                // to finish.
                scanBundle.putString("key_scan_type", "scan_type_ma");
                scanBundle.putString("key_ma_ui_type", "ui_tool_facepay");
                scanBundle.putString("sourceId", "onsitepay");
                scanBundle.putLong("timestamp", System.currentTimeMillis());
                if (intent != null && intent.getExtras() != null) {
                    scanBundle.putBoolean("startFromExternal", intent.getExtras().getBoolean("startFromExternal", false));
                }

                // Starts app "10000007" with source app id "20000056" through the launcher's micro
                // application context.
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000056", "10000007", scanBundle);

                if (!DensityUtil2.isTabBarEnabled() || startFromExternal) {
                    finishDelayed();
                }
                return;
            } else if ("wave".equals(tabInfo.tabId)) {
                // Wave only logs here and falls through to the fragment path below.
                BehaviorLogUtil.logClickForView(this, "a16.b63.c193.d6085", null);

            }

            // Fragment path for barcode, wave and any tag that fell back to barcode: reuse the
            // cached instance or create one by reflection from fragmentClass.
            tabFragment = fragmentCache.get(tabInfo.tabId);
            if (null == tabFragment) {
                try {
                    tabFragment = (Fragment) tabInfo.fragmentClass.newInstance();
                    // Only BaseFragment instances get this application. Its destroy finishes the
                    // activity, its container is android.R.id.tabcontent, and its source is the
                    // "source" extra of getIntent(), which onNewIntent here does not replace.
                    if (tabFragment instanceof BaseFragment) {
                        // the tab fragments reach their app (source, tabs, exit): here it is this page
                        ((BaseFragment) tabFragment).setFragmentApplication(new BarcodePayerFragmentApp(this) {
                            @Override
                            public void destroy(Bundle params) {
                                super.destroy(params);
                                OspTabHostActivity.this.finish();
                            }

                            @Override
                            public int getFragmentContainerId() {
                                return android.R.id.tabcontent;
                            }

                            @Override
                            public String getSource() {
                                return OspTabHostActivity.this.getIntent().getStringExtra("source");
                            }
                        });
                    }
                    // Cached only after successful creation; a creation failure is logged and
                    // nothing is cached.
                    fragmentCache.put(tabInfo.tabId, tabFragment);
                } catch (Throwable e) {
                    CachedLogger.debug("OspTabHostActivity", "new fragment instance failed" + e);
                }
            }

            FragmentManager childManager = getSupportFragmentManager();
            FragmentTransaction childTransaction = childManager.beginTransaction();
            // Flushes any earlier queued commits before this replace is committed.
            childManager.executePendingTransactions();

            // replace removes whatever fragment sits in tabcontent and adds this one, tagged by
            // its class simple name; cached fragments are re-added on later switches.
            childTransaction.replace(android.R.id.tabcontent, tabFragment, tabFragment.getClass().getSimpleName());
            // Lets the switch proceed even after state has been saved, e.g. from onNewIntent,
            // accepting that the transaction can be lost if the activity is restored.
            childTransaction.commitAllowingStateLoss();

            // Pay channels are fetched only on the barcode tab and only when queryPayChannelSwitch
            // is on; unreadable switches count as off.
            if (TextUtils.equals("barcode", tabInfo.tabId)) {
                // confirm the pay channel switch is on
                OspSwitches swiches = com.alipay.mobile.onsitepaystatic.ConfigUtilBiz.readOspSwitches();
                boolean queryChannel = (swiches == null ? false : swiches.queryPayChannelSwitch);

                if (!channelsFetched && queryChannel) {
                    // Set before the fetch starts, so a second barcode switch (e.g. back from
                    // wave) starts no further fetch, whatever the first fetch's outcome.
                    channelsFetched = true;

                    if (tabFragment instanceof BarcodePayLiteFragment) {

                        final BarcodePayLiteFragment channelBarcodeFragment = (BarcodePayLiteFragment) tabFragment;
                        List<OspPayChannelMode> payChannels = com.alipay.mobile.onsitepaystatic.ConfigUtilBiz.readChannelsInfo();
                        // The cache state is read before the fetch and captured for the callback;
                        // the fragment is told !hasChannelCache, so a null or empty cached list
                        // passes true.
                        final boolean hasChannelCache = payChannels != null && payChannels.size() > 0;
                        ConfigUtilBiz.fetchPayChannlesAtBackground(new com.alipay.mobile.onsitepaystatic.ConfigUtilBiz.OnFatchDone() {
                            @Override
                            public void callBack() {
                                CachedLogger.debug("OspTabHostActivity", "fetching pay channels done, has pay channel cache is " + hasChannelCache);
                                // The fragment reference is captured, so the cached instance
                                // receives the result even if another tab is showing when the
                                // fetch ends.
                                channelBarcodeFragment.onGetPayChannelDone(!hasChannelCache);
                            }
                        });

                    } else {
                        // Any barcode fragment that is not a BarcodePayLiteFragment is treated as
                        // BarcodePayLiteFragmentOld, matching the two classes onCreate can register for
                        // "barcode".
                        final BarcodePayLiteFragmentOld barcodePayFragment = (BarcodePayLiteFragmentOld) tabFragment;
                        List<OspPayChannelMode> payChannels = com.alipay.mobile.onsitepaystatic.ConfigUtilBiz.readChannelsInfo();
                        // Same cache read and captured flag as the other branch, here for the
                        // older fragment class.
                        final boolean hasChannelCache = payChannels != null && payChannels.size() > 0;
                        ConfigUtilBiz.fetchPayChannlesAtBackground(new com.alipay.mobile.onsitepaystatic.ConfigUtilBiz.OnFatchDone() {
                            @Override
                            public void callBack() {
                                CachedLogger.debug("OspTabHostActivity", "fetching pay channels done, has pay channel cache is " + hasChannelCache);
                                barcodePayFragment.onGetPayChannelDone(!hasChannelCache);
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Builds one view per tabList entry in list order, each tagged with its tab id for the click
     * handler. Only the first (barcode) view is marked selected, and switchTab never changes the
     * selected state.
     */
    private void initTabs() {
        tabContainer.setVisibility(View.VISIBLE);

        for (int i = 0; i < tabList.size(); i++) {
            final TabInfo2 info = tabList.get(i);
            View view = LayoutInflater.from(getBaseContext()).inflate(OnsitePayResources.LayoutRes2.osp_tab_icon, null);

            ((ImageView) view.findViewById(OnsitePayResources.IdRes2.tab_icon)).setImageResource(info.iconRes);
            ((TextView) view.findViewById(OnsitePayResources.IdRes2.tab_text)).setText(getString(info.titleRes));
            view.setTag(info.tabId);
            // The bus code view binds its badge to widget "51100001", the same id onCreate checks
            // and switchTab acknowledges.
            if("buscode".equals(info.tabId)){
                //一码通
                BadgeView badgeView = (BadgeView) view.findViewById(OnsitePayResources.IdRes2.tab_badge);
                badgeView.setWidgetId("51100001");
                BadgeManager badgeManager = BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                badgeManager.registerBadgeView(badgeView);
                badgeView.setVisibility(View.VISIBLE);
                OnsitePayActionUtil.onBusCodeTabShown(this);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 on every view gives each tab an equal share of the container.
            lp.weight = 1;
            view.setLayoutParams(lp);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab clicks pass a null intent, so a scan launch from here never carries
                    // startFromExternal in its bundle.
                    switchTab((String) (v.getTag()), null);
                }
            });

            tabContainer.addView(view);

            if (i == 0) {
                view.setSelected(true);
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition after super.finish() suppresses the close animation, matching
        // the zero transition set in onCreate.
        super.finish();
        LoggerFactory.getTraceLogger().debug("OspTabHostActivity", "finish");
        // disable the transition effect while activity is closed.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CachedLogger.debug("OspTabHostActivity", "onActivityResult: " + requestCode + " " + resultCode);

        // Forwards every result to every fragment the support manager currently holds, skipping
        // null entries in the returned list.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Mutable record for one tab: an id used as cache key and view tag, an optional fragment class
     * (null for launch-only tabs), and icon and title resource ids read by initTabs.
     */
    public static final class TabInfo2 {
        public String tabId;
        public Class<?> fragmentClass;
        public int iconRes;
        public int titleRes;

        public TabInfo2(String tabId, Class<?> fragmentClass, int iconRes, int titleRes) {
            this.tabId = tabId;
            this.fragmentClass = fragmentClass;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs the milliseconds since onCreate each time the window gains focus; the first log is
        // the startup cost and later ones grow with the page's age.
        if (hasFocus) {
            //页面已经启动(焦点已经切换),计算页面启动时间
            CachedLogger.debug("OspTabHostActivity", "startup cost " + (System.currentTimeMillis() - startTimeMillis));
        }
    }
}
