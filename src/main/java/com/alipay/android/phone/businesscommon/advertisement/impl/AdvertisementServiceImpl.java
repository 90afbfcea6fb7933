/*
 * Shows, replaces and removes ad slots (space infos) on the current top activity, and answers
 * queries for them from a local cache or from background requests. Pages start display in one of
 * two ways. By appId and viewId the path is checkAndShowAd, then checkAndShowAdForView,
 * showAdsForPage, showAdForTrigger and showSpaceInfoAd. By URL it goes through checkAndShowAdByUrl
 * to the same two last steps, and DynamicAdShowTask finally builds the view on the UI thread.
 * Local announcements added by callers compete with online ones at the same location through
 * SpaceUtils.pickPreferredSpace. Two concurrent callback maps, one keyed by space code and one by
 * "spaceCode+viewId", carry data changes from sync pushes and tagged announcements, while the
 * broadcast receivers registered in the constructor keep userId and the launcher flags current.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.ActionExecutor;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdLocationHelper;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.sync.AdSyncCallbackImpl;
import com.alipay.android.phone.businesscommon.advertisement.trigger.AdvertisementPipeTask;
import com.alipay.android.phone.businesscommon.advertisement.trigger.TriggerDispatcher;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.businesscommon.advertisement.util.ActivityUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.BirdNestUrlUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.LocaleUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ProcessUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectBehavior;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceRuleInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertisementServiceImpl extends AdvertisementService {
	/**
	 * Key under which SpaceInfoCallbackWrapper stores the JSON form of the caller's query extInfo
	 * into each returned space's extInfo map.
	 */
	public static final String BUSSINESS_EXTINFO_KEY = "extLogInfo";
    /**
     * 弹窗类运营位白名单，命中的页面不展示运营位
     */
    private static List<String[]> announcementWhitelist = new ArrayList<String[]>();
    static {
        // {"androidViewId", "appId"}
        final String[] whitelistA = {"GestureVerifyActivity_", "20000181"};
        final String[] whitelistB = {"UserLoginActivity_", "20000008"};
        final String[] whitelistC = {"GestureSettingActivity", "20000183"};

        // Each entry is a {viewId, appId} pair; showAdsForPage returns early, showing nothing,
        // only when both values of one pair match the page exactly.
        announcementWhitelist.add(whitelistA);
        announcementWhitelist.add(whitelistB);
        announcementWhitelist.add(whitelistC);
    }

    /**
     * Stays null unless the constructor runs in the lite process or a caller uses
     * setActionExecutor; getActionExecutor hands it out as is.
     */
    private ActionExecutor actionExecutor;

    /**
     * Records how showSpaceInfoAd was reached: VIEWID requests are refused on non-native pages
     * unless the location is float_top, and URL makes announcement handling look up the local
     * announcement by URL instead of by page.
     */
    enum TriggerSource {
        VIEWID,
        URL
    }

    /**
     * Read by getH5PageByWebView; values are weak references, so an entry may be present but
     * already cleared.
     */
    public Map<Integer, WeakReference<H5Page>> h5PageMap = new HashMap<Integer, WeakReference<H5Page>>();
    //apsp管理接口
    APSharedPreferences sharedPrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(),
        "com.alipay.android.phone.businesscommon");
    /**
     * One listener per exact space code, and a later put replaces the earlier one; UpdateAdSync
     * posts onChange to the callback executor after downloading the space's resources.
     */
    private Map<String, IAdDataChangeCallBack> syncDataChangeCallBackMap = new ConcurrentHashMap<String, AdvertisementService.IAdDataChangeCallBack>();
    /**
     * Keys have the form spaceCode + "+" + activity simple name; they are found by prefix in
     * getAdvertisementViewCallBackBySpaceCode and removed by suffix in
     * unregisterAdvertisementViewCallBackByActivity, which iterate while executor tasks may be
     * adding keys.
     */
    private Map<String, IAdDataChangeCallBack> advertisementViewCallBackMap = new ConcurrentHashMap<String, AdvertisementService.IAdDataChangeCallBack>();

    /**
     * Held weakly so the static field does not keep the service alive; getInstance falls back to
     * the framework lookup once it is cleared.
     */
    public static WeakReference<AdvertisementServiceImpl> myself;

    /**
     * Returns the weakly held instance when still alive; otherwise asks the micro application
     * context for the registered AdvertisementService and returns it only if it is this
     * implementation, else logs and returns null, so callers must check for null.
     */
    public static AdvertisementServiceImpl getInstance() {
        if (myself != null) {
            AdvertisementServiceImpl temp = myself.get();
            if (temp != null) {
                return temp;
            }
        }
        AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(AdvertisementService.class.getName());
        if (advertisementService instanceof AdvertisementServiceImpl) {
            return (AdvertisementServiceImpl) advertisementService;
        } else {
            LogUtil2.logWarning("advertisementService == null");
            return null;
        }
    }

    /**
     * Seeded from preferences by the constructor's background task when still empty, overwritten
     * by LoginReceiver on every login broadcast that carries a userId, and returned by getUseId.
     */
    String userId = null;
    /**
     * Starts true so LauncherReceiver swallows the first tab change; the receiver sets it back to
     * true on logout and on a login that is not an account switch.
     */
    AtomicBoolean isFirstTabChanged = new AtomicBoolean(true);
    /**
     * Millisecond timestamp of the last accepted launcher resume, written from LauncherReceiver to
     * drop resumes that come less than 1000 ms apart.
     */
    volatile long lastLauncherResumeTime = 0;

    /**
     * The weak self reference is published first so getInstance works from receivers. The login
     * receiver is registered at once, while the launcher receiver is registered later on the
     * executor, so launcher broadcasts sent before that task runs are not received by it.
     */
    public AdvertisementServiceImpl() {
        myself = new WeakReference<AdvertisementServiceImpl>(this);
        long start = System.currentTimeMillis();
        //监听登录
        registerLoginMsgService();
        // Reading preferences and registering the launcher receiver are moved off the constructing
        // thread; the cost logged below therefore covers only the synchronous part.
        AdExecutorService.getInstance().submitTask(new Runnable() {

            @Override
            public void run() {
                // Only fills userId when no login broadcast has set it yet, because this task may
                // run after LoginReceiver already stored a fresher value.
                if (StringUtils.isEmpty(userId)) {
                    userId = sharedPrefs.getString("AdLastLoginUser", "");
                }
                // 注册广播
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance()
                    .getApplicationContext());
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
                intentFilter.addAction("com.alipay.mobile.LAUNCHER_STATUS_CHANGED");
                intentFilter.addAction("com.alipay.security.logout");
                intentFilter.addAction("com.alipay.security.login");
                localBroadcastManager.registerReceiver(new LauncherReceiver(AdvertisementServiceImpl.this), intentFilter);
            }
        });

        LogUtil2.logMessage("AdvertisementService Construct cost " + (System.currentTimeMillis() - start) + "ms");

        // lite进程中设置actionExecutor，在当前进程启动应用
        if (ProcessUtil.isLiteProcess()) {
            // In the lite process, action URLs are launched inside the current process: an empty
            // URL returns -1; a URL with the app's own scheme prefix is split by SchemeService
            // into appId and params; any other URL is decoded and passed as the "url" extra to the
            // fixed app id below. Both launch branches return 0.
            this.setActionExecutor(new ActionExecutor() {

                @Override
                public int executeAction(final String actionUrl) {
                    if (TextUtils.isEmpty(actionUrl)) {
                        return -1;
                    } else {
                        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(SchemeService.class.getName());
                        if (actionUrl.startsWith("alipays://")) {
                            Uri uri = Uri.parse(actionUrl);
                            String appId = schemeService.getAppId(uri);
                            Bundle params = schemeService.getParams(uri);
                            // This flag is added to the scheme's params so the launched app starts
                            // in the current process; the same flag is set in the other branch.
                            params.putBoolean("START_APP_IN_CURRENT_PROCESS", true);
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", appId, params);
                        } else {
                            // Decoded once with the single-argument URLDecoder.decode, so for
                            // example "%3A" becomes ":" and "+" becomes a space before the URL is
                            // handed over.
                            String url = URLDecoder.decode(actionUrl);
                            Bundle data = new Bundle();
                            data.putString("url", url);
                            data.putBoolean("START_APP_IN_CURRENT_PROCESS", true);
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000067", data);
                        }
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Listens for both login action names; LoginReceiver ignores any broadcast whose userId extra
     * is empty.
     */
    private void registerLoginMsgService() {
        LogUtil2.logMessage("registerLoginMsgService");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance()
            .getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.security.login");
        intentFilter.addAction("LOGIN_MESSAGE_ACTION_KEY");
        localBroadcastManager.registerReceiver(new LoginReceiver(this), intentFilter);
    }

    @Override
    public void addAnnouncement(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || spaceInfo == null)
            return;
        if (spaceInfo.multiStyle != null && spaceInfo.spaceObjectList != null && spaceInfo.location != null) {
            showAnnouncement(activity, spaceInfo);
        } else {
            LogUtil2.logWarning("addAnnouncement invaild spaceInfo:" + spaceInfo.toFullString());
        }
    }

    @Override
    public void addAnnouncement(Activity activity, String content) {
        // Shorthand for a text announcement with a close button, no action URL and no tag, so it
        // is bound to the activity's page.
        addAnnouncement(activity, content, true);
    }

    /**
     * 添加本地公告
     * @param activity        需要显示公告的activity
     * @param content        显示的字符串
     * @param actionUrl        URL
     * @param isClose        是否显示关闭按钮，点击后消除
     * @param tag             为空时公告跟随页面，否则以tag作为spaceCode保存本地公告
     */
    @Override
    public void addAnnouncement(Activity activity, final String content, final String actionUrl, final boolean isClose, String tag) {
        // With a non-empty tag the announcement is stored as a page-independent local space keyed
        // by the tag; without one it is bound to the activity's appId and simple class name, which
        // then must both resolve.
        if (activity == null && tag == null)
            return;
        String appId = null;
        String viewId = null;
        if (StringUtils.isEmpty(tag)) {
            appId = getAppId(activity);
            viewId = activity.getClass().getSimpleName();
            if (appId == null || viewId == null) {
                LogUtil2.logErrorMessage("addAnnouncement appId == null || viewId == null " + activity);
                return;
            }
        }

        // The announcement is built as a one-object TEXT space; its spaceCode is the activity's
        // simple name or the tag, and policy NEVER makes isNeedUpdate keep it from being
        // refetched.
        final SpaceInfo spaceInfo = new SpaceInfo();
        spaceInfo.spaceCode = StringUtils.isEmpty(tag) ? activity.getClass().getSimpleName() : tag;
        spaceInfo.height = 36;
        spaceInfo.location = "TOP";
        spaceInfo.appId = appId;
        spaceInfo.androidViewId = viewId;
        spaceInfo.multiStyle = "ANNOUNCEMENT";
        spaceInfo.type = "ADVERTISE";
        spaceInfo.updatePolicy = "NEVER";

        SpaceObjectInfo spaceObjectInfo = new SpaceObjectInfo();
        spaceObjectInfo.objectId = "local";
        spaceObjectInfo.contentType = "TEXT";
        spaceObjectInfo.content = content;
        spaceObjectInfo.priority = 300;
        spaceObjectInfo.actionUrl = actionUrl;
        spaceObjectInfo.behaviors = new ArrayList<SpaceObjectBehavior>();
        SpaceObjectBehavior closeBehavior = new SpaceObjectBehavior();
        // isClose true gives the object a CLOSE_AFTER_SHUT behavior, false gives ALWAYS; exactly
        // one behavior is attached either way.
        if (true == isClose) {
            closeBehavior.behavior = "CLOSE_AFTER_SHUT";
        } else {
            closeBehavior.behavior = "ALWAYS";
        }
        spaceObjectInfo.behaviors.add(closeBehavior);
        spaceInfo.spaceObjectList = new ArrayList<SpaceObjectInfo>();
        spaceInfo.spaceObjectList.add(spaceObjectInfo);

        if (StringUtils.isEmpty(tag)) {
            showAnnouncement(activity, spaceInfo);
        } else {
            // Tagged path: the space replaces any earlier one stored under the same tag, and
            // removeAnnouncement(String) later removes it by that tag.
            AdDBCacheSingleton.getInstance().pitLocalSpaceInfoMap.put(tag, spaceInfo);
            LogUtil2.logMessage("addViewAnnouncement " + spaceInfo.toFullString());
            AdExecutorService.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    //更新本地缓存
                    AdDBCacheSingleton.getInstance().checkSpaceData();

                    // Merges the server-side space stored under the tag code with the local
                    // object, filters the result, and pushes it only to a view callback registered
                    // for that code; with no such callback the result is just logged.
                    SpaceInfo origInfo = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(tag));
                    origInfo = SpaceUtils.mergeSpaceObjects(origInfo, spaceInfo);
                    SpaceUtils.filterSpaceInfo(origInfo, null);
                    LogUtil2.logMessage("addViewAnnouncement 执行回调 spaceInfo: " + (origInfo == null ? null : origInfo.toFullString()));
                    if (origInfo != null) {
                        IAdDataChangeCallBack callBack = getAdvertisementViewCallBackBySpaceCode(origInfo.spaceCode);
                        if (callBack != null) {
                            callBack.onChange(origInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the local announcement in the cache before the contest, so it stays recorded even
     * when it loses. Then both it and the online announcement for the same appId/viewId are
     * filtered, and the online view is removed and the local one shown only if the local one wins.
     */
    private void showAnnouncement(Activity activity, SpaceInfo spaceInfo) {
        if (activity == null || activity.isFinishing())
            return;

        AdDBCacheSingleton.getInstance().setAnnoucementSpaceInfo(spaceInfo);

        SpaceInfo onlineAnnoucementSpaceInfo = AdDBCacheSingleton.getInstance().getOnlineAnnoucementByPage(spaceInfo.appId, spaceInfo.androidViewId);
        SpaceUtils.filterSpaceInfo(spaceInfo, null);
        SpaceUtils.filterSpaceInfo(onlineAnnoucementSpaceInfo, null);
        SpaceInfo winnerSpaceInfo = SpaceUtils.pickPreferredSpace(spaceInfo, onlineAnnoucementSpaceInfo);
        if (winnerSpaceInfo == spaceInfo) {
            if (onlineAnnoucementSpaceInfo != null) {
                AdHelper.removeAdView(activity, onlineAnnoucementSpaceInfo.spaceCode);
            }
            showSpaceInfoAd(activity, spaceInfo);
        } else {
            LogUtil2.logWarning("showUserAnnoucement pk failed!winner spaceinfo is : " +
                    (winnerSpaceInfo == null ? null : winnerSpaceInfo.toFullString()));
        }
    }

    /**
     * Maps case-insensitive SHOW/AdShow, CLICK/AdClick and CLOSE/AdClose to the canonical names
     * AdShow, AdClick and AdClose; for example "click" becomes "AdClick". Any other value, null
     * included, is only logged and the feedback callback is never invoked.
     */
    private static void dispatchFeedback(final SpaceInfo spaceInfo, final String spaceCode, final String objectId, final String behavior, final IAdFeedbackCallBack feedbackCallBack) {
        if ("SHOW".equalsIgnoreCase(behavior) || "AdShow".equalsIgnoreCase(behavior)) {
            AdFeedbackManager.getInstance().feedback("AdShow", spaceInfo, spaceCode, objectId, feedbackCallBack);
        } else if ("CLICK".equalsIgnoreCase(behavior) || "AdClick".equalsIgnoreCase(behavior)) {
            AdFeedbackManager.getInstance().feedback("AdClick", spaceInfo, spaceCode, objectId, feedbackCallBack);
        } else if ("CLOSE".equalsIgnoreCase(behavior) || "AdClose".equalsIgnoreCase(behavior)) {
            AdFeedbackManager.getInstance().feedback("AdClose", spaceInfo, spaceCode, objectId, feedbackCallBack);
        } else {
            LogUtil2.logWarning("userFeedback not illeagle behaivor!" + behavior);
        }
    }

    /**
     * The blacklist maps an appId to page names: "*" blocks every page of that app, any other
     * entry blocks only an exactly equal viewId, and an empty viewId is matched only by "*".
     */
    private static boolean isInBlackList(String appid, String viewId) {
        Map<String, List<String>> blacklist = AdDBCacheSingleton.getInstance().getBlackList();
        if (blacklist.containsKey(appid)) {
            final List<String> pageList = blacklist.get(appid);
            for (String page : pageList) {
                if ("*".equals(page) || (!StringUtils.isEmpty(viewId) && viewId.equals(page)))
                    return true;
            }
        }
        return false;
    }

    /**
     * Sync更新界面
     */
    @Override
    public void UpdateAdSync(final Map<String, SpaceInfo> spaceInfoMap) {
        // Applies a sync push to the top activity. Each space is filtered, its old view is removed
        // from the page if it matches the page, and both callback maps are notified; at the end
        // the page ads are rebuilt once if some space matched and no visible NOTIFY view was kept.
        if (spaceInfoMap == null)
            return;
        Activity activity = (Activity) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        if (activity == null) {
            LogUtil2.logWarning("UpdateAdSync:activity==null");
            return;
        }
        final String appId = getAppId(activity);
        final String viewId = activity.getClass().getSimpleName();

        // Ad views are found under the content root by their tag, which is the spaceCode.
        final View rootView = activity.findViewById(android.R.id.content);

        // 展示广告
        boolean adSwitch = false;
        boolean adNotifySwitch = false;
        if (rootView == null) {
            LogUtil2.logWarning("UpdateAdSync:rootView==null");
        } else {
            Iterator<Map.Entry<String, SpaceInfo>> it = spaceInfoMap.entrySet().iterator();
            final List<String> spaceCodeList = new ArrayList<String>();
            while (it.hasNext()) {
                Map.Entry<String, SpaceInfo> spaceInfoEntry = it.next();
                if (spaceInfoEntry == null)
                    continue;
                SpaceInfo spaceInfo = spaceInfoEntry.getValue();
                // A space that filters down to null is skipped entirely, callbacks included.
                spaceInfo = SpaceUtils.filterSpaceInfo(spaceInfo, null);
                if (spaceInfo == null)
                    continue;

                //判断页面是否相关
                if (SpaceUtils.isSpaceMatch(spaceInfo, appId, viewId)) {
                    // Reached only for spaces matching the current appId/viewId; spaces for other
                    // pages skip the view handling but still reach the callbacks below.
                    adSwitch = true;
                    spaceCodeList.add(spaceInfo.spaceCode);
                    final View adView = rootView.findViewWithTag(spaceInfo.spaceCode);
                    if (adView != null) {
                        // A visible NOTIFY view is left in place and blocks the final refresh; the
                        // continue also skips both callbacks for this space.
                        if ("NOTIFY".equalsIgnoreCase(spaceInfo.multiStyle) && adView.getVisibility() == View.VISIBLE) {
                            adNotifySwitch = true;
                            continue;
                        }
                        final ViewGroup parentGroup = (ViewGroup) adView.getParent();
                        if (parentGroup != null) {
                            // Removal is posted to the UI thread because this method may run
                            // elsewhere; the replacement view comes later from checkAndShowAd.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    parentGroup.removeView(adView);
                                }
                            });
                        }
                    }
                }

                //更新所有首页view关注的spacecode
                IAdDataChangeCallBack callback = getAdvertisementViewCallBackBySpaceCode(spaceInfo.spaceCode);
                // View callbacks run synchronously on this thread, while the sync listeners below
                // go through the callback executor after resources are downloaded.
                if (null != callback) {
                    callback.onChange(spaceInfo);
                }
                //更新关注的spacecode
                final IAdDataChangeCallBack finalCallBack = syncDataChangeCallBackMap.get(spaceInfo.spaceCode);
                if (finalCallBack != null) {
                    final SpaceInfo finalSpaceInfo = spaceInfo;
                    AdExecutorService.getInstance().submitCallbackTask(new Runnable() {

                        @Override
                        public void run() {
                            LogUtil2.logMessage("mSyncDataChangeCallBackMap callback " + finalSpaceInfo);
                            SpaceUtils.downloadObjectResources(finalSpaceInfo);
                            finalCallBack.onChange(finalSpaceInfo);
                        }
                    });
                }
            }
            // Example: one matching BANNER space and no visible NOTIFY view gives adSwitch true
            // and adNotifySwitch false, so the page ads are rebuilt; if any matching NOTIFY view
            // is visible, nothing is rebuilt even when other spaces matched.
            if (adSwitch && !adNotifySwitch && spaceCodeList.size() != 0) {//如果仅有notify消息在页面上，则不进行覆盖刷新
                // Runs the whole page lookup synchronously on the calling thread.
                checkAndShowAd(activity);
            }

            LogUtil2.logMessage("sync更新UI完毕！");
        }
    }

    /**
     * Scans every key for the prefix spaceCode + "+" and keeps the last match, so with several
     * registered activities the winner depends on the map's unspecified iteration order. Example:
     * code "home" matches "home+MainActivity" but not "homeBanner+X", because the "+" is part of
     * the prefix.
     */
    public IAdDataChangeCallBack getAdvertisementViewCallBackBySpaceCode(String spaceCode) {
        IAdDataChangeCallBack callBack = null;
        String key = null;
        String viewId = null;
        Iterator<String> iter = advertisementViewCallBackMap.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            if (key.startsWith(spaceCode + "+")) {
                viewId = key;
            }
        }
        if (viewId != null) {
            callBack = advertisementViewCallBackMap.get(viewId);
        }
        return callBack;
    }

    /**
     * Spaces flagged CDP_LOCAL_SPACEINFO = "true" are shown from the given data at once. All
     * others are requested again by code with the URL parameters; that request may answer from
     * cache and then again from the network, so showSpaceInfoAd can run twice, and failures are
     * ignored.
     */
    private void showAdForTrigger(final Activity activity, SpaceInfo spaceInfo, final TriggerSource source, final String h5Url, final String h5Param) {
        //如果有cdp的url参数：
        Map<String, String> cdpUrlParams = null;
        // URL parameters are extracted only for URL triggers; page triggers pass a null map.
        if (!TextUtils.isEmpty(h5Url)) {
            cdpUrlParams = extractCdpUrlParams(spaceInfo, h5Url);
        }

        if ("true".equals(SpaceUtils.getExtInfo(spaceInfo, "CDP_LOCAL_SPACEINFO"))) {
            showSpaceInfoAd(activity, spaceInfo, source, h5Url, h5Param);
        } else {
            getSpaceInfoByCode(spaceInfo.spaceCode, cdpUrlParams, false, new IAdGetSingleSpaceInfoCallBack() {
                @Override
                public void onSuccess(SpaceInfo spaceInfo) {
                    showSpaceInfoAd(activity, spaceInfo, source, h5Url, h5Param);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * The cache returns every space matched to this URL and h5Param, and each one goes through
     * showAdForTrigger with the URL source; a null result shows nothing.
     */
    public void checkAndShowAdByUrl(Activity activity, String url, String h5Param) {
        List<SpaceInfo> unsafeSpaceInfoList = AdDBCacheSingleton.getInstance().getSpaceInfoByUrl(url, h5Param);
        LogUtil2.logMessage("checkAndShowAdByUrl url:" + url + " h5param:" + h5Param + " result: " + unsafeSpaceInfoList);
        if (unsafeSpaceInfoList != null) {
            LogUtil2.logMessage("checkAndShowAdByUrl result.size(): " + unsafeSpaceInfoList.size());
    		for (SpaceInfo spaceInfo : unsafeSpaceInfoList) {
                showAdForTrigger(activity, spaceInfo, TriggerSource.URL, url, h5Param);
            }
        }
    }

    /**
     * Registers the H5 page with AdHelper under the activity's hashCode before the URL lookup; a
     * null activity, container or url returns without either step.
     */
    public void checkAndShowAdInH5(Activity activity, ViewGroup contentParent, String url, String h5Param, H5Page h5Page) {
        if (activity == null || contentParent == null || url == null) {
            return;
        }

        AdHelper.registerH5Page(activity.hashCode(), h5Page);

        checkAndShowAdByUrl(activity, url, h5Param);
    }

    /**
     * 查看广告数据是否合法
     * @param spaceInfoList
     * @return
     */
    @Override
    public List<SpaceInfo> checkValidSpaceInfo(List<SpaceInfo> spaceInfoList) {
        // Returns the same list object; its entries are changed only by what filterSpaceInfo and
        // removeUncachedObjects do in place, since the filter's return value is not used.
        if (spaceInfoList == null)
            return null;

        for (SpaceInfo spaceInfo : spaceInfoList) {
            SpaceUtils.filterSpaceInfo(spaceInfo, null);
            SpaceUtils.removeUncachedObjects(spaceInfo);
        }
        return spaceInfoList;
    }

    @Override
    public void feedback(SpaceFeedbackReq req) {
        // Sent through the executor with no callback.
        AdExecutorService.getInstance().sendFeedback(req, null);
    }

    @Override
    public void getSpaceInfoByCode(String spaceCodes, IAdGetSingleSpaceInfoCallBack callback) {
        // Every single-code overload funnels into the four-argument form; this one allows cached
        // data.
        this.getSpaceInfoByCode(spaceCodes, null, false, callback);
    }

    @Override
    public void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack callback) {
        this.getSpaceInfoByCode(spaceCode, extInfo, false, callback);
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, final boolean isOfflineDisplay, final IAdGetSingleSpaceInfoCallBack callback) {
        // The flag is inverted: isOfflineDisplay true gives immediately false, so cached data may
        // answer; false forces a network query for the code.
        this.getSpaceInfoByCode(spaceCode, null, !isOfflineDisplay, callback);
    }

    @Override
    public void getSpaceInfoByCode(final String spaceCode, final Map<String, String> extInfo, final boolean immediately,
                                   final IAdGetSingleSpaceInfoCallBack callback) {
        // Wraps the code in a one-element list and forwards only the first returned space. A null
        // or empty result list produces neither onSuccess nor onFail, and because the batch query
        // may report cache and network separately, onSuccess can fire twice.
        List<String> spaceCodes = new ArrayList<String>();
        spaceCodes.add(spaceCode);
        this.querySpaceInfosByCode(spaceCodes, extInfo, immediately, new IAdGetSpaceInfoCallBack() {

            @Override
            public void onFail(List<String> spaceCodes) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(List<SpaceInfo> spaceInfos) {
                if (callback != null && spaceInfos != null && !spaceInfos.isEmpty()) {
                    callback.onSuccess(spaceInfos.get(0));
                }
            }
        });
    }

    /**
     * 获取缓存内的spaceInfo
     * @param spaceCode
     * @return
     */
    @Override
    public SpaceInfo getCacheSpaceInfoBySpaceCode(String spaceCode) {
        // Reads the in-memory cache, applies the default filter, then strips objects whose
        // resources are not cached; an empty code returns null without touching the cache.
        SpaceInfo result = null;
        if (!StringUtils.isEmpty(spaceCode)) {
            result = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCodeFromCache(spaceCode));
            result = SpaceUtils.filterSpaceInfo(result, null);
            LogUtil2.logMessage("getCacheSpaceInfoBySpaceCode " + result);
            SpaceUtils.removeUncachedObjects(result);
        }
        return result;
    }

    /**
     * 获取缓存内的spaceInfo,不判断展示次数限制
     * @param spaceCode
     * @return
     */
    @Override
    public SpaceInfo getCacheSpaceInfoBySpaceCodeNoCountLimit(String spaceCode) {
        SpaceInfo result = null;
        if (StringUtils.isEmpty(spaceCode)) {
            return result;
        }

        // This option is passed to filterSpaceInfo so the display-count limit is skipped while the
        // rest of the filtering still applies.
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("OPTION_DISABLE_DISPLAYMAXCOUNT", "true");

        result = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCodeFromCache(spaceCode));
        result = SpaceUtils.filterSpaceInfo(result, extInfo);
        LogUtil2.logMessage("getCacheSpaceInfoBySpaceCodeNoCountLimit " + result);
        SpaceUtils.removeUncachedObjects(result);
        return result;
    }

    /**
     * 获取单个spaceInfo，带cache。可直接用此函数替换getSpaceInfoByCode()
     * @param spaceCode  非空
     * @param extInfo    可为空
     * @param callback   可为空
     * @return            可为空
     */
    @Override
    public SpaceInfo getSpaceInfoByCodeWithCache(final String spaceCode, final Map<String, String> extInfo, final IAdGetSingleSpaceInfoCallBack callback) {
        // Returns the cached value synchronously in both cases. With a callback it also starts a
        // cache-or-network query and reports a result only when it differs from the last one
        // reported, starting from the cached value. Example: cached A, cache answer A is dropped,
        // network answer B is reported and becomes the new baseline.
        final SpaceInfo cachedSpaceInfo = this.getCacheSpaceInfoBySpaceCode(spaceCode);

        if (callback == null) {
            return cachedSpaceInfo;
        }

        this.getSpaceInfoByCode(spaceCode, extInfo, false, new IAdGetSingleSpaceInfoCallBack() {
            // Mutable state of this anonymous callback, carried across repeated onSuccess calls.
            SpaceInfo lastSpaceInfo = cachedSpaceInfo;

            @Override
            public void onSuccess(SpaceInfo serverSpaceInfo) {
                if (isSameSpaceInfo(lastSpaceInfo, serverSpaceInfo)) {
                    LogUtil2.logMessage("isSameSpaceInfo,callback cancel," + spaceCode);
                } else {
                    lastSpaceInfo = serverSpaceInfo;
                    callback.onSuccess(serverSpaceInfo);
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });

        return cachedSpaceInfo;
    }

    /**
     * spaceCodes must be non-null; it is copied on the caller's thread, so later changes by the
     * caller have no effect. Everything else runs on the executor: cached spaces are reported
     * first through the wrapper, then one network request covers the codes that need refreshing.
     */
    public void querySpaceInfosByCode(List<String> spaceCodes, final Map<String, String> extInfo, final boolean immediately,
                                         final IAdGetSpaceInfoCallBack callback) {
        final List<String> tempSpaceCodes = new ArrayList<String>(spaceCodes);
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMessage("querySpaceInfosByCode:" + tempSpaceCodes + " immediately:" + immediately + " extInfo:" + extInfo);
                if (callback == null) {
                    LogUtil2.logWarning("querySpaceInfosByCode callback null");
                } else if (tempSpaceCodes != null && !tempSpaceCodes.isEmpty()) {
                    // The wrapper moves each result onto the callback executor and attaches
                    // extInfo as JSON to each returned space.
                    final IAdGetSpaceInfoCallBack supportCallabackThreadCallback = new SpaceInfoCallbackWrapper(AdvertisementServiceImpl.this, callback, extInfo);

                    final List<SpaceInfo> cacheList = new ArrayList<SpaceInfo>();
                    final List<String> notCacheList = new ArrayList<String>();

                    // Immediate queries skip the cache entirely: location parameters are filled
                    // without an LbsInfo and every code is requested from the network.
                    if (immediately) {
                        Map<String, String> extInfoUpdated = AdLocationHelper.fillAdCodeParams(extInfo, (AdLocationHelper.LbsInfo)null);
                        AdExecutorService.getInstance().querySpaceInfo(tempSpaceCodes, extInfoUpdated, true, supportCallabackThreadCallback);
                        return;
                    }

                    boolean hasPosLbs = false;
                    Map<String, String> extInfoUpdate = extInfo;
                    for (String spaceCode : tempSpaceCodes) {
                        SpaceInfo spaceInfo = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceCode));
                        if (null != spaceInfo) {
                            spaceInfo = SpaceUtils.filterSpaceInfo(spaceInfo, null);
                            // Spaces carrying an RPC_WITHOUT_CACHE rule are never served from
                            // cache and are always put on the refresh list.
                            if (isCacheAllowed(spaceInfo)) {
                                cacheList.add(spaceInfo);
                            }
                            // Example: a TIMER space whose reqRpcTime is still ahead of server
                            // time is served from cache only; an ALWAYS space is served from cache
                            // and also refreshed.
                            boolean needUpdate = isNeedUpdate(spaceInfo) || !isCacheAllowed(spaceInfo);
                            if (needUpdate) {
                                notCacheList.add(spaceInfo.spaceCode);
                            }
                            // An LBS-ruled space that is otherwise fresh is refreshed anyway when
                            // the location changed since the last request for its code, and
                            // extInfoUpdate gains the ad-code parameters for that location.
                            if (AdLocationHelper.hasRuleType(spaceInfo.localRuleList, "LBS")) {
                                hasPosLbs = true;
                                if (!needUpdate) {
                                    AdLocationHelper.LbsInfo lbsInfo = AdLocationHelper.resolveLbsInfo(extInfoUpdate);
                                    if (AdLocationHelper.isLocationChanged(spaceInfo.spaceCode, lbsInfo)) {
                                        notCacheList.add(spaceCode);
                                        extInfoUpdate = AdLocationHelper.fillAdCodeParams(extInfoUpdate, lbsInfo);
                                    }
                                }
                            }
                        } else {
                            // A code absent from the cache must be fetched; hasPosLbs is set
                            // because its rules are unknown, so location parameters are filled
                            // before the request.
                            notCacheList.add(spaceCode);
                            hasPosLbs = true;
                        }
                    }
                    // Cached results are reported before the network request starts, so a caller
                    // may see onSuccess once per batch.
                    if (!cacheList.isEmpty()) {
                        supportCallabackThreadCallback.onSuccess(cacheList);
                    }

                    // 有位置规则或缓存缺失时，重新填充网络请求的位置参数
                    if (hasPosLbs) {
                        extInfoUpdate = AdLocationHelper.fillAdCodeParams(extInfoUpdate, null);
                    }

                    if (!notCacheList.isEmpty()) {
                        // Only the codes that need refreshing are requested, with immediately set
                        // to false.
                        AdExecutorService.getInstance().querySpaceInfo(notCacheList, extInfoUpdate, false, supportCallabackThreadCallback);
                    }
                } else {
                    // An empty list reports onFail directly on the executor thread, without the
                    // wrapper; a null callback is only logged.
                    LogUtil2.logWarning("querySpaceInfosByCode param null");
                    callback.onFail(tempSpaceCodes);
                }
            }
        });
    }

    /**
     * 按更新策略判断缓存是否需要重新请求
     */
    private static boolean isNeedUpdate(SpaceInfo spaceInfo) {
        // Policies are compared case-insensitively: TIMER refreshes once server time passes
        // reqRpcTime, ALWAYS always refreshes, NEVER never does, and ONCE only when the object
        // list is empty. Example: TIMER with server time 1000 and reqRpcTime 900 gives true.
        // Setting reqRpcTime to 0 therefore marks a TIMER space stale.
        boolean needUpdate;
        if ("TIMER".equalsIgnoreCase(spaceInfo.updatePolicy)) {
            if (ServerTimeUtil.getServerTime() > spaceInfo.reqRpcTime) {
                LogUtil2.logMessage("isNeedUpdate timeOut SpaceCode:" + spaceInfo.spaceCode);
                needUpdate = true;
            } else {
                needUpdate = false;
            }
        } else if ("ALWAYS".equalsIgnoreCase(spaceInfo.updatePolicy)) {
            needUpdate = true;
        } else if ("NEVER".equalsIgnoreCase(spaceInfo.updatePolicy)) {
            needUpdate = false;
        } else if ("ONCE".equalsIgnoreCase(spaceInfo.updatePolicy)) {
            needUpdate = spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.size() == 0;
        } else if (isLangChanged(spaceInfo.spaceCode)) {
            LogUtil2.logMessage("language has changed, spaceCode: " + spaceInfo.spaceCode);
            needUpdate = true;
        } else {
            LogUtil2.logErrorMessage("illeage spaceInfo.updatePolicy is:" + spaceInfo.updatePolicy);
            needUpdate = false;
        }
        LogUtil2.logMessage("needUpdate bNeedUpdate:" + needUpdate);
        return needUpdate;
    }

    /**
     * 判断广告位上次请求时的语言与当前语言是否不同
     */
    private static boolean isLangChanged(String spaceCode) {
        // Loads the per-code language map from the "cdp_spaceinfo_lang" preferences into the
        // static LocaleUtil.spaceLangMap while that map is null, falling back to an empty map. A
        // code with no stored language counts as changed against any non-null current language;
        // for example stored "zh" and current "en" gives true.
        if (TextUtils.isEmpty(spaceCode)) {
            LogUtil2.logMessage("isLangChanged spaceCode为空: " + spaceCode + ", 直接返回false");
            return false;
        }
        if (LocaleUtil.spaceLangMap == null) {
            APSharedPreferences langPrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), "cdp_spaceinfo_lang");
            if (langPrefs != null) {
                LocaleUtil.spaceLangMap = langPrefs.getAll();
            }
            if (LocaleUtil.spaceLangMap == null) {
                LocaleUtil.spaceLangMap = new HashMap<>();
            }
        }
        String lastLang = (String) LocaleUtil.spaceLangMap.get(spaceCode);
        String currentLang = LocaleUtil.getCurrentLanguage();
        boolean changed = !TextUtils.equals(lastLang, currentLang);
        LogUtil2.logMessage("isLangChanged spaceCode: " + spaceCode + " lastLang: " + lastLang + ", currenLang: "
            + currentLang + ", result: " + changed);
        return changed;
    }

    /**
     * 展示页面上的广告
     * @param viewId
     */
    protected final void showAdsForPage(Activity activity, String appId, String viewId) {
        // Every online space stored for this appId/viewId goes through showAdForTrigger with the
        // VIEWID source, unless the page matches a pair in announcementWhitelist.
        LogUtil2.logMessage("appid:" + appId + ", viewid:" + viewId + ", activity: " + activity.getClass().getName());

        if (activity != null) {
            // 拦截白名单中的广播
            for (String[] list : announcementWhitelist) {
                // Both values must match one pair; for example viewId "UserLoginActivity_" with a
                // different appId is not stopped here.
                if (TextUtils.equals(list[0], viewId) &&
                        TextUtils.equals(list[1], appId)) {
                    return;// 拦截
                }
            }

            List<SpaceInfoTable> onlineSpaceInfoList = AdDBCacheSingleton.getInstance().getSpaceInfoOnPage(appId, viewId);

            if (onlineSpaceInfoList != null && !onlineSpaceInfoList.isEmpty()) {
                for (SpaceInfoTable table : onlineSpaceInfoList) {
                    showAdForTrigger(activity, SpaceUtils.toSpaceInfo(table), TriggerSource.VIEWID, null, null);
                }
            }
        } else {
            LogUtil2.logErrorMessage("addAnnuouncement: activity==null");
        }
    }

    @Override
    public void checkAndShowAd() {
        // The top activity is captured on the calling thread, while the cache lookup and display
        // run on the executor.
        final Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
        if (activity != null) {
            AdExecutorService.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    checkAndShowAd(activity);
                }
            });
        }
    }

    @Override
    public void checkAndShowAd(Activity activity) {
        // The activity's simple class name serves as viewId; an empty appId or viewId stops the
        // lookup.
        String appId = getAppId(activity);
        String viewId = activity.getClass().getSimpleName();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(viewId)) {
            LogUtil2.logWarning("appId is:" + appId + "viewId is:" + viewId + " null");
            return;
        }

        checkAndShowAdForView(activity, appId, viewId);
    }

    /**
     * 采用appid和viewid，比如在非 H5Activity 内的弹窗，点击返回，可以调此接口
     **/
    @Override
    public void checkAndShowAd(Activity activity, String viewId) {
        LogUtil2.logMessage("AdvertisementServiceImpl.checkAndShowAd with appId and viewId, viewId " + viewId);
        // A viewId equal to the class name is the plain activity case. Any other viewId is first
        // recorded with AdHelper.setCurrentViewId, so pages shown inside an activity can be
        // targeted separately.
        if (TextUtils.equals(activity.getClass().getSimpleName(), viewId)) {
            checkAndShowAd(activity);
        } else {
            String appId = getAppId(activity);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(viewId)) {
                AdHelper.setCurrentViewId(viewId);
                checkAndShowAdForView(activity, appId, viewId);
            } else {
                LogUtil2.logWarning("appId is:" + appId + "viewId is:" + viewId + " null");
            }
        }
    }

    /**
     * Up to three lookups can run in turn: by BirdNest URL, by the tiny page's "tinyViewId" intent
     * extra used as a URL, and always by appId/viewId.
     */
    private void checkAndShowAdForView(Activity activity, String appId, String viewId) {

        LogUtil2.logMessage("checkAndShowAd appId: " + appId + ", viewId: " + viewId);

        String viewName = activity.getClass().getSimpleName();
        if (ActivityUtil.isBirdNestActivity(activity)) {
            String curUrl = BirdNestUrlUtil.getBirdNestUrl();
            LogUtil2.logMessage("checkAndShowAdInBirdNest:" + viewName + " " + curUrl);
            if (!TextUtils.isEmpty(curUrl)) {
                checkAndShowAdByUrl(activity, curUrl, null);
            }
        }

        viewName = activity.getClass().getSimpleName();
        if (ActivityUtil.isPageActivity(activity)) {
            String tinyViewId = activity.getIntent().getStringExtra("tinyViewId");
            LogUtil2.logMessage("checkAndShowAdInNativeTiny:" + viewName + " " + tinyViewId);
            if (!TextUtils.isEmpty(tinyViewId)) {
                checkAndShowAdByUrl(activity, tinyViewId, null);
            }
        }

        showAdsForPage(activity, appId, viewId);
    }

    @Override
    public void showSpaceInfoAd(Activity activity, SpaceInfo spaceInfo) {
        this.showSpaceInfoAd(activity, spaceInfo, null, null, null);
    }

    public void showSpaceInfoAd(Activity activity, SpaceInfo spaceInfo, TriggerSource source, String h5Url, String h5Param) {
        // Needs a live activity and a space with a non-empty location; anything else returns
        // silently.
        if (activity == null || activity.isFinishing() || spaceInfo == null || StringUtils.isEmpty(spaceInfo.location))
            return;

        // True only for native activities, that is neither BirdNest, tiny page nor H5 container
        // activities.
        boolean checkWhiteList = !ActivityUtil.isBirdNestActivity(activity) && !ActivityUtil.isPageActivity(activity)
                                 && !H5Utils.isNebulaActivity(activity);

        // 非native页面（鸟巢、tiny、H5）不允许通过viewId切入，float_top位置除外
        if (!checkWhiteList && !AdHelper.AdPosition.float_top.equals(spaceInfo.location)) {
            // A null source, as passed by the two-argument overload, is never blocked here.
            if (source != null && source == TriggerSource.VIEWID) {
                LogUtil2.logMessage("非native页面不允许通过viewid切入");
                return;
            }
        }

        SpaceUtils.checkBizInfoRule(activity, spaceInfo);

        // For announcements, the local announcement found by URL or by page competes when it has a
        // different code at the same location; spaceInfo becomes the winner either way. Example:
        // local "MainActivity" at TOP against online "notice_top" at TOP; if the local one wins,
        // the online view is removed and the local one is shown.
        if ("ANNOUNCEMENT".equalsIgnoreCase(spaceInfo.multiStyle)) {
            SpaceInfo localSpaceInfo = null;
            if (source == TriggerSource.URL) {
                localSpaceInfo = AdDBCacheSingleton.getInstance().getLocalAnnoucementSpaceInfoByUrl(h5Url, h5Param);
            } else {
                localSpaceInfo = AdDBCacheSingleton.getInstance().getLocalAnnoucementSpaceInfo(getAppId(activity), activity.getClass().getSimpleName());
            }

            if (localSpaceInfo != null && !TextUtils.isEmpty(localSpaceInfo.spaceCode) && !localSpaceInfo.spaceCode.equals(spaceInfo.spaceCode) && localSpaceInfo.location.equals(spaceInfo.location)) {// 如果有两个位于同一位置的SpaceInfo，需要进行覆盖pk
                SpaceInfo temp = SpaceUtils.pickPreferredSpace(localSpaceInfo, spaceInfo);
                if (temp == localSpaceInfo) {// 返回localSpaceInfo表示本地优先展示，需要移除后台广告
                    LogUtil2.logWarning("showSpaceInfoAd show local ad," + temp);
                    AdHelper.removeAdView(activity, spaceInfo.spaceCode);
                }
                spaceInfo = temp;
            }
        }
        spaceInfo = SpaceUtils.filterSpaceInfo(spaceInfo, null);

        // A space with no objects left after filtering removes any existing view with its code, so
        // a space emptied by the rules clears its old view.
        if (spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            removeADbySpaceCode(activity, spaceInfo.spaceCode);
            return;
        }

        // The style is compared case-sensitively here; only NOTIFY spaces consult the blacklist.
        if ("NOTIFY".equals(spaceInfo.multiStyle) && isInBlackList(getAppId(activity), activity.getClass().getSimpleName())) {
            LogUtil2.logWarning("showSpaceInfoAd:NOTIFY spaceInfo in black");
            return;
        }

        // AdHelper.preDecodeImages runs on the calling thread, and its bitmap map is handed to
        // DynamicAdShowTask, which runs on the UI thread.
        final Map<String, Bitmap> cacheBitmapMap = AdHelper.preDecodeImages(spaceInfo);
        final SpaceInfo finalSpaceInfo = spaceInfo;
        final Activity finalActivity = activity;
        activity.runOnUiThread(new DynamicAdShowTask(this, finalActivity, finalSpaceInfo, cacheBitmapMap));
    }

    @Override
    public WeakReference<H5Page> getH5PageByWebView(Integer webView) {
        // A null key returns null; otherwise the stored reference is returned as is, possibly
        // already cleared or null when absent.
        if (null == webView) {
            return null;
        } else {
            return h5PageMap.get(webView);
        }
    }

    public void removeADbySpaceCode(Activity activity, String spaceCode) {
        AdHelper.removeAdView(activity, spaceCode);
    }

    @Override
    public void removeAdviewBySpaceCode(String spaceCode) {

        // Acts on the current top activity and does nothing while it is finishing.
        final Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
        if (activity == null || activity.isFinishing()) {
            LogUtil2.logWarning("removeAdviewBySpaceCode:activity not available");
            return;
        }

        removeADbySpaceCode(activity, spaceCode);
    }

    @Override
    public void removeAdvertisement(String appId, Activity activity, String spaceCode) {
        removeADbySpaceCode(activity, spaceCode);
    }

    /**
     * 刷新指定spaceCode对应的广告view
     */
    @Override
    public void updateAdviewBySpaceCode(final String spaceCode) {

        // Refreshes only when a view tagged with the code already exists on the top activity; with
        // no such view nothing happens.
        final Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
        if (activity == null || activity.isFinishing()) {
            LogUtil2.logWarning("updateAdviewBySpaceCode:activity not available");
            return;
        }

        final View rootView = ((ViewGroup) activity.findViewById(android.R.id.content));

        final View view = rootView.findViewWithTag(spaceCode);
        if (view != null) {
            // An APAdvertisementView refreshes itself after its remembered space is cleared. Any
            // other view is reloaded from the database on the executor and re-shown with the
            // VIEWID source, so on non-native pages it is refused unless its location is
            // float_top.
            if (view instanceof APAdvertisementView) {
                ((APAdvertisementView) view).lastShowSpaceInfo = null;//强制刷新
                ((APAdvertisementView) view).updateSpaceCode(spaceCode);
            } else {
                AdExecutorService.getInstance().submitTask(new Runnable() {
                    @Override
                    public void run() {
                        SpaceInfoTable spaceInfoTable = AdDBCacheSingleton.getInstance().getSpaceInfoByCode(spaceCode);
                        SpaceInfo spaceInfo = SpaceUtils.toSpaceInfo(spaceInfoTable);
                        showAdForTrigger(activity, spaceInfo, TriggerSource.VIEWID, null, null);
                    }
                });
            }
        }
    }

    @Override
    public void removeAdviewByView(View view) {
        // Does nothing unless the view is attached to a ViewGroup; the parent is captured now and
        // the removal is posted to the view's queue, with exceptions logged.
        if (view == null || !(view.getParent() instanceof ViewGroup))
            return;
        final ViewGroup parentGroup = (ViewGroup) view.getParent();
        view.post(new Runnable() {

            @Override
            public void run() {
                try {
                    parentGroup.removeView(view);
                    LogUtil2.logMessage("removeAdviewByView");
                } catch (Exception e) {
                    LogUtil2.logThrowable(e);
                }
            }
        });
    }

    /**
     * 移除本地的公告
     */
    @Override
    public void removeAnnouncement(final Activity activity) {
        // Acts only when a local announcement exists for this page; the single stored announcement
        // is cleared first, then its view is removed on the UI thread.
        if (activity == null)
            return;
        String appId = getAppId(activity);
        String viewId = activity.getClass().getSimpleName();
        if (appId == null || viewId == null) {
            LogUtil2.logErrorMessage("removeAnnouncement appId == null || viewId == null " + activity);
            return;
        }

        SpaceInfo localAnnoucementSpaceInfo = AdDBCacheSingleton.getInstance().getLocalAnnoucementSpaceInfo(appId, viewId);
        if (localAnnoucementSpaceInfo != null) {
            AdDBCacheSingleton.getInstance().setAnnoucementSpaceInfo(null);
            try {
                final View rootView = ((ViewGroup) activity.findViewById(android.R.id.content));
                final View view = rootView.findViewWithTag(localAnnoucementSpaceInfo.spaceCode);
                if (view != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            final ViewGroup parentView = (ViewGroup) view.getParent();
                            parentView.removeView(view);
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil2.logThrowable(e);
            }
        }
    }

    /*
     * 根据业务传入的广告信息更新本地缓存
     */
    @Override
    public void updateSpaceInfosForBiz(final String method, final SpaceInfo spaceInfo, final List<SpaceInfo> spaceInfoList) {
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMessage("updateSpaceInfosForBiz cmd:" + method + " spaceInfo:" + spaceInfo + " spaceInfoList:" + spaceInfoList);

                // Needs a command name and at least one of spaceInfo or spaceInfoList; otherwise
                // nothing happens.
                if (TextUtils.isEmpty(method) || (spaceInfo == null && spaceInfoList == null)) {
                    return;
                }

                new AdSyncCallbackImpl();
                // handleSyncCommand receives this empty map to fill, and notifyUpdate is then
                // called with the filled map.
                HashMap<String, SpaceInfo> spaceInfoMap = new HashMap<String, SpaceInfo>();
                AdSyncCallbackImpl.handleSyncCommand(method, spaceInfo, spaceInfoList, spaceInfoMap);
                AdSyncCallbackImpl.notifyUpdate(spaceInfoMap);
            }
        });
    }

    //异步注册获取广告数据service
    @Override
    public void registerSyncCallback() {
        // Registration runs as AdvertisementPipeTask on the executor, so it is not done when this
        // method returns.
        AdExecutorService.getInstance().submitTask(new AdvertisementPipeTask());
    }

    /**
     * A null space or one with no rules allows caching; any single RPC_WITHOUT_CACHE rule forbids
     * it.
     */
    private static boolean isCacheAllowed(SpaceInfo spaceInfo) {
        if (spaceInfo == null || spaceInfo.localRuleList == null) {
            return true;
        }

        for (int i = 0; i < spaceInfo.localRuleList.size(); ++i) {
            SpaceRuleInfo temp = spaceInfo.localRuleList.get(i);
            if ("RPC_WITHOUT_CACHE".equals(temp.ruleType)) {
                LogUtil2.logWarning("needCache temp.ruleType: " + temp.ruleType + ", return false");
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isSameSpaceInfo(SpaceInfo first, SpaceInfo second) {
        // Same reference, both null included, gives true; exactly one null gives false through the
        // XOR; otherwise equals decides. Example: (null, x) gives false.
        return (first == second) || ((first == null ^ second == null) ? false : first.equals(second));
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    /**
     * 刷新本地缓存
     */
    @Override
    public void refreshCache() {
        // Reloads the cache synchronously on the caller's thread.
        AdDBCacheSingleton.getInstance().checkSpaceData();
    }

    /**
     * 获取appid
     * @param activity
     * @return
     */
    @Override
    public String getAppId(Activity activity) {
        return SpaceUtils.getActivityAppId(activity);
    }

    @Override
    public String getUseId() {
        return userId;
    }

    /**
     * 用内部ID注册回调
     * @param uniqueId
     * @param changeCallBack
     */
    @Override
    public void registerAdvertisementViewCallBack(final String uniqueId, final IAdDataChangeCallBack changeCallBack) {
        // An empty id or null callback is ignored; the put runs on the executor, so the callback
        // becomes visible only after that task runs, and a repeated id replaces the earlier
        // callback.
        if (StringUtils.isEmpty(uniqueId) || changeCallBack == null)
            return;
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMessage("registerAdvertisementViewCallBack:" + uniqueId);
                advertisementViewCallBackMap.put(uniqueId, changeCallBack);
            }
        });
    }

    /**
     * 移除uniqueId对应的callback
     * @param uniqueId 构成方式为 spaceCode+"+"+activity.getClass().getSimpleName()
     */
    @Override
    public void unregisterAdvertisementViewCallBack(final String uniqueId) {
        // Removal happens on the executor, not before this method returns.
        if (StringUtils.isEmpty(uniqueId))
            return;
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logMessage("unregisterAdvertisementViewCallBack:" + uniqueId);
                IAdDataChangeCallBack callBack = advertisementViewCallBackMap.get(uniqueId);
                if (null != callBack) {
                    advertisementViewCallBackMap.remove(uniqueId);
                }
            }
        });
    }

    @Override
    public void unregisterAdvertisementViewCallBackByActivity(final Activity activity) {
        // Removes every key ending in "+" and the activity's simple name, so all instances of the
        // same activity class lose their callbacks; for example "home+MainActivity" goes for any
        // MainActivity.
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    String viewId = activity.getClass().getSimpleName();
                    Iterator<String> iter = advertisementViewCallBackMap.keySet().iterator();

                    String key = null;

                    while (iter.hasNext()) {
                        key = iter.next();
                        if (key.endsWith("+" + viewId)) {
                            iter.remove();
                            LogUtil2.logMessage("unregisterAdvertisementViewCallBack:" + key);
                        }
                    }
                }
            }
        });
    }

    /**
     * 监听某个spacecode下数据的变更，更新时会回调过去
     * @param spaceCode
     * @param callback
     */
    @Override
    public void registerDataChangeListener(final String spaceCode, final IAdDataChangeCallBack callback) {
        // One listener per code; a later registration for the same code replaces the earlier one
        // once its task runs.
        AdExecutorService.getInstance().submitTask(new Runnable() {

            @Override
            public void run() {
                syncDataChangeCallBackMap.put(spaceCode, callback);
            }
        });
    }

    /**
     * 取消监听某个spacecode下数据的变更
     * @param spaceCode
     */
    @Override
    public void unregisterDataChangeListener(final String spaceCode) {
        AdExecutorService.getInstance().submitTask(new Runnable() {

            @Override
            public void run() {
                IAdDataChangeCallBack callBack = syncDataChangeCallBackMap.get(spaceCode);
                if (null != callBack) {
                    syncDataChangeCallBackMap.remove(spaceCode);
                }
            }
        });
    }

    /**
     * 反馈结果
     *
     * @param spaceCode 广告ID
     * @param objectId 素材ID
     * @param behavior 行为：点击（CLICK）、曝光（SHOW）、关闭（CLOSE）
     */
    @Override
    public void userFeedback(final String spaceCode, final String objectId, final String behavior) {
        // No SpaceInfo is passed, so the feedback manager gets only the code and object id.
        dispatchFeedback(null, spaceCode, objectId, behavior, null);
    }

    /**
     * 反馈结果
     * @param spaceCode
     *        广告ID
     * @param objectId
     *        素材ID
     * @param behavior
     * @param feedbackCallback
     *        收到回复后返回判断结果
     */
    @Override
    public void userFeedback(final String spaceCode, final String objectId, final String behavior, final IAdFeedbackCallBack feedbackCallback) {
        dispatchFeedback(null, spaceCode, objectId, behavior, feedbackCallback);
    }

    @Override
    public void feedbackForGT(final Map<String, String> feedbackInfo, final IAdFeedbackCallBack feedbackCallback) {
        AdFeedbackManager feedbackManager = AdFeedbackManager.getInstance();
        // GT feedback is handled by GtFeedbackTask on the executor.
        AdExecutorService.getInstance().submitTask(new GtFeedbackTask(feedbackManager, feedbackInfo, feedbackCallback));
    }

    @Override
    public void userFeedbackForLocalBadge(final String adId, final String behavior, final String MmaType) {
        AdFeedbackManager feedbackManager = AdFeedbackManager.getInstance();
        // Local badge feedback is handled by LocalBadgeFeedbackTask on the executor.
        AdExecutorService.getInstance().submitTask(new LocalBadgeFeedbackTask(feedbackManager, adId, behavior, MmaType));
    }

    @Override
    public void userFeedbackForServer(SpaceInfo spaceInfo, String objectId, final String behavior) {
        userFeedbackForServer(spaceInfo, objectId, behavior, null);
    }

    @Override
    public void userFeedbackForServer(final SpaceInfo spaceInfo, final String objectId, final String behavior, final IAdFeedbackCallBack feedbackCallback) {
        // Needs a space with a non-empty code. Objects without logExtInfo get their bizExtInfo
        // copied into it, which changes the caller's objects before dispatch.
        if (spaceInfo == null || TextUtils.isEmpty(spaceInfo.spaceCode)) {
            return;
        }

        if (spaceInfo.spaceObjectList != null) {
            for (SpaceObjectInfo soi : spaceInfo.spaceObjectList) {
                if (soi != null && (soi.logExtInfo == null || soi.logExtInfo.isEmpty())) {
                    soi.logExtInfo = soi.bizExtInfo;
                    LogUtil2.logMessage("userFeedbackForServer soi.logExtInfo = soi.bizExtInfo " + soi.objectId);
                }
            }
        }

        LogUtil2.logMessage("userFeedbackForServer spaceInfo:" + spaceInfo);

        dispatchFeedback(spaceInfo, spaceInfo.spaceCode, objectId, behavior, feedbackCallback);
    }

    /**
     * 添加本地公告
     *
     * @param content        显示的字符串
     * @param isClose        是否显示关闭按钮，点击后消除
     */
    @Override
    public void addAnnouncement(Activity activity, final String content, final boolean isClose) {
        this.addAnnouncement(activity, content, null, isClose, null);
    }

    /**
     * 移除某个tag的本地公告
     * @param tag
     */
    @Override
    public boolean removeAnnouncement(String tag) {
        // Returns whether an announcement was stored under the tag. Its view is removed only when
        // the stored code equals the tag, as it does for spaces created by the tagged
        // addAnnouncement. On an H5 container activity the top page's URL is dispatched again, so
        // the remaining ads for that page are re-evaluated.
        boolean result = false;
        if (StringUtils.isNotEmpty(tag)) {
            SpaceInfo info = AdDBCacheSingleton.getInstance().pitLocalSpaceInfoMap.remove(tag);
            result = info != null;
            LogUtil2.logMessage("removeAnnouncement " + tag);
            if (info != null && !TextUtils.isEmpty(tag) && tag.equals(info.spaceCode)) {
                LogUtil2.logMessage("removeAnnouncement " + info.toFullString());
                if (getMicroApplicationContext().getTopActivity() != null) {
                    Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
                    if (activity != null) {
                        AdvertisementServiceImpl.getInstance().removeADbySpaceCode(activity, tag);
                        if (H5Utils.isNebulaActivity(activity)) {
                            H5Service h5Service = RpcHelper2.getExtService(H5Service.class);
                            if (h5Service != null && h5Service.getTopSession() != null) {
                                H5Page h5Page = h5Service.getTopSession().getTopPage();
                                if (h5Page != null) {
                                    LogUtil2.logMessage("removeAnnouncement check h5 activity" + h5Page.getUrl());
                                    TriggerDispatcher.dispatch(h5Page, h5Page.getUrl());
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void addLocalSpceInfo(SpaceInfo spaceInfo) {
        // Stores the space as the single local announcement. It is shown at once if it matches the
        // native top page, and on an H5 container activity the top page's URL is dispatched again;
        // both can happen for one call.
        if (spaceInfo != null) {
            LogUtil2.logMessage("addLocalSpceInfo " + spaceInfo.toFullString());
            AdDBCacheSingleton.getInstance().setAnnoucementSpaceInfo(spaceInfo);

            if (getMicroApplicationContext().getTopActivity() != null) {
                Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
                if (activity != null) {
                    String appId = getAppId(activity);
                    String viewId = activity.getClass().getSimpleName();
                    if (AdDBCacheSingleton.getInstance().matchSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo), appId, viewId)) {
                        LogUtil2.logMessage("addLocalSpceInfo match native activity" + spaceInfo.spaceCode);
                        showAnnouncement(activity, spaceInfo);
                    }

                    if (H5Utils.isNebulaActivity(activity)) {
                        H5Service h5Service = RpcHelper2.getExtService(H5Service.class);
                        if (h5Service != null && h5Service.getTopSession() != null) {
                            H5Page h5Page = h5Service.getTopSession().getTopPage();
                            if (h5Page != null) {
                                LogUtil2.logMessage("addLocalSpceInfo check h5 activity" + h5Page.getUrl());
                                TriggerDispatcher.dispatch(h5Page, h5Page.getUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeLocalSpceInfo(String spaceCode) {
        // Acts only when the code matches the currently stored local announcement, which is
        // cleared before its view is removed.
        SpaceInfo localSpaceInfo = AdDBCacheSingleton.getInstance().annoucementSpaceInfo;
        if (localSpaceInfo != null && !TextUtils.isEmpty(spaceCode) &&
                spaceCode.equals(localSpaceInfo.spaceCode)) {
            AdDBCacheSingleton.getInstance().setAnnoucementSpaceInfo(null);
            LogUtil2.logMessage("removeLocalSpceInfo " + localSpaceInfo.toFullString());
            if (getMicroApplicationContext().getTopActivity() != null) {
                Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
                if (activity != null) {
                    AdvertisementServiceImpl.getInstance().removeADbySpaceCode(activity, spaceCode);
                    if (H5Utils.isNebulaActivity(activity)) {
                        H5Service h5Service = RpcHelper2.getExtService(H5Service.class);
                        if (h5Service != null && h5Service.getTopSession() != null) {
                            H5Page h5Page = h5Service.getTopSession().getTopPage();
                            if (h5Page != null) {
                                LogUtil2.logMessage("removeLocalSpceInfo check h5 activity" + h5Page.getUrl());
                                TriggerDispatcher.dispatch(h5Page, h5Page.getUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by LauncherReceiver with an appId taken from a broadcast rather than from the
     * activity; it skips the BirdNest and tiny page URL lookups and goes straight to
     * showAdsForPage.
     */
    public void checkAndShowAd(final String appId) {
        final Activity activity = (Activity) getMicroApplicationContext().getTopActivity().get();
        if (activity != null) {
            AdExecutorService.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    String viewId = activity.getClass().getSimpleName();
                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(viewId)) {
                        LogUtil2.logWarning("appId is:" + appId + "viewId is:" + viewId + " null");
                        return;
                    }

                    showAdsForPage(activity, appId, viewId);
                }
            });
        }
    }

    @Override
    public void getSpaceInfoByPage(final String appId, final String viewId, final IAdGetSpaceInfoCallBack callback) {
        AdExecutorService.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; a non-empty result is delivered on the callback executor,
                // while an empty or null result produces no callback at all.
                List<SpaceInfoTable> onlineSpaceInfoList = AdDBCacheSingleton.getInstance().getSpaceInfoOnPage(appId, viewId);
                if (onlineSpaceInfoList != null && !onlineSpaceInfoList.isEmpty()) {
                    final List<SpaceInfo> spaceInfos = new ArrayList<SpaceInfo>();
                    for (SpaceInfoTable table : onlineSpaceInfoList) {
                        spaceInfos.add(SpaceUtils.toSpaceInfo(table));
                    }

                    if (callback != null) {
                        AdExecutorService.getInstance().submitCallbackTask(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(spaceInfos);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getSyncDataChangeCallBackMap() {
        // Returns the live map, so changes made by callers affect which listeners UpdateAdSync
        // notifies.
        return syncDataChangeCallBackMap;
    }

    @Override
    public Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap() {
        // Returns the live map, so changes made by callers affect
        // getAdvertisementViewCallBackBySpaceCode.
        return advertisementViewCallBackMap;
    }

    @Override
    public void batchGetSpaceInfoByCode(List<String> spaceCodes, Map<String, String> extInfo, final IAdGetSpaceInfoCallBack callback) {
        // Batch queries without the flag allow cached data.
        this.querySpaceInfosByCode(spaceCodes,extInfo, false, callback);
    }

    @Override
    public void batchGetSpaceInfoByCode(List<String> spaceCodes, Map<String, String> extInfo, boolean immediately, final IAdGetSpaceInfoCallBack callback) {
        this.querySpaceInfosByCode(spaceCodes, extInfo, immediately, callback);
    }

    /**
     * 查询图片资源缓存的path
     * @param url
     * @return
     */
    @Override
    public String queryCacheImgPath(String url) {
        // An empty url returns null without consulting SpaceUtils.resourcePathCache.
        String path = !TextUtils.isEmpty(url) ? SpaceUtils.resourcePathCache.get(url) : null;
        return path;
    }

    @Override
    public ActionExecutor getActionExecutor() {
        return actionExecutor;
    }

    @Override
    public void setActionExecutor(ActionExecutor actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    /**
     * CDP_URL_PARAM holds comma-separated query names. Example: "a,b" with a URL whose query is
     * a=1&c=2 gives {a=1}, since b is absent. No values found, or a parse exception, gives null.
     */
    private static Map<String, String> extractCdpUrlParams(SpaceInfo spaceInfo, String url) {
        if (TextUtils.isEmpty(url) || spaceInfo == null || spaceInfo.extInfo == null || TextUtils.isEmpty(spaceInfo.extInfo.get("CDP_URL_PARAM"))) {
            return null;
        }

        try {
            String[] params = spaceInfo.extInfo.get("CDP_URL_PARAM").split(",");

            Map<String, String> map = null;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                for (String param : params) {
                    if (!TextUtils.isEmpty(param)) {
                        String value = uri.getQueryParameter(param);
                        if (!TextUtils.isEmpty(value)) {
                            if (map == null) {
                                map = new HashMap<String, String>();
                            }
                            map.put(param, value);
                        }
                    }
                }

                if (map != null && !map.isEmpty()) {
                    return map;
                }
            }
        } catch (Exception e) {
            LogUtil2.logThrowable(e);
        }
        return null;
    }

}
