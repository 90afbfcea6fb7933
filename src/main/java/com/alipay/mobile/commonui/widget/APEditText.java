package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText of the widget set. With emoji support on, typed emotion codes are shown through the
 * parser that APTextView holds; {@link #getUbbStr()} gives the text with its codes, as sent to the
 * server.
 */
public class APEditText extends EditText implements APViewInterface {

    private boolean supportEmoji;

    public APEditText(Context context) {
        super(context);
    }

    public APEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
    }

    public boolean isSupportEmoji() {
        return supportEmoji;
    }

    /** The size in pixels that emotion images are drawn at: the text's size. */
    public int getEmojiSize() {
        return (int) getTextSize();
    }

    /**
     * The text with its emotion codes. The parser's spans only draw over the codes, which stay in
     * the text, so the plain text is the code text.
     */
    public String getUbbStr() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (supportEmoji) {
            text = APTextView.parseEmotion(getContext(), text);
            if (type == BufferType.NORMAL) {
                type = BufferType.EDITABLE;
            }
        }
        super.setText(text, type);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }
}
