package com.alipay.ccrapp.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input of a name or certificate number: letters (any script), digits, spaces and the middle dot
 * of a transliterated name; anything else typed is dropped.
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = Character.isLetterOrDigit(c) || c == ' ' || c == '\u00b7';
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
