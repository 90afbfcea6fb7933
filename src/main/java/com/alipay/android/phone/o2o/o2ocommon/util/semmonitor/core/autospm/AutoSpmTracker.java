package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts automatic spm tags on views (the template's "spm-info" and "spm-merge-info"): the view's
 * exposures and clicks are then reported under "<id>.auto" by RemoraSpm.
 */
public class AutoSpmTracker {

    public static void clearSpmTag(View view) {
        RemoraSpm.get().clearRemoraTag(view);
    }

    /** A tag whose exposures are reported one by one. */
    public static void setSpmTag(View view, String bizType, String spmId, Map<String, Object> params) {
        RemoraSpm.get().setSpmTag(view, bizType, spmId, 0, toStringMap(params), SpmInfo.MODE_NORMAL);
    }

    /** A tag whose exposures are merged with the others of its page, at its position. */
    public static void setMergeSpmTag(View view, String bizType, String spmId, int pos, Map<String, Object> params) {
        RemoraSpm.get().setSpmTag(view, bizType, spmId, pos, toStringMap(params), SpmInfo.MODE_MERGE);
    }

    static Map<String, String> toStringMap(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return result;
    }
}
