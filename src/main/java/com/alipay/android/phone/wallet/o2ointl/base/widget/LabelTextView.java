/*
 * A TextView that shows only the whole space-separated words from the front of its text that fit
 * the measured width, and hides itself when the text is empty or not even the first word fits.
 * onMeasure records the available width and re-trims the full text. setText(String) stores the
 * full text and trims it at once if a width is already known. rawText holds the full text and
 * shownText the trimmed one, so a re-measure starts again from the original text, not from text
 * already shortened.
 */
package com.alipay.android.phone.wallet.o2ointl.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.logging.LogCatLog;

public class LabelTextView extends TextView{
    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Available width from the last measure: -1 before the first measure, and 0 when the width
     * spec is UNSPECIFIED.
     */
    int wantWidth = -1;

    private String rawText;
    private String shownText;

    /**
     * Measures each word with the view's Paint, adding one space width between words, and stops at
     * the first word that would overflow. With wantWidth 100, words of 40 and 50 plus a 5 px space
     * total 95, so a third word is dropped. Empty input returns an empty string.
     */
    private String generateTargetText(String rawText) {
        if (TextUtils.isEmpty(rawText))
            return "";

        LogCatLog.d("Test_LabelTextView", "generateTargetTextNew() begin \uff1arawText:" + rawText);

        Paint paint = getPaint();
        String[] subStrs = rawText.split(" ");
        int totalWidth = 0;
        int spaceWidth = (int) paint.measureText(" ");
        int curSubStrWidth = 0;
        StringBuilder tmpStr = new StringBuilder();

        for (int j = 0; j < subStrs.length; j++) {
            int curSpaceWidth = totalWidth<=0?0:spaceWidth;
            curSubStrWidth = (int) paint.measureText(subStrs[j]);
            if (totalWidth + curSpaceWidth + curSubStrWidth > wantWidth) {
                break;
            }
            if (totalWidth <= 0){
                tmpStr.append(subStrs[j]);
            }else{
                tmpStr.append(" ").append(subStrs[j]);
            }
            totalWidth += (curSpaceWidth +curSubStrWidth);
        }
        String finalStr = tmpStr.toString();
        LogCatLog.d("Test_LabelTextView", "generateTargetTextNew() end, tmpStr :" + tmpStr + "finalStr :" + finalStr);
        return finalStr;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An UNSPECIFIED spec yields a width of 0, which drops every word of nonzero width, so the
        // view hides.
        wantWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? 0 : View.MeasureSpec.getSize(widthMeasureSpec);

        // Runs on every measure against the full text last set, not the trimmed text shown.
        String current = getText().toString();
        // Text that differs from what was last shown, because it was set some other way, becomes
        // the new full text.
        if (rawText == null || !current.equals(shownText))
            rawText = current;
        String finalStr = generateTargetText(rawText);

        if (TextUtils.isEmpty(finalStr))
            setVisibility(View.GONE);
        else {
            setVisibility(View.VISIBLE);
            super.setText(finalStr);
            shownText = finalStr;
        }
    }

    public void setText(String txt) {
        rawText = txt;
        if (TextUtils.isEmpty(txt)) {
            setVisibility(View.GONE);
        } else {
            // Without a positive width the full text is shown as it is, and the next measure trims
            // it.
            if (wantWidth <= 0) {
                setVisibility(View.VISIBLE);
                super.setText(txt);
                shownText = txt;
            } else {
                String finalStr = generateTargetText(txt);
                if (!TextUtils.isEmpty(finalStr)) {
                    super.setText(finalStr);
                    shownText = finalStr;
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            }
        }
    }

}
