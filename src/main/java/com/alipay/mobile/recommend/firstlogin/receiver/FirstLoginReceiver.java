/*
 * Listens for a login broadcast. When a remote switch is on and the extras mark a first login that
 * is not a second release, it asks the server whether this device should be shown a guide page.
 * onReceive checks the config value and the intent flags, then requestRecommend hands the work to
 * the RPC executor. There, the device info from VerifyIdentityService is sent through
 * AuthGuideFacade. The reply is used only if the call took at most TIMEOUT milliseconds, the home
 * tab is still in front and the result code is "200"; startH5page then opens the returned URL with
 * its parameters in the H5 container.
 */
package com.alipay.mobile.recommend.firstlogin.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TabHost;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.recommend.firstlogin.rpc.AuthGuideFacade;
import com.alipay.mobile.recommend.firstlogin.rpc.model.AuthGuideQueryReqPB;
import com.alipay.mobile.recommend.firstlogin.rpc.model.AuthGuideQueryResPB;
import com.alipay.mobile.recommend.firstlogin.rpc.model.EntryStringString;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;

import java.lang.ref.WeakReference;

/**
 * 新设备登录引导
 *
 * 调用RPC，查询当前设备是否需要引导，如有弹框引导
 */
public class FirstLoginReceiver extends BroadcastReceiver {

    private final String TAG = "FirstLoginReceiver";
    /**
     * Upper bound in milliseconds on the measured RPC duration. It is checked after the call
     * returns, so it decides only whether the page is shown, not when the call stops.
     */
    private final long TIMEOUT = 2000L;
    private final String RESULT_CODE_200 = "200";
    /**
     * Together with MAIN_TAB_ID this identifies the home screen: the top activity must have this
     * class name and its tab host must have that tab tag selected.
     */
    private final String MAIN_ACTIVITY_NAME = "com.eg.android.AlipayGphone.AlipayLogin";
    private final String MAIN_TAB_ID = "20000002";

    /**
     * Returns true only when the top activity is the main launcher activity and its tab host's
     * current tag is MAIN_TAB_ID. A cleared weak reference, a null tab host or any thrown error
     * gives false.
     */
    private boolean isHomeTabPage() {
        // 判断首页是否位于topActivity
        boolean isHome = false;
        try {
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            WeakReference<Activity> weakReference = microApplicationContext.getTopActivity();
            if (weakReference != null && weakReference.get() != null) {
                Activity activity = weakReference.get();
                if (MAIN_ACTIVITY_NAME.equals(activity.getComponentName().getClassName())) {
                    TabHost tabHost = IBaseWidgetGroup.getTabLauncherViewGetter().getTabHost();
                    // 判断MainTab的主页被选中
                    isHome = tabHost != null && MAIN_TAB_ID.equals(tabHost.getCurrentTabTag());
                }
            }
        } catch (Throwable e) {
            // Errors while inspecting the UI are logged and count as not being on the home tab, so
            // the guide is skipped rather than the caller's task failing.
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return isHome;
    }

    /**
     * 查询是否需要弹框认证
     */
    private void requestRecommend(Context context, final String userId) {
        // userId is only checked for emptiness here; it is not put into the request, which carries
        // just the device environment data.
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        TaskScheduleService taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
        final RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        // If either service is missing, nothing is scheduled and the broadcast has no further
        // effect.
        if (taskScheduleService == null || rpcService == null) {
            return;
        }
        // The RPC and the later home-tab check both run on the RPC executor thread, so onReceive
        // returns without waiting for the network.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    VerifyIdentityService verifyIdentityService = (VerifyIdentityService)
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(VerifyIdentityService.class.getName());

                    // Without this service no device info can be gathered, so the query is not
                    // made at all.
                    if (verifyIdentityService == null) {
                        LoggerFactory.getTraceLogger().info(TAG, "verifyIdentityService is null");
                        return;
                    } else {
                        String envDatas = verifyIdentityService.getDeviceInfo();
                        LoggerFactory.getTraceLogger().info(TAG, "envDatas=" + envDatas);

                        AuthGuideFacade authGuideFacade = rpcService.getRpcProxy(AuthGuideFacade.class);
                        AuthGuideQueryReqPB reqPB = new AuthGuideQueryReqPB();
                        reqPB.envData = envDatas;

                        // elapsedRealtime is monotonic, so wall-clock changes do not affect the
                        // measured cost. For example, a start of 10000 and an end of 12500 give
                        // 2500, which exceeds TIMEOUT and suppresses the page.
                        final long start = SystemClock.elapsedRealtime();
                        AuthGuideQueryResPB resPB = authGuideFacade.query(reqPB);
                        final long timeCost = SystemClock.elapsedRealtime() - start;
                        LoggerFactory.getTraceLogger().info(TAG, "resPB=" + resPB + ", timeCost=" + timeCost);

                        // rpc超时了，就不弹框了
                        if (timeCost > TIMEOUT) {
                            LoggerFactory.getTraceLogger().info(TAG, "rpc timeout");
                            LogUtils.event("SA-NOTSHOW-181022-01", "notShowNewDeviceGuideView", "timeout", null, null, null);
                            return;
                        }

                        // 只在首页tab展示时弹框
                        if (isHomeTabPage()) {

                            // resPB can be null, so it is checked before resultCode is read; any
                            // code other than exactly "200" only logs.
                            if (resPB != null && RESULT_CODE_200.equals(resPB.resultCode)) {
                                 //起H5页面
                                startH5page(resPB);
                            } else {
                                LoggerFactory.getTraceLogger().info(TAG, "result code not equals 200");
                            }

                        } else {
                            LoggerFactory.getTraceLogger().info(TAG, "not in maintab page");
                            LogUtils.event("SA-NOTSHOW-181022-01", "notShowNewDeviceGuideView", "isNotHomeView", null, null, null);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure in the service lookup, the RPC or the page start is logged and
                    // swallowed here, so it does not escape the executor task.
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        });

    }

    /**
     * Does nothing if the H5 service is missing or the response has no URL. The URL goes under key
     * "u", then each non-null entry of params is added as a string. Because putString replaces an
     * existing key, a later entry with a key already used, including "u", replaces the earlier
     * value. The page is started on the current top application.
     */
    private void startH5page(AuthGuideQueryResPB resPB) {
        LoggerFactory.getTraceLogger().info(TAG, "start H5 page");
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null && !TextUtils.isEmpty(resPB.url)) {
            Bundle params = new Bundle();
            params.putString("u", resPB.url);
            if (resPB.params != null && resPB.params.entries != null) {
                for (EntryStringString entry : resPB.params.entries) {
                    if (entry != null) {
                        params.putString(entry.key, entry.value);
                    }
                }
            }
            H5Bundle bundle = new H5Bundle();
            bundle.setParams(params);
            h5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication(), bundle);
        }
    }

    /**
     * Reads the feature switch on every broadcast. Only the exact string "YES" enables the flow,
     * and a missing config service disables it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 开关，只有打开的情况下，查询才生效
        ConfigService configService =
                (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService != null && "YES".equals(configService.getConfig("CFG_FIRST_LOGIN_RECOMMEND_ENABLE"))) {
            boolean isFirstLogin = intent.getBooleanExtra("firstLogin", false);
            boolean isSecondRelease = intent.getBooleanExtra("secondRelease", false);

            LoggerFactory.getTraceLogger().info(TAG, "FirstLoginReceiver onReceive, isFirstLogin=" + isFirstLogin + ", isSecondRelease=" + isSecondRelease);
            String userId = intent.getStringExtra("userId");
            // Both extras default to false when absent, so a broadcast without firstLogin never
            // triggers a query.
            if (isFirstLogin && !isSecondRelease) {
                requestRecommend(context, userId);
            }
        }
    }
}
