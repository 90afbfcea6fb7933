package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The merchant page's click monitor: a block's "mo" config (a JSON object: its "spm" id and the
 * values to send with it) parsed for one shop, and the click reported with it.
 */
public class MonitorParse {

    /** One parsed config: the spm id and the values of the click (with the shop's id). */
    public static class MonitorModel {
        public String spmId;
        public Map<String, String> params = new HashMap<String, String>();
    }

    /** Null for an empty or unreadable config, or one without an spm id. */
    public static MonitorModel parseMonitorConfig(String config, String shopId) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(config);
            if (object == null || TextUtils.isEmpty(object.getString("spm"))) {
                return null;
            }
            MonitorModel model = new MonitorModel();
            model.spmId = object.getString("spm");
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                if (!"spm".equals(entry.getKey()) && entry.getValue() != null) {
                    model.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            if (!TextUtils.isEmpty(shopId)) {
                model.params.put("shopid", shopId);
            }
            return model;
        } catch (Exception e) {
            O2OLog.getInstance().warn("MonitorParse", "bad monitor config: " + e);
            return null;
        }
    }

    /** Reports the click on the page shown; a null model reports nothing. */
    public static void behaviorClick(MonitorModel model) {
        if (model != null) {
            SpmMonitorWrap.behaviorClick(SpmMonitorWrap.getTopPage(), model.spmId, model.params);
        }
    }
}
