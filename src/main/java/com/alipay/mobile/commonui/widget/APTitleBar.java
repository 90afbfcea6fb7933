package com.alipay.mobile.commonui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The screens' title bar: a back button on the left, the title (with an optional second line and
 * a progress spinner) in the middle, a text or icon button on the right ("generic button") and
 * two more optional buttons. Its parts are built in code and handed out by the getters, so that
 * screens can restyle them.
 */
public class APTitleBar extends APRelativeLayout {

    private static final int BLUE = 0xFF108EE9;
    private static final int TEXT_DARK = 0xFF333333;
    private static final int LINE = 0xFFDDDDDD;

    private View titlebarBg;
    private APRelativeLayout titleBarTopRl;
    private APRelativeLayout leftButtonParent;
    private APImageButton imageBackButton;
    private APButton leftButton;
    private View leftLine;
    private LinearLayout titleContainer;
    private APTextView titleTextView;
    private APTextView secondTitleTextView;
    private APProgressBar progressBar;
    private LinearLayout switchContainer;
    private APRelativeLayout genericButtonParent;
    private APButton genericButton;
    private View genericButtonLeftLine;
    private APRelativeLayout rightButtonParent;
    private APButton rightButton;
    private APButton containerRightButton;

    public APTitleBar(Context context) {
        super(context);
        init(context);
    }

    public APTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(context, attrs);
    }

    public APTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readAttributes(context, attrs);
    }

    /**
     * The title and the generic button's words that a layout gives (the ui module's titleBar
     * attributes); without a titleText the title is the layout's android:title, for screens whose
     * code sets none.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.alipay.mobile.ui.R.styleable.titleBar);
        CharSequence title = a.getString(com.alipay.mobile.ui.R.styleable.titleBar_titleText);
        if (title == null && attrs != null) {
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
            title = id != 0 ? context.getText(id) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
        }
        if (title != null) {
            setTitleText(title);
        }
        String generic = a.getString(com.alipay.mobile.ui.R.styleable.titleBar_genericButtonText);
        if (generic != null) {
            setGenericButtonText(generic);
        }
        a.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setMinimumHeight(dp(48));

        titlebarBg = new View(context);
        titlebarBg.setBackgroundColor(Color.WHITE);
        LayoutParams bgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // down to the bar's row: a bar of wrap_content height is not stretched to its parent's height
        bgParams.addRule(ALIGN_BOTTOM, com.alipay.mobile.ui.R.id.titlebar_kenel);
        addView(titlebarBg, bgParams);

        titleBarTopRl = new APRelativeLayout(context);
        titleBarTopRl.setId(com.alipay.mobile.ui.R.id.titlebar_kenel);
        titleBarTopRl.setMinimumHeight(dp(48));
        addView(titleBarTopRl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        // left: back button (shown), text/icon button (hidden) and a divider line
        leftButtonParent = new APRelativeLayout(context);
        leftButtonParent.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        titleBarTopRl.addView(leftButtonParent, lp);
        leftButton = new APButton(context);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        leftButton.setTextColor(TEXT_DARK);
        leftButton.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_VERTICAL);
        leftButtonParent.addView(leftButton, lp);

        imageBackButton = new APImageButton(context);
        imageBackButton.setId(View.generateViewId());
        imageBackButton.setBackgroundColor(Color.TRANSPARENT);
        imageBackButton.setImageDrawable(new BackArrowDrawable(TEXT_DARK));
        imageBackButton.setContentDescription("back");
        imageBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // without a listener of the screen's own, back closes the screen
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        lp = new LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RIGHT_OF, leftButtonParent.getId());
        titleBarTopRl.addView(imageBackButton, lp);

        leftLine = new View(context);
        leftLine.setId(View.generateViewId());
        leftLine.setBackgroundColor(LINE);
        leftLine.setVisibility(GONE);
        lp = new LayoutParams(dp(1), dp(24));
        lp.addRule(RIGHT_OF, imageBackButton.getId());
        lp.addRule(CENTER_VERTICAL);
        titleBarTopRl.addView(leftLine, lp);

        // right: generic button, two more buttons and the line left of them
        rightButtonParent = new APRelativeLayout(context);
        rightButtonParent.setId(View.generateViewId());
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        titleBarTopRl.addView(rightButtonParent, lp);
        LinearLayout rightRow = new LinearLayout(context);
        rightRow.setGravity(Gravity.CENTER_VERTICAL);
        rightButtonParent.addView(rightRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerRightButton = new APButton(context);
        containerRightButton.setBackgroundColor(Color.TRANSPARENT);
        containerRightButton.setVisibility(GONE);
        rightRow.addView(containerRightButton, new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));
        rightButton = new APButton(context);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        rightButton.setVisibility(GONE);
        rightRow.addView(rightButton, new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));

        genericButtonParent = new APRelativeLayout(context);
        genericButtonParent.setId(com.alipay.mobile.ui.R.id.title_bar_generic_button_parent);
        genericButtonParent.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, rightButtonParent.getId());
        titleBarTopRl.addView(genericButtonParent, lp);
        genericButtonLeftLine = new View(context);
        genericButtonLeftLine.setId(View.generateViewId());
        genericButtonLeftLine.setBackgroundColor(LINE);
        lp = new LayoutParams(dp(1), dp(24));
        lp.addRule(CENTER_VERTICAL);
        genericButtonParent.addView(genericButtonLeftLine, lp);
        genericButton = new APButton(context);
        genericButton.setBackgroundColor(Color.TRANSPARENT);
        genericButton.setTextColor(TEXT_DARK);
        genericButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        genericButton.setMinWidth(dp(44));
        genericButton.setPadding(dp(8), 0, dp(12), 0);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RIGHT_OF, genericButtonLeftLine.getId());
        genericButtonParent.addView(genericButton, lp);

        // middle: title, second title and progress spinner; the tab switcher shares the place
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RIGHT_OF, leftLine.getId());
        lp.addRule(LEFT_OF, genericButtonParent.getId());
        lp.leftMargin = dp(4);
        titleBarTopRl.addView(titleContainer, lp);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER_VERTICAL);
        titleContainer.addView(titles, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTextView = new APTextView(context);
        titleTextView.setTextColor(TEXT_DARK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titles.addView(titleTextView);
        secondTitleTextView = new APTextView(context);
        secondTitleTextView.setTextColor(TEXT_DARK);
        secondTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        secondTitleTextView.setSingleLine(true);
        secondTitleTextView.setVisibility(GONE);
        titles.addView(secondTitleTextView);
        progressBar = new APProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(dp(18), dp(18));
        pl.leftMargin = dp(6);
        titleContainer.addView(progressBar, pl);

        switchContainer = new LinearLayout(context);
        switchContainer.setGravity(Gravity.CENTER);
        switchContainer.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        titleBarTopRl.addView(switchContainer, lp);
    }

    public View getTitlebarBg() {
        return titlebarBg;
    }

    public APRelativeLayout getTitleBarTopRl() {
        return titleBarTopRl;
    }

    public APTextView getTitleTextView() {
        return titleTextView;
    }

    public APTextView getSecondTitleTextView() {
        return secondTitleTextView;
    }

    public void setTitleText(CharSequence title) {
        titleTextView.setText(title);
    }

    /** Shows {@code text} as the second title line, or hides the line for an empty text. */
    public void setSecondTitleTextView(CharSequence text) {
        secondTitleTextView.setText(text);
        secondTitleTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitleTextClickListener(OnClickListener listener) {
        titleContainer.setOnClickListener(listener);
    }

    public void clearTitleTextClickListener() {
        titleContainer.setOnClickListener(null);
        titleContainer.setClickable(false);
    }

    public void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void stopProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public APImageButton getImageBackButton() {
        return imageBackButton;
    }

    public View getBackButton() {
        return imageBackButton;
    }

    public void setBackButtonListener(OnClickListener listener) {
        imageBackButton.setOnClickListener(listener);
    }

    public void showBackButton() {
        imageBackButton.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        imageBackButton.setVisibility(GONE);
    }

    public void setImageBackButtonIcon(int resId) {
        imageBackButton.setImageResource(resId);
    }

    /** A text back button: the left button shows the text and goes back as the image button does. */
    public void setBackButtonText(String text) {
        imageBackButton.setVisibility(GONE);
        setLeftButtonText(text);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBackButton.performClick();
            }
        });
    }

    public View getLeftLine() {
        return leftLine;
    }

    public APRelativeLayout getLeftButtonParent() {
        return leftButtonParent;
    }

    public APButton getLeftButton() {
        return leftButton;
    }

    public void setLeftButtonListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /** A text left button takes the back button's place; an empty text removes it again. */
    public void setLeftButtonText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftButtonIconResource(int resId) {
        setLeftButtonIcon(getResources().getDrawable(resId));
    }

    public void setLeftButtonIcon(Drawable icon) {
        leftButton.setText("");
        leftButton.setBackgroundDrawable(icon);
        leftButton.setVisibility(VISIBLE);
    }

    public APRelativeLayout getRightButtonParent() {
        return rightButtonParent;
    }

    public APButton getRightButton() {
        return rightButton;
    }

    public APButton getContainerRightButton() {
        return containerRightButton;
    }

    public void setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonIconResource(int resId) {
        setRightButtonIcon(getResources().getDrawable(resId));
    }

    public void setRightButtonIcon(Drawable icon) {
        rightButton.setText("");
        rightButton.setBackgroundDrawable(icon);
        rightButton.setVisibility(VISIBLE);
    }

    public APRelativeLayout getGenericButtonParent() {
        return genericButtonParent;
    }

    public APButton getGenericButton() {
        return genericButton;
    }

    public View getGenericButtonLeftLine() {
        return genericButtonLeftLine;
    }

    public void setGenericButtonVisiable(boolean visible) {
        genericButtonParent.setVisibility(visible ? VISIBLE : GONE);
        genericButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGenericButtonListener(OnClickListener listener) {
        genericButton.setOnClickListener(listener);
    }

    public void setGenericButtonText(String text) {
        genericButton.setBackgroundColor(Color.TRANSPARENT);
        genericButton.setText(text);
        setGenericButtonVisiable(true);
    }

    public void setGenericButtonIconResource(int resId) {
        setGenericButtonIcon(getResources().getDrawable(resId));
    }

    public void setGenericButtonIcon(Drawable icon) {
        genericButton.setText("");
        genericButton.setBackgroundDrawable(icon);
        setGenericButtonVisiable(true);
    }

    public LinearLayout getSwitchContainer() {
        return switchContainer;
    }

    /** The tab switcher and the title share the middle: showing one hides the other. */
    public void setSwitchContainerVisiable(boolean visible) {
        switchContainer.setVisibility(visible ? VISIBLE : GONE);
        titleContainer.setVisibility(visible ? GONE : VISIBLE);
    }

    /** The blue style: blue bar, white title, buttons and back arrow. */
    public void changeBlue() {
        titlebarBg.setBackgroundColor(BLUE);
        titleTextView.setTextColor(Color.WHITE);
        secondTitleTextView.setTextColor(Color.WHITE);
        genericButton.setTextColor(Color.WHITE);
        leftButton.setTextColor(Color.WHITE);
        imageBackButton.setImageDrawable(new BackArrowDrawable(Color.WHITE));
    }

    /** A "<" drawn with two strokes, so the bar needs no image of its own. */
    static class BackArrowDrawable extends Drawable {
        private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

        BackArrowDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float size = Math.min(b.width(), b.height()) * 0.4f;
            paint.setStrokeWidth(Math.max(2f, size / 8));
            float cx = b.exactCenterX() - size / 4, cy = b.exactCenterY();
            canvas.drawLine(cx + size / 2, cy - size / 2, cx, cy, paint);
            canvas.drawLine(cx, cy, cx + size / 2, cy + size / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    /** Puts the badge on the generic button's top right corner. */
    public void attachNewFlagView(View badge) {
        if (badge == null) {
            return;
        }
        if (badge.getParent() instanceof ViewGroup) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin = dp(6);
        params.rightMargin = dp(4);
        genericButtonParent.addView(badge, params);
    }

    /** Takes the badge that attachNewFlagView put on the generic button off again. */
    public void unAttachNewFlagView(View badge) {
        if (badge != null && badge.getParent() == genericButtonParent) {
            genericButtonParent.removeView(badge);
        }
    }

    public void handleScrollChange(int ratio, com.alipay.mobile.common.listener.ScrollTitleChangeListener listener) {
        handleScrollChange(ratio, 0, listener);
    }

    /**
     * Sets how far the bar's background has turned opaque ({@code ratio} 0 clear, 1 and more
     * opaque); the listener hears whether the ratio is past {@code threshold}.
     */
    public void handleScrollChange(int ratio, int threshold,
                                   com.alipay.mobile.common.listener.ScrollTitleChangeListener listener) {
        titlebarBg.setAlpha(Math.max(0f, Math.min(1f, ratio)));
        if (listener != null) {
            listener.onChange(ratio > threshold);
        }
    }
}
