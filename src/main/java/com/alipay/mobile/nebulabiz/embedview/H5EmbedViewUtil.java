package com.alipay.mobile.nebulabiz.embedview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/** Helpers of the native views that pages embed. */
public class H5EmbedViewUtil {

    private static final String TAG = "H5EmbedViewUtil";

    /**
     * The background of an embedded view from the page's style attributes: backgroundColor,
     * borderWidth and borderRadius (dp), borderColor and borderStyle; defaultColor when the page
     * gives no background color.
     */
    public static H5BorderDrawable generateBackgroundDrawable(Context context, JSONObject attrs, int defaultColor) {
        H5BorderDrawable drawable = new H5BorderDrawable();
        drawable.setBackgroundColor(parseColor(attrs == null ? null : attrs.getString("backgroundColor"), defaultColor));
        if (attrs == null) {
            return drawable;
        }
        float borderWidth = H5Utils.parseFloat(attrs.getString("borderWidth"));
        if (borderWidth > 0) {
            drawable.setBorder(H5DimensionUtil.dip2px(context, borderWidth),
                    parseColor(attrs.getString("borderColor"), Color.BLACK));
            String style = attrs.getString("borderStyle");
            if (!TextUtils.isEmpty(style)) {
                drawable.setBorderStyle(style);
            }
        }
        float borderRadius = H5Utils.parseFloat(attrs.getString("borderRadius"));
        if (borderRadius > 0) {
            drawable.setBorderRadius(H5DimensionUtil.dip2px(context, borderRadius));
        }
        return drawable;
    }

    private static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            H5Log.w(TAG, "bad color " + color);
            return defaultColor;
        }
    }
}
