package com.lorrezo.android.block;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the exposure of template blocks under their spm: the spm a template's config names
 * ("spm"), with the shown data's plain values as the exposure's params.
 */
public class BlockMonitor {

    /** The template's spm, or null when its config names none. */
    public static String checkRealSpm(TemplateModel templateModel) {
        JSONObject config = templateModel != null ? templateModel.getTemplateConfig() : null;
        String spm = config != null ? config.getString("spm") : null;
        return TextUtils.isEmpty(spm) ? null : spm;
    }

    /** Reports the block shown in the page in front, for a block with no view at hand. */
    public static void spmOpenPage(Context context, String spm, Object spmArgs, TemplateModel templateModel) {
        spmOpenPage(context, spm, spmArgs, templateModel, null);
    }

    /** Reports the block shown in the page in front. */
    public static void spmOpenPage(Context context, String spm, Object spmArgs, TemplateModel templateModel, View view) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        if (spmArgs instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) spmArgs).entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    params.put(entry.getKey(), String.valueOf(value));
                }
            }
        }
        String bizCode = templateModel != null && templateModel.getEnv() != null ? templateModel.getEnv().bizCode : null;
        SpmTracker.expose(context != null ? context : SpmTracker.getTopPage(), spm, bizCode, params);
    }
}
