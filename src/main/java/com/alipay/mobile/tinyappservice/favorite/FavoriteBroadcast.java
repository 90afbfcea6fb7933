/*
 * Packs the outcome of a favorite or top change into a JSON message and runs FavoriteBroadcastTask
 * with it on the main process through TinyAppIpcUtils, with async off. The four public entry
 * points all send the same five keys: the host page's appId, action, success, appIds and bizType.
 * They differ only in the action string. The two favorite methods first offer the call to
 * PatchProxy. The two top methods share the broadCast helper, which has no such check. Each
 * message carries a FavoriteBroadcastCallback, which only logs a failed reply.
 */
package com.alipay.mobile.tinyappservice.favorite;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.utils.Callback;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.utils.ipc.TinyAppIpcUtils;

/**
 * 分发 添加喜欢/取消喜欢 的广播
 */
public final class FavoriteBroadcast {
    /**
     * Patch redirect read by PatchProxy.proxy in the two favorite methods; when the proxy reports
     * a call as supported, the method returns without building or sending anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 添加喜欢之后，把结果发送给小程序 通知小程序前端执行的操作
     */
    public static void broadCastAddToFavorite(H5Page page, boolean isSuccess, JSONArray appIds, String bizType) {
        // The boolean argument is boxed as a Byte of 1 or 0 in the argument array handed to the
        // proxy.
        if (PatchProxy.proxy(new Object[]{page, new Byte(isSuccess ? (byte) 1 : (byte) 0), appIds, bizType}, null, changeQuickRedirect, true, "broadCastAddToFavorite(com.alipay.mobile.h5container.api.H5Page,boolean,com.alibaba.fastjson.JSONArray,java.lang.String)", new Class[]{H5Page.class, Boolean.TYPE, JSONArray.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject params = new JSONObject();
        // page goes straight to getHostAppId here; only broadCast checks page for null first.
        String appId = TinyAppParamUtils.getHostAppId(page);
        params.put("appId", appId);
        params.put("action", "addToFavorite");
        params.put("success", Boolean.valueOf(isSuccess));
        params.put("appIds", appIds);
        params.put("bizType", bizType);
        // Sent with async false and a fresh callback; the callback only logs a failure reply, so
        // nothing comes back to the caller.
        TinyAppIpcUtils.runOnMainProcess(new FavoriteBroadcastTask().setParam(params).setAsync(false).setCallback(new FavoriteBroadcastCallback()));
    }

    /**
     * 取消喜欢之后，把结果发送给小程序 通知小程序前端执行的操作
     */
    public static void broadCastCancelFavorite(H5Page page, boolean isSuccess, JSONArray appIds, String bizType) {
        if (PatchProxy.proxy(new Object[]{page, new Byte(isSuccess ? (byte) 1 : (byte) 0), appIds, bizType}, null, changeQuickRedirect, true, "broadCastCancelFavorite(com.alipay.mobile.h5container.api.H5Page,boolean,com.alibaba.fastjson.JSONArray,java.lang.String)", new Class[]{H5Page.class, Boolean.TYPE, JSONArray.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("appId", TinyAppParamUtils.getHostAppId(page));
        params.put("action", "removeFromFavorite");
        params.put("success", Boolean.valueOf(isSuccess));
        params.put("appIds", appIds);
        params.put("bizType", bizType);
        TinyAppIpcUtils.runOnMainProcess(new FavoriteBroadcastTask().setParam(params).setAsync(false).setCallback(new FavoriteBroadcastCallback()));
    }

    /**
     * After apps are topped (or a top failed), sends the result to the main process as the
     * action "add2Top", which moves them in its cached list; the page may be null.
     */
    public static void broadCaseAddToTop(H5Page page, boolean isSuccess, JSONArray appIds, String bizType) {
        broadCast(page, "add2Top", isSuccess, appIds, bizType);
    }

    /** As broadCaseAddToTop, for apps taken off the top: the action "cancelTop". */
    public static void broadCaseCancelToTop(H5Page page, boolean isSuccess, JSONArray appIds, String bizType) {
        broadCast(page, "cancelTop", isSuccess, appIds, bizType);
    }

    /**
     * A null page yields a null appId instead of a lookup. For example, broadCaseAddToTop(null,
     * true, ids, biz) sends appId null with action add2Top.
     */
    private static void broadCast(H5Page page, String action, boolean isSuccess, JSONArray appIds, String bizType) {
        JSONObject params = new JSONObject();
        params.put("appId", page == null ? null : TinyAppParamUtils.getHostAppId(page));
        params.put("action", action);
        params.put("success", Boolean.valueOf(isSuccess));
        params.put("appIds", appIds);
        params.put("bizType", bizType);
        TinyAppIpcUtils.runOnMainProcess(new FavoriteBroadcastTask().setParam(params).setAsync(false).setCallback(new FavoriteBroadcastCallback()));
    }

    /**
     * Reads the main process reply as a JSONObject and logs one error line when a broadcast of any
     * of the four known actions failed.
     */
    static final class FavoriteBroadcastCallback implements Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FavoriteBroadcastCallback() {
        }

        @Override
        public final void callback(Object result) {
            JSONObject jsonObject = (JSONObject) result;
            // Does nothing when PatchProxy handles the call or the reply is null.
            if (!PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, "callback(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported && jsonObject != null) {
                try {
                    // A missing broadcast_result key defaults to false, so a reply without it is
                    // logged as a failure; an action outside the four gets no log.
                    boolean swipeResult = H5Utils.getBoolean(jsonObject, "broadcast_result", false);
                    String action = H5Utils.getString(jsonObject, "action", "");
                    if (!swipeResult) {
                        if (TextUtils.equals(action, "addToFavorite")) {
                            H5Log.e("TinyFavoriteBroadcast", " broadcast addToFavorite failed");
                        } else if (TextUtils.equals(action, "removeFromFavorite")) {
                            H5Log.e("TinyFavoriteBroadcast", " broadcast removeFromFavorite failed");
                        } else if (TextUtils.equals(action, "add2Top")) {
                            H5Log.e("TinyFavoriteBroadcast", " broadcast add2Top failed");
                        } else if (TextUtils.equals(action, "cancelTop")) {
                            H5Log.e("TinyFavoriteBroadcast", " broadcast cancelTop failed");
                        }
                    }
                } catch (Throwable e) {
                    // Any error while reading the reply is logged and swallowed so it never leaves
                    // the callback.
                    H5Log.e("TinyFavoriteBroadcast", e);
                }
            }
        }
    }
}
