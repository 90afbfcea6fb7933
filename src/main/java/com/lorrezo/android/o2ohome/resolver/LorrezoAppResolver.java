/*
 * Decides whether a templated download entrance is shown, and wires up its clicks. `prepare` opens
 * the preferences store and finds the views. `resolve` then hides the entrance if a close was
 * recorded within the expiry window or if the named package is installed. Otherwise it shows the
 * entrance, tags its views for tracking and attaches the tap and close handlers. The close handler
 * writes the keys that later `resolve` calls read.
 */
package com.lorrezo.android.o2ohome.resolver;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.LogCatLog;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class LorrezoAppResolver implements IResolver {

    /**
     * Assigned by `prepare`. `resolve` and the close listener both use it, so `prepare` must run
     * before either of them.
     */
    SharedPreferences mStored;
    /**
     * This is 30 days in milliseconds, 2,592,000,000. The leading `L` keeps the product in long,
     * because the result exceeds the int maximum of 2,147,483,647.
     */
    long expiredTime = 30L*24*60*60*1000;

    @Override
    public IResolver.ResolverHolder prepare(View view, Object oldHolder) {
        // Mode 0 is private mode. Each `prepare` call reopens the same named file.
        mStored = view.getContext().getSharedPreferences("O2OHome.LORREZO.APP.DOWNLOAD", 0);
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder resolverHolder) {
        Holder holder = (Holder)resolverHolder;
        JSONObject data = (JSONObject)context.data;
        boolean needGone = false;
        Map<String, String> spmMap = new HashMap<>();
        // `objectId` is sent as `adid` with the exposure event when the entrance is shown.
        spmMap.put("adid", data.getString("objectId"));

        if(mStored.getBoolean("IS_CLOSED", false)) {
            // For example, closed at T and resolved at T plus 10 days gives 864,000,000 ms, which
            // is under the window, so the entrance stays hidden. A missing time defaults to 0,
            // which counts as expired.
            long closeTime = mStored.getLong("CLOSE_TIME", 0);
            // not expired
            if(System.currentTimeMillis() - closeTime < expiredTime) {
                holder.contentWrap.setVisibility(View.GONE);
                updateLineColor(holder, data, false);
                needGone = true;
                LogCatLog.d("LorrezoAppResolver", "has closed and not expired.");
            } else {
                LogCatLog.d("LorrezoAppResolver", "has closed but expired.");
                // Removing both keys lets the entrance reappear, and a later close records a fresh
                // time.
                mStored.edit().remove("IS_CLOSED").remove("CLOSE_TIME").apply();
            }
        }

        // Reached when no close was recorded or the close has expired.
        if(!needGone) {
            if(isAppInstalled(context.rootView.getContext(), "com.taobao.mobile.dipei")) {
                holder.contentWrap.setVisibility(View.GONE);
                updateLineColor(holder, data, false);
                LogCatLog.d("LorrezoAppResolver", "has Installed LORREZO App.");
                needGone = true;
            } else {
                LogCatLog.d("LorrezoAppResolver", "showing download entrance.");
                SpmMonitorWrap.setViewSpmTag("a13.b42.c8834", context.rootView);
                SpmMonitorWrap.setViewSpmTag("a13.b42.c8834.d15737", holder.download);
                SpmMonitorWrap.setViewSpmTag("a13.b42.c8834.d15736", holder.close);

                // A tap anywhere on the content opens the URL in `_schema_`. The close view gets
                // its own listener below.
                holder.contentWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b42.c8834.d15737");
                        AlipayUtils.gotoUrl(data.getString("_schema_"));
                    }
                });
                SpmMonitorWrap.behaviorExpose(holder.contentWrap.getContext(), "a13.b42.c8834", spmMap);
                holder.contentWrap.setVisibility(View.VISIBLE);
                updateLineColor(holder, data, true);
                holder.close.setOnClickListener(new LorrezoAppCloseListener(this, holder, data));
            }
        }
        // True means this pass hid the entrance.
        return needGone;
    }

    static void updateLineColor(Holder holder, JSONObject data, boolean isContentViewVisible) {
        // Visible content gets a light gray line. When hidden, the line is dark only if `_next_`
        // equals the forecast key (ignoring case), and white otherwise.
        holder.line.setBackgroundColor(isContentViewVisible?0xFFDDDDDD:(
            "LORREZO@home_video_forecast".equalsIgnoreCase(data.getString("_next_")) ?
            0xFF202020 : 0xFFFFFFFF));
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Only whether the lookup succeeds matters. `NameNotFoundException` signals that the
            // package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            LogCatLog.d("LorrezoAppResolver", "LORREZO app not installed.");
            installed = false;
        }
        return installed;
    }

    /** The entrance's views, found by their template tags (each named as its field). */
    static class Holder extends ResolverHolder {
        View contentWrap;
        View download;
        View close;
        View line;

        Holder(View view) {
            // `findViewWithTag` returns null for a missing tag, and `resolve` uses all four fields
            // without null checks.
            contentWrap = view.findViewWithTag("contentWrap");
            download = view.findViewWithTag("download");
            close = view.findViewWithTag("close");
            line = view.findViewWithTag("line");
        }
    }
}
