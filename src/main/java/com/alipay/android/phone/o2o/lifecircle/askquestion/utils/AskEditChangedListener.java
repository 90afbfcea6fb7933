/*
 * Watches the question EditText and keeps a counter view in step with it. setData wires in the
 * field, the counter view, a maximum length and an optional listener. Each change writes the
 * trimmed length as "length/max", colours it red past the limit, switches the font between 14 and
 * 16 dip, and reports the length to the listener. afterTextChanged shows a limit toast once per
 * overflow. setData must run before any typing, because editText is used without a null check.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.mobile.common.widget.SimpleToast;

/**
 * 七彩巷问编辑回调
 */
public class AskEditChangedListener implements TextWatcher {
    /**
     * Stays 0 until setData, so any non-empty text counts as over the limit before then.
     */
    private int maxLength = 0;
    /**
     * True means the next overflow may toast; it is cleared after a toast and set again only once
     * the text is back within the limit.
     */
    private boolean toastShown = true;

    private TextView counterView;
    private EditText editText;
    private OnTextNumListener numListener;


    @Override
    public void afterTextChanged(Editable s) {
        // The limit is checked against the trimmed text after this edit.
        // E.g. max 100 with 103 characters after the edit shows 3 as the excess.
        CharSequence current = s.toString().trim();
        if (current.length() > maxLength) {
            int over = current.length() - maxLength;
            // The flag is cleared only when a toast was actually shown, so with no counter view
            // every overflowing edit tries again.
            if (toastShown) {
                if (counterView != null) {
                    String toast = counterView.getContext().getString(R.string.ask_toast_limit);
                    SimpleToast.makeToast(counterView.getContext(), 0,
                            String.format(toast, over), 0).show();
                    toastShown = false;
                }
            }

        } else {
            toastShown = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming applies only to non-empty text, so leading and trailing spaces never count
        // toward the length.
        if (!TextUtils.isEmpty(s)) {
            s = s.toString().trim();
        }
        String str = String.valueOf(s.length());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str);
        builder.append("/");
        builder.append(String.valueOf(maxLength));
        if (s.length() > this.maxLength) {
            // Only the count part is coloured, e.g. in "103/100" just "103" turns red.
            builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (counterView != null) {
            counterView.setText(builder);
        }
        if (s.length() > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        if (numListener != null) {
            numListener.onNum(s.length());
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public TextWatcher setData(EditText editText, TextView counterView, int maxLength, OnTextNumListener numListener) {
        this.editText = editText;
        this.counterView = counterView;
        this.maxLength = maxLength;
        this.numListener = numListener;
        return this;
    }

    public interface OnTextNumListener {
        public abstract void onNum(int lenth);
    }
}
