/*
 * Keeps, per content tab, a short on-disk list of content ids that arrive through the "CONTENT-QA"
 * sync biz, plus a red-dot flag per tab. initSync registers the single instance with
 * O2oSyncProcessor. Each message's first "pl" entry names a tab and a contentId, which
 * updateDiskContentIds appends to that tab's list while marking the tab's dot as shown. Storage is
 * a private preferences group whose name holds the user id read when the instance is created. Each
 * list is a JSON array string keyed by the tab name, and each flag is keyed by the tab name plus
 * "_DOT".
 */
package com.alipay.android.phone.o2o.o2ocommon.sync;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LcMyQuestionSync extends O2oSyncCallback {

    private final String bizKey = "CONTENT-QA";

    private static LcMyQuestionSync instance;

    /**
     * Built during field initialization, so the user id in the group name is fixed for the life of
     * the instance.
     */
    private String groupName = "LORREZO_LIFECIRCLE_" + GlobalConfigHelper.getCurUserId() + "_MY_QUESTION_GROUP";

    /**
     * 存储
     */
    private APSharedPreferences prefs = null;

    private LcMyQuestionSync() {
        prefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), groupName, Context.MODE_PRIVATE);
    }

    public static LcMyQuestionSync getInstance() {
        if (instance == null) {
            instance = new LcMyQuestionSync();
        }

        return instance;
    }

    /**
     * Returns a newly parsed array on each call, or an empty array when the type is empty or
     * nothing is stored. Changing the returned array does not change storage until
     * updateDiskContentIds writes it back.
     */
    public JSONArray getCachedContentIds(String type) {
        if (!TextUtils.isEmpty(type)) {
            String ids = prefs.getString(type, "");
            if (!TextUtils.isEmpty(ids)) {
                return JSONArray.parseArray(ids);
            }
        }

        return new JSONArray();
    }

    public void initSync() {
        O2OLog.getInstance().info(bizKey, "kaifu  register sync  ");
        O2oSyncProcessor instance2 = O2oSyncProcessor.getInstance();
        instance2.registerSync(bizKey, this);
    }

    /**
     * Stays false until a received message or updateShowRedDot sets it.
     */
    public boolean needShowRedDot(String type) {
        return prefs.getBoolean(type + "_DOT", false);
    }

    @Override
    public void onReceiveMessage(SyncMessage message) {
        super.onReceiveMessage(message);
        O2OLog.getInstance().info(bizKey, "kaifu  receive sync message " + message.msgData);

        JSONArray jsonArray = JSONArray.parseArray(message.msgData);
        if (jsonArray.size() > 0) {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.containsKey("pl")) {
                String data = jsonObject.getString("pl");
                JSONObject dataObject = JSON.parseObject(data);
                updateDiskContentIds(dataObject.getString("tab"), dataObject.getString("contentId"), true);
            }
        }
    }

    /**
     * Synchronized so the read, change and write of a tab's list is not interleaved between
     * threads. An id that is already present is removed first, so a repeat moves to the end.
     */
    public synchronized void updateDiskContentIds(String type, String id, boolean show) {
        JSONArray ids = getCachedContentIds(type);

        if (show) {
            if (ids.contains(id)) {
                ids.remove(id);
            }
            // Trimming runs before the add, so the list holds at most 11 ids. With 11 stored,
            // index 0 (the oldest) is dropped to leave 10, and the new id makes 11 again.
            while (ids.size() > 10) {
                ids.remove(0);
            }
            ids.add(id);
            updateShowRedDot(type, true);
        } else {
            if (ids.contains(id)) {
                ids.remove(id);
            }
        }
        prefs.putString(type, ids.toJSONString());
        prefs.commit();
    }

    public void updateShowRedDot(String type, boolean isShow) {
        prefs.putBoolean(type + "_DOT", isShow);
        prefs.commit();
    }
}
