package com.alipay.mobile.commonui.inputfomatter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * Formats the text of an input box as it is typed (spaces between groups of digits, amounts).
 * An input box hands its length filter to {@link #filters}, so the length is checked on the text
 * without the formatter's marks.
 */
public abstract class APFormatter implements TextWatcher {

    protected InputFilter[] filters;

    private boolean formatting;

    /** Rewrites {@code text} in place. */
    public abstract void format(Editable text);

    /** The text without the formatter's marks. */
    public abstract String parse(CharSequence text);

    protected int maxLength() {
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        formatting = true;
        try {
            format(s);
        } finally {
            formatting = false;
        }
    }
}
