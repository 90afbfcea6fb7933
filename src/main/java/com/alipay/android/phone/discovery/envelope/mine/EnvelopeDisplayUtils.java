/*
 * Converts between density-independent and pixel units, estimates how many 80 dp rows fit on the
 * screen, formats each item's display time, and parses template JSON. Each public method first
 * asks the shared hot-patch hook through PatchProxy.proxy and returns the patched result when it
 * is supported; otherwise it runs the local code. getMaxItemNumsPerScreen and
 * batchFormatServerTime also consult the hook under the px2dip and getMassegeDateShow signatures
 * before their inlined logic. The class holds no state besides the hook field.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class EnvelopeDisplayUtils {
    // Hot-patch hook; when a patch supports a method, its result replaces the local implementation.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Multiplies dp by screen density and adds 0.5 before truncating, which rounds to nearest for
     * non-negative input; e.g. density 2.0 and 10.25 dp gives 21.0, so 21. A null context returns
     * 0.
     */
    public static int dip2px(Context context, float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(f)}, null, changeQuickRedirect, true, "dip2px(android.content.Context,float)", new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Divides the screen height in dp by a fixed 80 dp row height using integer division; e.g.
     * 1920 px at density 3.0 is 640 dp, giving 8 rows. A null context gives 0.
     */
    public static int getMaxItemNumsPerScreen(Context context) {
        int round;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(80)}, null, changeQuickRedirect, true, "getMaxItemNumsPerScreen(android.content.Context,int)", new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (context == null) {
            round = 0;
        } else {
            // screen height converted from px to dp
            float f = context.getResources().getDisplayMetrics().heightPixels;
            // The px-to-dp step is checked against the hook under px2dip's signature, so a patch
            // of that method also changes this count.
            PatchProxyResult px2dipResult = PatchProxy.proxy(new Object[]{context, Float.valueOf(f)}, null, changeQuickRedirect, true, "px2dip(android.content.Context,float)", new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
            if (px2dipResult.isSupported) {
                round = ((Integer) px2dipResult.result).intValue();
            } else {
                round = context == null ? 0 : (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
            }
        }
        return round / 80;
    }

    /**
     * Stores a display string for each item's client-show time through setFormateGmtModify, in
     * list order. Nothing is written when context is null.
     */
    public static void batchFormatServerTime(Context context, List<ItemModel> list) {
        String str;
        if (!PatchProxy.proxy(new Object[]{context, list}, null, changeQuickRedirect, true, "batchFormatServerTime(android.content.Context,java.util.List)", new Class[]{Context.class, List.class}, Void.TYPE).isSupported && context != null) {
            for (ItemModel itemModel : list) {
                if (itemModel != null) {
                    Date gmtClientShow = itemModel.getGmtClientShow();
                    // Hook check under getMassegeDateShow's signature lets a patch supply the
                    // string for each item.
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, gmtClientShow}, null, changeQuickRedirect, true, "getMassegeDateShow(android.content.Context,java.util.Date)", new Class[]{Context.class, Date.class}, String.class);
                    if (result.isSupported) {
                        str = (String) result.result;
                    } else if (context == null || gmtClientShow == null) {
                        // A missing date stores null as the display string.
                        str = null;
                    } else {
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(gmtClientShow);
                        Calendar instance2 = Calendar.getInstance();
                        // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR. A positive year gap
                        // is handled first because day-of-year values are not comparable across
                        // years.
                        int i = instance2.get(1) - instance.get(1);
                        if (i > 0) {
                            // Across a year boundary, a time under 24 hours (86,400,000 ms) old is
                            // still labelled as the previous day; e.g. shown Dec 31 at 23:00 and
                            // viewed Jan 1 at 10:00 is 11 hours old, giving lastday plus the time.
                            if (new Date().getTime() - gmtClientShow.getTime() < 86400000) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                // Every format here uses a fixed GMT+8 zone, while the Calendar
                                // comparisons use the device's default zone.
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                                str = context.getString(ResourceIds.StringRes2.lastday) + " " + simpleDateFormat.format(gmtClientShow);
                            } else {
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                                str = simpleDateFormat2.format(gmtClientShow);
                            }
                        } else if (instance2.get(6) == instance.get(6)) {
                            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm");
                            simpleDateFormat3.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            str = context.getString(ResourceIds.StringRes2.today) + " " + simpleDateFormat3.format(gmtClientShow);
                        } else if (instance2.get(6) - instance.get(6) == 1) {
                            SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("HH:mm");
                            simpleDateFormat4.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            str = context.getString(ResourceIds.StringRes2.lastday) + " " + simpleDateFormat4.format(gmtClientShow);
                        } else {
                            SimpleDateFormat simpleDateFormat5 = new SimpleDateFormat("MM-dd");
                            simpleDateFormat5.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            str = simpleDateFormat5.format(gmtClientShow);
                        }
                    }
                    itemModel.setFormateGmtModify(str);
                } else {
                    // a null item stops formatting of the remaining items
                    return;
                }
            }
        }
    }

    /**
     * Returns null for null input, and also for malformed text, because the JSONException fastjson
     * raises is caught rather than propagated.
     */
    public static JSONObject getTemplateJson(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "getTemplateJson(java.lang.String)", new Class[]{String.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        if (str == null) {
            return null;
        }
        try {
            return JSONObject.parseObject(str);
        } catch (JSONException e) {
            return null;
        }
    }
}
