package com.alipay.mobile.commonui.inputfomatter;

import android.text.Editable;

/**
 * Keeps an amount as it is typed to a money form: digits with at most one point and two
 * decimals; a leading point becomes "0." and leading zeros are dropped ("007" gives "7").
 */
public class APMoneyFormatter extends APFormatter {

    @Override
    public String parse(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    @Override
    public void format(Editable text) {
        String s = text.toString();
        StringBuilder sb = new StringBuilder();
        boolean point = false;
        int decimals = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '.') {
                if (point) {
                    continue;
                }
                point = true;
                if (sb.length() == 0) {
                    sb.append('0');
                }
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                if (point) {
                    if (decimals >= 2) {
                        continue;
                    }
                    decimals++;
                } else if (sb.length() == 1 && sb.charAt(0) == '0') {
                    sb.setLength(0);
                }
                sb.append(c);
            }
        }
        if (sb.length() > maxLength()) {
            sb.setLength(maxLength());
        }
        if (!sb.toString().equals(s)) {
            text.replace(0, text.length(), sb);
        }
    }
}
