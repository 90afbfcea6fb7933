/*
 * Runs the on-site payment screen as a fragment application inside a host activity. The
 * constructor builds the tab list once; onStart and onRestart pass the bundle saved in onCreate to
 * handleLaunch. handleLaunch opens a pay-success page, or the password activity when the on-site
 * switch is off, or otherwise selects a tab through onTabChanged. The barcode tab is shown as a
 * fragment in the host container. The bus code, scan and wave tabs open other targets and usually
 * finish this app 500 ms later. The fields bundle, currentTab and payChannelsLoaded carry state
 * between these calls, and every lifecycle step does nothing when there is no host activity.
 */
package com.alipay.mobile.onsitepay.payer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.ui.WidgetInfo;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.utils.ContextUtil;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.InputPasswordActivity;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.OspTabHostActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragment;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld_;
import com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragment_;
import com.alipay.mobile.onsitepay9.utils.BrightnessUtil;
import com.alipay.mobile.onsitepay9.utils.ConfigFlags;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.onsitepaystatic.OspSwitches;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BarcodePayerFragmentApp extends FragmentApplication {
    // Log tag for every debug line, also passed as the caller name when the app creation is logged
    // in onCreate.
    public static final String TAG = "BarcodePayerFragmentApp";

    // Public identifier; the same literal is used in onTabChanged for the tab-click log and as the
    // source app of the scan startApp call.
    public static final String APP_ID = "20000992";

    // The savedInstanceState captured in onCreate, reused by handleLaunch on every start and
    // restart and set as the arguments of each new fragment; stays null when onCreate returned
    // early.
    private Bundle bundle;
    // Id of the last tab shown as a fragment; only the fragment branch of onTabChanged sets it, so
    // a jump-out tab never blocks a repeat tap.
    private String currentTab;
    // Built once per instance; barcode is always the first entry, which findTab relies on as its
    // fallback.
    private List<OspTabHostActivity.TabInfo2> tabs;
    private String source;

    // Set before the first background channel fetch so that fetch runs at most once per instance.
    private boolean payChannelsLoaded = false;

    // True once a tab has sent the user to another target; reset in each onCreate and read or
    // cleared through the accessors below.
    private boolean beginJumpOut = false;

    // Host window screenBrightness at onCreate; Android uses a negative value to mean no override.
    // It is later encoded into the bus code URL.
    private float originalBrightness;

    // Passes a null activity to the superclass; the tabs are still built here.
    public BarcodePayerFragmentApp() {
        super(null);
        initTabs();
    }

    public BarcodePayerFragmentApp(FragmentActivity activity) {
        super(activity);
        initTabs();
    }

    // Tab order is barcode, optional buscode, scan, optional wave. With the bus switch off, a
    // badge count of 0 and sound pay shown, the list is barcode, scan, wave.
    private void initTabs() {
        currentTab = null;
        // Must run before ConfigFlags.hideSoundPay is read below.
        ConfigFlags.init();

        List<OspTabHostActivity.TabInfo2> tabsConfig = new ArrayList<>();
        OspSwitches ospSwitches = ConfigUtilBiz.readOspSwitches();

        // Both fragment classes are registered under the same "barcode" id, so the rest of the
        // class never needs to know which one is active.
        if (FeatureSwitch.useLiteFragment()) {
            tabsConfig.add(new OspTabHostActivity.TabInfo2("barcode", BarcodePayLiteFragment_.class, OnsitePayResources.DrawableRes2.code_default, OnsitePayResources.StringRes2.barcode_pay));
        } else {
            tabsConfig.add(new OspTabHostActivity.TabInfo2("barcode", BarcodePayLiteFragmentOld_.class, OnsitePayResources.DrawableRes2.code_default, OnsitePayResources.StringRes2.barcode_pay));
        }

        // Null switches count as off; the badge widget can still turn the tab on when it has at
        // least one message.
        boolean isNeedShowBusQrCode = (ospSwitches != null && ospSwitches.busQrCodeSwitch);
        if (!isNeedShowBusQrCode) {
            WidgetInfo widget = BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                    .getWidgetInfoByWidgetId("51100001");
            isNeedShowBusQrCode = (widget != null && widget.getMsgCount() > 0);
        }

        if (isNeedShowBusQrCode) {
            // Jump-out tabs carry no fragment class; onTabChanged handles them before it would
            // instantiate one.
            tabsConfig.add(new OspTabHostActivity.TabInfo2("buscode", null, OnsitePayResources.DrawableRes2.bus_code_default, OnsitePayResources.StringRes2.bus_code));
            BehaviorLogUtil.logExposure(null, "a16.b63.c3272.d4692_232", null);
        }

        // Scan is always present; wave depends only on the hideSoundPay flag.
        tabsConfig.add(new OspTabHostActivity.TabInfo2("scan", null, OnsitePayResources.DrawableRes2.scan_default, OnsitePayResources.StringRes2.scan_pay));
        if (!ConfigFlags.hideSoundPay) {
            tabsConfig.add(new OspTabHostActivity.TabInfo2("wave", null, OnsitePayResources.DrawableRes2.sound_default, OnsitePayResources.StringRes2.sound_pay));
        }

        this.tabs = tabsConfig;
    }

    // Chooses one of three paths from the launch bundle; a null bundle always takes the tab path
    // with the default barcode tab.
    private void handleLaunch(Bundle bundle) {
        CachedLogger.debug(TAG, "doProc: bundle=" + bundle);

        MicroApplicationContext ctx = AlipayApplication.getInstance()
                .getMicroApplicationContext();

        // 处理PaySuccessPageActivity
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("actionType"))
                && "showSuccPage".equals(bundle.getString("actionType"))){

            // Copies all launch extras, forces the success action type, then parses them into a
            // PaySuccessPageInfo that is attached as its own extra.
            Intent successIntent = new Intent();
            successIntent.putExtras(bundle);
            successIntent.putExtra(PaySuccessPageInfo.KEY_ACTION_TYPE, PaySuccessPageInfo.ACTION_SHOW_SUCCESS_PAGE);
            PaySuccessPageInfo info = PaySuccessPageInfo.BundleParser.fromBundle(successIntent.getExtras());
            successIntent.putExtra(PaySuccessPageInfo.EXTRA_PAY_SUCCESS_INFO, info);

            // 口碑订单 && 配表没有关闭新版的口碑页面
            if (info.isLorrezoTrade && !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                // The Lorrezo page is used unless the server config is "false" in any case. A null
                // or missing value keeps it, and "FALSE" selects PaySuccessActivity.
                successIntent.setClass(AlipayApplication.getInstance().getApplicationContext(),
                        LorrezoPaySuccessActivity.class);
            } else {
                successIntent.setClass(AlipayApplication.getInstance().getApplicationContext(),
                        PaySuccessActivity.class);
            }
            // This path leaves source and currentTab unchanged and does not stop the APP_START_6
            // tick.
            ctx.startActivity(this, successIntent);
        } else {
            // Defaults to barcode. "1" maps to wave and "2" to scan, and other values pass through
            // unchanged. An unknown id like "foo" later falls back to barcode in findTab, while a
            // key holding null makes onTabChanged return early.
            String tabId = "barcode";
            if (bundle != null && bundle.containsKey("tab")) {
                tabId = bundle.getString("tab");
                if ("1".equals(tabId)) {
                    tabId = "wave";
                } else if ("2".equals(tabId)) {
                    tabId = "scan";
                }
            }

            // Overwritten on every launch, so getSource reflects the latest bundle.
            source = bundle != null ? bundle.getString("source") : null;

            // 如果开关打开
            if (ConfigUtilBiz.getOnsitepaySwitch()) {
                // Closes the click phase and opens the launch phase before the first tab is shown.
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_IND_CLICK_LITE");
                MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_LAUNCH_OSP_LITE");
                // needReplace is false because this is the first fragment added on launch.
                onTabChanged(tabId, false);
            } else {
                // With the on-site switch off, no tab is shown; the password activity gets the
                // launch extras plus the source as sourceAppId.
                Intent intent = new Intent();
                if (bundle != null) intent.putExtras(bundle);
                if (!TextUtils.isEmpty(source)) {
                    intent.putExtra("sourceAppId", source);
                }
                intent.setClass(AlipayApplication.getInstance().getApplicationContext(),
                        InputPasswordActivity.class);
                ctx.startActivity(this, intent);
            }

            if (!TextUtils.isEmpty(source)) {
                // The log runs in the background so it does not delay the launch; it reads the
                // source field when it runs.
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        BehaviorLogUtil.logClickWithLevel("UC_FFC_160126_01", "callOspSource", source, "-", "-", 1);
                    }
                });
            }

            // Ends the tick started in onCreate, on the tab and password paths only.
            OnsitepayTickTimer.stopTick("APP_START_6");
        }
    }

    // Linear search by id, with TextUtils.equals tolerating null. An unmatched id returns the
    // first tab, which initTabs always makes barcode, so the list is never empty here.
    private OspTabHostActivity.TabInfo2 findTab(String id) {
        for (OspTabHostActivity.TabInfo2 tab : tabs) {
            if (TextUtils.equals(id, tab.tabId)) {
                return tab;
            }
        }

        return tabs.get(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started before the host check so the ticks exist even when onCreate returns early.
        OnsitepayTickTimer.startTick("APP_START_6");
        OnsitepayTickTimer.startTick("COST_ALL_B_6");
        OnsitepayTickTimer.startTick("COST_ALL_Q_6");

        // Turned off again in onDestroy, but only when a host activity exists there.
        CachedLogger.setUseCache(true);

        BehaviorLogUtil.logCreateAppId(getSourceId(),getAppId(), TAG);
        beginJumpOut = false;

        CachedLogger.debug(TAG, "onCreate: mHostActivity=" + mHostActivity);
        // Without a host, bundle and originalBrightness stay unset, and onStart and onRestart will
        // skip their work.
        if (mHostActivity == null) {
            BehaviorLogUtil.logClick("UC-DMF-20181023-1", "FRAGMENT_APP_ACTIVITY_NULL", "OnCreate",
                    savedInstanceState == null ? "null" : savedInstanceState.toString(), "-");
            return;
        }

        bundle = savedInstanceState;
        originalBrightness = mHostActivity.getWindow().getAttributes().screenBrightness;

        AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("prefs_osp_config", 0);
    }

    @Override
    protected void onStart() {
        CachedLogger.debug(TAG, "onStart: mHostActivity=" + mHostActivity);
        if (mHostActivity != null) {
            // Reset so the recorded steps belong to this launch only.
            LaunchStepRecorder.reset();
            LaunchStepRecorder.recordStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");

            // Launch handling runs before the window setup. runOnUiThread runs the Runnable at
            // once on the UI thread and posts it otherwise.
            handleLaunch(bundle);

            mHostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because a posted Runnable may run after the host is gone.
                    if (mHostActivity != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Alpha 0x28 is 40 of 255, a light translucent black status bar.
                            mHostActivity.getWindow().setStatusBarColor(Color.argb(0x28, 0x00, 0x00, 0x00));
                        }

                        if (!DensityUtil2.isInSecureSkipList()) {
                            // FLAG_SECURE blocks screenshots and hides the window content in the
                            // recents list; devices in the skip list keep the window unflagged.
                            mHostActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            CachedLogger.debug(TAG, "is NOT in skip list, set FLAG_SECURE");
                        } else {
                            CachedLogger.debug(TAG, "is in skip list, not set FLAG_SECURE");
                        }

                        CachedLogger.debug(TAG, "set flag at create");
                    }                }
            });

            ContextUtil.patchIndexes(getMicroApplicationContext());
        }
    }

    @Override
    protected void onRestart(Bundle bundle) {
        CachedLogger.debug(TAG, "onRestart: mHostActivity=" + mHostActivity);
        if (mHostActivity != null) {
            LaunchStepRecorder.reset();
            LaunchStepRecorder.recordStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");

            handleLaunch(this.bundle);
        }
    }

    @Override
    protected void onStop() {
        CachedLogger.debug(TAG, "onStop: mHostActivity=" + mHostActivity);
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
        CachedLogger.debug(TAG, "onDestroy: mHostActivity=" + mHostActivity);
        if (mHostActivity != null) {
            // Leaves the sensitive performance scene, then clears FLAG_SECURE and disables the log
            // cache.
            PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
            mHostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHostActivity != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mHostActivity.getWindow().setStatusBarColor(Color.argb(0x28, 0x00, 0x00, 0x00));
                        }
                        mHostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        CachedLogger.debug(TAG, "clear flag at destroy");
                    }
                }
            });

            CachedLogger.setUseCache(false);
        }
    }

    @Override
    public int getFragmentContainerId() {
        // Resolves the container id by name in the host package at runtime; getIdentifier returns
        // 0 when no such id exists, as does a null host.
        return mHostActivity == null ? 0 : mHostActivity.getResources().getIdentifier("launcher_fagment", "id", mHostActivity.getPackageName());
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    public String getSource() {
        return source;
    }

    // Returns the field itself, so callers share the list built in initTabs.
    public List<OspTabHostActivity.TabInfo2> getTabsConfig() {
        return tabs;
    }

    // Jump-out tabs open their target and may finish the app. Any other id resolves to a fragment
    // tab that is added or replaced, and the first barcode fragment may trigger the one-time
    // channel fetch.
    public void onTabChanged(final String tab, final boolean needReplace) {
        Fragment fragmentInstance = null;
        if (mHostActivity == null) {
            CachedLogger.debug(TAG, "onTabChanged: mHostActivity==null");
            return;
        }

        if (TextUtils.isEmpty(tab)) {
            CachedLogger.debug(TAG, "onTabChanged: tab is null");
            return;
        }

        // Only a repeat of the current fragment tab is ignored; currentTab is never a jump-out id.
        if (TextUtils.equals(tab, currentTab)) {
            return;
        }

        CachedLogger.debug(TAG, "switch to tab " + tab + ", replace=" + needReplace);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150616-02 ", "20000992", "OBPTabClick", "" + tab, "-", "-", "-");
            }
        });

        // Unknown ids resolve to barcode, but currentTab below stores the requested id.
        final OspTabHostActivity.TabInfo2 tabinfo = findTab(tab);

        if ("buscode".equals(tabinfo.tabId)) {
            beginJumpOut = true;
            BehaviorLogUtil.logClickForView(this, "a16.b63.c3272.d4693_232", null);
            // The URL is built from the brightness captured in onCreate.
            ServiceLocator.openUrl(BrightnessUtil.buildBusCodeUrl(originalBrightness));

            // Unless keepAppOnJumpOut says otherwise, the app is destroyed 500 ms after the target
            // is opened; the scan and wave branches do the same.
            if (!DensityUtil2.keepAppOnJumpOut()) {
                finishAppDelayed(500);
            }
            // Acknowledges the same badge widget id that initTabs reads to decide on the bus tab.
            BadgeManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).ackClick("51100001");
            OnsitePayActionUtil.onBusCodeLaunched(mHostActivity);
            TraceUtil.beginSection("PHASE_BUS_CODE_LAUNCH");

        } else if ("scan".equals(tabinfo.tabId)) {
            beginJumpOut = true;
            BehaviorLogUtil.logClickForView(this, "a16.b63.c193.d5770", null);

            // Scan launch parameters; the timestamp is the current time in milliseconds.
            Bundle params = new Bundle();
            params.putString("key_scan_type", "scan_type_ma");
            params.putString("key_ma_ui_type", "ui_tool_facepay");
            params.putString("sourceId", "onsitepay");
            params.putLong("timestamp", System.currentTimeMillis());

            // Starts the target app with this app's id as the source.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .startApp("20000992", "10000007", params);

            if (!DensityUtil2.keepAppOnJumpOut()) {
                finishAppDelayed(500);
            }

        } else if ("wave".equals(tabinfo.tabId)) {
            beginJumpOut = true;
            BehaviorLogUtil.logClickForView(this, "a16.b63.c193.d6085", null);

            ServiceLocator.openUrl("alipays://platformapi/startapp?appId=20000056&tab=wave");
            if (!DensityUtil2.keepAppOnJumpOut()) {
                finishAppDelayed(500);
            }
        } else {

            try {
                // Reflection needs a public no-arg constructor. Any failure is only logged,
                // leaving the instance null, so nothing is added and no fetch runs, though
                // currentTab is still updated.
                fragmentInstance = (Fragment) tabinfo.fragmentClass.newInstance();
                // The arguments are the launch bundle from onCreate, possibly null.
                fragmentInstance.setArguments(bundle);
            } catch (Throwable e) {
                CachedLogger.debug(TAG, "new fragment instance failed" + e);
            }

            if (fragmentInstance != null) {
                // Replace swaps out the fragment already shown; add is used for the first one.
                if (needReplace) {
                    replace((BaseFragment) fragmentInstance);
                } else {
                    add((BaseFragment) fragmentInstance);
                }
            }

            // 仅在刚进入界面时回调
            if ("barcode".equals(tabinfo.tabId) && fragmentInstance != null) {
                // Switches are re-read on each barcode entry, not taken from initTabs.
                OspSwitches ospSwitches = ConfigUtilBiz.readOspSwitches();
                boolean queryPayChannelSwitch = (ospSwitches != null && ospSwitches.queryPayChannelSwitch);

                // The flag is set before the fetch, so a failed or slow fetch is never retried by
                // this instance.
                if (!payChannelsLoaded && queryPayChannelSwitch) {
                    // 走到这里的条件是：switch打开了但是没有重试过，就去尝试拉一次
                    payChannelsLoaded = true;

                    // Both branches do the same thing on the new or old fragment class; only the
                    // cast type differs.
                    if (fragmentInstance instanceof BarcodePayLiteFragment) {
                        final BarcodePayLiteFragment finalFragmentInstance = (BarcodePayLiteFragment) fragmentInstance;

                        // The cache is read before the fetch starts. An empty or null cache makes
                        // the callback pass true, meaning the fragment had no cached channels to
                        // show first.
                        final List<OspPayChannelMode> hasPayChannels = ConfigUtilBiz.readChannelsInfo();
                        final boolean finalHasPayChannels = (hasPayChannels != null && hasPayChannels.size() > 0);

                        ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                            @Override
                            public void callBack() {
                                CachedLogger.debug(TAG, "fetching pay channels done, has pay channel cache is " + finalHasPayChannels);
                                finalFragmentInstance.onGetPayChannelDone(!finalHasPayChannels);
                            }
                        });
                    } else {
                        final BarcodePayLiteFragmentOld finalFragmentInstance = (BarcodePayLiteFragmentOld) fragmentInstance;

                        final List<OspPayChannelMode> hasPayChannels = ConfigUtilBiz.readChannelsInfo();
                        final boolean finalHasPayChannels = (hasPayChannels != null && hasPayChannels.size() > 0);

                        ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                            @Override
                            public void callBack() {
                                CachedLogger.debug(TAG, "fetching pay channels done, has pay channel cache is " + finalHasPayChannels);
                                finalFragmentInstance.onGetPayChannelDone(!finalHasPayChannels);
                            }
                        });
                    }
                }
            }

            // Recorded even when fragment creation failed.
            currentTab = tab;
        }
    }

    // Posts to the main looper and calls destroy(null) after the delay; the Runnable is not kept,
    // so this post cannot be cancelled here.
    public void finishAppDelayed(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                destroy(null);
            }
        }, delayMillis);
    }

    // Reads the jump-out flag set by onTabChanged and reset in onCreate.
    public boolean getBeginJumpOut() {
        return beginJumpOut;
    }


    public void setBeginJumpOut(boolean beginJumpOut) {
        this.beginJumpOut = beginJumpOut;
    }
}
