/*
 * Fetches the sticker package list for a given version through the RPC framework and feeds it back
 * to EmotionMakerActivity. A failed or empty reply shows a retry view unless the request is
 * silent. A good reply stores the returned version and writes the list as JSON to the cache that
 * the activity reads at creation. It then posts UpdateUiRunnable only if the list differs from
 * what the icon adapter holds.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.emotionmaker.util.EmotionMakerRpcServiceBiz;
import com.alipay.android.phone.emotionmaker.util.RPCResponseCache;
import com.alipay.android.phone.emotionmaker.util.SharedPreferenceUtil;
import com.alipay.android.phone.emotionmaker.util.StickerManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilechat.biz.emotion.rpc.api.EmotionPackageRpcService;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;

final class EmotionPackageRpcExecutor extends RpcExcutor {
    final EmotionMakerActivity activity;
    final Long version;
    final boolean silent;

    EmotionPackageRpcExecutor(EmotionMakerActivity emotionMakerActivity, Activity hostActivity, View parentView, Long version, boolean silent) {
        super(hostActivity, parentView);
        this.activity = emotionMakerActivity;
        this.version = version;
        this.silent = silent;
    }

    @Override
    public final Object excute(Object[] args) {
        // Builds the RPC proxy from the activity's application on each call and queries with the
        // version passed in.
        EmotionPackageRpcService rpcService = new EmotionMakerRpcServiceBiz(activity.getActivityApplication()).rpcService.getRpcProxy(EmotionPackageRpcService.class);
        EmotionPackageBriefResp result = rpcService.queryEmotionMakerList(version);
        return result;
    }

    @Override
    public final void onRpcFinish(Object object, Object[] args) {
        final EmotionPackageBriefResp result = (EmotionPackageBriefResp) object;
        // A null reply, a false success flag, and a null or empty list all count as failure, so an
        // empty list never replaces the shown packages.
        if (result == null || !result.success || result.emotionPackageBriefVOs == null || result.emotionPackageBriefVOs.size() == 0) {
            LogCatLog.d("EmotionSticker", "rpc faild request version=" + version);
            if (!silent) {
                runOnUiThread(new ShowRpcErrorRunnable(this));
            }

        } else {
            LogCatLog.d("EmotionSticker", "rpc success result version=" + result.version);
            try {
                // The version is stored as a string under the same preference name and key that
                // getStoredVersion parses back into a long.
                SharedPreferenceUtil.putString(activity, "EmotionSticker", "EmotionSticker_VERSION", result.version + "");
                String value = JSON.toJSONString(result.emotionPackageBriefVOs);
                if (!StringUtils.isEmpty(value)) {
                    RPCResponseCache.saveCache(value);
                }
            } catch (Exception e) {
                LogCatLog.e("EmotionSticker", e);
            }
            // The cache and version are written even when the list is unchanged; only the UI
            // refresh is skipped.
            if (!StickerManager.isSamePackageList(result.emotionPackageBriefVOs, activity.headAdapter.packages)) {

                LogCatLog.d("EmotionSticker", "rpc result emotionPackageBriefVOs  changed ,unpdate ui");
                runOnUiThread(new UpdateUiRunnable(this, result));

            } else {
                LogCatLog.d("EmotionSticker", "rpc result emotionPackageBriefVOs  not changed ,return ");
            }
        }
    }
}
