/*
 * Applies a favorite-list change reported over IPC to the in-memory list held by
 * TinyAppFavoriteService, then spreads add and remove events to open pages and to every lite
 * process. run() first validates the action, then edits the shared list only when the service
 * exists and the request reports success. Next, for add and remove, it posts a page notification
 * to the main thread and sends one IPC bundle per app id. Finally it replies with an echo of the
 * request.
 */
package com.alipay.mobile.tinyappservice.favorite;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcTask;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.favorite.db.TinyAppFavoriteBean;
import com.alipay.mobile.tinyappservice.ipc.IPCUtils;

import java.util.List;
import java.util.Stack;

/**
 * IPC task with no fields of its own besides the static redirect hook, so each run() call works
 * only from its JSON argument and the shared favorite service.
 */
public final class FavoriteBroadcastTask extends TinyAppIpcTask {
    /**
     * Returns null for a null or failing request, the request copy with "error" 2 when action is
     * empty, and otherwise a new object echoing appIds, action and success with broadcast_result
     * true.
     */
    @Override
    public final JSONObject run(JSONObject param) {
        // When the redirect hook reports itself supported, its result replaces the whole method
        // body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, patchRedirect, false, "run(com.alibaba.fastjson.JSONObject)",
                new Class[]{JSONObject.class}, JSONObject.class);
        if(proxyResult.isSupported){
            return (JSONObject) proxyResult.result;
        } else if (param == null) {
            return null; // stop here
        }
        try {
            // Copy of the incoming request; it is the object returned on error and the payload
            // later sent to pages.
            final JSONObject request = new JSONObject(param);
            // read the request fields
            final String action = H5Utils.getString(param, "action");
            // success defaults to false, which skips the list sync but not the broadcast further
            // down.
            final boolean success = H5Utils.getBoolean(param, "success", false);
            JSONArray appIds = H5Utils.getJSONArray(param, "appIds", null);
            // For example, {"appIds":["x"]} with no action returns that copy plus "error": 2, with
            // no sync and no broadcast.
            if (TextUtils.isEmpty(action)) {
                request.put("error", Integer.valueOf(2));
                return request; // stop here
            }

            // get favoriteList
            if (TinyAppFavoriteService.hasInstance()) {
                List<TinyAppFavoriteBean> favoriteList = TinyAppFavoriteService.getInstance().favoriteList;
                if (null != favoriteList && success) {
                    // sync data
                    if (action.equals("addToFavorite")) {
                        // The user id is read once and used for every bean fetched in this batch.
                        String currentUserId = BackgroundTaskRunner.getUserId();
                        for (int i = 0; i < appIds.size(); i++) {
                            String targetId = (String) appIds.get(i);
                            // The inner loop scans the whole list so that any bean with a matching
                            // app id, wherever it sits, counts as existing.
                            boolean isExisted = false;
                            for(int j = 0; j < favoriteList.size(); j++){
                                // check data correct ?
                                TinyAppFavoriteBean favorite = favoriteList.get(j);
                                if (null == favorite) {
                                    H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), "favorite bean is null");
                                    continue;
                                }
                                if (TextUtils.equals(favoriteList.get(j).getApp_id(), targetId)) {
                                    isExisted = true;
                                }
                            }
                            // Only ids with no matching bean are fetched from the service and
                            // appended to the end of the list.
                            if(!isExisted){
                                TinyAppFavoriteBean newFavorite = TinyAppFavoriteService.getInstance().getFavoriteBeanByAppId(currentUserId, targetId);
                                TinyAppFavoriteService.getInstance().favoriteList.add(newFavorite);
                            }
                        }
                    }else if(action.equals("removeFromFavorite")){
                        // Each id removes at most its first matching bean.
                        for (int i = 0; i < appIds.size(); i++) {
                            String targetId = (String) appIds.get(i);
                            for(int j = 0; j < favoriteList.size(); j++){
                                // check data correct ?
                                TinyAppFavoriteBean favorite = favoriteList.get(j);
                                if (null == favorite) {
                                    H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), "favorite bean is null");
                                    continue;
                                }
                                if (TextUtils.equals(favoriteList.get(j).getApp_id(), targetId)) {
                                    // The break right after remove keeps the loop from reading
                                    // entries whose indices have just shifted.
                                    TinyAppFavoriteService.getInstance().favoriteList.remove(j);
                                    break;
                                }
                            }
                        }
                    } else if (action.equals("add2Top")) {
                        // Moves the first bean matching each id to the end of the list and marks
                        // it top; with [A, B, C] and id B the list becomes [A, C, B].
                        for (int i = 0; i < appIds.size(); i++) {
                            String targetId = (String) appIds.get(i);
                            for (int j = 0; j < favoriteList.size(); j++) {
                                // check data correct ?
                                TinyAppFavoriteBean favorite = favoriteList.get(j);
                                if (null == favorite) {
                                    H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), "favorite bean is null");
                                    continue;
                                }
                                // Only the first match is moved, because of the break below.
                                if (TextUtils.equals(favoriteList.get(j).getApp_id(), targetId)) {
                                    TinyAppFavoriteBean targetFavoriteBean = TinyAppFavoriteService.getInstance().favoriteList.get(j);
                                    TinyAppFavoriteService.getInstance().favoriteList.remove(j);
                                    targetFavoriteBean.setIs_top(true);
                                    TinyAppFavoriteService.getInstance().favoriteList.add(targetFavoriteBean);
                                    break;
                                }
                            }
                        }
                    } else if (action.equals("cancelTop")) {
                        // Same move-to-end as add2Top but clears the top flag: [A, B, C] with id A
                        // becomes [B, C, A].
                        for (int i = 0; i < appIds.size(); i++) {
                            String targetId = (String) appIds.get(i);
                            for (int j = 0; j < favoriteList.size(); j++) {
                                // check data correct ?
                                TinyAppFavoriteBean favorite = favoriteList.get(j);
                                if (null == favorite) {
                                    H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), "favorite bean is null");
                                    continue;
                                }
                                if (TextUtils.equals(favoriteList.get(j).getApp_id(), targetId)) {
                                    TinyAppFavoriteBean targetFavoriteBean = TinyAppFavoriteService.getInstance().favoriteList.get(j);
                                    TinyAppFavoriteService.getInstance().favoriteList.remove(j);
                                    targetFavoriteBean.setIs_top(false);
                                    TinyAppFavoriteService.getInstance().favoriteList.add(targetFavoriteBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // on add or remove, notify registered pages and all lite processes
            if (action.equals("addToFavorite") || action.equals("removeFromFavorite")) {

                // Page notification runs on the main thread while the IPC sends below run right
                // away on this thread, so the two can finish in either order.
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                                H5Service h5Service = H5ServiceUtils.getH5Service();
                                if (h5Service != null) {
                                    Stack<H5Session> sessions = h5Service.getSessions();
                                    if (null != sessions && !sessions.empty()) {
                                        // Iterates while holding the lock on the shared session
                                        // stack.
                                        synchronized (sessions) {
                                            for (H5Session session : sessions) {
                                                if (session == null) {
                                                    continue;
                                                }
                                                Stack<H5Page> pages = session.getPages();
                                                if (pages == null || pages.empty()) {
                                                    continue;
                                                }
                                                // Only the stack returned by
                                                // getSessionPagesWithOutPrerender is notified, not
                                                // the raw page stack.
                                                Stack<H5Page> withoutPrerenderPages = Nebula.getSessionPagesWithOutPrerender(pages);
                                                if (withoutPrerenderPages == null || withoutPrerenderPages.empty()) {
                                                    continue;
                                                }
                                                // the internal notice goes to the first registered page of each session
                                                boolean isNoticeInternal = false;
                                                for (H5Page h5Page : withoutPrerenderPages) {
                                                    if (h5Page == null) {
                                                        continue;
                                                    }
                                                    // A page takes part only if its "isRegister" extra
                                                    // is a Boolean true; a missing value or any other
                                                    // type skips it.
                                                    Object isRegister = h5Page.getExtra("isRegister");
                                                    if (isRegister instanceof Boolean && (Boolean) isRegister) {
                                                        if(!isNoticeInternal){
                                                            isNoticeInternal = true;
                                                            // The flag is already set even when the bridge is
                                                            // null, so later pages in the same session still get
                                                            // no internalFavorite message.
                                                            if (h5Page.getBridge() != null) {
                                                                h5Page.getBridge().sendDataWarpToWeb("internalFavorite", request, null);
                                                            }
                                                        }
                                                        // Every registered page gets this event, including
                                                        // the one that also got internalFavorite.
                                                        h5Page.sendEvent("postFavoriteNotification", request);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                        } catch (Throwable e) {
                            H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), e);
                        }
                    }
                });
                // One bundle is sent per app id, so three ids produce three sends with message
                // code 9; a failed send is logged and the loop goes on.
                for (int i = 0; i < appIds.size(); i++) {
                    String targetId = (String) appIds.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", targetId);
                    // success and action come from the request copy, with false and "" as defaults
                    // when absent.
                    bundle.putBoolean("success", H5Utils.getBoolean(request, "success", false));
                    bundle.putString("action", H5Utils.getString(request, "action", ""));
                    try {
                        IPCUtils.sendDataToAllLiteProcess(9, bundle);
                    } catch (Throwable e) {
                        H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), e);
                    }
                }
            }
            // The reply is built from the request fields, whether or not the list was changed.
            JSONObject responseData = new JSONObject();
            responseData.put("appIds", appIds);
            responseData.put("action", H5Utils.getString(request, "action", ""));
            responseData.put("success", H5Utils.getBoolean(request, "success", false));
            // Set to true whenever execution reaches here, no matter how the page or IPC sends
            // went.
            responseData.put("broadcast_result", true);
            return responseData;
        } catch (Throwable e) {
            // Any throwable, such as a failing cast of an app id to String, is logged and leads to
            // the null return below.
            H5Log.e(FavoriteBroadcastTask.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * Static hook passed to PatchProxy.proxy at the start of run().
     */
    public static ChangeQuickRedirect patchRedirect;

}
