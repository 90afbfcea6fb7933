/*
 * Listens for dining-cart sync messages and rebroadcasts their payload inside the app.
 * registerOrderSync adds the single instance to O2oSyncProcessor under the cart biz. The processor
 * then calls onReceiveMessage on its IO executor, which reads the first element's "pl" string,
 * parses it and sends it as the "data" extra of a local broadcast with a fixed action.
 */
package com.alipay.android.phone.o2o.o2ocommon.sync;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class KBOrderSync extends O2oSyncCallback {
    private static KBOrderSync instance;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public synchronized static KBOrderSync getInstance() {
        if (instance == null) {
            instance = new KBOrderSync();
        }

        return instance;
    }

    @Override
    public void onReceiveMessage(SyncMessage message) {
        super.onReceiveMessage(message);
        O2OLog.getInstance().info("OrderSync", " receive sync message " + message);

        // Only the first array element is read. An empty array, a missing "pl" key or an empty
        // "pl" string ends the method without a broadcast.
        if (message != null) {
            JSONArray jsonArray = JSONArray.parseArray(message.msgData);
            if (jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.containsKey("pl")) {
                    String data = jsonObject.getString("pl");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject dataObject = H5Utils.parseObject(data);

                        // 发出广播
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(H5Utils.getContext());
                        Intent intent = new Intent("KB_DINNINIG_CARTS_NOTIFICATION");
                        intent.putExtra("data", dataObject.toString());
                        instance.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * Must run before cart messages can reach onReceiveMessage. Registering twice still records
     * this instance only once.
     */
    public void registerOrderSync() {
        O2oSyncProcessor instance2 = O2oSyncProcessor.getInstance();
        instance2.registerSync("KB-KDC-DINNINIG-ALIPAY-CARTS", this);
    }
}
