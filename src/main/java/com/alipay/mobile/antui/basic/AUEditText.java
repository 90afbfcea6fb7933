package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The input field of the antui set; emoji are drawn at the emoji size (0: the text's). */
public class AUEditText extends EditText {
    /** Told when the user pastes into the field. */
    public interface OnPasteListener {
        void onPaste();
    }

    private boolean supportEmoji;
    private int emojiSize;
    private OnPasteListener pasteListener;

    public AUEditText(Context context) {
        super(context);
    }

    public AUEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
    }

    public boolean isSupportEmoji() {
        return supportEmoji;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    public int getEmojiSize() {
        return emojiSize;
    }

    public void setPasteListener(OnPasteListener listener) {
        this.pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (pasteListener != null && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
            pasteListener.onPaste();
        }
        return handled;
    }
}
