/*
 * Horizontal, centered promotion banner built in code. It holds a small arrow, a single-line
 * yellow text, and the same arrow drawable turned 180 degrees on the right. Only the XML-inflation
 * constructor exists, and it creates all three children at once, so setText works as soon as
 * construction finishes.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.utils.DensityUtil;

public class TopPromotionView extends AULinearLayout {
    /**
     * Protected so subclasses can restyle the middle text that setText writes to.
     */
    protected TextView mid;

    public TopPromotionView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        ImageView left = new ImageView(context);
        left.setScaleType(ImageView.ScaleType.FIT_XY);
        left.setImageDrawable(getResources().getDrawable(
            PassengerCodeResources.Drawable2.top_left_arrow));

        // Both arrows share these dp sizes, converted to pixels for the current screen, with a 5
        // dp gap on each outer edge.
        int w = DensityUtil.dip2px(context, 18);
        int h = DensityUtil.dip2px(context, 10);
        int margin = DensityUtil.dip2px(context, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = margin;
        addView(left, params);

        mid = new TextView(context);
        // Long text is cut to one line ending in an ellipsis.
        mid.setEllipsize(TextUtils.TruncateAt.END);
        mid.setMaxLines(1);
        mid.setIncludeFontPadding(false);
        mid.setTextColor(Color.parseColor("#FFEE12"));
        // The size is in dip rather than sp, so the 15-unit text does not follow the user's
        // font-scale setting.
        mid.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        addView(mid, midParams);

        ImageView right = new ImageView(context);
        right.setScaleType(ImageView.ScaleType.FIT_XY);
        right.setImageDrawable(getResources().getDrawable(
            PassengerCodeResources.Drawable2.top_left_arrow));
        // The right arrow is the left-arrow drawable rotated, so both sides stay matched whenever
        // that drawable changes.
        right.setRotation(180);

        // each arrow has its own params so the margin stays on its outer side
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(w, h);
        rightParams.rightMargin = margin;
        addView(right, rightParams);
    }

    public void setText(String text) {
        mid.setText(text);
    }
}
