package com.alipay.mobile.beehive.api;

import android.content.Context;

/** Turns the emotion codes of a text into images. */
public interface EmotionParserExecutor {
    CharSequence parser(Context context, CharSequence text);

    CharSequence parser(Context context, CharSequence text, int size);
}
