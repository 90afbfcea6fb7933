package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.WidgetGroupDao;
import com.alipay.android.launcher.util.TabLauncherSpmLogUtil;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.tablauncher.util.HostUtil;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Launcher fragment hosting the main tabs, their badges, status bar colours and tab click logging.
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    /**
     * This is static, so all instances and the touch listeners share one selected-tab index.
     */
    public static int currentTab = 0;

    ActivityApplication mApp = null;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private View statusBarView;
    private List<IWidgetGroup> widgetGroups;

    /**
     * These three arrays are indexed by tab position and track the press count and the first and
     * second press times for that tab.
     */
    private final int[] tabClickCount;
    private final long[] tabFirClick;
    private final long[] tabSecClick;

    private HashMap<String, BadgeView> badgeViews;

    /**
     * 所有有效的群组Id列表
     */
    private static final String[] sValidWidgetIds = new String[]{"90100000001", "90100000002", "90100000003",
            "90100000004", "90100000005"};

    private Map<String, Integer> bgColorOfTab;
    private Map<String, Integer> defaultBgColorOfTab;

    private BadgeSDKService badgeSDKService;
    String currentUid;

    /**
     * This is volatile so that a value set from a badge callback is seen by readers on other
     * threads.
     */
    private volatile boolean globalSuppressRedPoint;
    String lastVisibleWidgetId;
    /**
     * Work posted here always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean tabChangeNeedDelay;
    SharedPreferences launcherTabSharedPreferences;

    private void tabClickLog(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this , changeQuickRedirect, false,
            "tabClickLog()", new Class[0], Void.TYPE);
        // As in every method here, a redirect that reports isSupported replaces the body, and its
        // result is returned as is.
        if (proxy.isSupported) {
            return;
        }

        // The indexes come from WidgetGroupDao as strings. A parse failure, a null widget or a
        // missing child view lands in the catch, and any listener after the failing one is not
        // installed.
        try {
            TabWidget tabWidget = IBaseWidgetGroup.getTabLauncherViewGetter().getTabWidget();
            int o2oIndex = Integer.parseInt(WidgetGroupDao.getO2oTabIndex());
            tabWidget.getChildTabViewAt(o2oIndex).setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    // Only ACTION_DOWN (0) counts, and presses on the tab that is already selected
                    // are ignored, so reselecting a tab never logs a click.
                    if (event.getAction() != 0 || TabLauncherFragment.currentTab == o2oIndex) {
                        return false;
                    }
                    tabClickCount[o2oIndex] = tabClickCount[o2oIndex] + 1;
                    if (tabClickCount[o2oIndex] == 1) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + o2oIndex + " first click!");
                        tabFirClick[o2oIndex] = System.currentTimeMillis();
                        TabLauncherSpmLogUtil.o2oTabClick();
                        return false;
                    } else if (tabClickCount[o2oIndex] != 2) {
                        return false;
                    } else {
                        tabSecClick[o2oIndex] = System.currentTimeMillis();
                        // A second press within 500 ms of the first is not logged and resets the
                        // counter, so the next press counts as a fresh first press. For example,
                        // presses at 0 and 300 ms give one log, and a press at 900 ms logs again.
                        if (tabSecClick[o2oIndex] - tabFirClick[o2oIndex] < 500) {
                            tabClickCount[o2oIndex] = 0;
                            tabFirClick[o2oIndex] = 0;
                            tabSecClick[o2oIndex] = 0;
                            return false;
                        }
                        // A second press 500 ms or more after the first is logged and becomes the
                        // new first press. For example, presses at 0 and 800 ms log twice and keep
                        // 800 as the reference time.
                        tabClickCount[o2oIndex] = 1;
                        tabFirClick[o2oIndex] = tabSecClick[o2oIndex];
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + o2oIndex + "  222 click!");
                        TabLauncherSpmLogUtil.o2oTabClick();
                        return false;
                    }
                }
            });

            final int mineTagIndex = Integer.parseInt(WidgetGroupDao.getProfileTabIndex());
            tabWidget.getChildTabViewAt(mineTagIndex).setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    if (event.getAction() != 0 || TabLauncherFragment.currentTab == mineTagIndex) {
                        return false;
                    }
                    tabClickCount[mineTagIndex] = tabClickCount[mineTagIndex] + 1;
                    if (tabClickCount[mineTagIndex] == 1) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + mineTagIndex + " first click!");
                        tabFirClick[mineTagIndex] = System.currentTimeMillis();
                        TabLauncherSpmLogUtil.mineTabClick();
                        return false;
                    } else if (tabClickCount[mineTagIndex] != 2) {
                        return false;
                    } else {
                        tabSecClick[mineTagIndex] = System.currentTimeMillis();
                        if (tabSecClick[mineTagIndex] - tabFirClick[mineTagIndex] < 500) {
                            tabClickCount[mineTagIndex] = 0;
                            tabFirClick[mineTagIndex] = 0;
                            tabSecClick[mineTagIndex] = 0;
                            return false;
                        }
                        tabClickCount[mineTagIndex] = 1;
                        tabFirClick[mineTagIndex] = tabSecClick[mineTagIndex];
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index:" + mineTagIndex + " 222 click!");
                        TabLauncherSpmLogUtil.mineTabClick();
                        return false;
                    }
                }
            });

            // The fortune tab is optional, and a null index skips its listener. The o2o and
            // profile indexes are parsed without such a check.
            if (WidgetGroupDao.getFortuneTabIndex() != null){
                final int fortuneTagIndex = Integer.parseInt(WidgetGroupDao.getFortuneTabIndex());
                tabWidget.getChildTabViewAt(fortuneTagIndex).setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean onTouch(View v, MotionEvent event) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        if (event.getAction() != 0 || TabLauncherFragment.currentTab == fortuneTagIndex) {
                            return false;
                        }
                        tabClickCount[fortuneTagIndex] = tabClickCount[fortuneTagIndex] + 1;
                        if (tabClickCount[fortuneTagIndex] == 1) {
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index: " + fortuneTagIndex + " first click!");
                            tabFirClick[fortuneTagIndex] = System.currentTimeMillis();
                            TabLauncherSpmLogUtil.fortuneTabClick();
                            return false;
                        } else if (tabClickCount[fortuneTagIndex] != 2) {
                            return false;
                        } else {
                            tabSecClick[fortuneTagIndex] = System.currentTimeMillis();
                            if (tabSecClick[fortuneTagIndex] - tabFirClick[fortuneTagIndex] < 500) {
                                tabClickCount[fortuneTagIndex] = 0;
                                tabFirClick[fortuneTagIndex] = 0;
                                tabSecClick[fortuneTagIndex] = 0;
                                return false;
                            }
                            tabClickCount[fortuneTagIndex] = 1;
                            tabFirClick[fortuneTagIndex] = tabSecClick[fortuneTagIndex];
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabWidget_index:" + fortuneTagIndex + " 222 click!");
                            TabLauncherSpmLogUtil.fortuneTabClick();
                            return false;
                        }
                    }
                });
            }
        } catch (Throwable e2) {
            LoggerFactory.getTraceLogger().error("TabLauncherFragment", "tabWidget tabClickLog error ;");
        }
    }


    private void tabIdStatusChanged(final String mCurrentGroupId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mCurrentGroupId}, this, changeQuickRedirect, false, "tabIdStatusChanged(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // With the delay flag set, the resume is handled once after 1000 ms and the flag is then
        // cleared, so later changes are posted without delay. Both paths run on the main looper.
        if (tabChangeNeedDelay) {
            this.mHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    handleOnResume(mCurrentGroupId);
                    tabChangeNeedDelay = false;
                }
            }, 1000);
        } else {
            this.mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                    handleOnResume(mCurrentGroupId);
                }
            });
        }
    }

    /**
     * 记录AutoClick事件
     */
    private void trackAutoClick(String pageSPMId, String buttonSPMId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pageSPMId, buttonSPMId}, this, changeQuickRedirect, false, "trackAutoClick(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // This does nothing while the fragment is detached from its activity.
        Activity activity = getActivity();
        if (activity != null) {
            TrackIntegrator.getInstance().trackClick(activity.findViewById(android.R.id.content), pageSPMId, buttonSPMId, false);
        }
    }

    private void unInstallShortcut(String shortCutName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{shortCutName}, this, changeQuickRedirect, false, "unInstallShortcut(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // This needs an attached activity, because getActivity() is dereferenced directly.
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortCutName);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", createShortcutIntent(getActivity().getApplicationContext()));
        getActivity().sendBroadcast(shortcutIntent);
    }

    private void updateTabBadge(BadgeInfo badgeInfo, BadgeView badgeView, String widgetId) {
        BadgeInfo previousBadgeInfo = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{badgeInfo, badgeView, widgetId}, this, changeQuickRedirect, false, "updateTabBadge(com.alipay.mobile.badgesdk.api.model.BadgeInfo,com.alipay.mobile.mpass.badge.ui.BadgeView,java.lang.String)", new Class[]{BadgeInfo.class, BadgeView.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (badgeInfo != null && badgeView != null && widgetId != null) {
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: updateTabBadge badgeInfo: " + badgeInfo + ", widgetId:" + widgetId);
            // The tag holds the last BadgeInfo shown with a non-zero count. An equal update is
            // dropped so SHOW is not reported twice. When the tag differs, previousBadgeInfo keeps
            // it for the status broadcast below.
            if ((badgeView.getTag(R.id.badge_info_key) instanceof BadgeInfo) && (previousBadgeInfo = (BadgeInfo) badgeView.getTag(R.id.badge_info_key)) != null && badgeInfoEquals(previousBadgeInfo, badgeInfo)) {
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: updateTabBadge() badgeInfo equas to previous one, ignore update, BadgeInfo: " + badgeInfo);
                return;
            }
            int oldCount = badgeView.getMsgCount();
            getBadgeSdkService().updateBadgeView(badgeView, badgeInfo);
            int newCount = badgeView.getMsgCount();
            getBadgeSdkService().reportAction(BadgeSDKService.ACTION.SHOW, badgeInfo);
            // The info is tagged only while the count is non-zero. After a badge clears, the same
            // info again is therefore applied instead of being skipped as a duplicate.
            badgeView.setTag(R.id.badge_info_key, newCount != 0 ? badgeInfo : null);
            LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher: after updateView oldMsgCount: " + oldCount + ", newMsgCount: " + newCount + ", BadgeInfo: " + badgeInfo);
            broadcastBadgeStatusChanged(oldCount, newCount, previousBadgeInfo, badgeInfo, widgetId);
            // The suppress flag is set only on a visible-to-hidden transition and is never reset
            // in this method.
            if (oldCount > 0 && newCount <= 0) {
                globalSuppressRedPoint = true;
                LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher, dismiss red point case, suppress flag updated to：" + true);
            }
            if (newCount > 0) {
                lastVisibleWidgetId = widgetId;
                SharedPreferences.Editor mEditor = this.launcherTabSharedPreferences.edit();
                // The key is prefixed with currentUid so each user keeps a separate last-visible
                // tab. launcherTabSharedPreferences must be set before any badge with a non-zero
                // count arrives.
                mEditor.putString(this.currentUid + "lastVisibleWidgetId", lastVisibleWidgetId).apply();
            }
        }
    }

    //用于热修复测试 Andfix
    public void andFixTryInside(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "andFixTryInside()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Inside.after", null, null);
    }

    //用于热修复测试 Andfix
    public void andFixTryOutside() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "andFixTryOutside()", new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The markers are logged in a fixed order (outside after, then inside before) before the
        // inner call, so the monitor log shows the call sequence.
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Outside.after", null, null);
        LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.andFixTry.Inside.before", null, null);
        andFixTryInside();
    }

    public IWidgetGroup findWidgetGroupById(String widgetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "findWidgetGroupById(java.lang.String)", new Class[]{String.class}, IWidgetGroup.class);
        if (proxy.isSupported) {
            return (IWidgetGroup) proxy.result;
        }
        if (widgetGroups == null) {
            return null;
        }
        for (IWidgetGroup widgetGroup : widgetGroups) {
            // Matching ignores case and skips null entries, and the first match wins. A null id
            // matches nothing, so null is returned.
            if (widgetGroup != null && widgetGroup.getId().equalsIgnoreCase(widgetId)) {
                return widgetGroup;
            }
        }
        return null;
    }

    @Override
    public String getSpaceCode() {
        return "BADGE_ALIPAY_LAUNCHER_TAB";
    }

    @Override
    public List<String> getValidWidgetIdList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getValidWidgetIdList()", new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Arrays.asList returns a fixed-size view over the shared static array, so callers must
        // not call set on it.
        return Arrays.asList(sValidWidgetIds);
    }

    @Override
    public boolean clearStatusBarColor(String tabid, boolean forceUpdate) {
        int color;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabid, new Byte(forceUpdate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "clearStatusBarColor(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Clearing happens only when config LAUNCHER_CHANGE_STATUS_BAR_COLOR is not "1" and the
        // tab already has a colour entry. Otherwise nothing changes and false is returned.
        if (!TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1") && tabid != null && this.bgColorOfTab.containsKey(tabid)) {
            if (this.defaultBgColorOfTab.containsKey(tabid)) {
                color = this.defaultBgColorOfTab.get(tabid).intValue();
            } else {
                // A tab with no default colour falls back to this fixed ARGB value.
                color = -14974254;
            }
            LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar to " + color);
            this.bgColorOfTab.put(tabid, Integer.valueOf(color));
            // Without forceUpdate, or before the status bar view exists, only the stored colour
            // changes. The view picks it up on its next update, and the call still returns true.
            if (!forceUpdate || this.statusBarView == null) {
                return true;
            }
            this.statusBarView.setBackgroundColor(color);
            LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar applyImmediately to " + color);
            return true;
        }
        LogCatLog.d("TabLauncherFragmentyalong verify", "clear the bg color of status bar failed!");
        return false;
    }

    @Override
    public View createTabContent(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, "createTabContent(java.lang.String)", new Class[]{String.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The test marker is logged only when HostUtil enables the test. Content creation always
        // goes through createTabContentForPatch.
        if (HostUtil.shouldDoAndFixTest()) {
            //用于热修复测试点
            LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.createTabContent.before", null, null);
        }
        return createTabContentForPatch(tag);
    }

    public ClassLoader getClassLoader() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getClassLoader()", new Class[0], ClassLoader.class);
        if (proxy.isSupported) {
            return (ClassLoader) proxy.result;
        }
        return TabLauncherFragment.class.getClassLoader();
    }

    public HashMap<String, BadgeView> getBadgeViews() {
        return this.badgeViews;
    }

    public BadgeSDKService getBadgeSdkService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBadgeSdkService()", new Class[0], BadgeSDKService.class);
        if (proxy.isSupported) {
            return (BadgeSDKService) proxy.result;
        }
        // The lookup is cached only once it returns a service. A null result is looked up again on
        // the next call.
        if (this.badgeSDKService == null) {
            this.badgeSDKService = (BadgeSDKService) MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
        }
        return this.badgeSDKService;
    }

    @Override
    public boolean handleThrottle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleThrottle()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!(this.mApp instanceof TabLauncherApp)) {
            return true;
        }
        // This returns false only when mApp is a TabLauncherApp and is the top running app. In
        // every other case, including a null mApp, it returns true.
        if (this.mApp == this.mMicroApplicationContext.findTopRunningApp()) {
            return false;
        }
        return true;
    }

    public ActivityApplication getmApp() {
        return this.mApp;
    }

    public TabHost getTabHost() {
        return this.tabHost;
    }
}
