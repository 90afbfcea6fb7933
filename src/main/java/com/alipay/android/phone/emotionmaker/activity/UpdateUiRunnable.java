/*
 * Applies a fresh package list from the RPC reply to both the icon strip and the sticker pager,
 * showing the strip only for a non-empty list.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.view.View;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefResp;

final class UpdateUiRunnable implements Runnable {
    final EmotionPackageRpcExecutor rpcExecutor;
    final EmotionPackageBriefResp resp;

    UpdateUiRunnable(EmotionPackageRpcExecutor rpcExecutor, EmotionPackageBriefResp result) {
        this.rpcExecutor = rpcExecutor;
        this.resp = result;
    }

    @Override
    public final void run() {
        try {
            rpcExecutor.activity.headAdapter.updatePackages(resp.emotionPackageBriefVOs);
            rpcExecutor.activity.headAdapter.notifyDataSetChanged();
            if (resp.emotionPackageBriefVOs != null && resp.emotionPackageBriefVOs.size() != 0) {
                rpcExecutor.activity.headList.setVisibility(View.VISIBLE);
            } else {
                rpcExecutor.activity.headList.setVisibility(View.GONE);
            }

            // The pager gets the same list as the icon adapter, so positions keep matching between
            // strip and pages.
            rpcExecutor.activity.stickerAdapter.updatePackages(resp.emotionPackageBriefVOs);
            rpcExecutor.activity.stickerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
