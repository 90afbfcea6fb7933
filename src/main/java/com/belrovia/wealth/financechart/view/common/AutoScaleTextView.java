package com.belrovia.wealth.financechart.view.common;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text View that auto adjusts text size to fit within the view. If the text size equals the minimum text size and still
 * does not fit, append with an ellipsis.
 */
public class AutoScaleTextView extends TextView {
    // Minimum text size for this text view
    public static final float MIN_TEXT_SIZE = 1;
    /**
     * Appended when the text still does not fit at the minimum size.
     */
    private static final String mEllipsis = "...";

    private float              mTextSize;               // Our ideal
    private float              mOriginalSize;

    private boolean            mNeedsResize = false;    // Do we need to be resized?
    private float              mMaxTextSize = 112.f;
    private float              mMinTextSize = MIN_TEXT_SIZE;

    private float              mSpacingMult = 1.0f;
    private float              mSpacingAdd  = 0.0f;

    private boolean            mAddEllipsis = true;

    /**
     * Box stored on the first shrink; 0 means none has been stored yet.
     */
    private int                myMaxHeight  = 0;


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
        mOriginalSize = mTextSize;
    }

    /**
     * Get's text height when laid out with the given width and text size
     */
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        // Update the text paint object
        TextPaint paintCopy = new TextPaint(paint);
        // A copy is used so measuring never changes the view's own paint.
        paintCopy.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                mSpacingAdd, true);
        return layout.getHeight();
    }

    /**
     * Whether ellipsis is added to text in the resizeText method.
     */
    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    /**
     * Returns the maximum text size allowed.
     */
    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    /**
     * Returns the minimum text size allowed.
     */
    public float getMinTextSize() {
        return mMinTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resize when the bounds change, or when a text or size change has flagged it.
        if (changed || mNeedsResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This only flags the view; the resize itself happens in the next onLayout.
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Restores the original size so the next resize starts from it rather than from a shrunk
        // size.
        mNeedsResize = true;
        resetTextSize();
    }

    /**
     * Reset the text to the original size
     */
    public void resetTextSize() {
        if (mOriginalSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginalSize);
            mTextSize = mOriginalSize;
        }
    }

    /**
     * Resize the text size with default width and height
     */
    public void resizeText() {
        // Uses plain padding, whereas onLayout subtracts compound padding, which includes
        // drawables.
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    /**
     * Resize the text size with specified width and height
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        // Once a shrink has happened, restart from the size stored at that shrink
        float maxTextSize;
        // After the first shrink, later calls restart from the size that was in place before
        // that shrink.
        if (myMaxHeight > 0) {
            maxTextSize = mMaxTextSize;
        } else {
            maxTextSize = mTextSize;
        }
        // Do not resize if the view does not have dimensions or there is no text
        // or if mTextSize has not been initialized
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }
        TransformationMethod mTransformationMethod = getTransformationMethod();
        if (mTransformationMethod != null) {
            text = mTransformationMethod.getTransformation(text, this);
        }
        // Get the text view's paint object
        TextPaint paint = getPaint();

        int textHeight = getTextHeight(text, paint, width, maxTextSize);

        // Shrink in steps of 2 until the text fits or the minimum size is reached
        while (textHeight > height * 1.1f && maxTextSize > mMinTextSize) {
            // The box and starting size are recorded only on the first shrink.
            if (myMaxHeight == 0) {
                myMaxHeight = height;
                mMaxTextSize = maxTextSize;
            }
            maxTextSize = Math.max((maxTextSize - 2f), mMinTextSize);
            textHeight = getTextHeight(text, paint, width, maxTextSize);
        }

        if (mAddEllipsis && (maxTextSize == mMinTextSize) && (textHeight > height * 1.1f)) {
            TextPaint textPaint = new TextPaint(paint);
            StaticLayout layout = new StaticLayout(text, textPaint, width,
                    Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
            if (layout.getLineCount() > 0) {
                // The line at the bottom edge minus one is the last visible line. If no line fits,
                // the text is cleared.
                int lastLine = layout.getLineForVertical(height) - 1;
                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText(mEllipsis);

                    // Trim characters from the last visible line until the ellipsis fits
                    while (width < lineWidth + ellipseWidth) {
                        end--;
                        lineWidth = paint.measureText(text.subSequence(start, end + 1).toString());
                    }
                    // setText calls onTextChanged, which sets mNeedsResize and resets the size.
                    // The flag is cleared again below.
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }
        // Never grow more than one pixel beyond the current size
        if (maxTextSize > mTextSize + 1f) {
            maxTextSize = mTextSize + 1f;
            getParent().requestLayout();
        }
        // Only mTextSize follows this size; mOriginalSize is kept, so resetTextSize returns to it.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        mTextSize = getTextSize();
        // Reapplies the spacing and stores it for later measurements.
        setLineSpacing(mSpacingAdd, mSpacingMult);
        // Reset force resize flag
        mNeedsResize = false;
    }

    /**
     * Set the value of whether to add ellipsis to text when resizing.
     */
    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Request a new layout and invalidate the view; the given size is not stored
     */
    public void setMaxTextSize(float maxTextSize) {
        requestLayout();
        invalidate();
    }

    /**
     * Set the lower text size limit and invalidate the view
     */
    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the text and resize it to fit
     */
    public void setResizeText(String text) {
        // super.setText already resets the size through onTextChanged. Before layout the width and
        // height are 0, so resizeText returns without changing anything.
        super.setText(text);
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // A size set from outside becomes the new original size.
        super.setTextSize(size);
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
