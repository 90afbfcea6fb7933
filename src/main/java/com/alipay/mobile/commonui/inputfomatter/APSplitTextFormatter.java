package com.alipay.mobile.commonui.inputfomatter;

import android.text.Editable;

/**
 * Puts a space at given places of the text, such as "4,9,14,19" for a card number typed as
 * "6222 0000 1111 2222": each number is the index, in the formatted text, where a space stands.
 */
public class APSplitTextFormatter extends APFormatter {

    private final int[] spaces;

    public APSplitTextFormatter(String positions) {
        String[] parts = positions == null ? new String[0] : positions.split(",");
        int[] values = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            try {
                values[n] = Integer.parseInt(part.trim());
                n++;
            } catch (NumberFormatException ignored) {
                // a malformed place is skipped
            }
        }
        spaces = new int[n];
        System.arraycopy(values, 0, spaces, 0, n);
    }

    @Override
    public String parse(CharSequence text) {
        return text == null ? "" : text.toString().replace(" ", "");
    }

    @Override
    public void format(Editable text) {
        String plain = parse(text);
        int limit = maxLength();
        StringBuilder sb = new StringBuilder(plain.length() + spaces.length);
        int next = 0;
        for (int i = 0; i < plain.length(); i++) {
            while (next < spaces.length && sb.length() == spaces[next]) {
                sb.append(' ');
                next++;
            }
            if (sb.length() >= limit) {
                break;
            }
            sb.append(plain.charAt(i));
        }
        if (!sb.toString().equals(text.toString())) {
            text.replace(0, text.length(), sb);
        }
    }
}
