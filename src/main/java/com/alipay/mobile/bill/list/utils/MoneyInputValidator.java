package com.alipay.mobile.bill.list.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Lets a money input take only an amount: digits with at most one point and two decimals, and
 * no leading point.
 */
public class MoneyInputValidator implements InputFilter {
    private static final int MAX_INTEGER_DIGITS = 9;

    final EditText input;

    public MoneyInputValidator(EditText input) {
        this.input = input;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches("\\d{1," + MAX_INTEGER_DIGITS + "}(\\.\\d{0,2})?")) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
