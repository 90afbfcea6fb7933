package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.ui.R;

/**
 * A table row: a left image and text on the left; a right text, a right image, an arrow and an
 * optional switch on the right. The tableView attributes set its texts, images, arrow, switch and
 * background (its position in a group, as setType).
 */
public class APAbsTableView extends APRelativeLayout {
    public static final int NORMAL = 16;
    public static final int TOP = 17;
    public static final int BOTTOM = 18;
    public static final int CENTER = 19;
    public static final int LINE = 20;

    /** Hears the row's switch. */
    public interface OnSwitchListener {
        void onSwitchListener(boolean isOn, View view);
    }

    protected APImageView mLeftImageView;
    protected APTextView mLeftTextView;
    protected APTextView mRightTextView;
    protected APImageView mRightImageView;
    protected APImageView mArrowImage;
    protected APToggleButton mToggleButton;
    protected LinearLayout mRightContainer;
    private OnSwitchListener onSwitchListener;

    public APAbsTableView(Context context) {
        this(context, null);
    }

    public APAbsTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APAbsTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tableView);
            setType(a.getInt(R.styleable.tableView_backgroundType, NORMAL));
            Drawable leftImage = a.getDrawable(R.styleable.tableView_leftImage);
            if (leftImage != null) {
                setLeftImage(leftImage);
            }
            String leftText = a.getString(R.styleable.tableView_leftText);
            if (leftText == null) {
                // the caption a layout of another module gives the row (android:text)
                int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
                leftText = text != 0 ? context.getString(text) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            }
            if (leftText != null) {
                setLeftText(leftText);
            }
            String rightText = a.getString(R.styleable.tableView_rightText);
            if (rightText != null) {
                setRightText(rightText);
            }
            Drawable rightImage = a.getDrawable(R.styleable.tableView_rightImage);
            if (rightImage != null) {
                setRightImage(rightImage);
            }
            if (a.hasValue(R.styleable.tableView_rightTextColor)) {
                mRightTextView.setTextColor(a.getColor(R.styleable.tableView_rightTextColor, 0xff999999));
            }
            if (a.hasValue(R.styleable.tableView_leftTextColor)) {
                mLeftTextView.setTextColor(a.getColor(R.styleable.tableView_leftTextColor, 0xff333333));
            }
            setArrowImageVisibility(a.getBoolean(R.styleable.tableView_showArrow, true) ? VISIBLE : GONE);
            showToggleButton(a.getBoolean(R.styleable.tableView_showToggleButton, false));
            a.recycle();
        } else {
            setType(NORMAL);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build(Context context) {
        setMinimumHeight(dp(48));
        setPadding(dp(15), dp(8), dp(15), dp(8));
        setGravity(Gravity.CENTER_VERTICAL);

        mLeftImageView = new APImageView(context);
        mLeftImageView.setId(View.generateViewId());
        mLeftImageView.setVisibility(GONE);
        LayoutParams leftImage = new LayoutParams(dp(32), dp(32));
        leftImage.addRule(ALIGN_PARENT_LEFT);
        leftImage.addRule(CENTER_VERTICAL);
        leftImage.rightMargin = dp(10);
        addView(mLeftImageView, leftImage);

        mRightContainer = new LinearLayout(context);
        mRightContainer.setId(View.generateViewId());
        mRightContainer.setOrientation(LinearLayout.HORIZONTAL);
        mRightContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRightContainer, right);

        mLeftTextView = new APTextView(context);
        mLeftTextView.setTextColor(0xff333333);
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeftTextView.setSingleLine(true);
        mLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams leftText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftText.addRule(RIGHT_OF, mLeftImageView.getId());
        leftText.addRule(LEFT_OF, mRightContainer.getId());
        leftText.addRule(CENTER_VERTICAL);
        addView(mLeftTextView, leftText);

        mRightTextView = new APTextView(context);
        mRightTextView.setTextColor(0xff999999);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightTextView.setVisibility(GONE);
        mRightContainer.addView(mRightTextView);

        mRightImageView = new APImageView(context);
        mRightImageView.setVisibility(GONE);
        LinearLayout.LayoutParams rightImage = new LinearLayout.LayoutParams(dp(24), dp(24));
        rightImage.leftMargin = dp(6);
        mRightContainer.addView(mRightImageView, rightImage);

        mToggleButton = new APToggleButton(context);
        mToggleButton.setVisibility(GONE);
        mToggleButton.setTextOn("");
        mToggleButton.setTextOff("");
        mToggleButton.setText("");
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitchListener(isChecked, APAbsTableView.this);
                }
            }
        });
        mRightContainer.addView(mToggleButton);

        mArrowImage = new APImageView(context);
        mArrowImage.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xffcccccc));
        LinearLayout.LayoutParams arrow = new LinearLayout.LayoutParams(dp(8), dp(14));
        arrow.leftMargin = dp(8);
        mRightContainer.addView(mArrowImage, arrow);
    }

    /** The row's background for its place in a group and a style; this kit has one row style. */
    public void setTypeAndStyle(int type, int style) {
        setType(type);
    }

    /** The row's background for its place in a group: NORMAL, TOP, BOTTOM, CENTER or LINE. */
    public void setType(int type) {
        switch (type) {
            case TOP:
                setBackgroundResource(R.drawable.table_square_top_selector);
                break;
            case BOTTOM:
                setBackgroundResource(R.drawable.table_square_bottom_selector);
                break;
            case CENTER:
                setBackgroundResource(R.drawable.table_square_middle_selector);
                break;
            case LINE:
                setBackgroundResource(R.drawable.table_line_selector);
                break;
            default:
                setBackgroundResource(R.drawable.table_square_normal_selector);
                break;
        }
    }

    public void setLeftText(String text) {
        mLeftTextView.setText(text);
    }

    public String getLeftText() {
        return mLeftTextView.getText() == null ? null : mLeftTextView.getText().toString();
    }

    public APTextView getLeftTextView() {
        return mLeftTextView;
    }

    public void setLeftTextSize(float size) {
        mLeftTextView.setTextSize(size);
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
        mRightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public String getRightText() {
        return mRightTextView.getText() == null ? null : mRightTextView.getText().toString();
    }

    public APTextView getRightTextView() {
        return mRightTextView;
    }

    public void setRightTextColor(int color) {
        mRightTextView.setTextColor(color);
    }

    public void setRightTextSize(float size) {
        mRightTextView.setTextSize(size);
    }

    public void setLeftImage(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
        mLeftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftImage(Bitmap bitmap) {
        mLeftImageView.setImageBitmap(bitmap);
        mLeftImageView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public void setLeftImage(int resId) {
        mLeftImageView.setImageResource(resId);
        mLeftImageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftImageVisibility(int visibility) {
        mLeftImageView.setVisibility(visibility);
    }

    public APImageView getLeftImageView() {
        return mLeftImageView;
    }

    public void setRightImage(Drawable drawable) {
        mRightImageView.setImageDrawable(drawable);
        mRightImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setRightImage(Bitmap bitmap) {
        mRightImageView.setImageBitmap(bitmap);
        mRightImageView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public void setRightImage(int resId) {
        mRightImageView.setImageResource(resId);
        mRightImageView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public APImageView getRightImageView() {
        return mRightImageView;
    }

    public void setArrowImageVisibility(int visibility) {
        mArrowImage.setVisibility(visibility);
    }

    /** Shows the arrow; the type names the arrow's look, and this kit draws one look for all. */
    public void setArrowType(int type) {
        mArrowImage.setVisibility(VISIBLE);
    }

    /** The left icon's width and height in pixels. */
    public void setIconSize(int width, int height) {
        android.view.ViewGroup.LayoutParams lp = mLeftImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mLeftImageView.setLayoutParams(lp);
    }

    public void setLeftTextColor(int color) {
        mLeftTextView.setTextColor(color);
    }

    public APImageView getArrowImage() {
        return mArrowImage;
    }

    /** Shows the switch in place of the arrow. */
    public void showToggleButton(boolean show) {
        mToggleButton.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            mArrowImage.setVisibility(GONE);
        }
    }

    public APToggleButton getToggleButton() {
        return mToggleButton;
    }

    public APToggleButton getmToggleButton() {
        return mToggleButton;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }
}
