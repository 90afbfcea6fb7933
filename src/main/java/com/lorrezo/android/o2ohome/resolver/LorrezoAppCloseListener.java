/*
 * Handles a tap on the entrance's close view. It logs the click, hides the content, sets the
 * divider to its hidden color, and records the close that the resolver checks later.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class LorrezoAppCloseListener implements View.OnClickListener {
    private final LorrezoAppResolver resolver;
    private final LorrezoAppResolver.Holder holder;
    private final JSONObject data;

    LorrezoAppCloseListener(LorrezoAppResolver resolver, LorrezoAppResolver.Holder holder, JSONObject data) {
        this.resolver = resolver;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b42.c8834.d15736");
        holder.contentWrap.setVisibility(View.GONE);
        LorrezoAppResolver.updateLineColor(holder, data, false);
        // Both keys are written in one edit. `resolve` keeps the entrance hidden until the stored
        // time is older than its expiry window.
        resolver.mStored.edit().putBoolean("IS_CLOSED", true).putLong("CLOSE_TIME", System.currentTimeMillis()).apply();
    }
}
