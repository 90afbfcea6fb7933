package com.alipay.mobile.antui.api;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Turns the emotion codes in a text into image spans for AUTextView; installed once by the
 * emotion module.
 */
public interface OnParseEmotionListener {
    /** Writes the parsed {@code oldStr} into {@code out}; true when {@code out} holds it. */
    boolean parser(Context context, SpannableStringBuilder out, CharSequence oldStr, int alignment);
}
