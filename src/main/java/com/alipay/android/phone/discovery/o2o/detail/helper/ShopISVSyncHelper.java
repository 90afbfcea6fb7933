package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.route.UpdateBlockMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;

/**
 * Turns a shop's sync push (a shop plugin's data changed; a JSON message with "shopId" and the
 * "blockIds" to refresh) into a block update for the merchant page of that shop. While the page
 * is paused the ids are held; the page takes them as one update when it resumes (with no ids held
 * that update asks only for the blocks queued for resume).
 */
public class ShopISVSyncHelper {

    public boolean isPause;

    private final String shopId;
    private final ArrayList<String> heldBlockIds = new ArrayList<>();

    public ShopISVSyncHelper(String shopId) {
        this.shopId = shopId;
    }

    public void onReceiveMessage(String msg) {
        JSONObject json;
        try {
            json = JSON.parseObject(msg);
        } catch (Exception e) {
            O2OLog.getInstance().debug("ShopISVSyncHelper", "sync message not read: " + msg);
            return;
        }
        if (json == null || !TextUtils.equals(shopId, json.getString("shopId"))) {
            return;
        }
        ArrayList<String> blockIds = new ArrayList<>();
        JSONArray ids = json.getJSONArray("blockIds");
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                blockIds.add(ids.getString(i));
            }
        }
        if (isPause) {
            for (String id : blockIds) {
                if (!heldBlockIds.contains(id)) {
                    heldBlockIds.add(id);
                }
            }
        } else {
            UpdateBlockMessage message = new UpdateBlockMessage();
            message.shopId = shopId;
            message.blockIds = blockIds;
            RouteManager.getInstance().post(message);
        }
    }

    /** The update the page applies on resume: the ids held while it was paused (then cleared). */
    public UpdateBlockMessage getUpdateBlockMessage() {
        UpdateBlockMessage message = new UpdateBlockMessage();
        message.shopId = shopId;
        message.blockIds = new ArrayList<>(heldBlockIds);
        heldBlockIds.clear();
        return message;
    }
}
