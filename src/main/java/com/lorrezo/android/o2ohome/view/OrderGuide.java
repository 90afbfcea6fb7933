/*
 * Adds a one-time white tip at the top right of a FrameLayout and removes it on tap or through
 * dismiss. The hasShow flag is loaded from preferences when the class loads and is saved on the
 * first show. Later show calls, in this process or after a restart, add nothing and leave
 * isShowing false, which makes dismiss do nothing.
 */
package com.lorrezo.android.o2ohome.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 订单引导提示
 */
public class OrderGuide {
    ViewGroup parent;
    View guideView;
    boolean isShowing = false;
    /**
     * Static and read once at class load, so every OrderGuide instance shares it.
     */
    static boolean hasShow = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("O2OHome.Order.Guide.NEW", Context.MODE_PRIVATE).getBoolean("hasShow", false);

    public void dismiss(long delay) {
        // Checked when dismiss is called, not when the delayed removal runs.
        if (isShowing) {
            if (delay > 0) {
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isShowing = false;
                        parent.removeView(guideView);
                    }
                }, delay);
            } else {
                isShowing = false;
                parent.removeView(guideView);
            }
        }
    }

    public OrderGuide show(FrameLayout parent) {
        if (!OrderGuide.hasShow) {
            // The flag is set in memory and saved before the view is built, so the tip counts as
            // shown even if it is removed at once.
            OrderGuide.hasShow = true;
            SharedPreferences.Editor editor = parent.getContext().getSharedPreferences("O2OHome.Order.Guide.NEW", Context.MODE_PRIVATE).edit();
            editor.putBoolean("hasShow", true);
            editor.apply();
            this.parent = parent;
            TextView view = new TextView(parent.getContext());
            view.setText(R.string.kb_order_guide);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            // Gravity.RIGHT with a 3dp top margin and a 25dp right margin places the tip at the
            // top right of the parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
            layoutParams.topMargin = CommonUtils.dp2Px(3f);
            layoutParams.rightMargin = CommonUtils.dp2Px(25f);
            view.setBackgroundResource(R.drawable.order_guide);
            parent.addView(view, layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(0);
                }
            });
            isShowing = true;
            guideView = view;
        }

        // Returned even when nothing was shown; in that case parent is null and isShowing is
        // false, so a chained dismiss does nothing.
        return this;
    }
}
