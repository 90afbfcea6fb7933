/*
 * Handles one pushed category-order message away from the thread that delivered it. It parses the
 * payload, stores it in the app cache under the cache key of the callback's CategoryOrderManager,
 * and then acknowledges the message through the callback's sync service. BillCateSyncCallback
 * creates one task for each received message and hands it to an executor.
 */
package com.alipay.mobile.bill.home.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.cate.CategoryOrderManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

final class BillCateMessageTask implements Runnable {
    final BillCateSyncCallback  callback;
    final SyncMessage           message;

    BillCateMessageTask(BillCateSyncCallback callback, SyncMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        LogCatLog.d("BillCateSyncCallback",
                "onReceiveMessage:" + "  [ BillCateSyncCallback ] [ syncMessage=" + message + " ]");
        try {
            // msgData is read as a JSON array, and only its first element is used; any parse or
            // lookup failure here skips both caching and the acknowledgement.
            JSONArray jsonArray = JSONArray.parseArray(message.msgData);
            LogCatLog.d("BillCateSyncCallback", "syncMessage.msgData: " + message.msgData);
            JSONObject jsonMessage = jsonArray.getJSONObject(0);

            String body = jsonMessage.getString("pl");
            JSONObject jo = JSONObject.parseObject(body);
            LogCatLog.d("BillCateSyncCallback", "get data: " + jo.toJSONString());

            // cache the received category order under the manager's key
            CategoryOrderManager manager = callback.categoryOrderManager;
            String order = jo.toJSONString();
            // Nothing is cached when the manager has no userId, but the message is still
            // acknowledged below.
            if (!TextUtils.isEmpty(manager.userId) && !TextUtils.isEmpty(order)) {
                CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext())
                        .putString(manager.getCacheKey(), order);
            }
            LogCatLog.i("BillCateSyncCallback", "reportMsgReceived:");
            // This is reached only when parsing above succeeded, so a malformed message is never
            // reported as received.
            callback.syncService.reportMsgReceived(message.userId, message.biz, message.id);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BillCateSyncCallback", e);
        }
    }
}
