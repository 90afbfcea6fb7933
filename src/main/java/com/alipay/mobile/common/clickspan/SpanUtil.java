package com.alipay.mobile.common.clickspan;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds e-mail addresses, phone numbers and links in a text and makes each a coloured,
 * clickable span that hands its text to a listener.
 */
public class SpanUtil {

    public static final Pattern MAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}");
    public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile(
            "(?<![0-9])(\\+?86[- ]?)?(1[3-9][0-9]{9}|0[0-9]{2,3}-?[0-9]{7,8}|[48]00-?[0-9]{3}-?[0-9]{4})(?![0-9])");
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    public static void highlightEmailSpan(Context context, Spannable spannable, ClickableSpanListener listener) {
        highlight(context, spannable, MAIL_ADDRESS_PATTERN, 0, 0, false, listener);
    }

    public static void highlightEmailSpan(Context context, Spannable spannable, int pressedBgColor, int color,
                                          ClickableSpanListener listener) {
        highlight(context, spannable, MAIL_ADDRESS_PATTERN, pressedBgColor, color, true, listener);
    }

    public static void highlightPhoneSpan(Context context, Spannable spannable, ClickableSpanListener listener) {
        highlight(context, spannable, PHONE_NUMBER_PATTERN, 0, 0, false, listener);
    }

    public static void highlightPhoneSpan(Context context, Spannable spannable, int pressedBgColor, int color,
                                          ClickableSpanListener listener) {
        highlight(context, spannable, PHONE_NUMBER_PATTERN, pressedBgColor, color, true, listener);
    }

    public static void highlightUrlSpan(Context context, Spannable spannable, WebClickableSpanListener listener) {
        highlightUrl(context, spannable, 0, 0, false, listener);
    }

    public static void highlightUrlSpan(Context context, Spannable spannable, int pressedBgColor, int color,
                                        WebClickableSpanListener listener) {
        highlightUrl(context, spannable, pressedBgColor, color, true, listener);
    }

    private static void highlight(final Context context, Spannable spannable, Pattern pattern, int pressedBgColor,
                                  int color, boolean colored, final ClickableSpanListener listener) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            final String text = spannable.subSequence(start, end).toString().trim();
            if (colored) {
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new BaseClickableSpan(context, pressedBgColor) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (canClick && listener != null) {
                        listener.onClick(mContext, text);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void highlightUrl(Context context, Spannable spannable, int pressedBgColor, int color,
                                     boolean colored, WebClickableSpanListener listener) {
        Matcher matcher = URL_PATTERN.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String url = spannable.subSequence(start, end).toString().trim();
            if (colored) {
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new WebClickableSpan(context, url, pressedBgColor, listener), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
