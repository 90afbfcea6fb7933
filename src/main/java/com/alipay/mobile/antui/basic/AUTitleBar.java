package com.alipay.mobile.antui.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alipay.mobile.antui.api.ScrollTitleChangeListener;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * The antui title bar: back button and optional left button, the title in the middle (or a view
 * of the screen's own in its place), a progress spinner, and the right button (an icon-font glyph,
 * a drawable or a text) with room for more buttons beside it. It can follow a scroll: transparent
 * over a header at first, turning into the opaque style once the scroll passes a height.
 */
public class AUTitleBar extends AURelativeLayout {

    private static final int BLUE = 0xFF108EE9;
    private static final int TEXT_DARK = 0xFF333333;
    private static final String ICON_BACK = "\ue61a";

    /** The scroll height over which a scroll-following bar turns opaque. */
    protected int mDefaultScrollHeight;

    private AURelativeLayout titleBarRelative;
    private AUIconView backButton;
    private AUTextView leftButton;
    private LinearLayout titleContainer;
    private AUTextView titleText;
    private View titleView;
    private ProgressBar progressBar;
    private LinearLayout rightContainer;
    private AUFrameLayout rightButton;
    private AUIconView rightButtonIconView;
    private AUTextView rightButtonText;

    private boolean whiteStyle;
    private boolean reversed;

    public AUTitleBar(Context context) {
        super(context);
        init(context);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readTitle(context, attrs);
    }

    public AUTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readTitle(context, attrs);
    }

    /** The title a layout gives the bar (android:title), for screens whose code sets none. */
    private void readTitle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int title = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title", 0);
            String text = title != 0 ? context.getString(title) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
            if (text != null) {
                setTitleText(text);
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        mDefaultScrollHeight = dp(100);

        titleBarRelative = new AURelativeLayout(context);
        titleBarRelative.setBackgroundColor(Color.WHITE);
        addView(titleBarRelative, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout left = new LinearLayout(context);
        left.setId(View.generateViewId());
        left.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        titleBarRelative.addView(left, lp);
        backButton = new AUIconView(context);
        backButton.setIconfontUnicode(ICON_BACK);
        backButton.setIconfontSize(dp(22));
        backButton.setIconfontColor(TEXT_DARK);
        backButton.setContentDescription("back");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        left.addView(backButton, new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));
        leftButton = new AUTextView(context);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextColor(TEXT_DARK);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        leftButton.setVisibility(GONE);
        left.addView(leftButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rightContainer = new LinearLayout(context);
        rightContainer.setId(View.generateViewId());
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        titleBarRelative.addView(rightContainer, lp);
        rightButton = new AUFrameLayout(context);
        rightButton.setVisibility(GONE);
        rightContainer.addView(rightButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightButtonIconView = new AUIconView(context);
        rightButtonIconView.setIconfontSize(dp(22));
        rightButtonIconView.setIconfontColor(TEXT_DARK);
        rightButtonIconView.setVisibility(GONE);
        rightButton.addView(rightButtonIconView, new LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));
        rightButtonText = new AUTextView(context);
        rightButtonText.setGravity(Gravity.CENTER);
        rightButtonText.setTextColor(TEXT_DARK);
        rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightButtonText.setPadding(dp(8), 0, dp(12), 0);
        rightButtonText.setVisibility(GONE);
        rightButton.addView(rightButtonText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleContainer = new LinearLayout(context);
        titleContainer.setGravity(Gravity.CENTER);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        titleBarRelative.addView(titleContainer, lp);
        titleText = new AUTextView(context);
        titleText.setTextColor(TEXT_DARK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxWidth(dp(200));
        titleContainer.addView(titleText);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(dp(18), dp(18));
        pl.leftMargin = dp(6);
        titleContainer.addView(progressBar, pl);
    }

    public View getTitleBarRelative() {
        return titleBarRelative;
    }

    public View getTitleContainer() {
        return titleContainer;
    }

    public AUTextView getTitleText() {
        return titleText;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Sets the title with its place and colour: gravity 0 puts the title at the left, next to the
     * back button; any other value centres it.
     */
    public void setTitleText(String title, int gravity, int color) {
        titleText.setText(title);
        titleText.setTextColor(color);
        LayoutParams lp = (LayoutParams) titleContainer.getLayoutParams();
        if (gravity == 0) {
            lp.addRule(CENTER_IN_PARENT, 0);
            lp.addRule(CENTER_VERTICAL);
            lp.leftMargin = dp(48);
        } else {
            lp.addRule(CENTER_VERTICAL, 0);
            lp.addRule(CENTER_IN_PARENT);
            lp.leftMargin = 0;
        }
        titleContainer.setLayoutParams(lp);
    }

    /** Shows {@code view} in the title's place; null brings the text title back. */
    public void setTitleView(View view) {
        if (titleView != null) {
            titleContainer.removeView(titleView);
            titleView = null;
        }
        if (view == null) {
            titleText.setVisibility(VISIBLE);
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        titleView = view;
        titleText.setVisibility(GONE);
        titleContainer.addView(view, 0);
    }

    /** The back button's icon: a drawable in place of the glyph (null keeps the glyph), sized when width and height are above 0. */
    public void setBackBtnInfo(Drawable icon, int width, int height) {
        if (icon != null) {
            backButton.getImageView().setImageDrawable(icon);
            ViewGroup.LayoutParams params = backButton.getImageView().getLayoutParams();
            if (width > 0 && height > 0) {
                if (params == null) {
                    params = new ViewGroup.LayoutParams(width, height);
                } else {
                    params.width = width;
                    params.height = height;
                }
                backButton.getImageView().setLayoutParams(params);
            }
            backButton.getImageView().setVisibility(VISIBLE);
            backButton.getIconfontView().setVisibility(GONE);
        }
    }

    /** The left button (beside the back button) as an icon-font glyph. */
    public void setLeftButtonIcon(String unicode) {
        leftButton.setCompoundDrawables(null, null, null, null);
        leftButton.setText(unicode);
        leftButton.setVisibility(VISIBLE);
    }

    /** The left button as a drawable. */
    public void setLeftButtonIcon(Drawable icon) {
        leftButton.setText("");
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        leftButton.setCompoundDrawables(icon, null, null, null);
        leftButton.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /** The left button's text size in pixels (0 keeps it), colour and weight. */
    public void setLeftButtonFont(int textSize, int color, boolean bold) {
        if (textSize > 0) {
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        leftButton.setTextColor(color);
        leftButton.getPaint().setFakeBoldText(bold);
    }

    /** Puts the badge on the right button's top right corner. */
    public void attachFlagToRightBtn(View badge) {
        if (badge == null) {
            return;
        }
        if (badge.getParent() instanceof ViewGroup) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        params.topMargin = dp(6);
        params.rightMargin = dp(4);
        rightButton.addView(badge, params);
    }

    /** Puts the badge on the left (back) button's top right corner. */
    public void attachFlagToLeftBtn(View badge) {
        if (badge == null) {
            return;
        }
        if (badge.getParent() instanceof ViewGroup) {
            ((ViewGroup) badge.getParent()).removeView(badge);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.leftMargin = dp(30);
        params.topMargin = dp(6);
        titleBarRelative.addView(badge, params);
    }

    public void setProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void startProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void stopProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public AUIconView getBackButton() {
        return backButton;
    }

    public void setBackButtonGone() {
        backButton.setVisibility(GONE);
    }

    public View getLeftButton() {
        return leftButton;
    }

    public View getRightButton() {
        return rightButton;
    }

    public AUIconView getRightButtonIconView() {
        return rightButtonIconView;
    }

    /** An icon-font glyph as the right button. */
    public void setRightButtonIcon(String unicode) {
        rightButtonIconView.setIconfontUnicode(unicode);
        rightButtonIconView.setVisibility(VISIBLE);
        rightButtonText.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonIcon(Drawable icon) {
        rightButtonIconView.getImageView().setImageDrawable(icon);
        rightButtonIconView.getImageView().setVisibility(VISIBLE);
        rightButtonIconView.getIconfontView().setVisibility(GONE);
        rightButtonIconView.setVisibility(VISIBLE);
        rightButtonText.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
    }

    /** A text right button; an empty text hides the right button. */
    public void setRightButtonText(String text) {
        rightButtonText.setText(text);
        boolean show = !TextUtils.isEmpty(text);
        rightButtonText.setVisibility(show ? VISIBLE : GONE);
        rightButtonIconView.setVisibility(GONE);
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightButtonIconView.setEnabled(enabled);
        rightButtonText.setEnabled(enabled);
        rightButtonText.setAlpha(enabled ? 1f : 0.4f);
        rightButtonIconView.setAlpha(enabled ? 1f : 0.4f);
    }

    /** Text size (px) and colour of the text right button, and whether it is bold. */
    public void setRightButtonFont(int textSize, int color, boolean bold) {
        rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightButtonText.setTextColor(color);
        rightButtonText.getPaint().setFakeBoldText(bold);
    }

    /** Adds a button of the screen's own left of the right button. */
    public void addButtonView(View button) {
        rightContainer.addView(button, 0);
    }

    /** White content on a transparent bar, for a bar over a header image. */
    public void setColorWhiteStyle() {
        whiteStyle = true;
        applyContentColor(Color.WHITE);
        titleBarRelative.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Back to dark content on the white bar. */
    public void setColorOriginalStyle() {
        whiteStyle = false;
        applyContentColor(TEXT_DARK);
        titleBarRelative.setBackgroundColor(Color.WHITE);
    }

    private void applyContentColor(int color) {
        backButton.setIconfontColor(color);
        rightButtonIconView.setIconfontColor(color);
        rightButtonText.setTextColor(color);
        leftButton.setTextColor(color);
        titleText.setTextColor(color);
    }

    /** Follows a scroll of {@code scrollY} with the default height. */
    public void handleScrollChange(int scrollY) {
        handleScrollChange(mDefaultScrollHeight, scrollY, null);
    }

    /**
     * Follows a scroll: the bar's white grows opaque as {@code scrollY} goes from 0 to
     * {@code threshold}; past half of it the content turns dark ("reversed"), which the listener
     * is told when it changes.
     */
    public void handleScrollChange(int threshold, int scrollY, ScrollTitleChangeListener listener) {
        float ratio = threshold <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / (float) threshold));
        int alpha = (int) (ratio * 255);
        titleBarRelative.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        boolean nowReversed = ratio >= 0.5f;
        applyContentColor(nowReversed ? TEXT_DARK : (whiteStyle ? Color.WHITE : TEXT_DARK));
        if (nowReversed != reversed) {
            reversed = nowReversed;
            if (listener != null) {
                listener.onChange(nowReversed);
            }
        }
    }
}
