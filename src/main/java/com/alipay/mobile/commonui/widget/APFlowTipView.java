package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The tip shown in place of content: an icon, a tip and an action button (such as "retry"). Its
 * type picks the default tip.
 */
public class APFlowTipView extends APLinearLayout {

    /** Types: no network, nothing to show, too many requests (flow limit). */
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_WARNING = 18;

    private ImageView icon;
    private TextView tips;
    private Button actionButton;

    public APFlowTipView(Context context) {
        super(context);
        init(context);
    }

    public APFlowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public APFlowTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(dp(24), dp(60), dp(24), dp(24));
        icon = new ImageView(context);
        addView(icon, new LayoutParams(dp(100), dp(100)));
        tips = new TextView(context);
        tips.setTextColor(0xFF999999);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tips.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        addView(tips, lp);
        actionButton = new Button(context);
        actionButton.setAllCaps(false);
        actionButton.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(24);
        addView(actionButton, lp);
        resetFlowTipType(TYPE_NETWORK_ERROR);
    }

    /** Shows the default tip of {@code type}. */
    public void resetFlowTipType(int type) {
        switch (type) {
            case TYPE_EMPTY:
                tips.setText("暂无数据");
                break;
            case TYPE_WARNING:
                tips.setText("人太多了，请稍后再试");
                break;
            default:
                tips.setText("网络不给力，请稍后再试");
                break;
        }
    }

    public void setTips(String text) {
        tips.setText(text);
    }

    public ImageView getIcon() {
        return icon;
    }

    public Button getActionButton() {
        return actionButton;
    }

    public void setAction(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }

    public void setNoAction() {
        actionButton.setOnClickListener(null);
        actionButton.setVisibility(GONE);
    }
}
