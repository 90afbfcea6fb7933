package com.alipay.mobile.contactsapp.util;

import android.text.TextUtils;

/**
 * Phone numbers as the contact pages search them: the digits only, without the separators people
 * type (spaces, dashes, brackets) and without the country prefix +86 / 0086.
 */
public class PhoneNumUtil {

    /** A phone number in its plain form, e.g. "+86 138-0013-8000" gives "13800138000". */
    public static String normalizePhoneNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String digits = phone.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        return digits;
    }

    /**
     * A search key: when it is written like a phone number (digits with separators or a country
     * prefix) its plain form, otherwise (a name ...) as it was typed.
     */
    public static String normalizeSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        if (key.trim().matches("\\+?[\\d\\s\\-()]+")) {
            return normalizePhoneNum(key.trim());
        }
        return key;
    }
}
