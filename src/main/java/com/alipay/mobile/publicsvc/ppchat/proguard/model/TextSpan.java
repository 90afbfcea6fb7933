/*
 * Describes a span by public start and end ints and its text, defaulting to 0, 0 and null until
 * assigned.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.model;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Model for span.
 */
public final class TextSpan
{
    public int start;

    public int end;

    public String text;

    public TextSpan() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
