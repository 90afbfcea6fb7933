/*
 * Builds styled, optionally clickable runs of text inside a SpannableStringBuilder and prepares a
 * text view to show them. Each append method returns false and leaves the builder untouched when
 * its text is null or empty; otherwise it appends the text and styles exactly the appended range.
 * Callers can therefore chain several calls on one builder and learn from the results which pieces
 * were present. Clickable runs react to touches only after setupTextView has installed the link
 * movement method on the view.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.utils.PublishedMsgClickanleSpan.PublishedMsgSpanListener;

/**
 * span的拼字工具
 */
public class PublishedSpanUtil {
    /**
     * The movement method routes touches to clickable spans; focus and long-click are turned off,
     * and the text is set as a SPANNABLE buffer so the spans remain on it.
     */
    public static final void setupTextView(APTextView textView, SpannableStringBuilder builder, final int highlightColor) {
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
        textView.setFocusable(false);
        textView.setLongClickable(false);
        textView.setHighlightColor(highlightColor);
        textView.setBackgroundResource(R.drawable.span_str_bg);
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    // 添加可点击的span,增加加粗样式
    public static final boolean appendClickableSpan(Context context, SpannableStringBuilder subjectBuilder1, String spanStr,
                                                    final int highlightColor, PublishedMsgSpanListener listener) {

        boolean hasContent = true;
        if (TextUtils.isEmpty(spanStr)) {
            hasContent = false;
        } else {
            subjectBuilder1.append(spanStr);
            // The styled range is the tail just appended: if the builder held "Hi " (3 chars) and
            // spanStr is "Tom", end is 6 and start is 3. EXCLUSIVE_EXCLUSIVE keeps text appended
            // later right after it from taking on the bold or the click.
            int end = subjectBuilder1.length();
            int start = subjectBuilder1.length() - spanStr.length();
            subjectBuilder1.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A null listener is allowed; the span checks it before calling.
            subjectBuilder1.setSpan(new PublishedMsgClickanleSpan(context, listener, highlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return hasContent;
    }

    // 增加颜色字体加粗
    public static final boolean appendColorSpan(SpannableStringBuilder subjectBuilder, String subjectStr, int color) {

        boolean hasContent = true;
        if (TextUtils.isEmpty(subjectStr)) {
            hasContent = false;
        } else {
            subjectBuilder.append(subjectStr);
            int end = subjectBuilder.length();
            int start = subjectBuilder.length() - subjectStr.length();
            // Bold and foreground color over the same range, with no click handling.
            subjectBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subjectBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return hasContent;
    }

    // 添加可点击的span,有加粗样式
    public static final boolean appendClickableSpanBold(Context context, SpannableStringBuilder builder, String text,
                                                        final int color, PublishedMsgSpanListener listener) {
        // Same result as appendClickableSpan: bold plus click over the appended text, with color
        // used as the span's highlight color.
        boolean hasContent = true;

        if (TextUtils.isEmpty(text)) {
            hasContent = false;
        } else {
            builder.append(text);
            final int end = builder.length();
            final int start = builder.length() - text.length();

            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PublishedMsgClickanleSpan(context, listener, color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return hasContent;
    }

    /**
     * 增加颜色字体，不加粗
     */
    public static final boolean appendPlainColorSpan(SpannableStringBuilder subjectBuilder, String subjectStr, int color) {

        boolean hasContent = false;
        if (!TextUtils.isEmpty(subjectStr)) {
            hasContent = true;
            subjectBuilder.append(subjectStr);
            int end = subjectBuilder.length();
            int start = subjectBuilder.length() - subjectStr.length();
            // A NORMAL StyleSpan adds no bold, so only the color changes the look.
            subjectBuilder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subjectBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return hasContent;
    }
}
