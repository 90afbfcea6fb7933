/*
 * Extends EditText with border clipping and drawing delegated to a BorderManager, an optional
 * "typed/max" counter painted near the lower right corner, and a saved cursor position that
 * survives text resets. The owning node supplies the text watcher, the limit and the counter flag.
 * onSelectionChanged keeps cursorPosition current, and restoreCursorPosition moves the caret back
 * after the node rebinds the view.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.util.FlexParseUtil;

public class MistTextAreaView extends EditText implements IBorderProvider{

    /**
     * Counter sizes are px scaled by the density read when the class loads; density 3 gives text
     * size 30, padding 45 and stroke 3.
     */
    private static final int counterTextSize = (int) (10 * FlexParseUtil.getDensity());
    private static final int counterPadding = (int) (15 * FlexParseUtil.getDensity());
    private static final int counterStrokeWidth = (int) Math.ceil(1 * FlexParseUtil.getDensity());

    private BorderManager borderManager;
    private TextWatcher textWatcher;
    /**
     * MIN_VALUE marks "no saved position", so restoreCursorPosition does nothing until a selection
     * change has been recorded.
     */
    private int cursorPosition = Integer.MIN_VALUE;
    private int maxLength;
    private boolean showCount = false;
    protected Paint counterPaint;
    private Rect counterBounds = new Rect();
    private StringBuilder counterText = new StringBuilder();

    public MistTextAreaView(Context context) {
        super(context);
        borderManager = new BorderManager();
        // Removes EditText's default background so only the BorderManager drawing shows.
        setBackground(null);
    }

    @Override
    public void setBorder(int[] widths, int[] colors, BorderStyle style) {
        borderManager.setBorder(widths, colors,style);
    }

    @Override
    public void clearBorder() {
        borderManager.clearBorder();
    }

    @Override
    public void setRoundedRadius(float[] roundedRadius) {
        borderManager.setRoundedRadius(roundedRadius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Content is drawn inside the border clip, and the save count is restored before the
        // border itself is drawn.
        Integer saveCount = borderManager.applyClip(canvas);
        super.onDraw(canvas);
        if(saveCount != null){
            canvas.restoreToCount(saveCount);
        }

        borderManager.applyDraw(canvas);

        // Skipped when maxLength is 0 or less. Example: 12 characters with maxLength 140 draws
        // "12/140", right-aligned and inset by counterPadding from the right and bottom of the
        // clip bounds.
        if (showCount && counterPaint != null && maxLength > 0) {
            canvas.getClipBounds(counterBounds);
            int length = getText() == null ? 0 : getText().length();
            counterText.setLength(0);
            counterText.append(length).append("/").append(maxLength);
            canvas.drawText(counterText.toString(), counterBounds.right - counterPadding, counterBounds.bottom - counterPadding, counterPaint);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart,selEnd);
        this.cursorPosition = selStart;
    }

    public void resetSelectionAndSaveCursorPosition(int cursorPosition) {
        // setSelection(0) fires onSelectionChanged and sets cursorPosition to 0, so the old value
        // is read first and the sum is written last; a caret at 10 with 3 inserted characters
        // saves 13.
        int review = this.cursorPosition;
        setSelection(0);
        this.cursorPosition = review + cursorPosition;
    }

    public void restoreCursorPosition() {
        // Skips a saved position past the end of the current text.
        if (this.cursorPosition != Integer.MIN_VALUE && getText() != null && getText().length() >= this.cursorPosition) {
            setSelection(this.cursorPosition);
        }
    }

    public void setInitialText(CharSequence text) {
        // setText moves the selection and so overwrites cursorPosition; the saved value is put
        // back afterwards.
        int cursor = this.cursorPosition;
        setText(text);
        this.cursorPosition = cursor;
    }

    public void clearTextWatcher() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Keeps at most one watcher added through this method registered at a time.
        clearTextWatcher();
        this.textWatcher = textWatcher;
        super.addTextChangedListener(textWatcher);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setShowCount(boolean showCount) {
        // The paint is created on the first enable and kept when the counter is turned off.
        if (showCount) {
            this.showCount = true;
            if (this.counterPaint == null) {
                this.counterPaint = new Paint();
                this.counterPaint.setAntiAlias(true);
                this.counterPaint.setTextSize(counterTextSize);
                this.counterPaint.setColor(0xFF999999);
                this.counterPaint.setStrokeWidth(counterStrokeWidth);
                this.counterPaint.setTextAlign(Paint.Align.RIGHT);
            }
        }
        this.showCount = showCount;
    }
}
