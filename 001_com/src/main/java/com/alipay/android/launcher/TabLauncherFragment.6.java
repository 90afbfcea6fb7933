package com.alipay.android.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.XmlWidgetGroupFactory;
import com.alipay.android.launcher.util.TimeUtil;
import com.alipay.android.tablauncher.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.aspect.advice.ExitAppAdvice;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.BundleUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mpass.badge.shortcut.ShortcutBadgeManager;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.quinox.splash.LaunchUtil;
import com.alipay.mobile.quinox.splash.StartupConstants;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.tablauncher.util.HostUtil;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    /**
     * When a patch is registered here and reports isSupported, each method returns the patch's
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    String lastVisibleWidgetId;
    SharedPreferences launcherTabSharedPreferences;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    private boolean ignoreRepeatUrisWhenRestore = true;
    private Object mActivityAgent;
    private HashMap<String, BadgeView> badgeViews;
    String currentUid;
    private Map<String, BadgeInfo> badgeInfoMap;
    private XmlWidgetGroupFactory mXmlWidgetFactory;
    private List<IWidgetGroup> widgetGroups;
    private TabHost tabHost;
    private View statusBarView;

    private static boolean isPoorDevice() {
        boolean z = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isPoorDevice()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int devicePerformanceScore = LoggerFactory.getLogContext().getDevicePerformanceScore();
        // A device counts as poor if it is flagged low-end or its score is below 2013. z becomes
        // false only when both checks pass.
        if (!LoggerFactory.getLogContext().isLowEndDevice() && devicePerformanceScore >= 2013) {
            z = false;
        }
        return z;
    }

    private boolean isTabNeedLoading(String str) {
        int i = 1;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "isTabNeedLoading(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int numberOfCPUCores = DeviceHWInfo.getNumberOfCPUCores();
        // lowCoreDevice is 1 only when the core count is known (neither -1 nor -100) and is 2 or
        // fewer. Either sentinel value is treated the same as a device with more cores.
        int lowCoreDevice = (numberOfCPUCores == -1 || numberOfCPUCores == -100 || numberOfCPUCores > 2) ? 0 : 1;
        if ("20000002".equals(str) || "20000238".equals(str)) {
            i = 0;
        }
        // Loading is needed only on a low-core device and only for tabs other than "20000002" and
        // "20000238". Both conditions must hold, so those two tabs never report true.
        if (lowCoreDevice == 0 || i == 0) {
            return false;
        }
        return true;
    }

    /**
     * Unknown ids, including null, map to "". For example, "20000002" gives "90100000001". This
     * table must stay the exact inverse of mapWidgetIdToTabId, so edit both together.
     */
    public static String mapTabIdToWidgetId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "mapTabIdToWidgetId(java.lang.String)", new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : "20000002".equals(str) ? "90100000001" : "20001688".equals(str) ? "90100000002" : "20000238".equals(str) ? "90100000003" : "20000870".equals(str) ? "90100000004" : "20000004".equals(str) ? "90100000005" : "20000217".equals(str) ? "90100000006" : "";
    }

    /**
     * This is the reverse of mapTabIdToWidgetId. "90100000001" gives "20000002", and anything
     * unlisted gives "".
     */
    private static String mapWidgetIdToTabId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "mapWidgetIdToTabId(java.lang.String)", new Class[]{String.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : "90100000001".equals(str) ? "20000002" : "90100000002".equals(str) ? "20001688" : "90100000003".equals(str) ? "20000238" : "90100000004".equals(str) ? "20000870" : "90100000005".equals(str) ? "20000004" : "90100000006".equals(str) ? "20000217" : "";
    }

    private boolean performUriLaunch(Intent intent, boolean launchFromExternalApp) {
        boolean needHandled = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Byte(launchFromExternalApp ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "performUriLaunch(android.content.Intent,boolean)", new Class[]{Intent.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (intent != null) {
            // This branch runs for a MAIN intent that is not a scheme launch, on a fragment
            // created with restoreInstanceState set. Here the URI is only logged and never
            // dispatched, and needHandled stays false, so a restored fragment does not replay it.
            if (this.ignoreRepeatUrisWhenRestore && Intent.ACTION_MAIN.equals(intent.getAction()) && !LaunchUtil.isSchemeLaunch(getActivity()) && getArguments() != null && getArguments().getBoolean("restoreInstanceState", false)) {
                // A failure while building or sending the log is caught, so logging cannot abort
                // the launch.
                try {
                    LogCatLog.d(TabLauncherFragment.class.getSimpleName(), "launch uri repeat: restoreInstanceState is true");
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("repeatUrisWhenRestore");
                    behavor.setUserCaseID("tablauncher");
                    if (intent.getData() != null) {
                        behavor.addExtParam("intent_data", intent.getData().toString());
                    }
                    LoggerFactory.getBehavorLogger().openPage(behavor);
                } catch (Throwable e) {
                    LogCatUtil.error("launch uri repeat: exception", e);
                }
            } else {
                Uri data = intent.getData();
                // Only a URI whose last path segment is "login" reaches here. Its query is parsed
                // into a bundle, and the result counts as handled whatever loginStatus holds. An
                // unrecognised or missing status does nothing but still returns true.
                if (data != null && "login".equals(data.getLastPathSegment())) {
                    Bundle serialBundle = BundleUtil.serialBundle(data.getQuery());
                    String string = serialBundle.getString("loginStatus");
                    if ("success".equals(string)) {
                        String string2 = serialBundle.getString("targetAppId");
                        // Each branch that hands off sets mTabLauncherCallLogin, and sets it
                        // before the handoff call.
                        StartupConstants.mTabLauncherCallLogin = true;
                        appTransfer(string2, serialBundle);
                    } else if ("fail".equals(string)) {
                        writeLog("UC-ZHAQ-56", "", "loginTrace", "performUriLaunch LoginApp");
                        StartupConstants.mTabLauncherCallLogin = true;
                        HostUtil.toLoginApp(serialBundle);
                    } else if ("list".equals(string)) {
                        StartupConstants.mTabLauncherCallLogin = true;
                        appTransfer("20000018", serialBundle);
                    }
                    needHandled = true;
                } else if (launchFromExternalApp) {
                    needHandled = intent.getBooleanExtra("ALIPAY_SCHEME_FROM_OUTSIDE", true);
                    needHandled = callGestureService(data, intent.getStringExtra("sourcePackageName"), needHandled);
                }
            }
        }
        return needHandled;
    }

    private void processGestureCallBack(Uri uri, boolean fromExternalApp, String sourcePackageName, boolean needAdd) {
        // Only external-app launches are processed. The gesture notify flag is cleared before the
        // push is dispatched.
        if (!PatchProxy.proxy(new Object[]{uri, new Byte(fromExternalApp ? (byte) 1 : (byte) 0), sourcePackageName, new Byte(needAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "processGestureCallBack(android.net.Uri,boolean,java.lang.String,boolean)", new Class[]{Uri.class, Boolean.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported && fromExternalApp) {
            LoggerFactory.getTraceLogger().info(TabLauncherFragment.class.getSimpleName(), "processGestureCallBack");
            GestureDataCenter.getInstance().setNeedNotifyCallBack(false);
            processPush(uri, sourcePackageName, needAdd);
        }
    }

    /**
     * isFromOutsideLink is passed both as an argument and inside the bundle. sourcePackageName is
     * added only when it is non-empty.
     */
    private void processPush(Uri uri, String sourcePackageName, boolean isFromOutsideLink) {
        if (!PatchProxy.proxy(new Object[]{uri, sourcePackageName, new Byte(isFromOutsideLink ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "processPush(android.net.Uri,java.lang.String,boolean)", new Class[]{Uri.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            SchemeService schemeService = (SchemeService) this.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOriginStartFromExternal", isFromOutsideLink);
            if (!TextUtils.isEmpty(sourcePackageName)) {
                bundle.putString("sourcePackageName", sourcePackageName);
            }
            schemeService.processAsync(uri, isFromOutsideLink, null, bundle, null);
        }
    }

    /**
     * The dismiss time is stored under currentUid + widgetId. For example, uid "u1" and widget
     * "90100000001" give key "u190100000001". When server time is not positive, nothing is stored
     * for the widget, but the last-visible cleanup below still runs.
     */
    private void recordDismissTabBadge(String widgetId) {
        if (!PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "recordDismissTabBadge(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            long currentTimeMillis = TimeUtil.getServerTime();
            if (currentTimeMillis > 0) {
                this.launcherTabSharedPreferences.edit().putLong(this.currentUid + widgetId, currentTimeMillis).apply();
                LogCatLog.d("TabLauncherFragment", "recordDismissTabBadge, record widgetId:" + widgetId + ",curServerTime:" + currentTimeMillis);
            } else {
                LogCatLog.w("TabLauncherFragment", "recordDismissTabBadge, record failed, widgetId:" + widgetId + ",curServerTime:" + currentTimeMillis);
            }
            if (this.lastVisibleWidgetId != null && TextUtils.equals(widgetId, this.lastVisibleWidgetId)) {
                this.lastVisibleWidgetId = null;
                // SharedPreferences treats putString with null as removing the key, so the
                // persisted value and the in-memory field are cleared together.
                this.launcherTabSharedPreferences.edit().putString(this.currentUid + "lastVisibleWidgetId", null).apply();
            }
        }
    }

    /**
     * This sums message counts from NUM-style BadgeViews only and pushes the total to the
     * launcher-icon badge. Views that are not BadgeViews are skipped with a log. Each group is
     * wrapped separately so one failure does not lose the rest of the sum. A null widgetGroups
     * leaves the icon badge untouched.
     */
    private void refreshBadgeCount() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshBadgeCount()", new Class[0], Void.TYPE).isSupported && this.widgetGroups != null) {
            int totalBadgeNumber = 0;
            for (IWidgetGroup widgetGroup : this.widgetGroups) {
                try {
                    View badgeView = widgetGroup.getBadgeView();
                    if (badgeView == null || !(badgeView instanceof BadgeView)) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "setupAlipayBadge must be BadgeView：widgetGroup：" + widgetGroup.getId());
                    } else {
                        BadgeView bv = (BadgeView) badgeView;
                        if (AUBadgeView.Style.NUM == bv.getBadgeViewStyle()) {
                            totalBadgeNumber += bv.getMsgCount();
                        }
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("TabLauncherFragment", "setupAlipayBadge " + e);
                }
            }
            try {
                ShortcutBadgeManager.setBadge(getActivity(), totalBadgeNumber);
            } catch (Exception e2) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e2);
            }
        }
    }

    private void registerExitPointCut() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "registerExitPointCut()", new Class[0], Void.TYPE).isSupported) {
            FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.exit()", new ExitAppAdvice());
        }
    }

    private void reloadDefinitaion() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reloadDefinitaion()", new Class[0], Void.TYPE).isSupported && this.mXmlWidgetFactory != null) {
            // When the current Lorrezo tab is "20000238", definitions are never reloaded.
            if ("20000238".equals(LauncherUtil.getCurrentLorrezoTab(LauncherApplicationAgent.getInstance().getApplicationContext()).getId())) {
                LoggerFactory.getTraceLogger().info(TabLauncherFragment.class.getSimpleName(), "ALIPAY_O2O_TAB_ID do not reloadDefinitaion");
                return;
            }
            // setFragmentAttached is called by reflection with false before the reload and true
            // after it. A failure of either call is only logged, so the reload and the second call
            // still run.
            try {
                Method method = this.mActivityAgent.getClass().getMethod("setFragmentAttached", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.mActivityAgent, new Object[]{Boolean.valueOf(false)});
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TabLauncherFragment.class.getSimpleName(), e);
            }
            // The reload must stay between the two setFragmentAttached calls.
            this.mXmlWidgetFactory.loadWidgetDefinitions();
            try {
                Method method = this.mActivityAgent.getClass().getMethod("setFragmentAttached", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.mActivityAgent, new Object[]{Boolean.valueOf(true)});
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TabLauncherFragment.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Returns 0 when nothing was reported, 1 when the SDK confirmed FAST_RETURN_DISMISS_BADGE, and
     * 2 when it reported without that confirmation.
     */
    private int reportAction(String widgetId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId}, this, changeQuickRedirect, false, "reportAction(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : reportAction(widgetId, false, false);
    }

    private int reportAction(String widgetId, boolean force, boolean silent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widgetId, new Byte(force ? (byte) 1 : (byte) 0), new Byte(silent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "reportAction(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The report is skipped for a null or unknown widgetId or a missing badge view. force
        // lifts only the message-count check, so a forced call still needs both map entries.
        if (widgetId == null || !this.badgeInfoMap.containsKey(widgetId) || this.badgeViews.get(widgetId) == null || (!force && this.badgeViews.get(widgetId).getMsgCount() <= 0)) {
            return 0;
        }
        Map<String, String> badgeActionParam = new HashMap();
        badgeActionParam.put("FAST_RETURN_DISMISS_BADGE", "true");
        if (silent) {
            badgeActionParam.put("KLSilentTap", "true");
        }
        LogCatLog.d("TabLauncherFragment", "BadgeSDK-Launcher actually reportAction, widgetId: " + widgetId + " force:" + force + " slient:" + silent);
        BadgeSDKService.ActionResult actionResult = getBadgeSdkService().reportAction(BadgeSDKService.ACTION.CLICK, (BadgeInfo) this.badgeInfoMap.get(widgetId), badgeActionParam);
        boolean isFastBackSuc = false;
        // A null result or null param counts as unconfirmed, so the method returns 2.
        if (!(actionResult == null || actionResult.param == null)) {
            isFastBackSuc = "true".equals((String) actionResult.param.get("FAST_RETURN_DISMISS_BADGE"));
        }
        if (isFastBackSuc) {
            return 1;
        }
        return 2;
    }

    /**
     * The current tab tag goes out as "extra".
     */
    final void sendBroadcast(String action, String data) {
        if (!PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, "sendBroadcast(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            sendBroadcast(action, data, this.tabHost.getCurrentTabTag());
        }
    }

    private void sendBroadcast(String action, String data, String extra) {
        if (!PatchProxy.proxy(new Object[]{action, data, extra}, this, changeQuickRedirect, false, "sendBroadcast(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setAction(action);
            // extra is attached only together with data, so a null data also drops the tab tag.
            if (data != null) {
                intent.putExtra("data", data);
                intent.putExtra("extra", extra);
            }
            Activity sActivity = getActivity();
            // A detached fragment has no activity, so the application context is used instead.
            LocalBroadcastManager.getInstance(sActivity == null ? LauncherApplicationAgent.getInstance().getApplicationContext() : sActivity).sendBroadcast(intent);
        }
    }

    /**
     * The tab tag and context are read on the calling thread. The worker then touches only the
     * captured finals, never tabHost. If no URGENT_DISPLAY executor is available, the broadcast is
     * dropped and only logged.
     */
    private void sendBroadcastBackground(String action, String data) {
        if (!PatchProxy.proxy(new Object[]{action, data}, this, changeQuickRedirect, false, "sendBroadcastBackground(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            String extra = this.tabHost.getCurrentTabTag();
            LoggerFactory.getTraceLogger().debug(TabLauncherFragment.class.getSimpleName(), "sendBroadcastBackground, time :" + System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction(action);
            if (data != null) {
                intent.putExtra("data", data);
                intent.putExtra("extra", extra);
            }
            Activity sActivity = getActivity();
            Context context = sActivity == null ? LauncherApplicationAgent.getInstance().getApplicationContext() : sActivity;
            ThreadPoolExecutor urgent = ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY);
            if (urgent == null) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "ThreadPoolExecutor got null");
            } else {
                final Context finalContext = context;
                final Intent intent2 = intent;
                urgent.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            try {
                                LoggerFactory.getTraceLogger().debug(TabLauncherFragment.class.getSimpleName(), "execute sendBroadcastBackground, time :" + System.currentTimeMillis());
                                // Exceptions are caught inside the task so a failed broadcast is
                                // logged instead of escaping into the executor.
                                LocalBroadcastManager.getInstance(finalContext).sendBroadcast(intent2);
                            } catch (Exception e) {
                                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "execute sendBroadcastBackground got error " + e.getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The view is resized to the system status_bar_height dimen and shown. This happens only on
     * API 21 or later with a positive height. Otherwise the view keeps its current size and
     * visibility, and a null activity or null view does nothing.
     */
    private void setStatusView(Activity context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "setStatusView(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported && context != null) {
            try {
                if (this.statusBarView != null) {
                    int statusBarHeight = -1;
                    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                    }
                    if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= 21) {
                        ViewGroup.LayoutParams layoutParams = this.statusBarView.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        this.statusBarView.setLayoutParams(layoutParams);
                        this.statusBarView.setVisibility(0);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), "setStatusView error:" + e.getMessage());
            }
        }
    }

    private void setTabWidgetBackground(TabWidget tabWidget) {
        if (!PatchProxy.proxy(new Object[]{tabWidget}, this, changeQuickRedirect, false, "setTabWidgetBackground(android.widget.TabWidget)", new Class[]{TabWidget.class}, Void.TYPE).isSupported && tabWidget != null) {
            Drawable drawable = null;
            try {
                drawable = getResources().getDrawable(R.drawable.tab_black_bg);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TabLauncherFragment.class.getSimpleName(), e);
            } finally {
                // Fall back to a plain color when the drawable could not be loaded
                tabWidget.setBackgroundDrawable(drawable == null ? new ColorDrawable(-328706) : drawable);
            }
        }
    }

    /**
     * Background broadcasting stays on unless the config "tab_broad_cast_in_background" equals
     * "no", ignoring case. Any other value keeps it on.
     */
    private static boolean shouldBroadcastInBK() {
        boolean z = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "shouldBroadcastInBK()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (StringUtils.equalsIgnoreCase(getConfigStr("tab_broad_cast_in_background"), "no")) {
            z = false;
        }
        return z;
    }
}
