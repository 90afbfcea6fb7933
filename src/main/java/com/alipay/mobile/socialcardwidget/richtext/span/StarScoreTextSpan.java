/*
 * Styles text with a size read through HtmlUtils from a dimension resource, then lets the parent
 * apply its appearance and overrides the resulting colour with a fixed ARGB value.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.richtext.HtmlUtils;

public class StarScoreTextSpan extends TextAppearanceSpan {

    public StarScoreTextSpan(){
        super(null, 0, HtmlUtils.getDimensionPixelSize("android-phone-wallet-socialcardwidget",R.dimen.star_scroe_font_size), null, null);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        int color = -88756;
        tp.setColor(color);

    }
}
