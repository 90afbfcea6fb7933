package com.alipay.android.phone.discovery.envelope.common.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps a number box to a number: digits and at most one decimal point, at most the given count
 * of integer digits (including the first) and of decimal digits (none when it is 0). An input
 * that would break a limit is refused.
 */
public class NumberInputFilter implements InputFilter {

    /** Told of the box's input limits (the boxes' listeners only hold their page). */
    public interface InputLimitListener {
    }

    private final InputLimitListener listener;
    private final EditText editText;
    private final int maxIntegerLength;
    private final int maxDecimalLength;

    public NumberInputFilter(InputLimitListener listener, EditText editText, int maxIntegerLength, int maxDecimalLength) {
        this.listener = listener;
        this.editText = editText;
        this.maxIntegerLength = maxIntegerLength;
        this.maxDecimalLength = maxDecimalLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        int point = result.indexOf('.');
        if (point >= 0 && (maxDecimalLength <= 0 || result.indexOf('.', point + 1) >= 0)) {
            return "";
        }
        String integerPart = point >= 0 ? result.substring(0, point) : result;
        String decimalPart = point >= 0 ? result.substring(point + 1) : "";
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return "";
            }
        }
        if (integerPart.length() > maxIntegerLength || decimalPart.length() > maxDecimalLength) {
            return "";
        }
        return null;
    }
}
