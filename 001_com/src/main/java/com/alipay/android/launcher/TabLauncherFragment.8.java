package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TabHost;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.util.TimeUtil;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener,
        TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor,
        ILauncherStatusBarConfig{

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean ignoreRepeatUrisWhenRestore = true;

    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    SharedPreferences launcherTabSharedPreferences;

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private List<IWidgetGroup> widgetGroups;
    ActivityApplication mApp = null;

    ActivityHelper mActivityHelper = null;

    /**
     * Scan order for badge matching. A widget id outside this list never gets a badge shown or
     * cleared.
     */
    private static final String[] sValidWidgetIds = {"90100000001", "90100000002", "90100000003", "90100000004", "90100000005"};

    private HashMap<String, BadgeView> badgeViews;

    private Map<String, BadgeInfo> badgeInfoMap;

    String lastVisibleWidgetId;

    private boolean isDelayGlobalLayoutRunnable = false;

    private String hometabstyle;

    /**
     * Volatile because it is read while badge updates are being processed, which need not happen
     * on the thread that sets it.
     */
    private volatile boolean globalSuppressRedPoint = false;
    /**
     * Weak references, so registering does not keep a listener alive. Code that changes this set
     * must synchronize on it, as the dismiss path does.
     */
    public Set<WeakReference<IBaseWidgetGroup.BadgeClickListener>> listeners;

    @Override
    public void localBadgeClickedToDismiss(final BadgeRequest badgeRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeRequest}, this, changeQuickRedirect, false, "localBadgeClickedToDismiss(com.alipay.mobile.badgesdk.api.model.BadgeRequest)", new Class[]{BadgeRequest.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A null request is logged and dropped, and listeners are not called.
        if (null == badgeRequest) {
            LogCatLog.e("TabLauncherFragment", "badgeRequest is null, localBadgeClickedToDismiss() ignore request!");
            return;
        }

        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                // Cleared references are skipped. Each listener gets its own converted request,
                // and a Throwable from one listener is logged without stopping the rest.
                synchronized (listeners) {
                    for (WeakReference<IBaseWidgetGroup.BadgeClickListener> listener : listeners) {
                        if (null != listener.get()) {
                            try {
                                IBaseWidgetGroup.BadgeReq req = convertToBadgeReq(badgeRequest);
                                listener.get().onLocalBadgeClickedToDismiss(req);
                                if (null != req) {
                                    LogCatLog.d("TabLauncherFragment", "localBadgeClickedToDismiss " + req.widgetId +" "+ req.content +" "+ req.type +" "+ req.extInfo);
                                } else {
                                    LogCatLog.d("TabLauncherFragment", "localBadgeClickedToDismiss req == null");
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }
                        }
                    }
                }
            }
        });
    }

    String currentUid;
    @Override
    public void onAttach(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "onAttach(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        TraceMonitor.getMonitor().addMainSplit("fragment_onAttach");
        super.onAttach(activity);
        // App state is cleared before startEntryApp so the entry app starts with nothing above it.
        mMicroApplicationContext.clearTopApps();
        mMicroApplicationContext.clearState();
        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onAttach!!");

        // The arguments are copied into a new bundle, so the launch flag is added without changing
        // the fragment's own arguments.
        Bundle bundle = new Bundle();
        if (getArguments() != null) {
            bundle.putAll(getArguments());
        }
        bundle.putBoolean("TabLauncherFragmentLaunch", true);

        mMicroApplicationContext.startEntryApp(bundle);
        mMicroApplicationContext.updateActivity(getActivity());

        // This must run after startEntryApp and before onCreate, which injects mApp into
        // ActivityHelper. The cast requires the app with this id to be an ActivityApplication.
        mApp = (ActivityApplication) mMicroApplicationContext.findAppById("20000001");
        mApp.pushActivity(activity);

        initTablauncherApp();
        initResources(activity);

        reloadDefinitaion();
    }

    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Key code 4 is KEYCODE_BACK. The result is whatever onKeyDown returns for a back press.
        return onKeyDown(4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onBadgeSpaceInfoUpdate(BadgeSpaceInfo badgeSpaceInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeSpaceInfo}, this, changeQuickRedirect, false, "onBadgeSpaceInfoUpdate(com.alipay.mobile.badgesdk.api.model.BadgeSpaceInfo)", new Class[]{BadgeSpaceInfo.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (null == badgeSpaceInfo || null == badgeSpaceInfo.badgeInfos) {
            return;
        }
        // The map is rebuilt from scratch on every update; each non-null info is stored under its
        // numeric widgetId as a string, including ids outside sValidWidgetIds, and a widgetId of 0
        // never matches a tab.
        this.badgeInfoMap.clear();
        String widgetId = null;
        String finalVWidgetId = null;
        String targetActiveWidgetId = null;
        boolean currentReportHandled = false;
        // 遍历有效tabId, 查找响应的badge信息，按照优先级展示
        for (String validWidgetId : sValidWidgetIds) {
            // 遍历badgeInfos
            for (Map.Entry<String, BadgeInfo> badgeInfoEntry : badgeSpaceInfo.badgeInfos.entrySet()) {
                if (null == badgeInfoEntry || null == badgeInfoEntry.getValue()) {
                    continue;
                }
                BadgeInfo info = badgeInfoEntry.getValue();
                if (null != info) {
                    widgetId = String.valueOf(info.widgetId);
                    badgeInfoMap.put(widgetId, info);
                    if (TextUtils.equals(validWidgetId, widgetId) && info.widgetId != 0) {
                        final BadgeView finalV = badgeViews.get(validWidgetId);
                        if (null == finalV) {
                            continue;
                        }
                        try {
                            String currentTabId = ((TabLauncherApp) mApp).getTabId();
                            // Only the tab that currently has focus is reported; a result of 1
                            // clears its badge and drops it from this pass's map.
                            if (widgetGroups != null && TextUtils.equals(mapTabIdToWidgetId(currentTabId), widgetId)) {
                                //当前tab获得焦点的场景
                                int reportRes = reportAction(widgetId, true, true);
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, reportAction in onBadgeSpaceInfoUpdate()  reportRes: "
                                        + reportRes);
                                if (reportRes == 1) {
                                    badgeInfoMap.remove(widgetId);
                                    if (finalV != null && finalV.getMsgCount() != 0) {
                                        mHandler.post(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                                if (proxyResult.isSupported) {
                                                    return;
                                                }
                                                finalV.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                                                finalV.setTag(R.id.badge_info_key, null);
                                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, in onBadgeSpaceInfoUpdate() dismissCurrentFocusedTab case, clear badge of widgetId: " + validWidgetId);
                                            }
                                        });
                                    }
                                }
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher current tab focused，report click on widgetId："
                                        + validWidgetId + ", current focused TabId：" + currentTabId);
                                // Once the focused tab has been reported, the chosen badge below
                                // is shown only if its request type is ALWAYS.
                                currentReportHandled = true;
                            }
                        } catch (Throwable e) {
                            LogCatLog.e("TabLauncherFragment", e);
                        }
                    }
                }
            }
        }
        // 最后可见的tab仍有badge时，只刷新该tab
        Iterator<Map.Entry<String, BadgeInfo>> iterator = null;
        // While the last visible tab still has a badge, only that badge is redrawn; fatigue
        // filtering, priority selection and clearing of the other tabs are all skipped.
        if (badgeInfoMap.keySet().contains(lastVisibleWidgetId)) {
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher in onBadgeSpaceInfoUpdate() contains lastVisibleWidgetId, do nothing");
            final BadgeInfo info2 = badgeInfoMap.get(lastVisibleWidgetId);
            final BadgeView v2 = badgeViews.get(lastVisibleWidgetId);
            final String finalVWidgetId2 = lastVisibleWidgetId;
            if (v2 != null) {
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        updateTabBadge(info2, v2, finalVWidgetId2);
                    }
                });
            }
        } else {
            iterator = badgeInfoMap
                    .entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BadgeInfo> entry = iterator.next();
                BadgeInfo bi = entry.getValue();
                if (null != bi) {
                    String widgetIdTemp = String.valueOf(bi.widgetId);
                    // The preference key is currentUid followed by the widgetId, holding a time in
                    // milliseconds; -1 means no time was stored, and such entries are never
                    // filtered.
                    if (launcherTabSharedPreferences.getLong(currentUid + widgetIdTemp, -1) != -1) {
                        long diffTimeMillis = TimeUtil.currentTimeMillis();
                        long deltaTime = diffTimeMillis - launcherTabSharedPreferences.getLong(currentUid + widgetIdTemp, -1);
                        // For example, a stored 1,000,000 and a current 1,300,000 give a delta of
                        // 300,000; if getLimitTime returns more than that, the badge is dropped
                        // for this update.
                        if (deltaTime < getLimitTime(widgetIdTemp)) {
                            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: deltaTime: " + deltaTime + " curTime:" + diffTimeMillis + ", widgetId: " + widgetIdTemp + " 被疲劳度限制");
                            iterator.remove();
                        } else {
                            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: deltaTime: " + deltaTime + " curTime:" + diffTimeMillis + ", widgetId: " + widgetIdTemp + " 疲劳度有效");
                        }
                    }
                }
            }
            int priorityTemp = -1;
            int maxPriorityTemp = -1;
            long startTime = -1L;
            // Stays true only if every remaining badge has the same priority as the first one
            // seen; with a single badge it stays true.
            boolean hasSamePriority = true;
            for (Map.Entry<String, BadgeInfo> badgeInfoEntry : badgeInfoMap.entrySet()) {
                if (null == badgeInfoEntry || null == badgeInfoEntry.getValue()) {
                    continue;
                }
                BadgeInfo info = badgeInfoEntry.getValue();
                if (null != info) {
                    widgetId = String.valueOf(info.widgetId);
                    if (priorityTemp == -1) {
                        priorityTemp = info.priority;
                    } else {
                        hasSamePriority &= (info.priority == priorityTemp);
                    }
                    if (startTime == -1L) {
                        startTime = info.gmtStart;
                    } else {
                        // Only a strictly earlier gmtStart than the first entry's sets
                        // targetActiveWidgetId, so it stays null when the first entry is already
                        // the earliest.
                        if (info.gmtStart < startTime) {
                            startTime = info.gmtStart;
                            targetActiveWidgetId = widgetId;
                        }
                    }
                    // A strictly greater test keeps the first badge met among equal priorities.
                    if (info.priority > maxPriorityTemp) {
                        maxPriorityTemp = info.priority;
                        finalVWidgetId = widgetId;
                    }
                }
            }

            // With equal priorities the earliest-starting badge wins. For example, gmtStart values
            // 300, 100, 200 in iteration order pick the one with 100. When the first entry is
            // already the earliest, the priority pass has already picked it.
            if (hasSamePriority && targetActiveWidgetId != null) {
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, hasSamePriority &&  targetActiveWidgetId change to: " + targetActiveWidgetId);
                finalVWidgetId = targetActiveWidgetId;
            }
            // At most one tab shows a badge; every other valid tab that has a BadgeView is
            // cleared.
            for (String validWidgetId : sValidWidgetIds) {
                if (TextUtils.equals(validWidgetId, finalVWidgetId)) {
                    //显示效果
                    final BadgeInfo info = badgeInfoMap.get(validWidgetId);
                    final BadgeView finalV = badgeViews.get(validWidgetId);
                    final String s = validWidgetId;
                    if (null != finalV && null != info) {
                        // An ALWAYS request is shown even when the focused tab was reported or red
                        // points are globally suppressed.
                        if ((!currentReportHandled && !globalSuppressRedPoint)
                                || (info.request != null && info.request.type == BadgeRequest.Type.ALWAYS)) {
                            // View changes are posted to the main looper, so they run on the UI
                            // thread whichever thread delivers the update.
                            mHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                    if (proxyResult.isSupported) {
                                        return;
                                    }
                                    updateTabBadge(info, finalV, s);
                                }
                            });
                        }
                    }
                } else {
                    // 其他情况，取消显示
                    final BadgeView v = badgeViews.get(validWidgetId);
                    if (null != v) {
                        final String finalVWidgetId1 = validWidgetId;
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                                v.setStyleAndMsgCount(BadgeStyle.NONE, 0);
                                v.setTag(R.id.badge_info_key, null);
                                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, clear badge of widgetId: " + finalVWidgetId1);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            try {
                // Raises the priority of the calling thread. Failures are ignored so creation goes
                // on at normal priority.
                android.os.Process.setThreadPriority(-20);
            } catch (Throwable th) {
            }
            super.onCreate(savedInstanceState);
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onCreate!!");
            TimingLogger.getBootLogger().addSplit("pre_fragment_onCreate");
            TraceMonitor.getMonitor().addMainSplit("fragment_onCreate");
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // True unless the config service is present and the disable flag is exactly "true"; a
            // missing service also gives false.
            this.ignoreRepeatUrisWhenRestore = configService != null && !"true".equals(configService.getConfig("DISABLE_ignoreRepeatUrisWhenRestore"));
            // The layout runnable is delayed by default and turned off only by an explicit "false"
            // or a missing config service.
            if (configService == null || "false".equals(configService.getConfig("tablauncher_delay_layout_runnable"))) {
                z = false;
            }
            this.isDelayGlobalLayoutRunnable = z;
            this.hometabstyle = "";
            if (configService != null) {
                this.hometabstyle = configService.getConfigForAB("hometabstyle", "");
            }
            // An empty or missing AB value falls back to "NEW".
            if (StringUtils.isEmpty(this.hometabstyle)) {
                this.hometabstyle = "NEW";
            }
            this.mActivityHelper = new ActivityHelper(getActivity());
            try {
                // Sets the helper's private field named "mApp" by reflection, so renaming that
                // field breaks this silently; the exception is only logged and the helper keeps
                // its own value.
                Field mApp2 = this.mActivityHelper.getClass().getDeclaredField("mApp");
                mApp2.setAccessible(true);
                mApp2.set(this.mActivityHelper, this.mApp);
            } catch (Exception exception) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", exception);
            }
            try {
                ((TaskScheduleService) this.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName())).schedule(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                // The return values are discarded; these calls only make the
                                // preferences load in this task.
                                getContext().getSharedPreferences("launcherTab", Context.MODE_PRIVATE);
                                SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                                UserSceneService userSceneService = (UserSceneService) mMicroApplicationContext.findServiceByInterface(UserSceneService.class.getName());
                                if (userSceneService != null) {
                                    // Registered from the scheduled task, so this fragment
                                    // receives no throttle calls until the task has run.
                                    userSceneService.addThrottleInterceptor(TabLauncherFragment.this);
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }
                        }
                    }
                }, "tablauncher_onpostcreate_task", 0L, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                LogCatLog.e("TabLauncherFragment", e);
            }

            TraceMonitor.getMonitor().addMainSplit("fragment_onCreateView_end");
        }
    }
}
