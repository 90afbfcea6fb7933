package com.alipay.android.launcher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.launcher.badge.BadgeCountGetter;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.WidgetGroupDao;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.tablauncher.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.badgesdk.api.model.BadgeRequest;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.monitor.MemoryMonitor;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import com.alipay.mobile.tablauncher.util.HostUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher screen built on a TabHost that creates each tab's content itself and listens for tab
 * changes. It also moves badges between the badge SDK, which keys them by numeric widget id, and
 * the widget groups, which key them by tab id.
 */
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback, UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BadgeCountGetter badgeCountGetter;
    private boolean hasInit;
    private AdvertisementService mAdsService;
    private TabHost tabHost;
    private List<IWidgetGroup> widgetGroups;
    MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    /**
     * Posts from any thread land on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String spaceCode;


    private void checkAndShowPopupBadges() {
        // When PatchProxy reports the call as supported, the replacement has handled it and this
        // body is skipped. The same guard opens every method below.
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndShowPopupBadges()", new Class[0], Void.TYPE).isSupported)) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) this.mMicroApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
            if (taskScheduleService != null) {
                // The config read, the ad request and the badge writes all run off the calling
                // thread. If the scheduler service is missing, nothing happens.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).submit(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)) {
                            Map<String, String> spaceCodeMap = new HashMap();
                            spaceCodeMap.put("1452161433242", "20000002");
                            spaceCodeMap.put("FORTUNEHOME_BOMB_SCREEN_ANDROID", "20001688");
                            String configValue = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("LAUNCHER_TAB_POPUPVIEW_BADGE_CONFIG");
                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges config:" + configValue);
                            // "OFF" turns the feature off. A null or empty value keeps the default
                            // map, and any other value is parsed as JSON.
                            if ("OFF".equals(configValue)) {
                                LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges config is OFF,cancel");
                                return;
                            }
                            if (!TextUtils.isEmpty(configValue)) {
                                try {
                                    // A valid config replaces the default map entirely rather than
                                    // merging with it. Keys are ad space codes and values are tab
                                    // ids. If parsing throws, the defaults stay in place. For
                                    // example, by default the space
                                    // "FORTUNEHOME_BOMB_SCREEN_ANDROID" points at tab "20001688".
                                    spaceCodeMap = (Map) JSON.parseObject(configValue, new TypeReference<Map<String, String>>() {
                                    });
                                    LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges set spaceCodeMap:" + spaceCodeMap);
                                } catch (Exception e) {
                                    LogCatLog.e("TabLauncherFragment", "checkAndShowPopupBadges", e);
                                }
                            }
                            List<String> spaceCodeList = new ArrayList();
                            if (!(spaceCodeMap == null || spaceCodeMap.isEmpty())) {
                                for (String code : spaceCodeMap.keySet()) {
                                    spaceCodeList.add(code);
                                }
                            }
                            // No request is made when the ads service is absent or no space codes
                            // remain, for example when the parsed config was an empty map.
                            if (TabLauncherFragment.this.mAdsService != null && !spaceCodeList.isEmpty()) {
                                // spaceCodeMap may be reassigned above, so the callback captures
                                // this final copy of whichever map ended up in use.
                                final Map<String, String> finalSpaceCodeMap = spaceCodeMap;
                                TabLauncherFragment.this.mAdsService.batchGetSpaceInfoByCode(spaceCodeList, null, false, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void onSuccess(List<SpaceInfo> result) {
                                        if (!(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "onSuccess(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)) {
                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess list:" + result);
                                            if (result == null || result.isEmpty()) {
                                                return;
                                            }
                                            List<String> popupBadegWids = new ArrayList();
                                            Map<String, String> popupBadegWidObjectIds = new HashMap();
                                            for (SpaceInfo spaceInfo : result) {
                                                if (spaceInfo != null) {
                                                    // Two lookups turn a space code into a widget id:
                                                    // space code to tab id, then tab id to widget id. A
                                                    // space code that is missing from the map, or a tab
                                                    // with no widget mapping, gives an empty id and is
                                                    // only logged.
                                                    String wid = TabLauncherFragment.mapTabIdToWidgetId((String) finalSpaceCodeMap.get(spaceInfo.spaceCode));
                                                    if (TextUtils.isEmpty(wid)) {
                                                        LogCatLog.w("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess wid invaild," + spaceInfo.spaceCode);
                                                    } else if ("FULL".equals(spaceInfo.location) && spaceInfo.spaceObjectList != null && !spaceInfo.spaceObjectList.isEmpty()
                                                            && spaceInfo.spaceObjectList.get(0) != null && spaceInfo.spaceObjectList.get(0).bizExtInfo != null
                                                            && "true".equals(spaceInfo.spaceObjectList.get(0).bizExtInfo.get("CDP_POPUPVIEW_BADGE"))) {
                                                        // Only a space in the "FULL" location whose first
                                                        // object has CDP_POPUPVIEW_BADGE set to "true"
                                                        // qualifies. Any later objects are ignored, and the
                                                        // object id comes from that same first object.
                                                        popupBadegWids.add(wid);
                                                        String objectId = spaceInfo.spaceObjectList.get(0).objectId;
                                                        if (!TextUtils.isEmpty(objectId)) {
                                                            popupBadegWidObjectIds.put(wid, objectId);
                                                        }
                                                    } else {
                                                        // No popup for this tab any more: drop a popup badge set earlier
                                                        BadgeRequest localBadge = TabLauncherFragment.this.getBadgeSdkService().getBadgeRequest(Long.parseLong(wid));
                                                        // Only a badge tagged FROM=POPUP is cleared, so
                                                        // badges from other sources on the same widget
                                                        // survive. Clearing means writing the badge back
                                                        // with null content.
                                                        if (!(localBadge == null || localBadge.extInfo == null || !"POPUP".equals(localBadge.extInfo.get("FROM")))) {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onSuccess remove popup badge," + localBadge);
                                                            localBadge.content = null;
                                                            TabLauncherFragment.this.getBadgeSdkService().setBadgeRequest(localBadge, true);
                                                        }
                                                    }
                                                }
                                            }
                                            // Popup badges are written only after every space has
                                            // been checked. Within one result, removals happen
                                            // before additions.
                                            for (String wid2 : popupBadegWids) {
                                                if (!TextUtils.isEmpty(wid2)) {
                                                    try {
                                                        BadgeRequest popupBadge = new BadgeRequest();
                                                        popupBadge.widgetId = Long.parseLong(wid2);
                                                        // The "." content is a placeholder. Priority 300 is
                                                        // below the 320 that convertToBadgeRequest gives tab
                                                        // "20001688".
                                                        popupBadge.content = ".";
                                                        popupBadge.extInfo = new HashMap();
                                                        popupBadge.extInfo.put("FROM", "POPUP");
                                                        // The object id is added only when it was non-empty,
                                                        // so the key may be absent from extInfo.
                                                        if (popupBadegWidObjectIds.containsKey(wid2)) {
                                                            popupBadge.extInfo.put("popUpViewObjectId", popupBadegWidObjectIds.get(wid2));
                                                        }
                                                        popupBadge.spaceCode = "BADGE_ALIPAY_LAUNCHER_TAB";
                                                        popupBadge.type = BadgeRequest.Type.ONCE;
                                                        popupBadge.priority = 300;
                                                        BadgeRequest localBadge2 = TabLauncherFragment.this.getBadgeSdkService().getBadgeRequest(popupBadge.widgetId);
                                                        // An existing badge on the widget is never
                                                        // overwritten, whatever its source. A popup badge
                                                        // only fills an empty slot.
                                                        if (localBadge2 != null) {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode " + popupBadge.widgetId + " already has localBadge " + localBadge2);
                                                        } else {
                                                            LogCatLog.d("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode " + popupBadge.widgetId + " set popup badge:" + popupBadge);
                                                            TabLauncherFragment.this.getBadgeSdkService().setBadgeRequest(popupBadge, true);
                                                        }
                                                    } catch (Exception e) {
                                                        LogCatLog.e("TabLauncherFragment", e);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    public void onFail(List<String> errorList) {
                                        if (!(PatchProxy.proxy(new Object[]{errorList}, this, changeQuickRedirect, false, "onFail(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported)) {
                                            LogCatLog.w("TabLauncherFragment", "checkAndShowPopupBadges batchGetSpaceInfoByCode onFail");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    private void clearDtMonitor() {
        // The stored dtLogMonitor scheme param is cleared to an empty string only while
        // performance_startup_alive is false. A missing preference counts as false.
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearDtMonitor()", new Class[0], Void.TYPE).isSupported) && !SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext()).getBoolean("performance_startup_alive", false)) {
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "clearDtMonitor");
            ((SchemeService) this.mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName())).saveSchemeParam("dtLogMonitor", "");
        }
    }

    /**
     * This ends the unit that controlSmoothnessStart opened, so it needs the same unitId. It
     * records "app.stop" before committing the memory data. An empty id does nothing.
     */
    private void controlSmoothnessEnd(String unitId) {
        if (!PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, "controlSmoothnessEnd(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(unitId)) {
            Bundle bundle = new Bundle();
            bundle.putString("SMOOTH_MONITOR_UNIT_TYPE", "APP");
            bundle.putString("SMOOTH_MONITOR_UNIT_ID", unitId);
            bundle.putString("UNIT_MONITOR_CONTROL", "UNIT_MONITOR_END");
            MonitorFactory.getMonitorContext().handleSmoothnessEvent(bundle);
            MemoryMonitor.getInstance(null).record(unitId, "app.stop");
            MemoryMonitor.getInstance(null).commit(unitId);
        }
    }

    /**
     * This opens a smoothness and memory monitoring unit that only controlSmoothnessEnd with the
     * same unitId closes. An empty id does nothing.
     */
    private void controlSmoothnessStart(String unitId) {
        if (!PatchProxy.proxy(new Object[]{unitId}, this, changeQuickRedirect, false, "controlSmoothnessStart(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(unitId)) {
            Bundle bundle = new Bundle();
            bundle.putString("SMOOTH_MONITOR_UNIT_TYPE", "APP");
            bundle.putString("SMOOTH_MONITOR_UNIT_ID", unitId);
            bundle.putString("UNIT_MONITOR_CONTROL", "UNIT_MONITOR_START");
            MonitorFactory.getMonitorContext().handleSmoothnessEvent(bundle);
            MemoryMonitor.getInstance(null).record(unitId, "app.launch");
        }
    }

    /**
     * This maps a badge SDK request back to a tab-level request. It returns null when the widget
     * id has no tab mapping. Types other than ONCE and ALWAYS leave the type at its default.
     */
    private static IBaseWidgetGroup.BadgeReq convertToBadgeReq(BadgeRequest badgeRequest) {
        IBaseWidgetGroup.BadgeReq badgeReq = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeRequest}, null, changeQuickRedirect, true, "convertToBadgeReq(com.alipay.mobile.badgesdk.api.model.BadgeRequest)", new Class[]{BadgeRequest.class}, IBaseWidgetGroup.BadgeReq.class);
        if (proxyResult.isSupported) {
            badgeReq = (IBaseWidgetGroup.BadgeReq) proxyResult.result;
        } else {
            String wid = mapWidgetIdToTabId(String.valueOf(badgeRequest.widgetId));
            if (!TextUtils.isEmpty(wid)) {
                try {
                    badgeReq = new IBaseWidgetGroup.BadgeReq();
                    badgeReq.widgetId = wid;
                    badgeReq.content = badgeRequest.content;
                    badgeReq.extInfo = badgeRequest.extInfo;
                    if (badgeRequest.type == BadgeRequest.Type.ONCE) {
                        badgeReq.type = 0;
                    } else if (badgeRequest.type == BadgeRequest.Type.ALWAYS) {
                        badgeReq.type = 1;
                    }
                } catch (NumberFormatException e) {
                    LogCatLog.e("TabLauncherFragment", e);
                }
            }
        }
        return badgeReq;
    }

    /**
     * This maps a tab-level badge to a badge SDK request under the given space code. It returns
     * null when the tab has no widget mapping or the id is not numeric. badgeReq must not be null.
     */
    private static BadgeRequest convertToBadgeRequest(IBaseWidgetGroup.BadgeReq badgeReq, String spaceCode) {
        BadgeRequest badgeRequest = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{badgeReq, spaceCode}, null, changeQuickRedirect, true, "convertToBadgeRequest(com.alipay.android.launcher.core.IBaseWidgetGroup$BadgeReq,java.lang.String)", new Class[]{IBaseWidgetGroup.BadgeReq.class, String.class}, BadgeRequest.class);
        if (proxyResult.isSupported) {
            badgeRequest = (BadgeRequest) proxyResult.result;
        } else {
            String wid = mapTabIdToWidgetId(badgeReq.widgetId);
            if (!TextUtils.isEmpty(wid)) {
                try {
                    badgeRequest = new BadgeRequest();
                    badgeRequest.widgetId = Long.parseLong(wid);
                    // The literal content "none" is stored as an empty string.
                    badgeRequest.content = "none".equals(badgeReq.content) ? "" : badgeReq.content;
                    badgeRequest.extInfo = badgeReq.extInfo;
                    badgeRequest.spaceCode = spaceCode;
                    if (badgeReq.type == 0) {
                        badgeRequest.type = BadgeRequest.Type.ONCE;
                    } else if (badgeReq.type == 1) {
                        badgeRequest.type = BadgeRequest.Type.ALWAYS;
                    }
                    // Badges for tab "20001688" get priority 320, above the 300 used for popup
                    // badges.
                    if ("20001688".equals(badgeReq.widgetId)) {
                        badgeRequest.priority = 320;
                    }
                } catch (NumberFormatException e) {
                    LogCatLog.e("TabLauncherFragment", e);
                }
            }
        }
        return badgeRequest;
    }

    /**
     * This builds a MAIN/LAUNCHER intent aimed at the login activity, with fixed launch flags.
     */
    private Intent createShortcutIntent(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "createShortcutIntent(android.content.Context)", new Class[]{Context.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClassName(context, "com.eg.android.AlipayGphone.AlipayLogin");
        intent.setFlags(270532608);
        return intent;
    }

    private View createTabContentForPatch(String tabId) {
        View rtnView = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tabId}, this, changeQuickRedirect, false, "createTabContentForPatch(java.lang.String)", new Class[]{String.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        MemoryMonitor.getInstance(null).record(tabId, "app.start");
        TimingLogger.getBootLogger().addSplit("pre_createTabContent");
        TraceMonitor.getMonitor().addMainSplit("fragment_createTabContent");
        IWidgetGroup widgetGroup = findWidgetGroupById(tabId);
        if (widgetGroup != null) {
            // Tabs that need loading return a placeholder straight away. CreateTabRunnable builds
            // the real content after this method returns.
            if (isTabNeedLoading(tabId)) {
                // Show a loading placeholder now and build the real tab content later on the main thread
                FrameLayout loadingView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.launcher_tab_loading, null);
                // mHandler is bound to the main looper, so the build runs on the UI thread in a
                // later message.
                this.mHandler.post(new CreateTabRunnable(widgetGroup, loadingView, tabId));
                return loadingView;
            }
            rtnView = widgetGroup.getView();
            if (rtnView != null) {
                // This listener reports tab switch time once the view is laid out.
                rtnView.getViewTreeObserver().addOnGlobalLayoutListener(new TabChangeTimeRunnable(tabId, rtnView));
                // An Android view can have only one parent. A view reused from an earlier
                // attachment must be detached before the TabHost adds it again.
                ViewGroup parent = (ViewGroup) rtnView.getParent();
                if (parent != null) {
                    parent.removeView(rtnView);
                }
            }
        }
        // The title bar is set up here except for tab "20000002", and only while hasInit is false.
        if (!(TextUtils.equals(tabId, "20000002") || this.hasInit)) {
            if (HostUtil.shouldDoAndFixTest()) {
                LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.initTitleBar.before", null, null);
            }
            initTitleBar();
        }
        if (HostUtil.shouldDoAndFixTest()) {
            LoggerFactory.getMonitorLogger().apm("AndFixTest", "TabLauncherFragment.createTabContent.after", null, null);
        }
        TimingLogger.getBootLogger().addSplit("getHomeView");
        TraceMonitor.getMonitor().addMainSplit("fragment_createTabContent_end");
        // This can be null when no widget group matches tabId or the group returns no view.
        return rtnView;
    }

    /**
     * This switches to the social tab only when all of these hold: config isChangeToFriendTab is
     * "true", the app was just brought to the foreground, the launching intent has no data URI,
     * the first tab is showing, and the friend badge count is positive.
     */
    private void doChangeFriendTab() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doChangeFriendTab()", new Class[0], Void.TYPE).isSupported) {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return;
            }
            String changeToFriendTab = configService.getConfig("isChangeToFriendTab");
            if (changeToFriendTab != null && "true".equals(changeToFriendTab)) {
                // This timestamp is used only for the elapsed times written to the log below.
                long service = System.currentTimeMillis();
                if (!ActivityHelper.isBrought2Foreground()) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "!isBrought2Foreground");
                    return;
                }
                Intent intent = getActivity().getIntent();
                // An intent carrying a data URI leaves the current tab unchanged.
                if (intent == null || intent.getData() == null) {
                    if (this.tabHost.getCurrentTab() == 0) {
                        LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab isLogin true");
                        // This bounds check guards against a group list shorter than the social
                        // tab index.
                        if (this.widgetGroups.size() > WidgetGroupDao.getSocialTabIndex()) {
                            IWidgetGroup widgetGroup = (IWidgetGroup) this.widgetGroups.get(WidgetGroupDao.getSocialTabIndex());
                            if (widgetGroup == null) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "widgetGroup is null");
                            } else if (this.badgeCountGetter == null) {
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "badgeCountGetter is null");
                            } else {
                                int count = this.badgeCountGetter.getFriendTabBadgeCount();
                                if (count > 0) {
                                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab count = " + count + "time = " + (System.currentTimeMillis() - service));
                                    this.tabHost.setCurrentTab(WidgetGroupDao.getSocialTabIndex());
                                } else {
                                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab count = 0");
                                }
                                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "changetime = " + (System.currentTimeMillis() - service));
                            }
                        }
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "doChangeFriendTab uri not null!");
                }
            }
        }
    }
}
