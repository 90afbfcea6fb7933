/*
 * Handles one sync message carrying the bill category order. It parses msgData as a JSON array,
 * reads the first element's "pl" field as a JSON object, and caches its serialised text under the
 * current user's key. The key and user id come from the callback's CategoryOrderManager, and
 * receipt is then reported through the callback's sync service. Any exception, for example from
 * malformed JSON, is logged and ends processing, so receipt is not reported in that case.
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

final class CateSyncRunnable implements Runnable {

    final BillCateSyncCallback callback;

    final SyncMessage message;

    CateSyncRunnable(BillCateSyncCallback callback, SyncMessage message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        LogCatLog.d("BillCateSyncCallback", "onReceiveMessage: " + " [ BillCateSyncCallback ] [ syncMessage=" + message + " ]");
        try {
            JSONArray array = JSONArray.parseArray(message.msgData);
            LogCatLog.d("BillCateSyncCallback", "syncMessage.msgData: " + message.msgData);
            JSONObject object = array.getJSONObject(0);
            JSONObject jsonObject = JSONObject.parseObject(object.getString("pl"));
            LogCatLog.d("BillCateSyncCallback", "get data: " + jsonObject.toJSONString());
            // cache the received category order for the current user
            CategoryOrderManager manager = this.callback.categoryOrderManager;
            String data = jsonObject.toJSONString();
            // Writes only when a user id is known, so nothing is stored under the bare prefix key.
            // Receipt is still reported when the write is skipped.
            if (!TextUtils.isEmpty(manager.userId) && !TextUtils.isEmpty(data)) {
                CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putString(manager.getCacheKey(), data);
            }
            this.callback.syncService.reportMsgReceived(message.userId, message.biz, message.id);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BillCateSyncCallback", e);
        }
    }
}
