package com.alipay.mobile.alipassapp.ui.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small view helpers of the pass lists and cards: texts that hide when empty, margins from
 * dimension resources, text widths.
 */
public class PassViewUtils {

    /** Shows the text, or hides the view when there is none. */
    public static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Same as setTextOrHide. */
    public static void bindText(TextView view, String text) {
        setTextOrHide(view, text);
    }

    public static Drawable getColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /** The width the text takes in the view's paint, in pixels; 0 for no text. */
    public static int measureTextWidth(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(text));
    }

    /** Sets all four margins to the dimension resource. */
    public static void setMarginRes(View view, int dimenRes) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int margin = view.getResources().getDimensionPixelSize(dimenRes);
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }

    public static void setTopMarginRes(View view, int dimenRes) {
        setTopMarginRes(view, dimenRes, 0);
    }

    /** The top margin of the dimension resource plus shift pixels. */
    public static void setTopMarginRes(View view, int dimenRes, int shift) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin =
                    view.getResources().getDimensionPixelSize(dimenRes) + shift;
            view.setLayoutParams(params);
        }
    }

    public static void setTopMargin(TextView view, int dimenRes) {
        setTopMarginRes(view, dimenRes, 0);
    }

    public static void setTopMarginWithShift(TextView view, int dimenRes, int shift) {
        setTopMarginRes(view, dimenRes, shift);
    }
}
