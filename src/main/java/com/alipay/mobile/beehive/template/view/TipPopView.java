package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tip bubble under a view (a new setting, a shortcut ...): a dark box with the tip's text; a
 * tap on it goes to the listener, which usually dismisses it. The place names how it lines up
 * with the view, as the pages use it: {@link #POSITION_BOTTOM_LEFT} (3) from the view's left
 * edge, {@link #POSITION_BOTTOM_RIGHT} (5) to its right edge.
 */
public class TipPopView {
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 5;

    /** Told that the tip was tapped, with the view it points at. */
    public interface OnToolTipClickedListener {
        void onToolTipClicked(View anchorView);
    }

    private final Context context;
    private final TextView tipText;
    private final PopupWindow window;
    private OnToolTipClickedListener listener;
    private View anchor;

    public TipPopView(Context context) {
        this.context = context;
        tipText = new TextView(context);
        tipText.setTextColor(0xffffffff);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipText.setPadding(dp(10), dp(7), dp(10), dp(7));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xe6333333);
        bg.setCornerRadius(dp(4));
        tipText.setBackgroundDrawable(bg);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToolTipClicked(anchor);
                }
            }
        });
        window = new PopupWindow(tipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(false);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setTipClickedListener(OnToolTipClickedListener listener) {
        this.listener = listener;
    }

    /** Shows {@code text} under {@code anchor}, lined up as {@code position} says. */
    public void showTipView(View anchor, int position, CharSequence text) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        this.anchor = anchor;
        tipText.setText(text);
        int xoff = 0;
        if (position == POSITION_BOTTOM_RIGHT) {
            tipText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            xoff = anchor.getWidth() - tipText.getMeasuredWidth();
        }
        window.showAsDropDown(anchor, xoff, 0);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
