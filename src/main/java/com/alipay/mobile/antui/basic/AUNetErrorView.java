package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page shown in place of content that could not be had: an image, a tip, a smaller second
 * tip and an action button (such as "retry"). Its type picks the default tip.
 */
public class AUNetErrorView extends AULinearLayout {

    /** Types: no network, nothing to show, too many requests (flow limit), system error. */
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_OVERFLOW = 18;
    public static final int TYPE_SYSTEM_ERROR = 19;

    private ImageView imageView;
    private TextView tips;
    private TextView subTips;
    private Button actionButton;
    private boolean simpleType;

    public AUNetErrorView(Context context) {
        super(context);
        init(context);
    }

    public AUNetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AUNetErrorView(Context context, AttributeSet attrs, int defStyle) {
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
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(dp(100), dp(100)));
        tips = new TextView(context);
        tips.setTextColor(0xFF333333);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tips.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(16);
        addView(tips, lp);
        subTips = new TextView(context);
        subTips.setTextColor(0xFF999999);
        subTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subTips.setGravity(Gravity.CENTER);
        subTips.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        addView(subTips, lp);
        actionButton = new Button(context);
        actionButton.setAllCaps(false);
        actionButton.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(24);
        addView(actionButton, lp);
        resetNetErrorType(TYPE_NETWORK_ERROR);
    }

    /** Shows the default tip of {@code type}; the action stays as it was. */
    public void resetNetErrorType(int type) {
        String tip;
        switch (type) {
            case TYPE_EMPTY:
                tip = "暂无数据";
                break;
            case TYPE_OVERFLOW:
                tip = "人太多了，请稍后再试";
                break;
            case TYPE_NETWORK_ERROR:
                tip = "网络不给力，请稍后再试";
                break;
            default:
                tip = "系统繁忙，请稍后再试";
                break;
        }
        tips.setText(tip);
        subTips.setVisibility(GONE);
    }

    public void setTips(String text) {
        tips.setText(text);
    }

    public void setSubTips(String text) {
        subTips.setText(text);
        subTips.setVisibility(TextUtils.isEmpty(text) || simpleType ? GONE : VISIBLE);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Button getActionButton() {
        return actionButton;
    }

    public void setAction(String text, View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(VISIBLE);
    }

    /** An action button with the default text ("刷新"). */
    public void setAction(View.OnClickListener listener) {
        setAction("刷新", listener);
    }

    /** An action that runs {@code action} when the button is tapped. */
    public void setAction(final Runnable action) {
        setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    public void setNoAction() {
        actionButton.setOnClickListener(null);
        actionButton.setVisibility(GONE);
    }

    /** Puts the action button at the foot of the view instead of under the tips. */
    public void setButtonBottom(boolean bottom) {
        setGravity(bottom ? Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM : Gravity.CENTER_HORIZONTAL);
    }

    public void setButtonBlueStyle() {
        actionButton.setTextColor(0xFFFFFFFF);
        actionButton.setBackgroundColor(0xFF108EE9);
    }

    /** The simple type shows no image and no second tip. */
    public void setIsSimpleType(boolean simple) {
        simpleType = simple;
        imageView.setVisibility(simple ? GONE : VISIBLE);
        if (simple) {
            subTips.setVisibility(GONE);
        }
    }
}
