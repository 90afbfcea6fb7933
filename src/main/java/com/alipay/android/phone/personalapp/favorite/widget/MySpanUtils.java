/*
 * Makes plain text clickable inside an APTextView by marking emails, URLs and phone numbers with
 * the link color and connecting each kind to its own click listener.
 */
package com.alipay.android.phone.personalapp.favorite.widget;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.commonui.widget.APTextView;

public class MySpanUtils {

    /**
     * New listeners are built on every call, so PhoneClickSpan loads its labels from this context
     * each time. The text is copied into a fresh SpannableString, which replaces whatever the view
     * showed before.
     */
    public static void applyLinkSpans(Context context, APTextView textView, CharSequence text) {

        // custom listener
        PhoneClickSpan phoneClickSpan = new PhoneClickSpan(context);
        EmailClickSpan emailClickSpan = new EmailClickSpan();
        UrlClickSpan urlClickSpan = new UrlClickSpan();

        // linkify
        SpannableString spanText = new SpannableString(text);
        // Emails, then URLs, then phone numbers are marked on the same SpannableString. Each call
        // passes the same link color for both color arguments.
        SpanUtil.highlightEmailSpan(context, spanText, context.getResources().getColor(R.color.chat_link_text_color),
                context.getResources().getColor(R.color.chat_link_text_color), emailClickSpan);
        SpanUtil.highlightUrlSpan(context, spanText, context.getResources().getColor(R.color.chat_link_text_color),
                context.getResources().getColor(R.color.chat_link_text_color), urlClickSpan);
        SpanUtil.highlightPhoneSpan(context, spanText, context.getResources().getColor(R.color.chat_link_text_color),
                context.getResources().getColor(R.color.chat_link_text_color), phoneClickSpan);

        // Sets the view's movement method to LinkMovementClickMethod before the text is assigned.
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());

        // The SPANNABLE buffer type keeps the link spans attached to the text the view holds.
        textView.setText(spanText, TextView.BufferType.SPANNABLE);
    }
}
