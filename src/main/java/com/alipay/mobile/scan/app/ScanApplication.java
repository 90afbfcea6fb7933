/*
 * Serves as the scan app's entry point: each start or restart reads the launch bundle, stamps
 * timing into a ScanLinkRecord, picks a target activity and starts it. onCreate opens the service
 * pool and config service and keeps the bundle. onStart and onRestart clear recordSubmitted and
 * call dispatch, which calls matchIntent, logs link phases, schedules a delayed DispatchRecordTask
 * and launches the intent. matchIntent tries the route, scan, SDK-route and shortcut builders in
 * that order and falls back to the main capture screen. onDestroy closes shared services and, if
 * not yet done since the last create, start or restart, submits the link record with final so-load
 * and scan timings.
 */
package com.alipay.mobile.scan.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.performance.SensitiveSceneManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;
import com.alipay.mobile.scan.as.router.ARCodeRouteActivity;
import com.alipay.mobile.scan.as.router.CodeRouteActivity;
import com.alipay.mobile.scan.as.router.SdkCodeRouteActivity;
import com.alipay.mobile.scan.as.shortcut.ShortCutActivity;
import com.alipay.mobile.scan.tool.ToolsCaptureActivity;
import com.alipay.phone.scancode.config.EngineConfigs;
import com.alipay.phone.scancode.executor.ScanRpcExecutor;
import com.alipay.phone.scancode.support.MainLinkTimer;
import com.alipay.phone.scancode.support.ServicePool;
import com.alipay.phone.scancode.support.ScanRecorder;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ScanApplication extends ActivityApplication {
    public static ChangeQuickRedirect $_changeQuickRedirect;

    /**
     * Tag
     */
    private static final String TAG = "ScanApplication";

    /**
     * Looked up from the service pool in onCreate and may be null if the pool has none; onDestroy
     * calls cleanup on it and sets it to null, so getConfigService returns null afterwards.
     */
    private LowBlockingConfigService configService;

    /**
     * The launch bundle from onCreate or the latest onRestart. onStart dispatches it again, and
     * the intent builders may write extra keys into this same object, so those keys remain for
     * later dispatches.
     */
    private Bundle savedBundle;
    /**
     * 打点记录
     */
    public ScanLinkRecord linkRecord;

    /**
     * Guards onDestroy so the link record is reported once per run; onCreate, onStart and
     * onRestart clear it, and only onDestroy sets it.
     */
    private boolean recordSubmitted;
    /**
     * 是否正在转发处理中
     */
    public static boolean dispatching = false;

    /**
     * Resets the submission flag, keeps the bundle for onStart and creates a fresh link record
     * before any dispatch can read it. The config service is looked up only after the pool is
     * opened, and setup runs only when a service is found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As with the other patch-proxy checks in this class, a supported result ends the call
        // here; methods that return a value return the proxy's result instead.
        if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, $_changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
            return;
        }
        recordSubmitted = false;
        Logger.d(TAG, "start onCreate");
        savedBundle = savedInstanceState;
        linkRecord = new ScanLinkRecord();
        // 初始化RPC扫码
        ScanRpcExecutor.getInstance();
        // 打开服务池
        ServicePool.getInstance().open();
        // 初始化服务配置
        configService = (LowBlockingConfigService) ServicePool.getInstance()
                .getExtService(LowBlockingConfigService.class.getName());
        if (configService != null) {
            configService.setup();
        }
        Logger.d(TAG, "end onCreate");
    }


    /**
     * Dispatches the bundle saved by onCreate or onRestart, including any keys an earlier dispatch
     * wrote into it.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, $_changeQuickRedirect, false, "onStart()", new Class[0], void.class).isSupported) {
            return;
        }
        recordSubmitted = false;
        Logger.d(TAG, "start onStart");
        dispatch(savedBundle);
        Logger.d(TAG, "end onStart");
    }


    /**
     * Replaces the saved bundle first, so this dispatch and any later onStart both use the new
     * one.
     */
    @Override
    public void onRestart(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, $_changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
            return;
        }
        savedBundle = savedInstanceState;
        recordSubmitted = false;
        dispatch(savedBundle);
    }
    /**
     * The order matters: launch times are stamped first, matchIntent must fill objActivityName
     * before record reads it, and the activity starts only after the phases and the delayed record
     * are set up.
     */
    private void dispatch(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[] { savedInstanceState }, this, $_changeQuickRedirect, false, "dispatch(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
            return;
        }
        Logger.d(TAG, "start dispatch()");
        // 当前时间
        long currentTimestamp = System.currentTimeMillis();
        // 外部传入的时间
        long outTimestamp =currentTimestamp;
        // 来源ID
        String sourceId = "-";
        // Without a bundle or its keys, the launch time falls back to now and the source ID to
        // "-", so the measured dispatch delay comes out near zero.
        if (savedInstanceState != null) {
            outTimestamp = savedInstanceState.getLong("timestamp", currentTimestamp);
            sourceId = savedInstanceState.getString("sourceId", "-");
        }
        // 记录时间
        linkRecord.outTimestamp = outTimestamp;
        // 记录来源ID
        linkRecord.sourceId = sourceId;
        // elapsedRealtime
        linkRecord.outElapsedRealtime = SystemClock.elapsedRealtime() - (currentTimestamp - linkRecord.outTimestamp);
        // 进入dispatch的开始时间
        linkRecord.appDispatchTimestamp = System.currentTimeMillis();
        // outElapsedRealtime above shifts the current elapsed time back by the age of
        // outTimestamp: with now 10,000, outTimestamp 9,200 and elapsed 50,000, it gives 49,200.
        // The flag set here is cleared only in onStop or onDestroy.
        dispatching = true;
        // Besides building the intent, this sets linkRecord.objActivityName, which the record call
        // below reads.
        Intent launchIntent = matchIntent(savedInstanceState);
        // The click phase is closed against the ID from CameraHandler.getTid before the launch
        // timer starts and the so-preload state (1 or 0) is submitted.
        long[] linkedId = new long[] {CameraHandler.getTid()};
        // 步骤一: 点击
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SCAN_CODE_IND",
                "PHASE_SCAN_CODE_IND_CLICK",
                linkedId);
        // elapsedRealtime
        linkRecord.launchElapsedRealtime = SystemClock.elapsedRealtime();
        // 启动dispatch耗时
        MainLinkTimer.getInstance().start("PHASE_SCAN_CODE_IND_LAUNCH");
        // 步骤二: So预加载状态
        MainLinkRecorder.getInstance().submitLinkRecordPhase("LINK_SCAN_CODE_IND",
                "PHASE_SCAN_CODE_IND_PRELOAD_SO",
                (MaEngineAPI.sEngineSoLoaded) ? 1L : 0L);
        // 记录扫码启动时的状态
        record(linkRecord.outTimestamp, linkRecord.appDispatchTimestamp - linkRecord.outTimestamp, linkRecord.sourceId, linkRecord.objActivityName);
        // All the builders here name a class, so the component is normally present.
        ComponentName cn = launchIntent.getComponent();
        if (null != cn) {
            // Matches the target by a substring of the simple name. When the main capture screen
            // is targeted while one is already the top activity, a repeat entry is recorded for
            // this source ID before starting.
            boolean tempMainCaptureIntent = cn.getClassName().contains(MainCaptureActivity.class.getSimpleName());
            WeakReference<Activity> activity = getMicroApplicationContext().getTopActivity();
            if (tempMainCaptureIntent && null != activity && activity.get() instanceof MainCaptureActivity) {
                ScanRecorder.recordRepeatIn(linkRecord.sourceId);
            }
        }
        // Starts the chosen activity through the micro-application context, with this application
        // as the owner.
        getMicroApplicationContext().startActivity(this, launchIntent);
        Logger.d(TAG, "end dispatch()");
    }

    /**
     * Defers the report by four seconds through SensitiveSceneManager. The duration is the
     * dispatch time minus the launch time: outTimestamp 9,200 and appDispatchTimestamp 10,003 give
     * 803 ms.
     */
    private void record(long outTimestamp, long duration, String sourceId, String activityName) {
        if (PatchProxy.proxy(new Object[] { Long.valueOf(outTimestamp), Long.valueOf(duration), sourceId, activityName }, this, $_changeQuickRedirect, false, "record(long,long,java.lang.String,java.lang.String)", new Class[] { long.class, long.class, String.class, String.class }, void.class).isSupported) {
            return;
        }
        // 延迟4秒记录
        SensitiveSceneManager.getInstance().sensitiveRun(
                new DispatchRecordTask(this, outTimestamp, duration, sourceId, activityName),
                TimeUnit.SECONDS.toMillis(4L));
    }

    /**
     * Returns the first non-null intent from the builders in a fixed order and labels
     * linkRecord.objActivityName to match. A null bundle makes every builder except the default
     * return null, so it lands on MainCaptureActivity.
     */
    private Intent matchIntent(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { savedInstanceState }, this, $_changeQuickRedirect, false, "matchIntent(android.os.Bundle)", new Class[] { Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        // actionType is null when the key is missing; getQrRouteIntent treats null or empty as a
        // route request, so it must be tried first.
        String actionType = savedInstanceState != null ? savedInstanceState.getString("actionType") : null;
        Intent launchIntent = getQrRouteIntent(actionType, savedInstanceState);
        if (launchIntent != null) {
            linkRecord.objActivityName = "CodeRouteActivity";
            return launchIntent;
        }
        launchIntent = getScanIntent(actionType, savedInstanceState);
        if (launchIntent != null) {
            linkRecord.objActivityName = "ToolsCaptureActivity";
            return launchIntent;
        }
        launchIntent = getSdkRouteActivity(actionType, savedInstanceState);
        if (launchIntent != null) {
            linkRecord.objActivityName = "SdkCodeRouteActivity";
            return launchIntent;
        }
        launchIntent = getShortcutIntent(actionType, savedInstanceState);
        if (launchIntent != null) {
            linkRecord.objActivityName = "ShortCutActivity";
            return launchIntent;
        }
        // 默认launch到MainCaptureActivity
        launchIntent = getDefaultIntent(savedInstanceState);
        linkRecord.objActivityName = "MainCaptureActivity";
        return launchIntent;
    }

    /**
     * This is the only builder that accepts a null bundle, and the fallback. When source is
     * "shortcut", it adds showOthers=YES to the bundle itself before copying the extras, so the
     * saved bundle keeps that key.
     */
    private Intent getDefaultIntent(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { savedInstanceState }, this, $_changeQuickRedirect, false, "getDefaultIntent(android.os.Bundle)", new Class[] { Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
                MainCaptureActivity.class);
        if (savedInstanceState != null) {
        	if (TextUtils.equals("shortcut", savedInstanceState.getString("source", null))) {
        		savedInstanceState.putString("showOthers", "YES");
			}
        	launchIntent.putExtras(savedInstanceState);
        }

        return launchIntent;
    }


    /**
     * Requires actionType "shortcut" in any case. This differs from the "source" key checked by
     * getDefaultIntent, and the bundle is forwarded whole.
     */
    private Intent getShortcutIntent(String actionType, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { actionType, savedInstanceState }, this, $_changeQuickRedirect, false, "getShortcutIntent(java.lang.String,android.os.Bundle)", new Class[] { String.class, Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        if (savedInstanceState == null) {
            return null;
        }
        if (!"shortcut".equalsIgnoreCase(actionType)) {
            return null;
        }

        Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
                ShortCutActivity.class);
        launchIntent.putExtras(savedInstanceState);

        return launchIntent;
    }

    /**
     * Requires actionType "sdk_route" in any case and forwards every extra to
     * SdkCodeRouteActivity.
     */
    private Intent getSdkRouteActivity(String actionType, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { actionType, savedInstanceState }, this, $_changeQuickRedirect, false, "getSdkRouteActivity(java.lang.String,android.os.Bundle)", new Class[] { String.class, Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }

        if (savedInstanceState == null) {
            return null;
        }

        if(!"sdk_route".equalsIgnoreCase(actionType)){
            return null;
        }

        Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
            SdkCodeRouteActivity.class);
        launchIntent.putExtras(savedInstanceState);

        return launchIntent;
    }

    /**
     * Requires actionType "scan" in any case and forwards every extra to ToolsCaptureActivity.
     */
    private Intent getScanIntent(String actionType, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { actionType, savedInstanceState }, this, $_changeQuickRedirect, false, "getScanIntent(java.lang.String,android.os.Bundle)", new Class[] { String.class, Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        if (savedInstanceState == null) {
            return null;
        } 

        if(!"scan".equalsIgnoreCase(actionType)){
            return null;
        }

        Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
            ToolsCaptureActivity.class);
        launchIntent.putExtras(savedInstanceState);

        return launchIntent;

    }

    /**
     * Handles a missing or empty actionType or "route" in any case. A non-empty qrcode wins;
     * otherwise codeContent must be non-empty, and scanType "arcode" selects the AR route
     * activity.
     */
    private Intent getQrRouteIntent(String actionType, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { actionType, savedInstanceState }, this, $_changeQuickRedirect, false, "getQrRouteIntent(java.lang.String,android.os.Bundle)", new Class[] { String.class, Bundle.class }, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        if (savedInstanceState == null) {
            return null;
        }

        // For example, actionType "scan" returns null here so getScanIntent can take it, while a
        // null actionType with a qrcode goes to CodeRouteActivity.
        if (!TextUtils.isEmpty(actionType) && !"route".equalsIgnoreCase(actionType)) {
            return null;
        }

        String qrcode = savedInstanceState.getString("qrcode");
        if (!TextUtils.isEmpty(qrcode)) {
            Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
                    CodeRouteActivity.class);
            launchIntent.putExtras(savedInstanceState);
            return launchIntent;
        }

        String scanType = savedInstanceState.getString("scanType");
        String codeContent = savedInstanceState.getString("codeContent");

        // Having neither qrcode nor codeContent passes the request on to the later builders.
        if (TextUtils.isEmpty(codeContent)) {
            return null;
        }

        if ("arcode".equalsIgnoreCase(scanType)) {
            Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
                    ARCodeRouteActivity.class);
            launchIntent.putExtras(savedInstanceState);

            return launchIntent;
        } else {
            Intent launchIntent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(),
                    CodeRouteActivity.class);

            // Copies codeContent into qrcode in the bundle itself, so CodeRouteActivity receives
            // the content under the same key as in the first branch, and the saved bundle keeps
            // it.
            savedInstanceState.putString("qrcode", codeContent);
            launchIntent.putExtras(savedInstanceState);
            return launchIntent;
        }
    }

    /**
     * Only clears the dispatching flag; the link record is not submitted here.
     */
    @Override
    public void onStop() {
        dispatching = false;
    }

    /**
     * Clears the flag, closes the service pool, leaves the sensitive scene and cleans up the
     * config service regardless of activity state. It then submits the record if still pending and
     * releases the RPC executor and engine configs last.
     */
    @Override
    public void onDestroy(Bundle destroyBundle) {
        if (PatchProxy.proxy(new Object[] { destroyBundle }, this, $_changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[] { Bundle.class }, void.class).isSupported) {
            return;
        }
        dispatching = false;
        ServicePool.getInstance().close();
        PerformanceSceneHelper.exitSensitiveScene(SceneType.SCAN_APP);
        // 不管当前Activity是否Finished, 统一onDestroy()函数里清理服务
        if (configService != null) {
            Logger.d(TAG, "Scan onDestroy, cleanup");
            configService.cleanup();
            configService = null;
        }
        // Fills so-load state from the engine's static fields at destroy time. The load timestamp
        // is copied only when the so is loaded.
        if (!recordSubmitted) {
            linkRecord.soLoaded = MaEngineAPI.sEngineSoLoaded;
            if (linkRecord.soLoaded) {
                linkRecord.soLoadedTimestamp = MaDecode.sEngineSoLoadedTimestamp;
            }
            // For an unsuccessful scan, the result time is now. For example, now 5,000 and
            // cameraEndPreviewTime 3,200 give scanTime 1,800; if cameraEndPreviewTime is still 0,
            // scanTime equals the whole current time.
            if (!linkRecord.scanSuccess) {
                linkRecord.scanResultTimestamp = System.currentTimeMillis();
                linkRecord.scanTime = linkRecord.scanResultTimestamp - linkRecord.cameraEndPreviewTime;
            }
            //异常耗时
            ScanRecorder.recordScanExceptionStateAllTime(linkRecord);
            recordSubmitted = true;
        }
        ScanRpcExecutor.close();
        EngineConfigs.release();
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * Null before onCreate finds a service, when none is found, and after onDestroy.
     */
    public final LowBlockingConfigService getConfigService() {
        return configService;
    }
}
