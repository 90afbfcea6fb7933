package com.alipay.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.launcher.beans.WidgetGroup;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.WidgetGroupDao;
import com.alipay.android.launcher.factory.XmlWidgetGroupFactory;
import com.alipay.android.launcher.gesture.TabChangeGestureDetect;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Home界面最外层布局，主要是Tabhost布局
 *
 */
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory,
        ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {

    /** 验证是否需要重定向,重写的方法 */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Context of Application
     */
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();

    /**
     * the micro application hosting this launcher
     */
    ActivityApplication mApp = null;

    /**
     * ActivityHelper
     */
    ActivityHelper mActivityHelper = null;

    /**
     * Tab
     */
    private TabHost tabHost;
    /**
     * TabWidget
     */
    private TabWidget tabWidget;

    /**
     * the WidgetGroups defined by xml
     */
    private List<IWidgetGroup> widgetGroups;

    /**
     * Factory for widgetgroups
     */
    private XmlWidgetGroupFactory mXmlWidgetFactory;

    // use to keep this Fragment instance
    private static TabLauncherFragment myself;

    /**
     * Handler on the main looper
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once the bill app has been started from handleTabChanged.
     */
    private boolean billStarted = false;

    private boolean isFirstOnGlobalLayout;
    private boolean isGotDefaultOnclickListener;

    private boolean inflateFailed;

    /**
     * Held as Object, so setFragmentAttached is reached by reflection.
     */
    private Object mActivityAgent;

    private void doChangeTabContent(String whichTab, String contentTabId, String bundleName, String className) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        // When the proxy reports the call as supported, the body below is skipped.
        if (!PatchProxy.proxy(new Object[] { whichTab, contentTabId, bundleName, className }, this, redirectTarget,
                false, "doChangeTabContent(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class, String.class, String.class }, Void.TYPE).isSupported) {

            if (!TextUtils.isEmpty(contentTabId) && !TextUtils.isEmpty(whichTab) && getActivity() != null) {
                // The body runs on the main looper because it rebuilds TabHost views. A null or
                // empty id, or a detached fragment, posts nothing and is only logged.
                mHandler.post(new Runnable() {
                    /** 验证是否需要重定向,重写的方法 */
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    /**
                     * @see java.lang.Runnable#run()
                     */
                    public void run() {
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {

                            // State is checked again here because it can change between post and
                            // run.
                            if (!(mApp instanceof TabLauncherApp) || widgetGroups == null
                                    || mXmlWidgetFactory == null || getActivity() == null || mActivityAgent == null) {
                                LoggerFactory
                                        .getTraceLogger()
                                        .info(
                                                "TabLauncherFragment",
                                                "is not TablauncherApp, widgetGroups: " + widgetGroups
                                                        + ", mXmlWidgetFactory: " + mXmlWidgetFactory);
                                return;
                            }
                            LoggerFactory
                                    .getTraceLogger()
                                    .info(
                                            "TabLauncherFragment",
                                            "doChangeTabContent tab=" + whichTab + " tabId=" + contentTabId
                                                    + " bundleName=" + bundleName + " className= " + className);

                            initTablauncherApp();
                            String tmpTab = ((TabLauncherApp) mApp).getTabMaps().get(whichTab);

                            // If the slot already maps to this content id, nothing is rebuilt.
                            if (contentTabId.equals(tmpTab)) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "current tab not change.");
                                return;
                            }

                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onLaunchFinish bugfix");

                            isFirstOnGlobalLayout = true;
                            // whichTab must be a decimal index within widgetGroups, or parseInt or
                            // get throws out of run. The group is read before the reload so that
                            // onPostPause below reaches the group that was showing before the
                            // swap.
                            IWidgetGroup currentWidgetGroup = widgetGroups.get(Integer.parseInt(whichTab));

                            ((TabLauncherApp) mApp).getTabMaps().put(whichTab, contentTabId);
                            // Read before the tabs are cleared so the selection can be restored
                            // afterwards.
                            String currentTab = ((TabLauncherApp) mApp).getTabId();
                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "currentTab = " + currentTab);

                            WidgetGroup widgetgroup = new WidgetGroup(contentTabId, bundleName, className, "false");
                            WidgetGroupDao.getTabMaps().put(whichTab, widgetgroup);

                            // Tabs are cleared before the groups are destroyed. Each destroy has
                            // its own try so one failure does not skip the rest.
                            tabHost.clearAllTabs();
                            if (widgetGroups != null) {
                                LogCatUtil.debug("TabLauncherFragment",
                                        "doChangeTabContent: widgetGroups is not null, call IWidgetGroup.destroy()");
                                for (IWidgetGroup widgetGroup : widgetGroups) {
                                    if (widgetGroup == null) {
                                        continue;
                                    }

                                    try {
                                        widgetGroup.destroy();
                                    } catch (Throwable e) {
                                        LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
                                    }
                                }
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment",
                                        "doChangeTabContent call widgetGroups destory");
                            } else {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment",
                                        "doChangeTabContent widgetGroups is null");
                            }

                            // The agent is marked detached while the definitions reload and
                            // attached again before initTab. Each reflective call only logs on
                            // failure, so the reload and rebuild still run.
                            try {
                                Method createPanel = mActivityAgent.getClass().getMethod("setFragmentAttached",
                                        boolean.class);
                                createPanel.setAccessible(true);
                                createPanel.invoke(mActivityAgent, false);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
                            }

                            // 重新load xml
                            mXmlWidgetFactory.loadWidgetDefinitions();

                            try {
                                Method createPanel = mActivityAgent.getClass().getMethod("setFragmentAttached",
                                        boolean.class);
                                createPanel.setAccessible(true);
                                createPanel.invoke(mActivityAgent, true);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
                            }

                            // 重新创建tab
                            initTab();

                            // After the rebuild the selection is restored from the tab id read
                            // before clearing. If that id was one of the two swappable content
                            // ids, the new contentTabId is selected in its place. An empty id
                            // leaves the TabHost's own default selection.
                            if (!TextUtils.isEmpty(currentTab)) {
                                if (currentTab.equals("20000870") || currentTab.equals("20000238")) {
                                    // 重新设置tab
                                    tabHost.setCurrentTabByTag(contentTabId);
                                } else {
                                    // 重新设置tab
                                    tabHost.setCurrentTabByTag(currentTab);
                                }
                            }

                            LauncherUtil.saveCurrentLorrezoTab(LauncherApplicationAgent.getInstance()
                                    .getApplicationContext(), contentTabId, bundleName, className);

                            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initTab end");

                            try {
                                if (currentWidgetGroup instanceof IBaseWidgetGroup) {
                                    ((IBaseWidgetGroup) currentWidgetGroup).onPostPause(TabLauncherFragment.this);
                                }
                            } catch (Throwable e) {
                                LogCatLog.e("TabLauncherFragment", e);
                            }

                        }
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "tabId or tab is null or getActivity is null");
            }
        }
    }

    @SuppressWarnings({ "unchecked", "deprecation" })
    private void executeShortcutInstall() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "executeShortcutInstall()", new Class[0],
                Void.TYPE).isSupported) {

            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences p = getActivity().getSharedPreferences("_short_cut_", 0);

            // Remove all 支付宝 shortcut
            unInstallShortcut("支付宝");
            // Shortcuts under the older names in all three scripts are removed before the new one
            // is installed.
            unInstallShortcut("Alipay");
            unInstallShortcut("支付寶");

            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_shortcut_name));
            shortcut.putExtra("duplicate", false); // 不允许重复创建
            Context c = getActivity().getApplicationContext();
            Intent shortcutIntent = createShortcutIntent(c);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // getIdentifier returns 0 when no drawable named "appicon" exists.
            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(c,
                    c.getResources().getIdentifier("appicon", "drawable", c.getPackageName()));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            // The broadcast gives no result back, so the flag and toast below follow whether or
            // not the home screen accepted it.
            getActivity().sendBroadcast(shortcut);

            // commit writes synchronously, so the flag is stored before the toast shows.
            p.edit().putBoolean("shortcut", true).commit();
            Toast.makeText(getActivity(), R.string.install_shortcut_success, Toast.LENGTH_LONG).show();
        }
    }

    // 处理手势锁后再分发Tab切换
    private void gestureOnTabChanged(final String tabId) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[] { tabId }, this, redirectTarget, false,
                "gestureOnTabChanged(java.lang.String)", new Class[] { String.class }, Void.TYPE)
                .isSupported) {

            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "gestureOnTabChanged");
            GestureService gestureService = (GestureService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(GestureService.class.getName());

            // When the gesture strategy applies to this tab, the tab change is dispatched 500 ms
            // after the gesture check starts. Otherwise it is dispatched at once.
            if (gestureService != null && GestureDataCenter.getInstance().gestureStrategyTabLauncher(tabId)) {
                gestureService.startGestureIfNecessary(false);

                // 延迟分发Tab切换
                mHandler.postDelayed(new Runnable() {
                    /** 验证是否需要重定向,重写的方法 */
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0],
                                Void.TYPE).isSupported) {
                            _onTabChanged(tabId);
                        }
                    }
                }, 500L);
            } else {
                _onTabChanged(tabId);
            }
        }
    }

    /**
     * Returns null when the service is absent or the lookup throws, so callers must accept null.
     */
    private static String getConfigStr(String key) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[] { key }, null, redirectTarget, true,
                "getConfigStr(java.lang.String)", new Class[] { String.class }, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String value = null;
        try {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                value = configService.getConfig(key);
            }
        } catch (Exception e) {
            // 配置读取失败时返回null
        }
        return value;
    }

    /**
     * Returns null until myself has been assigned.
     */
    public static TabLauncherFragment getInstance() {
        return myself;
    }

    /**
     * Always returns null.
     */
    public static APRelativeLayout getLauncherTitleBar() {
        return null;
    }

    /**
     * Badge display interval of the widget in milliseconds, one week unless configured.
     */
    private static long getLimitTime(String widgetId) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[] { widgetId }, null, redirectTarget, true,
                "getLimitTime(java.lang.String)", new Class[] { String.class }, Long.TYPE);
        if (result.isSupported) {
            // The patched result is unboxed. A null result would throw here.
            return (Long) result.result;
        }
        // The default is one week: 7 * 24 * 3600 * 1000 = 604800000 ms. The config is a JSON map
        // from widget id to seconds. For example, {"w":"86400"} gives 86400000 ms for widget "w".
        long limitDisTime = 604800000L;//一周-->毫秒
        String configTime = getConfigStr("LAUNCHER_TAB_BADGESHOW_INTERVAL");
        if (!TextUtils.isEmpty(configTime)) {
            try {
                    Map<String,String> configMap = (Map<String,String>) JSON.parseObject(configTime, new TypeReference<Map<String,String>>(){});
                    if(configMap != null && configMap.containsKey(widgetId)){
                        String widgetConfigTime = configMap.get(widgetId);
                        // Unparsable JSON or a non-numeric value throws before this assignment, so
                        // the default is kept.
                        limitDisTime = Long.parseLong(widgetConfigTime)*1000;//转成毫秒级
                        LogCatLog.d("TabLauncherFragment","getLimitTime config,"+limitDisTime+" widgetId:"+widgetId);
                    }
            } catch (Exception e) {
                LogCatLog.e("TabLauncherFragment","BadgeSDK-Launcher, getLimitTime error,"+widgetId,e);
            }
        }
        LogCatLog.d("TabLauncherFragment","getLimitTime "+limitDisTime+" widgetId:"+widgetId);
        return limitDisTime;
    }

    private void handleOnResume(String tabid) {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[] { tabid }, this, redirectTarget, false,
                "handleOnResume(java.lang.String)", new Class[] { String.class }, Void.TYPE)
                .isSupported) {

            String currentGroupId = tabid;
            LoggerFactory.getTraceLogger().debug("TabLauncherFragment", (new StringBuilder())
                    .append("handleOnResume(currentGroupId=").append(currentGroupId).append(")").toString());

            if (widgetGroups != null) {
                for (IWidgetGroup widgetGroup : widgetGroups) {
                    if (widgetGroup != null) {
                        // The group on the resumed tab gets onReturn and every other group gets
                        // onRefresh.
                        if (widgetGroup.getId().equalsIgnoreCase(currentGroupId)) {
                            widgetGroup.onReturn();
                            continue;
                        }
                        widgetGroup.onRefresh();
                    }

                }
                // When resumed on one of the two content ids, that content is requested again for
                // the slot at WidgetGroupDao.getO2oTabIndex().
                if (currentGroupId.equals("20000238")) {
                    IBaseWidgetGroup.changeContentTab(
                            WidgetGroupDao.getO2oTabIndex(),
                            "20000238",
                            "android-phone-wallet-o2ohome",
                            "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup");
                } else if (currentGroupId.equals("20000870")) {
                    IBaseWidgetGroup.changeContentTab(WidgetGroupDao.getO2oTabIndex(), "20000870",
                            "android-phone-wallet-o2ointlhome",
                            "com.alipay.android.phone.wallet.o2ointl.o2ointlhome.O2oIntlWidgetGroup");
                }
            }
        }
    }

    private void handleTabChanged() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "handleTabChanged()",
                new Class[0], Void.TYPE).isSupported) {

            // This cast requires mApp to be a TabLauncherApp.
            String tabId = ((TabLauncherApp) mApp).getTabId();
            if (tabHost != null) {
                String currentTab = tabHost.getCurrentTabTag();
                if (currentTab != null) {
                    if (!StringUtils.equals(currentTab, tabId)) {
                        // The first switch to this id starts the app rather than selecting a tab.
                        // billStarted keeps it to one start. After an AppLoadException the flag
                        // stays false, so the next call tries again.
                        if (StringUtils.equals("20000003", tabId) && !billStarted) { // 账单首次进入权衡一下
                            try {
                                mMicroApplicationContext.startApp("", "20000003", getActivity().getIntent().getExtras());
                                billStarted = true;
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("TabLauncher", e);
                            }
                        } else if (!currentTab.equals(tabId)) {
                            try {
                                tabHost.setCurrentTabByTag(tabId);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
                            }
                        }
                    }
                }
            }
        }
    }

    private void helperOnResume() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy
                .proxy(new Object[0], this, redirectTarget, false, "helperOnResume()", new Class[0], Void.TYPE)
                .isSupported) {

            // A null tabHost means the view was never built. The resume is only logged and nothing
            // is dispatched.
            if (tabHost == null) {
                LogCatLog.e("TabLauncherFragment", (new StringBuilder())
                        .append("tabHost is null, exception case, inflateFailed: ").append(inflateFailed).toString());
            } else {
                if (mActivityHelper != null) {
                    mActivityHelper.onResume();
                    // The startup safeguard flags are only erased on API level 14 and above.
                    if (Build.VERSION.SDK_INT >= 14) {
                        ActivityHelper.eraseStartupSafeguardFlags();
                    }
                }

                String currentTabTag = tabHost.getCurrentTabTag();
                IWidgetGroup currentGroup = findWidgetGroupById(currentTabTag);
                String tabId = currentTabTag;
                // check if this is content tab?
                if (currentGroup instanceof IBaseWidgetGroup) {
                    String tabId_ = ((IBaseWidgetGroup) currentGroup).getScenarioTabId();
                    if (tabId_ != null) {
                        tabId = tabId_;
                    }
                }
                LogCatLog.d("TabLauncherFragment jdoe verify", (new StringBuilder())
                        .append("(case onResume) use tabId: ").append(tabId).toString());
                // 通知状态切换
                sendBroadcast("com.alipay.mobile.LAUNCHER_STATUS_CHANGED", "state=onResume", tabId);

                // The status change uses the app's tab id, not the TabHost tag used for the
                // broadcast.
                String currentTab = ((TabLauncherApp) mApp).getTabId();
                LoggerFactory.getTraceLogger().debug("TabLauncherFragment", "tabIdStatusChanged(tabId)");

                tabIdStatusChanged(currentTab);
            }

        }
    }

    private void initGestureDetectListener() {
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initGestureDetectListener()",
                new Class[0], Void.TYPE).isSupported) {

            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initGestureDetectListener");
            if (tabWidget == null) {
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "initGestureDetectListener tabWidget is null");
                return;
            }
            // The flag is overwritten on each pass, so it holds the result for the last tab view
            // only. With no children it keeps its previous value.
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                isGotDefaultOnclickListener = TabChangeGestureDetect.setGestureDetectListener(tabWidget.getChildTabViewAt(i),
                        mHandler, this);
            }
        }
    }
}
