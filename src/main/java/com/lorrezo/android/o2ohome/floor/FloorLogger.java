package com.lorrezo.android.o2ohome.floor;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs how the home page's second floor was opened: by a pull, or by a click on an entry that
 * opens it (the entry's second-floor type is kept until the next opening is logged).
 */
public class FloorLogger {
    private static final String SPM_SECOND_FLOOR = "a13.b42.c6936";

    private String clickSecondFloorType;

    /** The next opening comes from a click on an entry of this second-floor type. */
    public void setHasClickSecondFloor(String secondFloorType) {
        clickSecondFloorType = secondFloorType;
    }

    public void monitorPullSecondFloor(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(clickSecondFloorType)) {
            params.put("openType", "pull");
        } else {
            params.put("openType", "click");
            params.put("secondFloorType", clickSecondFloorType);
        }
        clickSecondFloorType = null;
        SpmMonitorWrap.behaviorClick(context, SPM_SECOND_FLOOR, params);
    }
}
