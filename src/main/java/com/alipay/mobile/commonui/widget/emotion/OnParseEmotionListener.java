package com.alipay.mobile.commonui.widget.emotion;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Turns the emotion codes in a text into image spans. APTextView and APEditText run their text
 * through the one listener that the emotion module installs at start-up.
 */
public interface OnParseEmotionListener {
    /**
     * Writes {@code oldStr}, with its emotion codes replaced by spans, into {@code out}.
     *
     * @return true when {@code out} holds the parsed text
     */
    boolean parser(Context context, SpannableStringBuilder out, CharSequence oldStr, int alignment);
}
