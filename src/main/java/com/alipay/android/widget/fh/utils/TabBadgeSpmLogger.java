/*
 * Reports exposure or click of the tab badge marks to SpmTracker. logTabBadges walks the marks in
 * a TabMarkInfo, builds two dot-joined strings with one entry per non-null mark, and passes them
 * to trackSpm, which attaches them to the shared anchorView. setAnchorView has to run first, since
 * trackSpm reads the static field at call time.
 */
package com.alipay.android.widget.fh.utils;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.model.TabMarkInfo;
import com.alipay.android.render.engine.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;

public class TabBadgeSpmLogger {

    public static View anchorView;

    public static void setAnchorView(View view) {
        TabBadgeSpmLogger.anchorView = view;
    }

    public static void logTabBadges(TabMarkInfo tabMarkInfo, String action) {
        StringBuilder builder_templet_type = null;
        StringBuilder builder_ob_ids = null;

        if (tabMarkInfo != null && !ToolsUtils.isEmpty(tabMarkInfo.tabMarkList)) {
            for (BaseMarkModel baseMarkModel : tabMarkInfo.tabMarkList) {
                if (baseMarkModel != null) {
                    String ob_id = "";

                    // The mark's own objectId wins; the badgeInfo objectId is the fallback, and a
                    // mark with neither contributes an empty id.
                    if (TextUtils.isEmpty(baseMarkModel.objectId)) {
                        if (baseMarkModel.badgeInfo != null && !TextUtils.isEmpty(baseMarkModel.badgeInfo.objectId)) {
                            ob_id = baseMarkModel.badgeInfo.objectId;
                        }
                    } else {
                        ob_id = baseMarkModel.objectId;
                    }

                    // Both builders grow in step, so their Nth entries match: a mark with objectId
                    // "a" followed by a mark with no id gives "imatch.sync" and "a.".
                    if (null == builder_templet_type) {
                        builder_templet_type = new StringBuilder(TextUtils
                                .isEmpty(ob_id) ? "sync" : "imatch");
                    } else {
                        builder_templet_type.append(".")
                                .append(TextUtils.isEmpty(ob_id) ? "sync" : "imatch");
                    }

                    if (null == builder_ob_ids) {
                        builder_ob_ids = new StringBuilder(ob_id);
                    } else {
                        builder_ob_ids.append(".").append(ob_id);
                    }
                }
            }

            String str_templet_type = "";
            String str_ob_id = "";

            if (null != builder_templet_type) {
                str_templet_type = builder_templet_type.toString();
            }

            if (null != builder_ob_ids) {
                str_ob_id = builder_ob_ids.toString();
            }

            trackSpm(str_templet_type, str_ob_id, action);

        } else {
            // A null info or an empty list still records the event, just with no parameters.
            trackSpm("", "", action);
        }
    }

    public static void trackSpm(String templet_type, String ob_id, String action) {
        Map<String, String> map = new HashMap<String, String>();
        // Empty values are left out of the map rather than sent as empty strings.
        if (!TextUtils.isEmpty(templet_type)) {
            map.put("templet_type", templet_type);
        }
        if (!(TextUtils.isEmpty(ob_id))) {
            map.put("ob_id", ob_id);
        }

        // Any action other than SHOW or CLICKED sends nothing.
        if (TextUtils.equals(action, "SHOW")) {
            SpmTracker.expose(anchorView, "a315.b6070.c13296.d24457", "FORTUNEAPP", map);
        } else if (TextUtils.equals(action, "CLICKED")) {
            SpmTracker.click(anchorView, "a315.b6070.c13296.d24457", "FORTUNEAPP", map);
        }
    }
}
