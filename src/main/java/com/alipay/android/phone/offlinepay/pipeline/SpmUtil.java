/*
 * Sends click and exposure tracking events to SpmTracker under the biz code "TRAFFIC", passing the
 * same fixed argument 2 each time.
 */
package com.alipay.android.phone.offlinepay.pipeline;

import android.content.Context;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

public class SpmUtil {

    public static final String BIZCODE_OFFLINEPAY = "TRAFFIC";

    public static final void click(Context context, String tag, String text, String spm) {
        // Three entries: the device time in milliseconds as a string, plus the caller's tag and
        // text.
        HashMap<String, String> map = new HashMap<String, String>(3);
        map.put("localtimestamp", System.currentTimeMillis()+"");
        map.put("tag", tag);
        map.put("text", text);
        SpmTracker.click(context, spm, BIZCODE_OFFLINEPAY, 2, map);
    }

    public static final void exposure(Context context, String tag, String text, String spm) {
        HashMap<String, String> map = new HashMap<String, String>(3);
        map.put("localtimestamp", System.currentTimeMillis()+"");
        map.put("tag", tag);
        map.put("text", text);
        SpmTracker.expose(context, spm, BIZCODE_OFFLINEPAY, 2, map);
    }

    public static final void exposure(Context context, String spm, Map<String, String> map) {
        // The caller's map is passed as given, with no timestamp added.
        SpmTracker.expose(context, spm, BIZCODE_OFFLINEPAY, 2, map);
    }

}
