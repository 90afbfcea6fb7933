package com.alipay.ccrapp.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input of an identity card number: digits and x/X, the grouping spaces the field's formatter puts
 * in, and the '*' of a prefilled, masked number; anything else typed is dropped.
 */
public class IdCardInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = (c >= '0' && c <= '9') || c == 'x' || c == 'X' || c == ' ' || c == '*';
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
