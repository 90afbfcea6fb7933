package com.lorrezo.android.o2o.reserve.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

/**
 * The coloured band behind the reserve page's head: a top-to-bottom gradient of the colours the
 * page's config gives ("#rrggbb" texts, top first), as tall as the page type wants (in dp).
 */
public class HeadGradientView extends View {
    private int height;
    private JSONArray linearGradient;

    public HeadGradientView(Context context) {
        super(context);
    }

    public HeadGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The band's height in dp. */
    public void setHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = CommonUtils.dp2Px(height);
            setLayoutParams(params);
        }
    }

    /**
     * The gradient's colours, top first; with fewer than two colours the band keeps its
     * background from the layout.
     */
    public void setLinearGradient(JSONArray linearGradient) {
        this.linearGradient = linearGradient;
        if (linearGradient == null) {
            return;
        }
        if (linearGradient.size() < 2) {
            return;
        }
        int[] colors = new int[linearGradient.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(linearGradient.getString(i));
        }
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
    }
}
