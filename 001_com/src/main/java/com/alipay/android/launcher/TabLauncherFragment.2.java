package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.core.IFragmentWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.util.FulllinkUtil;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Launcher fragment that hosts the registered widget groups as tabs of a TabHost.
 */
public class TabLauncherFragment extends Fragment
			implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<IWidgetGroup> widgetGroups;
	private TabHost tabHost;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    ActivityApplication mApp = null;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

	private HashMap<String, BadgeView> badgeViews;

    /**
     * Builds one tab per non-null widget group, then wires up gesture detection.
     */
    private void attachTab() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "attachTab()", new Class[0], Void.TYPE).isSupported) {
            // Cleared so a repeated attach does not keep badge views from an earlier pass.
            this.badgeViews.clear();
            TimingLogger.getBootLogger().addSplit("pre_getIndicator");
            TraceMonitor.getMonitor().addMainSplit("fragment_attachTab");
            List<TabHost.TabSpec> tabSpecs = new ArrayList();
            FulllinkUtil.setHostId(FullLinkSdk.getDriverApi().getLinkIdByObject(getActivity()));
            // Null entries in widgetGroups are skipped and produce no tab.
            for (int index = 0; index < this.widgetGroups.size(); index++) {
                IWidgetGroup widgetGroup = (IWidgetGroup) this.widgetGroups.get(index);
                if (widgetGroup != null) {
                    TraceMonitor.getMonitor().addMainSplit(widgetGroup.getId() + ".setTab");
                    widgetGroup.setContext(this.mMicroApplicationContext);
                    widgetGroup.setContext(getActivity());
                    if (widgetGroup instanceof IFragmentWidgetGroup) {
                        ((IFragmentWidgetGroup) widgetGroup).setActApplication(this.mApp);
                    }
                    String tabspec = widgetGroup.getId();
                    TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(tabspec);
                    View indicatorView;
                    try {
                        indicatorView = widgetGroup.getIndicator();
                    } catch (Throwable e) {
                        String msg = null;
                        try {
                            Resources resources = getActivity().getResources();
                            // This compares by identity (==), not equals. It logs whether the
                            // activity's Resources are the very instance the tablauncher bundle
                            // returns.
                            boolean correctRes = resources == LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-tablauncher");
                            msg = "Resources class : " + resources.getClass().getName() + ", isEqual to tabLauncher resources : " + correctRes;
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", msg);
                            File libFile = new File(new StringBuilder(String.valueOf(getActivity().getApplicationInfo().dataDir)).append(File.separator).append("lib").toString(), "libandroid-phone-mobilecommon-ui.so");
                            String logfile = libFile.exists() ? "commonui.so size: " + libFile.length() : "commonui.so not in lib";
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", logfile);
                            msg = msg + logfile;
                        } catch (Throwable e2) {
                            LoggerFactory.getTraceLogger().error("TabLauncherFragment", e2);
                        }
                        // The getIndicator failure is always rethrown as the cause. msg holds
                        // whatever diagnostics were gathered before any failure in the block
                        // above, and is null only if the first step failed.
                        if (msg == null) {
                            throw new RuntimeException(e);
                        }
                        throw new RuntimeException(msg, e);
                    }
                    // A null indicator aborts the whole attach, as a throwing getIndicator does.
                    // Tabs are only added after this loop, so either failure leaves this call
                    // having added no tabs.
                    if (indicatorView == null) {
                        throw new Resources.NotFoundException("indicatorView is null, widgetGroupId:" + tabspec);
                    }
                    // Tags the indicator with its widget-group id under the performance monitor
                    // key.
                    indicatorView.setTag(R.id.performance_sdk_monitor_key, tabspec);
                    tabSpec.setIndicator(indicatorView);
                    View badgeView = widgetGroup.getBadgeView();
                    if (badgeView instanceof BadgeView) {
                        // The key is the mapped id rather than the tab id, which matches the
                        // reverse mapping used when broadcasting.
                        this.badgeViews.put(mapTabIdToWidgetId(tabspec), (BadgeView) badgeView);
                        ((BadgeView) badgeView).setOnBadgeChangeListener(new BadgeView.OnBadgeChangeListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onBadgeChange(BadgeView badge, BadgeStyle style, int value) {
                                // Badge changes while the app runs in the background do not
                                // trigger a refresh.
                                if (!PatchProxy.proxy(new Object[]{badge, style, new Integer(value)}, this, changeQuickRedirect, false, "onBadgeChange(com.alipay.mobile.mpass.badge.ui.BadgeView,com.alipay.mobile.mpass.badge.model.BadgeStyle,int)", new Class[]{BadgeView.class, BadgeStyle.class, Integer.TYPE}, Void.TYPE).isSupported && !ActivityHelper.isBackgroundRunning()) {
                                    LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "refreshBadgeCount when BadgeChange");
                                    TabLauncherFragment.this.refreshBadgeCount();
                                }
                            }
                        });
                    }
                    // This fragment is the content factory for every tab.
                    tabSpec.setContent(this);
                    tabSpecs.add(tabSpec);
                    TimingLogger.getBootLogger().addSplit(widgetGroup.getId() + ".setTab");
                }
            }
            // Tabs are added only after every spec was built, so all indicators exist before the
            // first addTab. Tab order follows widgetGroups order.
            int i = 0;
            while (i < tabSpecs.size()) {
                TabHost.TabSpec tabSpec2 = (TabHost.TabSpec) tabSpecs.get(i);
                if (tabSpec2 != null) {
                    this.tabHost.addTab(tabSpec2);
                }
                i++;
            }
            tabSpecs.clear();
            initGestureDetectListener();
        }
    }

    private static boolean badgeInfoEquals(BadgeInfo oldItemInfo, BadgeInfo item) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{oldItemInfo, item}, null, changeQuickRedirect, true, "badgeInfoEquals(com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.badgesdk.api.model.BadgeInfo)", new Class[]{BadgeInfo.class, BadgeInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only these six fields decide equality. TextUtils.equals treats two nulls as equal, but
        // neither BadgeInfo argument may itself be null.
        return TextUtils.equals(oldItemInfo.objectId, item.objectId) && oldItemInfo.widgetId == item.widgetId && TextUtils.equals(oldItemInfo.spaceCode, item.spaceCode) && TextUtils.equals(oldItemInfo.content, item.content) && oldItemInfo.priority == item.priority && oldItemInfo.gmtStart == item.gmtStart;
    }

    private void broadcastBadgeStatusChanged(int oldValue, int newValue, BadgeInfo oldItemInfo, BadgeInfo item, String id) {
        if (!PatchProxy.proxy(new Object[]{new Integer(oldValue), new Integer(newValue), oldItemInfo, item, id}, this, changeQuickRedirect, false, "broadcastBadgeStatusChanged(int,int,com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.badgesdk.api.model.BadgeInfo,java.lang.String)", new Class[]{Integer.TYPE, Integer.TYPE, BadgeInfo.class, BadgeInfo.class, String.class}, Void.TYPE).isSupported) {
            // Old and new infos are JSON extras only when non-null, so receivers must treat a
            // missing key as "no info".
            Intent intent = new Intent("com.alipay.tablauncher.BADGEVIEW_CHANGED");
            intent.putExtra("old", oldValue);
            intent.putExtra("new", newValue);
            if (oldItemInfo != null) {
                intent.putExtra("oldBadgeInfo", JSON.toJSONString(oldItemInfo));
            }
            if (item != null) {
                intent.putExtra("badgeInfo", JSON.toJSONString(item));
            }
            // Badge views are keyed by mapped widget id, and this maps the key back to a tab id
            // for receivers.
            intent.putExtra("tab", mapWidgetIdToTabId(id));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            LogCatLog.d("TabLauncherFragment", "broadcastBadgeStatusChanged:" + intent);
        }
    }

    /**
     * Push handling is requested exactly when uri is non-null.
     */
    private boolean callGestureService(Uri uri, String evnetCode, boolean postProcess) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, evnetCode, new Byte(postProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "callGestureService(android.net.Uri,java.lang.String,boolean)", new Class[]{Uri.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // a stored "@@" entry selects restoring the gesture state instead of a fresh validation
        return callGestureApp(uri, uri != null, getActivity().getApplicationContext().getSharedPreferences("_share_tmp_", 0).contains("@@"), evnetCode, postProcess);
    }

    /**
     * Returns true only when the gesture service reports that the callback will arrive later. A
     * false result means processGestureCallBack has already run or never will.
     */
    private boolean callGestureApp(Uri uri, boolean needProcessPush, boolean restoreGesture, String evnetCode, boolean postProcess) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri, new Byte(needProcessPush ? (byte) 1 : (byte) 0), new Byte(restoreGesture ? (byte) 1 : (byte) 0), evnetCode, new Byte(postProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "callGestureApp(android.net.Uri,boolean,boolean,java.lang.String,boolean)", new Class[]{Uri.class, Boolean.TYPE, Boolean.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // This is set before the service is called, so it is in place when the gesture
            // callback fires.
            if (needProcessPush) {
                GestureDataCenter.getInstance().setNeedNotifyCallBack(true);
            }
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "need to call gestureApp");
            GestureService gestureService = (GestureService) this.mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
            boolean has_callback = false;
            // Without GestureService no callback will ever come. The notify flag above may already
            // have been set true.
            if (gestureService == null) {
                return false;
            }
            GestureCallBack callBack = new GestureCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGestureResult(boolean passed) {
                    if (!PatchProxy.proxy(new Object[]{new Byte(passed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onGestureResult(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        TabLauncherFragment.this.processGestureCallBack(uri, needProcessPush, evnetCode, postProcess);
                    }
                }
            };
            // The restore path returns the service's result directly and skips the strategy and
            // login checks.
            if (restoreGesture) {
                LoggerFactory.getTraceLogger().info("GestureServiceImpl", "TabLauncher callGestureApp restoreStateValidateGesture");
                has_callback = gestureService.restoreStateValidateGesture(callBack);
            } else {
                LoggerFactory.getTraceLogger().info("GestureServiceImpl", "TabLauncher callGestureApp validateStartClientGesture");
                boolean isReturn = GestureDataCenter.getInstance().gestureStrategyLaunch(gestureService.isCanPassGesture(), uri, true);
                // When the strategy does not hand off to the service, the pass flag is set and the
                // callback work runs right here. The false result means no later callback is
                // pending.
                if (!isReturn) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "callGestureApp setNeedAuthGesture true");
                    gestureService.setGesturePassFlag();
                    processGestureCallBack(uri, needProcessPush, evnetCode, postProcess);
                    return false;
                } else if (GestureDataCenter.getInstance().isNeedLogin(uri)) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "客户端未启动的情况下,2秒后判断下登录状态");
                    // After 2000 ms on the main looper, the login check is handed to
                    // TaskScheduleService with no further delay.
                    this.mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).schedule(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "避免第三方跳转出现未登录首页，延迟2秒后，根据登录状态判断是否要调登录");
                                            AuthService authService = (AuthService) TabLauncherFragment.this.mMicroApplicationContext.getExtServiceByInterface(AuthService.class.getName());
                                            // Login is started only when not logged in or when
                                            // user info is missing.
                                            if ((!authService.isLogin() || authService.getUserInfo() == null) && authService.auth(new Bundle())) {
                                                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "2秒后为未登录态，调登录，并登录成功...");
                                            }
                                        }
                                    }
                                }, "check-login-after-2s", 0, TimeUnit.SECONDS);
                            }
                        }
                    }, 2000);
                    // Records whether gesture validation is still required, as "YES" or "NO".
                    writeLog("UC-HB-D23", "88888888", "NeedGesture", gestureService.isCanPassGesture() ? "NO" : "YES");
                }
                // This is reached after the delayed login check is posted as well. That check does
                // not hold back gesture validation.
                has_callback = gestureService.validateGestureIfNecessary(callBack);
            }
            return has_callback;
        }
    }

    /**
     * Destroys the top running app when its id is listed and none of its activities is still
     * alive. This is skipped for 20000001 or when switched off by config.
     */
    private void checkAndFixTopAppidError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndFixTopAppidError()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Every exception is swallowed, so this method never throws to its caller.
        try {
            MicroApplication topApplication = AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp();
            if (topApplication == null) {
                return;
            }
            // Any value of CATCH_CAT_APPID_FIX other than "NO", including a missing one, leaves
            // the check enabled.
            if (TextUtils.equals(topApplication.getAppId(), "20000001") || "NO".equals(getConfigStr("CATCH_CAT_APPID_FIX"))) {
                return;
            }
            List<String> innerList = new ArrayList();
            innerList.add("88886666");
            // Comma-separated ids are added to the fixed entry, skipping empty entries and
            // trimming the rest. For example, "a, b,,c" adds "a", "b" and "c".
            String dataStr = getConfigStr("CATCH_CAT_APPID_FIX_DATA");
            if (!TextUtils.isEmpty(dataStr)) {
                try {
                    String[] splitStr = dataStr.split(",");
                    int i = 0;
                    while (i < splitStr.length) {
                        if (!TextUtils.isEmpty(splitStr[i])) {
                            innerList.add(splitStr[i].trim());
                        }
                        i++;
                    }
                } catch (Exception e) {
                }
            }
            boolean matched = false;
            for (String appId : innerList) {
                if (TextUtils.equals(appId, topApplication.getAppId())) {
                    matched = true;
                    break;
                }
            }
            // destroy a listed top app whose activities are all gone or finishing
            if (matched && (topApplication instanceof ActivityApplication)) {
                ActivityApplication app = (ActivityApplication) topApplication;
                // With zero active activities the loop never runs and allFinished stays true, so
                // such an app is destroyed too.
                int count = app.getActiveActivityCount();
                boolean allFinished = true;
                for (int j = 0; j < count; j++) {
                    Activity activity = app.getActivityAt(j);
                    if (activity != null && !activity.isFinishing()) {
                        allFinished = false;
                        break;
                    }
                }
                if (allFinished) {
                    LoggerFactory.getTraceLogger().error("TabLauncherFragment", "CATCH_CAT_APPID_FIX");
                    topApplication.destroy(null);
                }
            }
        } catch (Exception e2) {
        }
    }
}
