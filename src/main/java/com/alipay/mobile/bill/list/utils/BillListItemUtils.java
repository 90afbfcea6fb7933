/*
 * Small helpers for bill list rows: a triangle icon drawable and two ways to set TextView text.
 */
package com.alipay.mobile.bill.list.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;

public class BillListItemUtils {
    public static AUIconDrawable createTriangleDrawable(Context context) {
        // Builds an 8dp iconfont triangle in a fixed colour int.
        AUIconDrawable drawable = new AUIconDrawable(context,
                new IconPaintBuilder(
                        -6710887,
                        DensityUtil.dip2px(context, 8),
                        R.string.iconfont_systen_triangle
                )
        );
        // Bounds are set to the same 8dp square, since a new Drawable has empty bounds.
        drawable.setBounds(0,0,
                DensityUtil.dip2px(context, 8),
                DensityUtil.dip2px(context, 8)
        );
        return drawable;
    }

	/**
	 * 设置textview内容，内容为空时隐藏
	 */
	public static void setTextOrHide(TextView textView, String content) {
		if (textView != null) {
			if (StringUtils.isEmpty(content)) {
				textView.setVisibility(View.GONE);
			} else {
				// Each run of four spaces becomes a line break, so "A    B" shows as two lines.
				textView.setText(content.replace("    ", "\n"));
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置textview内容
	 */
	public static void setTextOrEmpty(TextView textView, String content) {
		// Unlike setTextOrHide, textView must not be null here; null content clears the text.
		if (content == null) {
			textView.setText("");
		} else {
			textView.setText(content);
		}
	}
}
