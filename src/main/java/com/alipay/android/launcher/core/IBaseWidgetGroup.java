package com.alipay.android.launcher.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.alipay.android.launcher.tabbar.TabbarGetter;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;

import java.util.Map;

/**
 * The base of the launcher's tabs. The launcher (the tab launcher fragment) sets, once it has
 * made its views, what the tabs may ask of it: its views (TabLauncherViewGetter), its controls
 * (TabLauncherController: change a tab's content, the badges, the bundles handed to a tab) and
 * the current tab (TabbarGetter). A tab is told, besides IWidgetGroup's calls, when the
 * launcher preloads, resumes and pauses, and when the launch has finished.
 */
public abstract class IBaseWidgetGroup {

    /** The launcher's tabs, as other modules name them. */
    public enum Tab {
        WALLET_HOME,
        O2O,
        FORTUNE,
        FRIEND,
        PROFILE
    }

    /** A badge on a tab: the tab's widget id, its content, and the request's type (0 once, 1 always). */
    public static class BadgeReq {
        public String widgetId;
        public String content;
        public int type;
        public Map<String, Object> extInfo;
    }

    /** Told when the user dismisses a tab's local badge by clicking the tab. */
    public interface BadgeClickListener {
        void onLocalBadgeClickedToDismiss(BadgeReq req);
    }

    /** The launcher's views. */
    public interface TabLauncherViewGetter {
        RelativeLayout getLauncherParent();

        TabHost getTabHost();

        TabWidget getTabWidget();

        APRelativeLayout getTitleBar();

        IWidgetGroup getWidgetGroup(String widgetGroupId);

        ILauncherStatusBarConfig getILauncherStatusBarConfig();
    }

    /** The launcher's controls. */
    public interface TabLauncherController {
        /** Puts the content (the widget group class of the bundle) under the tab of that index. */
        void dochangeContentTab(String tabIndex, String tabId, String bundleName, String className);

        String getHomeTabStyle();

        /** The tab's index in the tab bar, or null when it is not there. */
        String getTabIndex(Tab tab);

        /** The parameters handed to the launcher for the app, once (then forgotten). */
        Bundle getAndClearBundle(String bundleId);

        boolean registerBadgeClickListener(BadgeClickListener listener);

        boolean unregisterBadgeClickListener(BadgeClickListener listener);

        void setBadgeRequest(BadgeReq badgeReq);

        void setupAlipayBadge();
    }

    private static TabLauncherViewGetter sTabLauncherViewGetter;
    private static TabLauncherController sTabLauncherController;
    private static TabbarGetter sTabbarGetter;

    public static void setTabLauncherViewGetter(TabLauncherViewGetter getter) {
        sTabLauncherViewGetter = getter;
    }

    public static TabLauncherViewGetter getTabLauncherViewGetter() {
        return sTabLauncherViewGetter;
    }

    public static void setTabLauncherController(TabLauncherController controller) {
        sTabLauncherController = controller;
    }

    public static TabLauncherController getTabLauncherController() {
        return sTabLauncherController;
    }

    public static void setTabbarGetter(TabbarGetter getter) {
        sTabbarGetter = getter;
    }

    public static TabbarGetter getTabbarGetter() {
        return sTabbarGetter;
    }

    /** The index of the tab shown, or -1 before the launcher is up. */
    public static int getCurrentTab() {
        return sTabbarGetter == null ? -1 : sTabbarGetter.getCurrentTab();
    }

    /** Puts the content under the tab of that index (see TabLauncherController). */
    public static void changeContentTab(String tabIndex, String tabId, String bundleName, String className) {
        if (sTabLauncherController != null) {
            sTabLauncherController.dochangeContentTab(tabIndex, tabId, bundleName, className);
        }
    }

    /** The launcher preloads its views in the activity (before it is shown). */
    public void onPreLoad(Activity activity) {
    }

    /** The launcher is about to resume. */
    public void onPreResume(Fragment launcher) {
    }

    public void onPause() {
    }

    /** The launcher has paused. */
    public void onPostPause(Fragment launcher) {
    }

    /** The launch has finished (the launcher shows). */
    public void onLaunchFinish() {
    }

    /** The tab bar's indicators are being refreshed. */
    public void onRefreshIndicator() {
    }

    /** The id of the tab that this tab stands in for in a scenario, or null. */
    public String getScenarioTabId() {
        return null;
    }
}
