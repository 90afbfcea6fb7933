package com.alipay.mobile.socialcardwidget.richtext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.alipay.mobile.socialcardwidget.richtext.span.URLSpan;

/**
 * The cards' rich text as styled text: HTML as Android reads it (fonts, colours, bold, line
 * breaks, links, images) plus the cards' own tags (see AlipayTagHandler). Links open through the
 * card router; images come from the image getter at the screen's density.
 */
public class Html {

    public static Spanned fromHtml(float density, String source, android.text.Html.ImageGetter imageGetter,
                                   android.text.Html.TagHandler tagHandler) {
        if (source == null) {
            return new SpannableStringBuilder("");
        }
        if (imageGetter instanceof AlipayImageGetter) {
            ((AlipayImageGetter) imageGetter).setDensity(density);
        }
        String html = tagHandler instanceof AlipayTagHandler ? ((AlipayTagHandler) tagHandler).preprocess(source) : source;
        Spanned parsed = android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        Spannable text = parsed instanceof Spannable ? (Spannable) parsed : new SpannableStringBuilder(parsed);
        for (android.text.style.URLSpan link : text.getSpans(0, text.length(), android.text.style.URLSpan.class)) {
            if (link instanceof URLSpan) {
                continue;
            }
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            int flags = text.getSpanFlags(link);
            text.removeSpan(link);
            text.setSpan(new URLSpan(link.getURL()), start, end, flags);
        }
        return text;
    }
}
