package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.emotion.OnParseEmotionListener;

/**
 * The TextView of the widget set. With emoji or emotion support on, the text is run through the
 * emotion parser that the emotion module installs, so that emotion codes show as images.
 */
public class APTextView extends TextView implements APViewInterface {

    /** Shared by every APTextView (and APEditText): set once by the emotion module. */
    private static OnParseEmotionListener parseEmotionListener;

    private boolean supportEmoji;
    private boolean supportEmotion;
    /** The size emoji are drawn at, in pixels; 0 for the text's size. */
    private int emojiSize;

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setParseEmotionListener(OnParseEmotionListener listener) {
        parseEmotionListener = listener;
    }

    static OnParseEmotionListener getParseEmotionListener() {
        return parseEmotionListener;
    }

    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
        // The text already shown is parsed again under the new setting.
        setText(getText());
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public int getEmojiSize() {
        return emojiSize;
    }

    public void setSupportEmotion(boolean supportEmotion) {
        this.supportEmotion = supportEmotion;
        setText(getText());
    }

    /**
     * Parses the emotion codes of {@code text} with the installed parser; gives the text back
     * unchanged when there is no parser or nothing to parse.
     */
    static CharSequence parseEmotion(Context context, CharSequence text) {
        OnParseEmotionListener listener = parseEmotionListener;
        if (listener == null || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        return listener.parser(context, out, text, DynamicDrawableSpan.ALIGN_BOTTOM) ? out : text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before the fields are set: both flags are false then.
        if (supportEmoji || supportEmotion) {
            text = parseEmotion(getContext(), text);
            if (type == BufferType.NORMAL && text instanceof SpannableStringBuilder) {
                type = BufferType.SPANNABLE;
            }
        }
        super.setText(text, type);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
