/*
 * Builds styled text for favorites: an inline image over the first character, a foreground color
 * over the first three characters, and emotion markup parsed by EmotionParser. Each method returns
 * a new spannable, so the caller's text is left as it was.
 */
package com.alipay.android.phone.personalapp.favorite.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.alipay.mobile.emotion.manager.EmotionParser;

public class FavoriteStringUtils {

    /**
     * The drawable replaces only the character at index 0, so text must be non-empty or setSpan
     * throws IndexOutOfBoundsException. The value dp is used as is for the pixel width and height
     * of the bounds.
     */
    public static SpannableString buildImageSpan(Context context, int drawableId,
                                                 CharSequence text, int dp) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // ImageSpan draws the drawable inside its bounds, so without this call the image would
        // have zero size.
        drawable.setBounds(0, 0, dp, dp); //设置边界
        SpannableString spannableString = new SpannableString(text);
        ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //开始、结束、标志
        return spannableString;
    }

    /**
     * Colors only characters 0 through 2. Text shorter than three characters makes setSpan throw
     * IndexOutOfBoundsException.
     */
    public static SpannableString buildColorSpan(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannableString.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //开始、结束、标志
        return spannableString;
    }

    /**
     * Returns whatever EmotionParser.parser gives for text, null included.
     */
    public static CharSequence parseEmotion(Context context, String text) {
        CharSequence content = EmotionParser.parser(context, text, false);
        return content == null ? null : content;
    }

}
