/*
 * Draws a TextView's laid-out lines itself so that each line except the last spreads its spare
 * width evenly between characters, giving justified text. onDraw keeps the line breaks from the
 * view's Layout and redoes only the drawing, and it falls back to normal drawing when no Layout
 * exists yet. Lines ending in a newline are drawn unjustified, as is the last line, and two
 * leading ASCII or ideographic spaces are drawn packed as an indent.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrovia.wealth.stock.log.Logger;

public class AutoAdapterTextView extends TextView {
    private int viewWidth;
    private int baselineY = 0;

    public AutoAdapterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        // Reset on every draw, so the first baseline sits one text size below the top.
        baselineY = 0;
        baselineY = (int) (baselineY + getTextSize());
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (fm.descent - fm.ascent);
        // Line pitch honours the layout's spacing; for example, a 40px font box with multiplier
        // 1.2 and add 0 gives 48px between baselines.
        textHeight = textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd();

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            String line = text.substring(lineStart, lineEnd);
            if (i < layout.getLineCount() - 1) {
                if (shouldTypeset(line)) {
                    Logger.info("AutoAdapterTextView", "[stock]", String.valueOf(lineStart));
                    float x = 0;
                    float increment;

                    // Two leading ASCII spaces are drawn as one block and cut from the line, so
                    // the spare width is not spread into the indent.
                    if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                        canvas.drawText("  ", x, baselineY, getPaint());
                        x += StaticLayout.getDesiredWidth("  ", getPaint());
                        line = line.substring(2);
                    }
                    int charactersLength = line.length() - 1;
                    int beginIndex = 0;
                    // Two leading ideographic spaces are drawn together, and they leave the gap
                    // count, which starts at one less than the character count.
                    if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
                        String s = line.substring(beginIndex, beginIndex + 2);
                        float tempIncrement = StaticLayout.getDesiredWidth(s, getPaint());
                        canvas.drawText(s, x, baselineY, getPaint());
                        x += tempIncrement;
                        beginIndex += 2;
                        charactersLength -= 2;
                    }

                    // Spare width is shared among the gaps; for example, width 300, line width 270
                    // and 11 characters give 30 / 10 = 3px added after each character.
                    float spaceWidth = (viewWidth - lineWidth) / charactersLength;
                    while (beginIndex < line.length()) {
                        String temp = line.charAt(beginIndex) + "";
                        increment = StaticLayout.getDesiredWidth(temp, getPaint());
                        canvas.drawText(temp, x, baselineY, getPaint());
                        beginIndex += 1;
                        x += increment;
                        x += spaceWidth;
                    }
                } else {
                    canvas.drawText(line, 0, baselineY, paint);
                }
            } else {
                canvas.drawText(line, 0, baselineY, paint);
            }
            // Baselines are computed from the first one rather than accumulated: line i+1 sits at
            // the text size plus (i+1) line pitches, so rounding does not build up.
            baselineY = (int) (getTextSize() + textHeight * (i + 1));
        }

    }


    /**
     * False for empty lines and for lines ending in a hard newline, so paragraph ends keep their
     * natural spacing.
     */
    private boolean shouldTypeset(String line) {
        if (line == null || line.length() == 0) {
            return false;
        } else if (line.charAt(line.length() - 1) == '\n') {
            return false;
        }
        return true;
    }

}
