package com.alipay.mobile.antui.pop;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AULinearLayout;

/**
 * A tip bubble: a small triangle pointing up at what it is about, then its text, an optional
 * button and a close mark.
 */
public class AUPopTipItemView extends AULinearLayout {
    private final View triangle;
    private final ImageView leftIcon;
    private final TextView tipText;
    private final Button tipButton;
    private final TextView closeButton;

    public AUPopTipItemView(Context context) {
        this(context, null);
    }

    public AUPopTipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        triangle = new View(context);
        triangle.setBackgroundColor(0xe6333333);
        LayoutParams tri = new LayoutParams(dp(10), dp(5));
        tri.leftMargin = dp(16);
        addView(triangle, tri);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setPadding(dp(12), dp(8), dp(8), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xe6333333);
        bg.setCornerRadius(dp(4));
        body.setBackgroundDrawable(bg);
        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        body.addView(leftIcon, new LinearLayout.LayoutParams(dp(32), dp(32)));
        tipText = new TextView(context);
        tipText.setTextColor(0xffffffff);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        body.addView(tipText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tipButton = new Button(context);
        tipButton.setVisibility(GONE);
        body.addView(tipButton);
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextColor(0xffffffff);
        closeButton.setPadding(dp(8), 0, dp(4), 0);
        body.addView(closeButton);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    /** The tip's text as a title line over its content. */
    public void setTitleAndContent(String title, String content) {
        tipText.setText(title + "\n" + content);
    }

    /** The icon left of the text, hidden until shown. */
    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /** Moves the triangle along the top edge, {@code margin} px from the left. */
    public void setTriangleLeftMargin(int margin) {
        LayoutParams params = (LayoutParams) triangle.getLayoutParams();
        params.leftMargin = margin;
        triangle.setLayoutParams(params);
    }

    public void setTriangleVisible(int visibility) {
        triangle.setVisibility(visibility);
    }

    public void setTipOnClickListener(OnClickListener listener) {
        tipText.setOnClickListener(listener);
    }

    public void setCloseButtonOnClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setTipButton(String text, OnClickListener listener) {
        tipButton.setText(text);
        tipButton.setOnClickListener(listener);
        tipButton.setVisibility(text == null ? GONE : VISIBLE);
    }

    public Button getTipButton() {
        return tipButton;
    }
}
