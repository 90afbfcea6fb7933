/*
 * Shows up to two lines of tip text. The position attribute picks a top or bottom layout once, at
 * construction, and setText then shows or hides each line.
 */
package com.alipay.mobile.pet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.pet.R;

public class TipsView extends FrameLayout {

    /**
     * A value of 1 selects the top layout. Any other value, including the default 0 or no
     * attributes at all, selects the bottom layout.
     */
    private int       position;
    private TextView  tv1;
    private TextView  tv2;

    public TipsView(Context context) {
        super(context);
        init(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = ctx.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.TipsView, 0, 0);

            // recycle sits in finally, so the TypedArray is returned even if reading it throws.
            try {
                position = a.getInt(R.styleable.TipsView_position, 0);
            } finally {
                a.recycle();
            }
        }

        int layoutId = position == 1 ? R.layout.tips_view_top : R.layout.tips_view_bottom;

        LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        tv1 = (TextView) findViewById(R.id.tips_text_1);
        tv2 = (TextView) findViewById(R.id.tips_text_2);
    }

    /**
     * A line is hidden when its text is null or empty, so passing one empty string leaves a single
     * visible line. A hidden line keeps its old text.
     */
    public void setText(String text1, String text2) {
        if (!TextUtils.isEmpty(text1)) {
            tv1.setVisibility(VISIBLE);
            tv1.setText(text1);
        } else {
            tv1.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(text2)) {
            tv2.setVisibility(VISIBLE);
            tv2.setText(text2);
        } else {
            tv2.setVisibility(GONE);
        }
    }
}
