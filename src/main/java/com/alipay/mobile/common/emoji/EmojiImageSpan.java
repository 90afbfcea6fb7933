package com.alipay.mobile.common.emoji;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The image of an emoji or emotion standing in text for the characters it covers. A span type of
 * its own, so that the emoji images of a text can be found and counted (getSpans).
 */
public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Drawable drawable) {
        super(drawable);
    }
}
