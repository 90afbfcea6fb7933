/*
 * Hosts the main scan screen: onCreate builds a BaseScanFragment from the launch intent and the
 * config service, wires a ScanHostAdapter as the CodeRouter, and opens the cache and sync managers
 * that onDestroy closes. Decoded results come back through the route methods, which pick a code
 * type and hand a parameter map to the router. Package-private fields such as scanRouter,
 * scanFragment, activityState, stopAppPending and configService are shared with the adapter and
 * the posted Runnable tasks. Most methods first ask PatchProxy and, when it reports the call as
 * supported, use its result instead of running the body.
 */
package com.alipay.mobile.scan.as.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scan.activity.BaseScanActivity;
import com.alipay.mobile.scan.app.ScanApplication;
import com.alipay.mobile.scan.app.ScanLinkRecord;
import com.alipay.mobile.scan.sync.SyncManager;
import com.alipay.mobile.scan.ui.BaseScanFragment;
import com.alipay.phone.scancode.cache.ScanCacheManager;
import com.alipay.phone.scancode.callback.CodeRouter;
import com.alipay.phone.scancode.config.ScanLayoutIds;
import com.alipay.phone.scancode.config.ScanViewIds;
import com.alipay.phone.scancode.executor.ScanRpcExecutor;
import com.alipay.phone.scancode.executor.ScanCacheExecutor;
import com.alipay.phone.scancode.logging.LinkTracker;
import com.alipay.phone.scancode.param.ParamNames;
import com.alipay.phone.scancode.provider.ConfigServiceProvider;
import com.alipay.phone.scancode.support.ImmersionSupport;
import com.alipay.phone.scancode.support.ScanDataPoster;
import com.alipay.phone.scancode.support.ScanRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MainCaptureActivity extends BaseScanActivity implements ConfigServiceProvider {
    /**
     * Static redirect handed to each PatchProxy.proxy call below, together with that method's
     * signature string.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * 扫码路由
     */
    CodeRouter scanRouter;

    /**
     * 扫码碎片
     */
    BaseScanFragment scanFragment;

    /**
     * 扫码活动状态
     */
    int activityState;

    /**
     * 是否等到Stop后再停止应用
     */
    boolean stopAppPending;

    /**
     * 同步管理器
     */
    private SyncManager syncManager;

    /**
     * 扫码缓存管理器
     */
    private volatile ScanCacheManager scanHelper;

    /**
     * 低阻塞配置服务
     */
    LowBlockingConfigService configService;


    /**
     * Scene parameters of the hosting ActivityApplication, read once in onCreate and given to the
     * router as launch extras.
     */
    private Bundle sceneParams;


    /**
     * Raw "cameraFrameDelay" launch extra. onCreate forwards it as the fragment argument
     * "camera_frame_delay" only when it is non-empty.
     */
    private String cameraFrameDelay;

    /**
     * Launch source read from the "sourceId" extra. It is passed to each routeCode call and
     * compared against the shortcut values in onCreate. onNewIntent replaces it, using
     * "scan_restart" when the new extras lack it.
     */
    private String sourceId;


    /**
     * True only when the launch set startFromExternal and sourceId is "onsitepay". onCreate then
     * treats the launch like a shortcut when it decides whether to destroy on stop.
     */
    private boolean startFromExternal;

    /**
     * Launch extras whose keys are outside ParamNames.allowedNames, stored as strings. Sent to the
     * router under "extra_scheme" when non-empty.
     */
    private JSONObject extraJson;

    /**
     * Full-link tracking id for this activity instance. It is used in every log stub here and
     * given to the router and the fragment.
     */
    private String linkId;

    /**
     * Reads sourceId, cameraFrameDelay and startFromExternal from the launch extras and copies
     * each other extra whose key is not in ParamNames.allowedNames into extraJson. With no intent
     * or no extras the fields keep their defaults and extraJson stays null.
     */
    private void initParameters2() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "initParameters()", new Class[0], void.class).isSupported) {
            return;
        }
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            Bundle bundleExtra = launchIntent.getExtras();
            if (bundleExtra != null) {
                Logger.d("MainCaptureActivity", "initParameters(): bundle = " + bundleExtra);
                this.sourceId = bundleExtra.getString("sourceId", null);
                this.cameraFrameDelay = bundleExtra.getString("cameraFrameDelay", null);

                // The startFromExternal flag counts only together with the "onsitepay" source; any
                // other sourceId leaves the field false.
                if ((bundleExtra.getBoolean("startFromExternal")) && TextUtils.equals(sourceId, "onsitepay")) {
                    this.startFromExternal = true;
                }

                // A fresh object is built on each call. Null values and values whose
                // String.valueOf is empty are skipped; for example an extra "foo" = 12 is stored
                // as "foo":"12".
                extraJson = new JSONObject();
                Set<String> keySet = bundleExtra.keySet();
                for (String key : keySet) {
                    if (!ParamNames.allowedNames.contains(key)) {
                        Object value = bundleExtra.get(key);
                        if (value != null) {
                            String valueStr = String.valueOf(value);
                            if (!TextUtils.isEmpty(valueStr)) {
                                try {
                                    // A failing put is logged, only that key is dropped, and the
                                    // loop goes on.
                                    extraJson.put(key, valueStr);
                                } catch (Exception e) {
                                    Logger.e("MainCaptureActivity", "initParameters:" + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final LowBlockingConfigService getConfigService() {
        return this.configService;
    }

    /**
     * Saves a key/value pair with putLocalConfig, passing "___" as the third argument. Does
     * nothing when onCreate obtained no config service.
     */
    public final void storeValueToLocal2(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeRedirect, false, "storeValueToLocal(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported || configService == null) {
            return;
        }
        configService.putLocalConfig(key, value, "___");
    }

    /**
     * Camera-path entry: delegates with fromAlbum false, so the result is tagged imageChannel
     * "camera".
     */
    @Override
    public final boolean routeBarQrCode5(MaScanResult maScanResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{maScanResult}, this, changeRedirect, false, "routeBarQrCode(com.alipay.mobile.mascanengine.MaScanResult)", new Class[]{MaScanResult.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : routeBarQrCode4(maScanResult, false);
    }

    /**
     * 打开找到的二维码
     */
    @Override
    public final boolean routeBarQrCode4(MaScanResult scanResult, boolean fromAlbum) {
        // scanResult must be non-null because its type is read directly. scanRouter must already
        // have been created by onCreate.
        boolean isSuccess = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanResult, (fromAlbum ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "routeBarQrCode(com.alipay.mobile.mascanengine.MaScanResult,boolean)", new Class[]{MaScanResult.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            isSuccess = ((Boolean) proxy.result).booleanValue();
        } else {
            Map<String, String> paramMap = new HashMap<>();

            // Types outside the listed ones keep codeType "error" and put no "code" entry.
            // Example: a PDF417 result gives codeType "lottery", with "code" and "codeType" =
            // "pdf417" in the map.
            String codeType = "error";
            if (MaScanType.PRODUCT == scanResult.type || MaScanType.MEDICINE == scanResult.type || MaScanType.EXPRESS == scanResult.type) {
                codeType = "barCode";
                paramMap.put("code", scanResult.text);
            } else if (MaScanType.QR == scanResult.type || MaScanType.TB_ANTI_FAKE == scanResult.type) {
                codeType = "qrCode";
                paramMap.put("code", scanResult.text);
            } else if (MaScanType.DM == scanResult.type) {
                codeType = "lottery";
                paramMap.put("code", scanResult.text);
                paramMap.put("codeType", "dm");
            } else if (MaScanType.PDF417 == scanResult.type) {
                codeType = "lottery";
                paramMap.put("code", scanResult.text);
                paramMap.put("codeType", "pdf417");
            }

            if (fromAlbum) {
                paramMap.put("imageChannel", "album");
            } else {
                paramMap.put("imageChannel", "camera");
            }

            // extra stays null and "extra_scheme" is left out when initParameters2 stored no extra
            // keys.
            String extra = null;
            if (extraJson != null && extraJson.length() > 0) {
                extra = extraJson.toString();
                paramMap.put("extra_scheme", extra);
            }
            Logger.d("MainCaptureActivity", "The extraData is " + extra);
            // The scan is posted before routing, so it is reported even when routeCode returns
            // false.
            ScanDataPoster.postUserScanData(scanResult.text, codeType);

            // The router's answer is this method's result. The source passed is the current
            // sourceId, which onNewIntent may have replaced.
            isSuccess = scanRouter.routeCode(codeType, paramMap, this.sourceId, scanResult.text);
        }
        return isSuccess;
    }

    @Override
    public final String getSourceId() {
        return this.sourceId;
    }

    /**
     * Hands the AR code's type and text to the fragment's AR tab. Unless PatchProxy supplies the
     * answer it reports true. scanFragment must already exist.
     */
    @Override
    public final boolean routeARCode2(MaScanResult scanResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanResult}, this, changeRedirect, false, "routeARCode(com.alipay.mobile.mascanengine.MaScanResult)", new Class[]{MaScanResult.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            this.scanFragment.switchToARTab(scanResult.type, scanResult.text);
            return true;
        }
    }

    /**
     * Restarts the fragment's auto scan. Does nothing when onCreate has not yet created the
     * fragment.
     */
    public final void reStartAutoScan2() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "reStartAutoScan()", new Class[0], void.class).isSupported && this.scanFragment != null) {
            Logger.d("MainCaptureActivity", "reStartAutoScan");
            this.scanFragment.reStartAutoScan();
        }
    }

    /**
     * Arms the teardown that onStop and DestroyAppTask check. It only has an effect when onCreate
     * set the router's needsRescan.
     */
    public final void setStopDestroyPending() {
        this.stopAppPending = true;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(i, i2, intent);
        // Runs after the base class, and the fragment receives every request and result code
        // unfiltered.
        this.scanFragment.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        // The base class handles back only when the fragment's onBackPressed returns true; a false
        // result leaves the press with the fragment.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onBackPressed()", new Class[0], void.class).isSupported && this.scanFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen in a fixed order: tracking and config, then router and fragment, fragment
     * arguments, cache manager, teardown strategy and sync manager. Later steps read the
     * configService captured here, and each config branch is skipped when it is null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, void.class).isSupported) {
            super.onCreate(bundle);
            linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(this);

            // activityState becomes 1 here, 4 in onPause, 5 in onStop and 6 in onDestroy. The
            // adapter reports it through getRetryCount.
            activityState = 1;

            ActivityApplication activityApplication = getActivityApplication();
            if (activityApplication instanceof ScanApplication) {
                if (((ScanApplication) activityApplication).linkRecord != null) {
                    long j = ((ScanApplication) activityApplication).linkRecord.outElapsedRealtime;
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_CLICK", j, null, linkId);
                    FullLinkSdk.getApi().logStub("PHASE_SCAN_CODE_IND_LAUNCH", ((ScanApplication) activityApplication).linkRecord.launchElapsedRealtime, null, linkId);
                    ((ScanApplication) activityApplication).linkRecord.activityCreateTimestamp = System.currentTimeMillis();

                    // The second value is the time from app dispatch to activity creation. For
                    // example, dispatch 1000 and create 1250 give 250. It relies on
                    // activityCreateTimestamp being set on the line above.
                    LinkTracker.LinkActivityIn2(((ScanApplication) activityApplication).linkRecord.outTimestamp, (((ScanApplication) activityApplication).linkRecord.activityCreateTimestamp - ((ScanApplication) activityApplication).linkRecord.appDispatchTimestamp));
                }
                // Only a ScanApplication supplies the config service; under any other application
                // configService stays null.
                this.configService = ((ScanApplication) activityApplication).getConfigService();
            }


            FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_MAIN", "1", null, linkId);


            // Window flags are changed only when ImmersionSupport allows it. On Lollipop and later
            // the status bar colour is set to 0, which is fully transparent.
            if (ImmersionSupport.isSupportImmersion(this.configService)) {
                getWindow().getDecorView().setSystemUiVisibility(1280);
                getWindow().addFlags(Integer.MIN_VALUE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(0);
                }
            }

            // The router's scan source is linkId, so its tracking matches this activity's.
            scanRouter = new ScanHostAdapter(this, (byte) 0);
            scanRouter.setScanSource(linkId);

            scanFragment = new BaseScanFragment();
            scanFragment.setLinkedId(linkId);

            Bundle fragmentArgs = new Bundle();

            fragmentArgs.putString("key_scan_type", "scan_type_ma");
            fragmentArgs.putString("key_ma_ui_type", "ui_main");

            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                // initParameters2 runs only here and only when an intent exists, so sourceId and
                // cameraFrameDelay read below are already set.
                initParameters2();
                if (!TextUtils.isEmpty(launchIntent.getStringExtra("source"))) {
                    fragmentArgs.putBoolean("fromDesktop", true);
                }
                String stringExtra = launchIntent.getStringExtra("selectedTab");
                if (!TextUtils.isEmpty(stringExtra)) {
                    fragmentArgs.putString("selectedTab", stringExtra);
                }
                String stringExtra2 = launchIntent.getStringExtra("showOthers");
                if (!TextUtils.isEmpty(stringExtra2)) {
                    fragmentArgs.putString("showOthers", stringExtra2);
                }
                // schemeParams carries the whole extras bundle, including the keys that were also
                // copied into extraJson.
                fragmentArgs.putBundle("schemeParams", launchIntent.getExtras());
            }

            if (this.configService != null) {
                String scanNewSurfaceFlag = configService.getConfig("scan_use_new_surface");
                if (!TextUtils.isEmpty(scanNewSurfaceFlag)) {
                    // Stored as "true" when the config is "yes" in any case, and "false" for any
                    // other non-empty value. A missing or empty config leaves the argument out.
                    fragmentArgs.putString("scan_use_new_surface", String.valueOf("yes".equalsIgnoreCase(scanNewSurfaceFlag)));
                }
                // Same rule, but read with getCacheConfig instead of getConfig.
                String frameAheadFlag = configService.getCacheConfig("use_frame_ahead");
                if (!TextUtils.isEmpty(frameAheadFlag)) {
                    fragmentArgs.putString("use_frame_ahead", String.valueOf("yes".equalsIgnoreCase(frameAheadFlag)));
                }

                String operationConfigs = this.configService.getCacheConfig("service_operation_configs");
                // Always present when a config service exists; a null config becomes "" so the
                // fragment never receives null here.
                fragmentArgs.putString("service_operation_configs", operationConfigs == null ? "" : operationConfigs);
            }



            if (!TextUtils.isEmpty(this.cameraFrameDelay)) {
                fragmentArgs.putString("camera_frame_delay", cameraFrameDelay);
            }
            scanFragment.setArguments(fragmentArgs);
            scanFragment.setRouter(this);
            // When the window's content view exists, the fragment is added there. Otherwise the
            // fallback layout is set first and the fragment goes into its container.
            if (findViewById(android.R.id.content) != null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, scanFragment).commit();
            } else {
                setContentView(ScanLayoutIds.RESULT_SUCCESS);
                getSupportFragmentManager().beginTransaction().add(ScanViewIds.fragmentContainer, scanFragment).commit();
            }
            if (configService != null) {
                // closeImmediately is static and is reset on every create. Only the exact value
                // "YES" turns it on; any other value, or no config service, turns it off.
                String closeWhenStart = configService.getConfig("coderouter_close_imm");
                if (TextUtils.equals(closeWhenStart, "YES")) {
                    CodeRouter.closeImmediately = true;
                } else {
                    CodeRouter.closeImmediately = false;
                }
            } else {
                CodeRouter.closeImmediately = false;
            }
            // The cache manager is opened before the router receives it as scan host; onDestroy
            // closes it.
            scanHelper = new ScanCacheManager();
            scanHelper.open(this, true);
            scanRouter.setScanHost(scanHelper);
            sceneParams = getActivityApplication().getSceneParams();
            Logger.d("MainCaptureActivity", "mOriginOuterParams: " + sceneParams);
            scanRouter.setLaunchExtras(sceneParams);
            // Shortcut-like launches are the two shortcut source ids or an external "onsitepay"
            // start.
            boolean fromShortcut = TextUtils.equals(sourceId, "shortcut") || TextUtils.equals(sourceId, "nougat_shortcut_scan") || this.startFromExternal;
            boolean destroyWhenStop = fromShortcut;
            if (configService != null) {
                // Config "stop_after_page" overrides the default. "none" never destroys, "all"
                // always does, "main" inverts the shortcut rule, and any other value keeps the
                // default. Example: sourceId "shortcut" with "main" gives false; with no config it
                // gives true.
                String stopStrategy = configService.getConfig("stop_after_page");
                if (stopStrategy != null) {
                    if ("none".equalsIgnoreCase(stopStrategy)) {
                        destroyWhenStop = false;
                    } else if ("all".equalsIgnoreCase(stopStrategy)) {
                        destroyWhenStop = true;
                    } else if ("main".equalsIgnoreCase(stopStrategy)) {
                        // only launches that did not come from a shortcut or an external start
                        destroyWhenStop = !fromShortcut;
                    }
                }
            }
            // needsRescan is the flag that onStop and DestroyAppTask check before destroying the
            // application.
            scanRouter.setNeedsRescan(destroyWhenStop);
            if (configService != null) {
                String startAppUi = configService.getConfig("scan_start_app_ui");
                // UI is deferred when the app will be destroyed on stop or when
                // "scan_start_app_ui" is "yes". Without a config service neither happens.
                if (scanRouter.getNeedsRescan()) {
                    scanRouter.deferUi();
                } else if ("yes".equalsIgnoreCase(startAppUi)) {
                    scanRouter.deferUi();
                }
            }
            syncManager = new SyncManager();
            syncManager.open(this);
            if (scanHelper != null) {
                ScanCacheExecutor scanWorker = scanHelper.getWorker();
                // Warm-up is queued on ScanRpcExecutor only when the cache worker exists and is
                // enabled.
                if (scanWorker != null && scanWorker.isEnabled()) {
                    ScanRpcExecutor.getInstance().execute(new ScanWarmupTask(this));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onDestroy()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        activityState = 6;
        // Both managers are null-checked because a PatchProxy-handled onCreate would not have
        // created them.
        if (scanHelper != null) {
            scanHelper.close();
        }
        if (syncManager != null) {
            syncManager.close();
        }
    }

    @Override
    public void onLowMemory() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onLowMemory()", new Class[0], void.class).isSupported) {
            super.onLowMemory();
            ScanRecorder.recordDeviceLowMemory();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, void.class).isSupported) {
            super.onNewIntent(intent);
            Bundle extras = null;
            if (!(intent == null || intent.getExtras() == null)) {
                extras = intent.getExtras();
            }
            if (extras != null) {
                // A missing sourceId in the new extras becomes "scan_restart". With no extras at
                // all, the previous sourceId is kept.
                this.sourceId = extras.getString("sourceId", "scan_restart");
            }
            // The fragment restart waits 300 ms on the main looper. It receives the new extras,
            // which are null when the intent had none.
            new Handler(Looper.getMainLooper()).postDelayed(new RestartScanTask(this, extras), 300);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onPause()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        activityState = 4;
        // 500 ms after pausing, DestroyAppTask repeats the teardown check that onStop makes.
        new Handler(Looper.getMainLooper()).postDelayed(new DestroyAppTask(this), 500);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onRestart()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onRestart();
        ActivityApplication activityApplication = getActivityApplication();
        if (activityApplication != null && (activityApplication instanceof ScanApplication)) {
            ScanLinkRecord linkRecord = ((ScanApplication) activityApplication).linkRecord;
            if (linkRecord != null) {
                // createPerfData later reports fromRestart as the cancelled flag.
                linkRecord.fromRestart = true;
            }
        }
        FullLinkSdk.getApi().logEnvInfo("PHASE_SCAN_CODE_IND_RESTART", "1", null, linkId);
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, "onStop()", new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        activityState = 5;
        if (stopAppPending) {
            Logger.d("MainCaptureActivity", "onStop: stopDestroyApplication");
        }
        // Destroys the ActivityApplication only when onCreate enabled needsRescan and
        // setStopDestroyPending was called. The flag is cleared only when an application was
        // found; if none was, DestroyAppTask still sees the flag set.
        if (scanRouter != null && scanRouter.getNeedsRescan() && stopAppPending) {
            ActivityApplication activityApplication = getActivityApplication();
            if (activityApplication != null) {
                activityApplication.destroy(null);
                stopAppPending = false;
            }
        }
    }

}
