package com.alipay.mobile.alipassapp.logging;

import android.util.Patterns;

import java.util.regex.Pattern;

/** The texts that a pass's details turn into links: phone numbers (tel:) and web addresses. */
public final class LinkPatterns {

    public static final Pattern phonePattern = Patterns.PHONE;

    public static final Pattern httpPattern = Patterns.WEB_URL;

    private LinkPatterns() {
    }
}
