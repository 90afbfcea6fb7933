package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size in 2 px steps until the text fits its bounds. If
 * the text still does not fit at the minimum size, it can cut the text and add an ellipsis.
 */
public class AutoScaleTextView extends TextView {

    private static final String mEllipsis = "...";
    public static final float MIN_TEXT_SIZE = 1;

    private float mOriginalSize;
    private float mTextSize;
    private boolean mNeedsResize = false;
    private boolean mAddEllipsis = true;
    private float mMaxTextSize = MIN_TEXT_SIZE * 112; // 设置一个预设值，这里将最大字号规定为112
    private float mMinTextSize = MIN_TEXT_SIZE;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    public AutoScaleTextView(Context context) {
        this(context, null);
        setSingleLine();
        mTextSize = getTextSize();
        mOriginalSize = mTextSize;
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setSingleLine();
        mTextSize = getTextSize();
        mOriginalSize = mTextSize;
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();
        mTextSize = getTextSize();
        // Captured after super has applied the XML and style attributes, so resetTextSize returns
        // to that size until setTextSize sets a new one.
        mOriginalSize = mTextSize;
    }

    private int getTextHeight(CharSequence source, TextPaint paint,
                              int width, float textSize) {
        // Measures with a copy so that the view's own paint keeps its size. The result is the
        // height of the text wrapped at the given width.
        TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paintCopy, width,
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
        return layout.getHeight();
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // The limits exclude compound padding, so space taken by compound drawables is not given
        // to the text.
        if (changed || mNeedsResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // resizeText only ever shrinks the text, so new text starts again from the original size
        // and can grow back.
        mNeedsResize = true;
        resetTextSize(); // 在文字变化时，我们需要复原最大字号以提供最佳的自适应
    }

    public void resetTextSize() {
        // onTextChanged can run from the superclass constructor while mOriginalSize is still 0.
        // This check skips that case.
        if (mOriginalSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalSize);
            mMaxTextSize = mOriginalSize;
            mTextSize = mOriginalSize;
        }
    }

    public void resizeText() {
        // Uses plain padding, unlike onLayout, which uses compound padding.
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    /**
     * Resize the text size to fit the given width and height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no
        // text
        // or if mTextSize has not been initialized
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }
        // Start from the current text size
        float oldTextSize = mTextSize;
        // Until we either fit within our text view or we had reached our min
        // text size, incrementally try smaller sizes
        // Get the text view's paint object
        int textHeight = 0;
        // Superclass returns original text with style props applied.

        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this);
        }
        TextPaint textPaint = getPaint();
        textHeight = getTextHeight(text, textPaint, width, oldTextSize);
        // Steps down 2 px at a time, clamped to the minimum. Starting at 20 with a minimum of 1,
        // the sizes tried are 20, 18, ..., 2, 1.
        while (textHeight > height && oldTextSize > mMinTextSize) {
            oldTextSize = Math.max(oldTextSize - 2, mMinTextSize);
            textHeight = getTextHeight(text, textPaint, width, oldTextSize);
        }
        // The text is cut only when even the minimum size still overflows the height.
        if (mAddEllipsis && oldTextSize == mMinTextSize && textHeight > height) {
            // Make a copy of the original TextPaint object for measuring
            TextPaint paintCopy = new TextPaint(textPaint);
            // Measure using a StaticLayout instance
            StaticLayout staticLayout = new StaticLayout(text, paintCopy,
                    width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                    mSpacingAdd, false);
            // Check that we have a least one line of rendered text
            if (staticLayout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut
                // off,
                // we must trim up to the previous line and add an ellipsis
                int lastLine = staticLayout.getLineForVertical(height) - 1;
                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipseWidth = textPaint.measureText(mEllipsis);
                    // Trim characters off until we have enough room to draw
                    // the ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        end--;
                        lineWidth = textPaint.measureText(text.subSequence(
                                start, end + 1).toString());
                    }
                    // setText triggers onTextChanged, which resets the size to the original. The
                    // fitted size must therefore be applied after this call.
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }
        // Apply the fitted size and reset the line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize);
        mTextSize = getTextSize();
        setLineSpacing(mSpacingAdd, mSpacingMult);
        // Reset force resize flag
        mNeedsResize = false;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // The values are recorded so that measurement uses the same spacing as the display.
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Set the maximum text size and request a new layout.
     *
     * @param maxTextSize the preset maximum size the text
     */
    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the minimum text size used when shrinking the text in
     * {@link #resizeText()} or {@link #resizeText(int,int)}, and request a
     * new layout.
     *
     * @param minTextSize the preset minimum size to use for the text
     */
    public void setMinTextSize(float minTextSize) {
        // Lowest size the shrink loop will try.
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public void setResizeText(String text) {
        super.setText(text);
        // Before the first layout the view has no size, so this returns early. The flag set by
        // onTextChanged makes the next layout resize instead.
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps mTextSize in sync in pixels, because resizeText starts from that value.
        mTextSize = getTextSize();
        mOriginalSize = mTextSize;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
        mOriginalSize = mTextSize;
    }

}
