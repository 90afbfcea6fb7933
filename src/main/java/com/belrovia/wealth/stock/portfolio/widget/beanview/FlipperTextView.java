/*
 * Text view that, when not in single-line mode, shows only the first line of its text, cut with
 * "..." to fit a width set from outside through setTextWidth. Truncation measures against that
 * width minus horizontal padding, and onAttachedToWindow forces the layout width to the same
 * value. So setTextWidth should run before text is set and before attachment. In single-line mode
 * truncation is skipped and the text goes straight to the superclass.
 */
package com.belrovia.wealth.stock.portfolio.widget.beanview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovia.wealth.themeuiwidget.StockTextView;

public class FlipperTextView extends StockTextView{
    /**
     * Target width in pixels; it is zero until setTextWidth is called, which leaves no room for
     * any character.
     */
    private int mTextWidth;
    /**
     * Untruncated text last applied, used to skip redundant setText calls.
     */
    private String mCurrentText;
    private boolean isSingleLine = false;

    public FlipperTextView(Context context) {
        super(context);
    }

    public FlipperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the first line of tvText whole if it fits; otherwise it returns as many leading
     * characters as fit, followed by "...". Example: with 100px available and "..." measuring
     * 12px, characters are added while their summed widths stay within 88px.
     */
    private String autoSplitText(final String tvText) {
        Paint tvPaint = getPaint();
        float textWidth = mTextWidth - getPaddingLeft() - getPaddingRight();
        String rawText = tvText;

        // 普通情况下，tvText的内容只有一段，showedText的内容也只取第一段
        rawText = rawText.replaceAll("\r", "");
        // Carriage returns are removed first, so "\r\n" splits the same way as "\n".
        String[] rawTextLines = rawText.split("\n");
        StringBuilder showedText = new StringBuilder();
        if (rawTextLines != null && rawTextLines.length > 0) {
            String rawTextFirstLine = rawTextLines[0];
            if (tvPaint.measureText(rawTextFirstLine) <= textWidth) {
                showedText.append(rawTextFirstLine);
            } else {
                float tmpWidth = textWidth - tvPaint.measureText("...");
                // 在超出宽度的前一个字符处进行截断
                float oneLineWidth = 0.0F;
                for (int charIndex = 0; charIndex != rawTextFirstLine.length(); ++charIndex) {
                    char ch = rawTextFirstLine.charAt(charIndex);
                    oneLineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (oneLineWidth <= tmpWidth) {
                        showedText.append(ch);
                    } else {
                        break;
                    }
                }
                // The ellipsis is appended even when no character fit, so this branch never
                // returns an empty string.
                showedText.append("...");
            }
        }
        return showedText.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Replaces whatever width the layout declared with mTextWidth; a parent must have supplied
        // layout params by attachment time.
        layoutParams.width = mTextWidth;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        this.isSingleLine = singleLine;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (!isSingleLine) {
            String parseText = text.toString();
            // The comparison uses the untruncated string, so setting the same input again returns
            // without redrawing.
            if (mCurrentText != null && mCurrentText.equals(parseText)) {
                return;
            }
            if (TextUtils.isEmpty(parseText)) {
                mCurrentText = parseText;
                super.setText(parseText, type);
                return;
            }
            parseText = autoSplitText(text.toString());
            if (!TextUtils.isEmpty(parseText)) {
                // The original text is stored, not the truncated one, so the duplicate check above
                // matches the caller's input.
                mCurrentText = text.toString();
                super.setText(parseText, type);
                return;
            }
        }
        // Reached in single-line mode, or when truncation yields an empty string (for example text
        // starting with a newline). In that case the full text is shown and mCurrentText is not
        // updated.
        super.setText(text, type);
    }

    public void setTextWidth(int textWidth) {
        mTextWidth = textWidth;
    }
}
