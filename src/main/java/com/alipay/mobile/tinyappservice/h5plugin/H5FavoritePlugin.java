/*
 * Handles page bridge calls for tiny-app favorites and pinning, and passes them to
 * TinyAppFavoriteService. onPrepare registers ten action names, and handleEvent routes each one to
 * a handler. Most handlers run on a background executor: they resolve the user id and the target
 * app ids, call the service, then reply through the H5BridgeContext. Add and cancel also send a
 * local broadcast and push a "favorite" message to the page's bridge. A developer-initiated add
 * may first show a confirm dialog unless AppConfig whitelists the host app, and one stored
 * listener, set and cleared through favoriteNotify, forwards postFavoriteNotification payloads to
 * the page that registered it.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5DialogManagerProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyapp.biz.R;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.favorite.TinyAppFavoriteService;
import com.alipay.mobile.tinyappservice.favorite.FavoriteBroadcast;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteBean;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every method and anonymous callback here first calls PatchProxy.proxy with its own signature
 * string. When the result reports isSupported, the body is skipped, and for non-void methods the
 * proxy's result is returned instead.
 */
public class H5FavoritePlugin extends H5SimplePlugin {

    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods. Each anonymous class
     * below declares its own field of the same name for its callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = H5FavoritePlugin.class.getSimpleName();
    /**
     * add2Favorite adds only the app behind the current page (isInner false). addFavorite instead
     * reads an "appIds" array from the event (isInner true), so one call can add several apps.
     */
    public static final String ADD_TO_FAVORITE = "add2Favorite";
    public static final String ADD_FAVORITE = "addFavorite";
    /**
     * The same split as the add actions: cancelKeepFavorite removes the current page's app, and
     * cancelFavorite removes the ids in the event's "appIds" array.
     */
    private static final String CANCEL_KEEP_FAVORITE = "cancelKeepFavorite";
    private static final String CANCEL_FAVORITE = "cancelFavorite";
    private static final String QUERY_IS_KEEP_FAVORITE = "queryIsFavorite";
    private static final String QUERY_ALL_KEEP_FAVORITE = "queryAllFavorite";
    private static final String ADD_TO_TOP = "add2Top";
    private static final String CANCEL_TOP = "cancelTop";
    /**
     * The event's "action" parameter chooses between registering and removing the single
     * notification listener held in mFavoriteListener.
     */
    private static final String FAVORITE_NOTIFICATION = "favoriteNotify";
    /**
     * Delivers its event's parameters to whichever page registered through favoriteNotify, if any.
     */
    public static final String POST_FAVORITE_NOTIFY = "postFavoriteNotification";
    /**
     * At most one listener exists per plugin instance. A non-null value means a registration is
     * live, and a second "addFavoriteNotification" is rejected with error 2 until
     * "removeFavoriteNotification" clears it.
     */
    private FavoriteNotifyListener mFavoriteListener;


    /**
     * The container delivers only the actions added to the filter here. A name that handleEvent
     * checks but that is not listed would never reach it.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            super.onPrepare(filter);
            filter.addAction(ADD_TO_FAVORITE);
            filter.addAction(ADD_FAVORITE);
            filter.addAction(CANCEL_KEEP_FAVORITE);
            filter.addAction(CANCEL_FAVORITE);
            filter.addAction(QUERY_IS_KEEP_FAVORITE);
            filter.addAction(QUERY_ALL_KEEP_FAVORITE);
            filter.addAction(ADD_TO_TOP);
            filter.addAction(CANCEL_TOP);
            filter.addAction(FAVORITE_NOTIFICATION);
            filter.addAction(POST_FAVORITE_NOTIFY);
        }
    }

    /**
     * Returns true for each of the ten registered actions and false for anything else. True only
     * means the action was claimed: most handlers finish on another thread and answer later
     * through the context.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        boolean isHandled = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        // When the proxy handles the call, its Boolean is returned directly and none of the
        // routing below runs.
        if (!proxyResult.isSupported) {
            String action = event.getAction();
            if (ADD_TO_FAVORITE.equals(action)) {
                favorite(event, context, false);
                isHandled = true;
            } else if (ADD_FAVORITE.equals(action)) {
                favorite(event, context, true);
                isHandled = true;
            } else if (CANCEL_KEEP_FAVORITE.equals(action)) {
                cancelFavorite(event, context, false);
                isHandled = true;
            } else if (CANCEL_FAVORITE.equals(action)) {
                cancelFavorite(event, context, true);
                isHandled = true;
            } else if (QUERY_IS_KEEP_FAVORITE.equals(action)) {
                queryIsFavorite(event, context);
                isHandled = true;
            } else if (QUERY_ALL_KEEP_FAVORITE.equals(action)) {
                queryAllFavorite(event, context);
                isHandled = true;
            } else if (ADD_TO_TOP.equals(action)) {
                add2Top(event, context);
                isHandled = true;
            } else if (CANCEL_TOP.equals(action)) {
                cancel2Top(event, context);
                isHandled = true;
            } else if (FAVORITE_NOTIFICATION.equals(action)) {
                favoriteNotificationListener(event, context);
                isHandled = true;
            } else if (POST_FAVORITE_NOTIFY.equals(action)) {
                postNotification(event);
                isHandled = true;
            }
        } else {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return isHandled;
    }

    /**
     * Builds the full favorites list for the current user on the NORMAL TaskScheduleService
     * executor and replies with one JSON object.
     */
    private void queryAllFavorite(final H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "queryAllFavorite(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        String userId = BackgroundTaskRunner.getUserId();
                        // Without a user id there is nothing to look up, so the call fails with
                        // INVALID_PARAM before the service is touched.
                        if (TextUtils.isEmpty(userId)) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                            return;
                        }
                        List<TinyAppFavoriteBean> list = TinyAppFavoriteService.getInstance().getAllFavoriteTinyApp(userId);
                        List<TinyAppFavoriteBean> keepList = new ArrayList<>();
                        List<TinyAppFavoriteBean> topList = new ArrayList<>();
                        JSONObject result = new JSONObject();
                        // These four fields are set no matter what the service returns. hasKeep is
                        // always true here, and a null or empty list still produces a success
                        // reply with an empty keepMiniAppInfoResultList.
                        result.put("success", Boolean.valueOf(true));
                        result.put("resultCode", "SUCCESS");
                        result.put("resultMsg", "获取成功");
                        result.put("hasKeep", Boolean.valueOf(true));
                        if (list == null || list.size() <= 0) {
                            result.put("keepMiniAppInfoResultList", new JSONArray());
                        } else {
                            // Splits the service's list into pinned and plain favorites, keeping
                            // the service's order within each group.
                            for (int i = 0; i < list.size(); i++) {
                                TinyAppFavoriteBean tinyAppFavoriteBean = list.get(i);
                                if (tinyAppFavoriteBean.isIs_top()) {
                                    topList.add(tinyAppFavoriteBean);
                                } else {
                                    keepList.add(tinyAppFavoriteBean);
                                }
                            }
                            // Both flags default to false, and false means the group is reversed.
                            // A caller passes true to keep the service's original order for that
                            // group.
                            boolean keepReverse = H5Utils.getBoolean(event.getParam(), "isKeepReverse", false);
                            boolean topReverse = H5Utils.getBoolean(event.getParam(), "isTopReverse", false);
                            if (!keepReverse) {
                                Collections.reverse(keepList);
                            }
                            if (!topReverse) {
                                Collections.reverse(topList);
                            }
                            // Pinned entries always come first. For example, if the service
                            // returns [A(top), B, C(top), D] with both flags false, topList
                            // becomes [C, A] and keepList becomes [D, B], so the reply lists C, A,
                            // D, B.
                            topList.addAll(keepList);
                            JSONArray keepArray = new JSONArray();
                            int i2 = 0;
                            while (i2 < topList.size()) {
                                new TinyAppFavoriteInfo();
                                // Each reply entry carries only appId, top, name and iconUrl from
                                // the bean.
                                JSONObject keepJson = new JSONObject();
                                keepJson.put("appId", topList.get(i2).getApp_id());
                                keepJson.put("top", Boolean.valueOf(topList.get(i2).isIs_top()));
                                keepJson.put("name", topList.get(i2).getName());
                                keepJson.put("iconUrl", topList.get(i2).getIcon_url());
                                keepArray.add(keepJson);
                                i2++;
                            }
                            result.put("keepMiniAppInfoResultList", keepArray);
                        }
                        context.sendBridgeResult(result);
                    }
                }
            });
        }
    }

    /**
     * Answers whether one app is in the user's favorites. Unlike the other handlers, it runs on
     * the "IO" executor from H5Utils.
     */
    private void queryIsFavorite(final H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "queryIsFavorite(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            H5Utils.getExecutor("IO").execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Any throwable from the lookups or the service becomes UNKNOWN_ERROR, so
                        // the page always receives some reply.
                        try {
                            JSONObject result = new JSONObject();
                            String userId = BackgroundTaskRunner.getUserId();
                            if (TextUtils.isEmpty(userId)) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                                return;
                            }
                            H5Page h5page = event.getH5page();
                            if (h5page == null) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...h5page is null");
                                return;
                            }
                            // An explicit "appId" parameter wins. Only when it is missing or empty
                            // does the page's own app id, from getCurrentAppId, get used, and
                            // INVALID_PARAM is returned when both are empty.
                            String appId = H5Utils.getString(event.getParam(), "appId", "");
                            if (TextUtils.isEmpty(appId)) {
                                appId = getCurrentAppId(h5page);
                                if (TextUtils.isEmpty(appId)) {
                                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                                    H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...appId is null");
                                    return;
                                }
                            }
                            // hasKeep carries the service's answer, while success stays true
                            // whether or not the app is a favorite.
                            boolean isFavorite = TinyAppFavoriteService.getInstance().isTinyAppFavorite(userId, appId);
                            result.put("hasKeep", Boolean.valueOf(isFavorite));
                            result.put("success", Boolean.valueOf(true));
                            result.put("resultMsg", "成功");
                            result.put("resultCode", "SUCCESS");
                            context.sendBridgeResult(result);
                        } catch (Throwable e) {
                            H5Log.e(H5FavoritePlugin.TAG, e);
                            context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unpins the apps listed in "appIds" on the NORMAL executor. It requires a user id, a page and
     * a non-empty array.
     */
    private void cancel2Top(final H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "cancel2Top(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        String userId = BackgroundTaskRunner.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                            return;
                        }
                        H5Page h5page = event.getH5page();
                        if (h5page == null) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...h5page is null");
                            return;
                        }
                        // Only the "appIds" array selects the apps. The page's own app id is not
                        // used as a fallback here.
                        JSONArray appId = H5Utils.getJSONArray(event.getParam(), "appIds", null);
                        getCurrentAppId(h5page);
                        if (appId == null || appId.size() == 0) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                        } else if (isAppsNotFavorite(userId, appId)) {
                            context.sendError(22, "取消置顶小程序未被收藏");
                        } else {
                            String bizType = H5Utils.getString(event.getParam(), "bizType", "");
                            String extraInfo = H5Utils.getString(event.getParam(), "extraInfo", "");
                            // bizType and extraInfo default to empty strings and are passed
                            // through unchanged. A false return from the service is reported as
                            // error 30.
                            boolean cancelTopSuccess = TinyAppFavoriteService.getInstance().removeTinyAppTop(userId, appId, bizType, extraInfo);
                            if (cancelTopSuccess) {
                                JSONObject result = new JSONObject();
                                result.put("success", Boolean.valueOf(true));
                                result.put("resultCode", "SUCCESS");
                                result.put("resultMsg", "取消置顶小程序成功");
                                context.sendBridgeResult(result);
                                return;
                            }
                            H5Log.d(H5FavoritePlugin.TAG, "cancel favorite app to top... failed");
                            context.sendError(30, "取消置顶小程序失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Pins the apps listed in "appIds", with the same checks and order of steps as cancel2Top:
     * user id, page, non-empty array, all ids already favorites, then the service call.
     */
    private void add2Top(final H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "add2Top(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        String userId = BackgroundTaskRunner.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                            return;
                        }
                        H5Page h5page = event.getH5page();
                        if (h5page == null) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...h5page is null");
                            return;
                        }
                        JSONArray appId = H5Utils.getJSONArray(event.getParam(), "appIds", null);
                        getCurrentAppId(h5page);
                        if (appId == null || appId.size() == 0) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                        } else if (H5FavoritePlugin.this.isAppsNotFavorite(userId, appId)) {
                            context.sendError(22, "置顶小程序未被收藏");
                        } else {
                            String bizType = H5Utils.getString(event.getParam(), "bizType", "");
                            String extraInfo = H5Utils.getString(event.getParam(), "extraInfo", "");
                            // Success produces a "SUCCESS" result. A false return is logged and
                            // reported as error 30, and no broadcast or page message is sent for
                            // pin changes.
                            boolean addTopSuccess = TinyAppFavoriteService.getInstance().addTinyAppTop(userId, appId, bizType, extraInfo);
                            if (addTopSuccess) {
                                JSONObject result = new JSONObject();
                                result.put("success", Boolean.valueOf(true));
                                result.put("resultCode", "SUCCESS");
                                result.put("resultMsg", "置顶小程序成功");
                                context.sendBridgeResult(result);
                                return;
                            }
                            H5Log.d(H5FavoritePlugin.TAG, "add favorite app to top... failed");
                            context.sendError(30, "置顶小程序失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes favorites on the NORMAL executor. isInner chooses between the event's "appIds" array
     * and the single app behind the current page.
     */
    private void cancelFavorite(final H5Event event, final H5BridgeContext context, final boolean isInner) {
        if (!PatchProxy.proxy(new Object[]{event, context, Byte.valueOf(isInner ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cancelFavorite(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext,boolean)", new Class[]{H5Event.class, H5BridgeContext.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        String userId = BackgroundTaskRunner.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                            return;
                        }
                        H5Page h5page = event.getH5page();
                        if (h5page == null) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...h5page is null");
                            return;
                        }
                        JSONArray appIds = new JSONArray();
                        // Read before the branch because it is needed in both paths. It names the
                        // app in the broadcast and decides whether the shared-preference entry is
                        // cleared, even when isInner supplies other ids.
                        String mCurrentAppId = getCurrentAppId(h5page);
                        if (isInner) {
                            appIds = H5Utils.getJSONArray(event.getParam(), "appIds", null);
                            if (appIds == null || appIds.size() == 0) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                return;
                            }
                        } else {
                            // Only a null id is rejected here. The non-inner path then removes
                            // exactly one app, the page's own.
                            if (mCurrentAppId == null) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                                return;
                            }
                            appIds.add(mCurrentAppId);
                        }
                        JSONArray appIds2 = appIds;
                        String bizType = H5Utils.getString(event.getParam(), "bizType", "");
                        String extraInfo = H5Utils.getString(event.getParam(), "extraInfo", "");
                        try {
                            // The intent is built before the service call so that the outcome can
                            // set isFavorite on it: false after a successful removal, true when
                            // the service reports failure.
                            LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
                            Intent intent = new Intent();
                            intent.setAction("broadcast_tiny_app_favorite");
                            intent.putExtra("action", "removeFromFavorite");
                            intent.putExtra("appId", mCurrentAppId);
                            boolean removeFavorite = TinyAppFavoriteService.getInstance().removeTinyAppFavorite(userId, appIds2, bizType, extraInfo);
                            if (removeFavorite) {
                                JSONObject result = new JSONObject();
                                result.put("success", Boolean.valueOf(true));
                                result.put("resultCode", "SUCCESS");
                                result.put("resultMsg", "取消成功");
                                context.sendBridgeResult(result);
                                intent.putExtra("isFavorite", false);
                            } else {
                                H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...resultPB is null");
                                context.sendError(30, "取消收藏小程序失败");
                                intent.putExtra("isFavorite", true);
                            }
                            lbManager.sendBroadcast(intent);
                            // The stored "app_center_broadcast_to" value for the current app is
                            // reset to an empty string only when that app is among the removed
                            // ids. add2Favorite writes the app id into the same slot.
                            if (appIds2.contains(mCurrentAppId)) {
                                H5SharedPreferenceStorage.getInstance().putString(mCurrentAppId, "app_center_broadcast_to", "");
                            }
                            // The page's bridge receives a "favorite" message with the action, the
                            // ids and bizType. It is skipped when the page has no bridge.
                            JSONObject result2 = new JSONObject();
                            result2.put("success", Boolean.valueOf(true));
                            result2.put("action", "removeFromFavorite");
                            result2.put("appIds", appIds2);
                            result2.put("bizType", bizType);
                            if (h5page.getBridge() != null) {
                                h5page.getBridge().sendDataWarpToWeb("favorite", result2, null);
                            }
                        } catch (Throwable e2) {
                            H5Log.e(H5FavoritePlugin.TAG, "cancelKeepFavorite...e=" + e2);
                            context.sendError(30, "取消收藏小程序失败");
                            try {
                                if (!(event == null || h5page == null)) {
                                    String hostAppId = TinyAppParamUtils.getHostAppId(h5page);
                                    FavoriteBroadcast.broadCastCancelFavorite(h5page, false, null, bizType);
                                    H5SharedPreferenceStorage.getInstance().putString(hostAppId, "app_center_broadcast_to", "");
                                    LocalBroadcastManager lbManager2 = LocalBroadcastManager.getInstance(H5Utils.getContext());
                                    Intent intent2 = new Intent();
                                    intent2.setAction("broadcast_tiny_app_favorite");
                                    intent2.putExtra("action", "removeFromFavorite");
                                    intent2.putExtra("appId", mCurrentAppId);
                                    intent2.putExtra("isFavorite", true);
                                    lbManager2.sendBroadcast(intent2);
                                }
                            } catch (Throwable e1) {
                                H5Log.e(H5FavoritePlugin.TAG, e1);
                            }
                        }
                    }
                }
            });
        }
    }

    // true when any of the given app ids is missing from the user's favorites
    private boolean isAppsNotFavorite(String userId, JSONArray appIds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appIds}, this, changeQuickRedirect, false, "isAppsNotFavorite(java.lang.String,com.alibaba.fastjson.JSONArray)", new Class[]{String.class, JSONArray.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null list from the service counts as "not favorite", so callers refuse the operation.
        // Each requested id is compared with every stored app id. For example, ids [a, b] against
        // favorites {a, c} fail on b and return true. An empty id array returns false, but both
        // callers reject empty arrays before calling this.
        List<TinyAppFavoriteBean> keepList = TinyAppFavoriteService.getInstance().getAllFavoriteTinyApp(userId);
        if (keepList == null) {
            return true;
        }
        for (int i = 0; i < appIds.size(); i++) {
            String appId = (String) appIds.get(i);
            boolean findApp = false;
            for (int j = 0; j < keepList.size(); j++) {
                if (TextUtils.equals(appId, keepList.get(j).getApp_id())) {
                    findApp = true;
                    break;
                }
            }
            if (!findApp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses between asking the user first and adding straight away. The dialog is used only for
     * a non-inner call whose "callSource" is "developer" and whose host app is not whitelisted;
     * every other call goes directly to add2Favorite.
     */
    private void favorite(final H5Event event, final H5BridgeContext context, final boolean isInner) {
        if (!PatchProxy.proxy(new Object[]{event, context, Byte.valueOf(isInner ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "favorite(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext,boolean)", new Class[]{H5Event.class, H5BridgeContext.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (TextUtils.equals(H5Utils.getString(event.getParam(), "callSource", ""), "developer") && !isInner) {
                H5Page h5Page = event.getH5page();
                // With no page on a developer call, nothing further runs and no reply is sent.
                if (h5Page != null) {
                    // The whitelist check and the dialog text both use the host app id. The app
                    // name for the message comes from TinyappUtils.
                    if (isShowAddFavoriteConfirm(TinyAppParamUtils.getHostAppId(h5Page))) {
                        String appId = TinyAppParamUtils.getHostAppId(h5Page);
                        String appName = TinyappUtils.getAppName(appId, h5Page);
                        String message = "确认收藏 \"" + appName + "\"";
                        H5ProviderManager providerManager = H5Utils.getH5ProviderManager();
                        // If the provider manager, the dialog provider, the activity or the
                        // application context is missing, neither the dialog nor add2Favorite
                        // runs.
                        if (providerManager != null) {
                            final H5DialogManagerProvider mDialogProvider = (H5DialogManagerProvider) providerManager.getProvider(H5DialogManagerProvider.class.getName());
                            if (mDialogProvider != null) {
                                Activity activity = event.getActivity();
                                if (activity != null && H5Utils.getContext() != null) {
                                    String taCancelText;
                                    String taTxt;
                                    // The button labels come from string resources. If the lookup
                                    // throws, fixed Chinese literals are used instead, so the
                                    // dialog is still created.
                                    try {
                                        taCancelText = H5Utils.getContext().getString(R.string.h5_default_confirm);
                                        taTxt = H5Utils.getContext().getString(R.string.h5_default_cancel);
                                    } catch (Throwable e) {
                                        H5Log.e(TAG, e);
                                        taCancelText = "确定";
                                        taTxt = "取消";
                                    }
                                    Dialog mDialog = mDialogProvider.createDialog(activity, "", message, taCancelText, taTxt, "");
                                    // Confirming runs the real add, then dismisses the dialog and
                                    // releases the provider. The add itself continues on a
                                    // background executor after the dialog closes.
                                    mDialogProvider.setPositiveListener(new H5DialogManagerProvider.OnClickPositiveListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void onClick() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                                                H5FavoritePlugin.this.add2Favorite(event, context, isInner);
                                                mDialogProvider.disMissDialog();
                                                mDialogProvider.release();
                                            }
                                        }
                                    });
                                    // Declining is reported to the page as error 30, the same code
                                    // used for a failed add.
                                    mDialogProvider.setNegativeListener(new H5DialogManagerProvider.OnClickNegativeListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        public void onClick() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                                                context.sendError(30, "收藏小程序失败");
                                                mDialogProvider.disMissDialog();
                                                mDialogProvider.release();
                                            }
                                        }
                                    });
                                    if (mDialog != null) {
                                        // Cancelling the dialog without pressing either button
                                        // only releases the provider and sends nothing back to the
                                        // page.
                                        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            public void onCancel(DialogInterface dialogInterface) {
                                                if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                                    mDialogProvider.release();
                                                }
                                            }
                                        });
                                    }
                                    mDialogProvider.showDialog();
                                }
                            }
                        }
                    } else {
                        add2Favorite(event, context, isInner);
                    }
                }
            } else {
                add2Favorite(event, context, isInner);
            }
        }
    }

    /**
     * Performs the add on the NORMAL executor. It resolves the ids as cancelFavorite does, then
     * checks the limit, then duplicates, then adds. Each step that stops the flow sends both a
     * bridge reply and a broadcast with isFavorite false.
     */
    private void add2Favorite(final H5Event event, final H5BridgeContext context, final boolean isInner) {
        if (!PatchProxy.proxy(new Object[]{event, context, Byte.valueOf(isInner ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "add2Favorite(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext,boolean)", new Class[]{H5Event.class, H5BridgeContext.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        String userId = BackgroundTaskRunner.getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            H5Log.d(H5FavoritePlugin.TAG, "add2Favorite...userId is null");
                            return;
                        }
                        H5Page h5page = event.getH5page();
                        if (h5page == null) {
                            context.sendError(event, H5Event.Error.INVALID_PARAM);
                            return;
                        }
                        JSONArray appIds = new JSONArray();
                        String mCurrentAppId = getCurrentAppId(h5page);
                        if (isInner) {
                            // Inner calls must supply a non-empty "appIds" array. For non-inner
                            // calls the page's app id is the only target and must be non-null.
                            appIds = H5Utils.getJSONArray(event.getParam(), "appIds", null);
                            if (appIds == null || appIds.size() == 0) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                return;
                            }
                        } else {
                            if (mCurrentAppId == null) {
                                context.sendError(event, H5Event.Error.INVALID_PARAM);
                                H5Log.d(H5FavoritePlugin.TAG, "cancelKeepFavorite...userId is null");
                                return;
                            }
                            appIds.add(mCurrentAppId);
                        }
                        JSONArray appIds2 = appIds;
                        String bizType = H5Utils.getString(event.getParam(), "bizType", "");
                        String extraInfo = H5Utils.getString(event.getParam(), "extraInfo", "");
                        try {
                            LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
                            Intent intent = new Intent();
                            intent.setAction("broadcast_tiny_app_favorite");
                            intent.putExtra("action", "addToFavorite");
                            intent.putExtra("appId", mCurrentAppId);
                            // The size limit is checked first, so a batch that would exceed it
                            // fails with code 20 even if some of its apps are already favorites.
                            if (TinyAppFavoriteService.getInstance().isAddExceedMaxFavoriteSize(userId, appIds2)) {
                                context.sendError(20, "收藏已达到上限，请删除后再添加");
                                intent.putExtra("isFavorite", false);
                                lbManager.sendBroadcast(intent);
                                return;
                            }
                            // If hasKeepFavorite reports the apps as already kept, the call fails
                            // with code 21 and nothing is written.
                            boolean hasKeepSuccess = TinyAppFavoriteService.getInstance().hasKeepFavorite(userId, appIds2);
                            if (hasKeepSuccess) {
                                intent.putExtra("isFavorite", false);
                                lbManager.sendBroadcast(intent);
                                context.sendError(21, "小程序已经收藏");
                                return;
                            }
                            // Only this call changes stored favorites. On success the reply, the
                            // broadcast with isFavorite true, the preference write and the page
                            // message follow in that order.
                            boolean addFavoriteSuccess = TinyAppFavoriteService.getInstance().addTinyAppFavorite(userId, appIds2, bizType, extraInfo);
                            if (addFavoriteSuccess) {
                                JSONObject result = new JSONObject();
                                result.put("success", Boolean.valueOf(true));
                                result.put("resultCode", "SUCCESS");
                                result.put("resultMsg", "收藏成功");
                                context.sendBridgeResult(result);
                                intent.putExtra("isFavorite", true);
                                lbManager.sendBroadcast(intent);
                                if (appIds2.contains(mCurrentAppId)) {
                                    // Records the current app id as the "app_center_broadcast_to"
                                    // value for that app, but only when the batch includes it.
                                    // cancelFavorite resets the same entry to an empty string.
                                    H5SharedPreferenceStorage.getInstance().putString(mCurrentAppId, "app_center_broadcast_to", mCurrentAppId);
                                }
                                JSONObject result2 = new JSONObject();
                                result2.put("success", Boolean.valueOf(true));
                                result2.put("action", "addToFavorite");
                                result2.put("appIds", appIds2);
                                result2.put("bizType", bizType);
                                if (h5page.getBridge() != null) {
                                    h5page.getBridge().sendDataWarpToWeb("favorite", result2, null);
                                }
                                return;
                            }
                            // A false return from the service is logged, broadcast with isFavorite
                            // false and reported as error 30.
                            H5Log.d(H5FavoritePlugin.TAG, "add2Favorite...resultPB is null");
                            intent.putExtra("isFavorite", false);
                            lbManager.sendBroadcast(intent);
                            context.sendError(30, "收藏小程序失败");
                        } catch (Throwable e2) {
                            H5Log.d(H5FavoritePlugin.TAG, "add2Favorite...e=" + e2);
                            context.sendError(30, "收藏小程序失败");
                            try {
                                if (!(event == null || h5page == null)) {
                                    String hostAppId = TinyAppParamUtils.getHostAppId(h5page);
                                    FavoriteBroadcast.broadCastAddToFavorite(h5page, false, null, bizType);
                                    H5SharedPreferenceStorage.getInstance().putString(hostAppId, "app_center_broadcast_to", "");
                                    LocalBroadcastManager lbManager2 = LocalBroadcastManager.getInstance(H5Utils.getContext());
                                    Intent intent2 = new Intent();
                                    intent2.setAction("broadcast_tiny_app_favorite");
                                    intent2.putExtra("action", "addToFavorite");
                                    intent2.putExtra("appId", mCurrentAppId);
                                    intent2.putExtra("isFavorite", false);
                                    lbManager2.sendBroadcast(intent2);
                                }
                            } catch (Throwable e1) {
                                H5Log.e(H5FavoritePlugin.TAG, e1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false to skip the confirm dialog. A null or empty whitelist shows the dialog, an
     * "all" entry skips it for every app, and a listed app id skips it for that app. Any throwable
     * while reading the config falls back to true, so the dialog is shown.
     */
    private boolean isShowAddFavoriteConfirm(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "isShowAddFavoriteConfirm(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        try {
            List<String> whiteList = AppConfig.getInstance().favoriteConfirmWhiteList;
            if (whiteList == null || whiteList.isEmpty()) {
                return true;
            }
            if (whiteList.contains("all")) {
                H5Log.d(TAG, "isShowAddFavoriteConfirm...all closed");
                return false;
            }
            for (String id : whiteList) {
                if (TextUtils.equals(appId, id)) {
                    H5Log.d(TAG, "isShowAddFavoriteConfirm...hit whitelist");
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
        return true;
    }

    private String getCurrentAppId(H5Page h5Page) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page}, this, changeQuickRedirect, false, "getCurrentAppId(com.alipay.mobile.h5container.api.H5Page)", new Class[]{H5Page.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // For a mini service the parent app's id is used. Otherwise the web-view tag parameter is
        // used when non-empty, and the plain "appId" parameter is the last fallback. The result
        // can be null or empty, so callers check it.
        if (TinyAppMiniServicePlugin.appIsMiniService(h5Page)) {
            return H5Utils.getString(h5Page.getParams(), "parentAppId");
        }
        String appId = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
        if (TextUtils.isEmpty(appId)) {
            return H5Utils.getString(h5Page.getParams(), "appId");
        }
        return appId;
    }

    /**
     * Registers or removes the notification listener based on the event's "action" parameter. Any
     * other action value does nothing and sends no reply.
     */
    private void favoriteNotificationListener(final H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "favoriteNotificationListener(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            String action = H5Utils.getString(event.getParam(), "action");
            if (TextUtils.equals(action, "addFavoriteNotification")) {
                String appId = TinyAppParamUtils.getHostAppId(event);
                // An empty host app id is reported with the same error 2 as an existing
                // registration, and in both cases no listener is created.
                if (TextUtils.isEmpty(appId) || this.mFavoriteListener != null) {
                    context.sendError(2, "重复监听");
                    return;
                }
                // The listener captures this registration's context. Later notifications therefore
                // reach the registering page's callback, and sendBridgeResultWithCallbackKept
                // keeps that callback open for repeated deliveries.
                this.mFavoriteListener = new FavoriteNotifyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void notifyFavorite(H5Event h5Event) {
                        if (!PatchProxy.proxy(new Object[]{h5Event}, this, changeQuickRedirect, false, "notifyFavorite(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
                            if (!(context == null || h5Event == null)) {
                                JSONObject param = h5Event.getParam();
                                // A notification whose event has no parameters is silently
                                // dropped.
                                if (param != null) {
                                    context.sendBridgeResultWithCallbackKept(param);
                                }
                            }
                        }
                    }
                };
                H5Page h5Page = event.getH5page();
                if (h5Page != null) {
                    // The page is tagged with "isRegister" true. A successful registration sends
                    // no immediate reply, so the first result the caller sees is the first
                    // notification.
                    h5Page.setExtra("isRegister", Boolean.valueOf(true));
                }
            } else if (TextUtils.equals(action, "removeFavoriteNotification")) {
                String appId2 = TinyAppParamUtils.getHostAppId(event);
                // The listener is cleared only when a host app id is found, but "isRegister" is
                // set to false either way.
                if (!TextUtils.isEmpty(appId2)) {
                    this.mFavoriteListener = null;
                }
                H5Page h5Page2 = event.getH5page();
                if (h5Page2 != null) {
                    h5Page2.setExtra("isRegister", Boolean.valueOf(false));
                }
            }
        }
    }

    /**
     * Forwards the event's parameters to the registered page. Without a listener the call is
     * dropped. Any throwable from delivery is logged and not reported to the caller, which gets no
     * reply from this action.
     */
    private void postNotification(H5Event event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "postNotification(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
            try {
                if (this.mFavoriteListener != null) {
                    this.mFavoriteListener.notifyFavorite(event);
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
    }

    /**
     * Callback used between favoriteNotificationListener, which creates the single implementation,
     * and postNotification, which invokes it.
     */
    private interface FavoriteNotifyListener {
        void notifyFavorite(H5Event h5Event);
    }
}
