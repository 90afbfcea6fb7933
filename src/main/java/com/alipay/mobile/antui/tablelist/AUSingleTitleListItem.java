package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUProcessButton;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;

/**
 * A row of a settings-style list: an optional image on the left, the title, then on the right a
 * text, an image, views of the screen's own, a button and the arrow. Its lines follow its place
 * in a group of rows ({@link #setItemPositionStyle(int)}).
 */
public class AUSingleTitleListItem extends AULinearLayout {

    /** Places of the row in a group: top, middle, bottom, alone, no lines. */
    public static final int TOP = 16;
    public static final int CENTER = 17;
    public static final int BOTTOM = 18;
    public static final int NORMAL = 19;
    public static final int LINE_NONE = 20;

    private static final int LINE = 0xFFDDDDDD;

    protected FrameLayout imageContainer;
    protected AUImageView leftImageView;
    protected AURoundImageView roundLeftImageView;
    protected LinearLayout titleContainer;
    protected AUTextView leftTextView;
    protected LinearLayout rightContainer;
    protected AUTextView rightTextView;
    protected AUImageView rightImageView;
    protected AUProcessButton processButton;
    protected AUIconView arrowImage;
    private boolean bottomDivider = true;
    private int positionStyle = NORMAL;

    public AUSingleTitleListItem(Context context) {
        super(context);
        init(context);
    }

    public AUSingleTitleListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        readAttributes(context, attrs);
    }

    public AUSingleTitleListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        readAttributes(context, attrs);
    }

    /**
     * The left words that a layout gives (antui's listItem attribute); without them the row's
     * caption is the layout's android:text, for rows whose screens set none.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.alipay.mobile.antui.R.styleable.listItem);
        CharSequence left = a.getString(com.alipay.mobile.antui.R.styleable.listItem_listLeftText);
        a.recycle();
        if (left == null && attrs != null) {
            int text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            left = text != 0 ? context.getText(text) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        }
        if (left != null) {
            setLeftText(left.toString());
        }
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(52));
        setPadding(dp(15), dp(8), dp(12), dp(8));

        imageContainer = new FrameLayout(context);
        imageContainer.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(36), dp(36));
        lp.rightMargin = dp(12);
        addView(imageContainer, lp);
        leftImageView = new AUImageView(context);
        leftImageView.setVisibility(GONE);
        imageContainer.addView(leftImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        roundLeftImageView = new AURoundImageView(context);
        roundLeftImageView.setVisibility(GONE);
        imageContainer.addView(roundLeftImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(VERTICAL);
        addView(titleContainer, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        leftTextView = new AUTextView(context);
        leftTextView.setTextColor(0xFF333333);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        leftTextView.setSingleLine(true);
        leftTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleContainer.addView(leftTextView);

        rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rightTextView = new AUTextView(context);
        rightTextView.setTextColor(0xFF999999);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setSingleLine(true);
        rightTextView.setVisibility(GONE);
        rightContainer.addView(rightTextView);
        rightImageView = new AURoundImageView(context);
        ((AURoundImageView) rightImageView).setRounded(false);
        rightImageView.setVisibility(GONE);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(dp(30), dp(30));
        rl.leftMargin = dp(6);
        rightContainer.addView(rightImageView, rl);
        processButton = new AUProcessButton(context);
        processButton.setVisibility(GONE);
        rightContainer.addView(processButton);

        arrowImage = new AUIconView(context);
        arrowImage.setImageDrawable(new ArrowDrawable());
        LayoutParams al = new LayoutParams(dp(16), dp(16));
        al.leftMargin = dp(4);
        addView(arrowImage, al);

        setItemPositionStyle(NORMAL);
    }

    public AUTextView getLeftTextView() {
        return leftTextView;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public AUImageView getLeftImageView() {
        return leftImageView;
    }

    public AURoundImageView getRoundLeftImageView() {
        imageContainer.setVisibility(VISIBLE);
        roundLeftImageView.setVisibility(VISIBLE);
        return roundLeftImageView;
    }

    public void setLeftImage(int resId) {
        if (resId == 0) {
            setLeftImage((Drawable) null);
        } else {
            setLeftImage(getResources().getDrawable(resId));
        }
    }

    public void setLeftImage(Drawable drawable) {
        leftImageView.setImageDrawable(drawable);
        leftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
        imageContainer.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setLeftImageVisibility(int visibility) {
        leftImageView.setVisibility(visibility);
        imageContainer.setVisibility(visibility);
    }

    public void setImageContainerVisibility(boolean visible) {
        imageContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public AUTextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** A text on the row's button, which shows it (an empty text hides it). */
    public void setRightButtonText(String text) {
        processButton.setText(text);
        processButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public AUProcessButton getProcessButton() {
        return processButton;
    }

    public AUImageView getRightImageView() {
        return rightImageView;
    }

    public void setRightImage(int resId) {
        setRightImage(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void setRightImage(Drawable drawable) {
        rightImageView.setImageDrawable(drawable);
        rightImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** Adds a view of the screen's own at the right, before the arrow. */
    public void addRightView(View view) {
        rightContainer.addView(view);
    }

    /** Adds a view of the screen's own at the right, before the others there. */
    public void addRightViewAssit(View view) {
        rightContainer.addView(view, 0);
    }

    /** Puts a badge (a red dot, a count) at the right, next to the arrow. */
    public void attachFlagToArrow(com.alipay.mobile.antui.badge.AUBadgeView badge) {
        if (badge.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) badge.getParent()).removeView(badge);
        }
        addRightView(badge);
    }

    /** Puts a badge (the "new" flag) right after the left text, on its line. */
    public void attachNewFlag2LeftText(com.alipay.mobile.antui.badge.AUBadgeView badge) {
        if (badge.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) badge.getParent()).removeView(badge);
        }
        android.view.ViewGroup line = (android.view.ViewGroup) leftTextView.getParent();
        if (line == titleContainer) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int index = titleContainer.indexOfChild(leftTextView);
            titleContainer.removeView(leftTextView);
            row.addView(leftTextView);
            titleContainer.addView(row, index);
            line = row;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(6);
        line.addView(badge, lp);
    }

    /** The arrow at the right: an icon view, so a page may show a glyph (a check mark) or an image there. */
    public AUIconView getArrowImage() {
        return arrowImage;
    }

    public void setArrowVisibility(boolean visible) {
        arrowImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowImageVisibility(int visibility) {
        arrowImage.setVisibility(visibility);
    }

    /** Same as {@link #setItemPositionStyle(int)}. */
    public void setType(int type) {
        setItemPositionStyle(type);
    }

    /** Leaves the row without its bottom line. */
    public void cleanBottomDivider() {
        bottomDivider = false;
        setItemPositionStyle(positionStyle);
    }

    /** Draws the row's lines for its place in a group of rows. */
    public void setItemPositionStyle(int position) {
        positionStyle = position;
        boolean top = position == TOP || position == NORMAL;
        boolean bottom = bottomDivider && position != LINE_NONE;
        // an inner row's bottom line starts at the text, not at the screen's edge
        int inset = position == TOP || position == CENTER ? dp(15) : 0;
        LayerDrawable bg = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE),
                new ColorDrawable(bottom ? LINE : Color.WHITE), new ColorDrawable(top ? LINE : Color.WHITE),
                new ColorDrawable(Color.WHITE)});
        bg.setLayerInset(1, inset, 0, 0, 0);
        bg.setLayerInset(2, 0, 0, 0, bottom ? 1 : 0);
        bg.setLayerInset(3, 0, top ? 1 : 0, 0, bottom ? 1 : 0);
        setBackgroundDrawable(bg);
    }

    /** A thin grey ">". */
    static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ArrowDrawable() {
            paint.setColor(0xFFC7C7CC);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            float h = b.height() * 0.5f;
            paint.setStrokeWidth(Math.max(2f, h / 8));
            float x = b.exactCenterX() - h / 4, y = b.exactCenterY();
            canvas.drawLine(x, y - h / 2, x + h / 2, y, paint);
            canvas.drawLine(x + h / 2, y, x, y + h / 2, paint);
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
}
