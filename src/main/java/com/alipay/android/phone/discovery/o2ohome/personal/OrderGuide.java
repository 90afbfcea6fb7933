/*
 * Shows a one-time tip bubble against the right edge of a FrameLayout and removes it on tap or on
 * request. The static initializer loads hasShow once per process from shared preferences, and show
 * saves it when the guide first appears, so later calls return without adding a view, even after a
 * restart. dismiss removes the bubble, either immediately or after a delay.
 */
package com.alipay.android.phone.discovery.o2ohome.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.mobile.framework.AlipayApplication;

public class OrderGuide {

    View guideView;
    ViewGroup parent;
    /**
     * Guards dismiss so the view is removed only after show has added it.
     */
    boolean isShowing = false;
    /**
     * Static, so it is shared by every instance in the process.
     */
    static boolean hasShow = false;

    static {
        hasShow = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("O2OHome.Order.Guide", Context.MODE_PRIVATE).getBoolean("hasShow", false);
    }

    public OrderGuide show(final FrameLayout parent) {
        // Returns this even when nothing was shown, so a chained dismiss call does nothing.
        if (hasShow) {
            return this;
        }

        // The flag is set and saved before the view is built. apply writes the preference in the
        // background.
        hasShow = true;
        SharedPreferences sp = parent.getContext().getSharedPreferences("O2OHome.Order.Guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("hasShow", true);
        editor.apply();

        this.parent = parent;
        TextView text = new TextView(parent.getContext());
        text.setText(R.string.kb_order_guide);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xff000000);
        text.setBackgroundResource(R.drawable.order_guide);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        parent.addView(text, params);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(0);
            }
        });
        isShowing = true;
        this.guideView = text;
        return this;
    }

    /**
     * A delay of zero or less removes the view at once. A positive delay, in milliseconds, posts
     * the removal on the parent's queue, and isShowing stays true until that removal runs.
     */
    public void dismiss(long delay) {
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
}
