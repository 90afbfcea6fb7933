package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.antui.api.OnParseEmotionListener;

/**
 * The TextView of the antui set. With emoji support on, its text goes through the emotion parser
 * that the emotion module installs.
 */
public class AUTextView extends TextView {

    private static OnParseEmotionListener parseEmotionListener;

    private boolean supportEmoji;

    public AUTextView(Context context) {
        super(context);
    }

    public AUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setParseEmotionListener(OnParseEmotionListener listener) {
        parseEmotionListener = listener;
    }

    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
        setText(getText());
    }

    /** The same switch as {@link #setSupportEmoji}: emotion codes in the text show as images. */
    public void setSupportEmotion(boolean supportEmotion) {
        setSupportEmoji(supportEmotion);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before supportEmoji is set
        OnParseEmotionListener listener = parseEmotionListener;
        if (supportEmoji && listener != null && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder out = new SpannableStringBuilder();
            if (listener.parser(getContext(), out, text, DynamicDrawableSpan.ALIGN_BOTTOM)) {
                text = out;
                if (type == BufferType.NORMAL) {
                    type = BufferType.SPANNABLE;
                }
            }
        }
        super.setText(text, type);
    }

    /** Shows {@code text} in bold. */
    public void setBoldText(String text) {
        setTypeface(Typeface.DEFAULT_BOLD);
        getPaint().setFakeBoldText(true);
        setText(text);
    }

    /**
     * Shows {@code text} so that a line breaks between characters rather than only at spaces: a
     * zero-width space goes between each pair of characters.
     */
    /** Shows {@code text} in bold, breaking lines between any two characters. */
    public void setBoldAutoSplitText(String text) {
        setTypeface(Typeface.DEFAULT_BOLD);
        getPaint().setFakeBoldText(true);
        setAutoSplitText(text);
    }

    public void setAutoSplitText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        StringBuilder sb = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            sb.append(text.charAt(i));
            if (i < text.length() - 1 && !Character.isSurrogatePair(text.charAt(i), text.charAt(i + 1))) {
                sb.append('\u200B');
            }
        }
        setText(sb.toString());
    }
}
