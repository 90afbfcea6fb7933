package com.alipay.mobile.contactsapp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to a money amount: digits with at most one point and two decimals. A
 * typed character that breaks this is taken out again. After each change inputText (and its other
 * name moneyText) holds the field's text; getMoney (getAmount) is its value. The fund pages extend
 * it and read these after calling super.afterTextChanged.
 */
public class MoneyChecker implements TextWatcher {

    protected final EditText editText;

    protected String inputText = "";

    protected String moneyText = "";

    public MoneyChecker(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String checked = check(text);
        if (!checked.equals(text)) {
            // Replacing the text calls afterTextChanged again with the checked text.
            s.replace(0, s.length(), checked);
            return;
        }
        inputText = text;
        moneyText = text;
    }

    /** The text with what makes it no amount taken out: a second point, a third decimal, a leading point. */
    private static String check(String text) {
        StringBuilder out = new StringBuilder();
        int point = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                if (point >= 0 && out.length() - point > 2) {
                    continue;
                }
                out.append(c);
            } else if (c == '.' && point < 0) {
                if (out.length() == 0) {
                    out.append('0');
                }
                point = out.length();
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The amount typed; throws NumberFormatException when the field is empty. */
    public double getMoney() {
        return Double.parseDouble(moneyText);
    }

    /** The amount typed, 0 when the field is empty or holds no number. */
    public double getAmount() {
        try {
            return getMoney();
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }
}
