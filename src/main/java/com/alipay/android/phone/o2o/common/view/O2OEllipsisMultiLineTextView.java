/*
 * A TextView that cuts multi-line text to a line limit and adds an ellipsis at the end. Text set
 * from outside is kept in full and marks the view for re-measuring; setMaxLines does the same. On
 * the next draw the text is laid out at the view's padded width. If it has too many lines, it is
 * shortened one character at a time until text plus ellipsis fits, then written back. A
 * settingText flag stops that write from replacing the kept full text. An EllipsizeListener, if
 * set, hears once whether truncation happened and is then dropped.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 支持多行文本折叠的TextView
 */
public class O2OEllipsisMultiLineTextView extends TextView {
    private EllipsizeListener listener;

    private String            originalText;  // 原始文本，支持多行

    private String            ellipsis             = "...";
    private boolean           ellipsized           = false;
    /**
     * Set when text or the line limit changes; onDraw does the truncation work only while this is
     * true.
     */
    private boolean           pendingEllipsize;
    private boolean           settingText          = false; // 标记设置文本状态
    private int               maxLinesLimit;                // 最大行数限制
    private boolean           maxLinesSet;
    /**
     * Kept here because TextView offers no getters for them, and buildLayout must measure with the
     * same spacing the view draws with.
     */
    private float             lineSpacingMultiplier= 1.0f;
    private float             lineSpacingExtra     = 0.0f;

    public O2OEllipsisMultiLineTextView(Context context) {
        super(context);
    }

    public O2OEllipsisMultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public O2OEllipsisMultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Layout buildLayout(String text) {
        return new StaticLayout(text, getPaint(),
                                getWidth() - getPaddingLeft() - getPaddingRight(),
                                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        this.listener = listener;
    }

    public void disableEllipsis() {
        ellipsis = "";
    }

    @Override
    public int getMaxLines() {
        // -1 until setMaxLines is called, which makes onDraw skip truncation.
        return maxLinesSet ? maxLinesLimit : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pendingEllipsize) {
            // Calls TextView's own method, since this class's override ignores every call.
            super.setEllipsize(null);

            // Empty text reports the previous ellipsized value unchanged.
            if (TextUtils.isEmpty(originalText)) {
                if (listener != null) {
                    listener.ellipsizeStateChanged(ellipsized);
                    listener = null;
                }
                pendingEllipsize = false;
            } else {

                int maxLines = getMaxLines();
                String text = originalText;
                boolean textChanged = false;

                if (maxLines != -1) {

                    Layout layout = buildLayout(text);
                    int lineCount = layout.getLineCount();
                    if(lineCount > maxLines){

                        // Cuts at the end of the last allowed line, dropping its final character.
                        // For maxLines 2, this is everything before getLineEnd(1) minus one, then
                        // trimmed.
                        String trimmed = originalText.substring(0, layout.getLineEnd(maxLines - 1) - 1).trim();

                        // font metrics is rarely the same over different devices.
                        while (trimmed.length() > 0 && buildLayout(trimmed + ellipsis).getLineCount() > maxLines) {
                            trimmed = trimmed.substring(0, trimmed.length() - 1);
                        }
                        text = trimmed + ellipsis;
                        textChanged = true;
                    }
                }

                if (!text.equals(getText())) {
                    // Guarded in finally so a failing setText cannot leave onTextChanged ignoring
                    // later outside text.
                    settingText = true;
                    try {
                        setText(text);
                    } finally {
                        settingText = false;
                    }
                }

                pendingEllipsize = false;
                ellipsized = textChanged;
                if (listener != null) {
                    listener.ellipsizeStateChanged(ellipsized);
                    listener = null;
                }
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);

        // Only outside changes update the full text; the truncated text written by onDraw is
        // skipped.
        if (!settingText) {
            if (TextUtils.isEmpty(text)) {
                originalText     = "";
                pendingEllipsize = false;
            } else {
                originalText     = text.toString();
                pendingEllipsize = true;
            }
        }
    }

    /**
     * 禁止重置省略标识
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        return;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    /**
     * 重置最大行数时刷新界面
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        this.maxLinesLimit   = maxLines;
        this.maxLinesSet     = true;
        // Forces a new truncation pass with the new limit on the next draw.
        this.pendingEllipsize= true;
    }

    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }
}
