package com.alipay.mobile.antui.pop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;

/**
 * A bar that pops up at the bottom of a page: an image, a tip, an action button and a close
 * button (which makes it disappear).
 */
public class AUPopBar extends AULinearLayout {
    private final ImageView leftImageView;
    private final TextView tipsText;
    private final Button rightButton;
    private final TextView cancelButton;

    public AUPopBar(Context context) {
        this(context, null);
    }

    public AUPopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xf2333333);
        setPadding(dp(12), dp(8), dp(8), dp(8));
        leftImageView = new ImageView(context);
        LinearLayout.LayoutParams image = new LinearLayout.LayoutParams(dp(32), dp(32));
        image.rightMargin = dp(10);
        addView(leftImageView, image);
        tipsText = new TextView(context);
        tipsText.setTextColor(0xffffffff);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tipsText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(context);
        addView(rightButton);
        cancelButton = new TextView(context);
        cancelButton.setText("×");
        cancelButton.setTextColor(0xffcccccc);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelButton.setPadding(dp(10), 0, dp(4), 0);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappearAction();
            }
        });
        addView(cancelButton);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public void setTipsText(String text) {
        tipsText.setText(text);
    }

    public Button getRightBotton() {
        return rightButton;
    }

    public void setRightBottonText(String text) {
        rightButton.setText(text);
    }

    public TextView getCancleButton() {
        return cancelButton;
    }

    public void setPopBarColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows the bar at the bottom of its activity's content. */
    public void show() {
        if (getParent() != null || !(getContext() instanceof Activity)) {
            return;
        }
        View content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((FrameLayout) content).addView(this, params);
        }
    }

    /** Takes the bar away. */
    public void disappearAction() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
