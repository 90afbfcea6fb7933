/*
 * A horizontal divider line that sets the dr_divider_horizon drawable as its background in both
 * constructors. It can be hidden or shown with a boolean.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUView;

/**
 * DividerView
 */
public class DividerView extends AUView {

    /**
     * 构造
     * @param context
     */
    public DividerView(Context context) {
        super(context);
        setBackground(getResources().getDrawable(R.drawable.dr_divider_horizon));
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(getResources().getDrawable(R.drawable.dr_divider_horizon));
    }

    /**
     * 是否隐藏分割线
     * @param pVisibility 是否隐藏
     */
    public void isHideDivider(boolean pVisibility) {
        // Passing true hides the divider and gives up its layout space (GONE). Passing false shows
        // it.
        if (pVisibility) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
