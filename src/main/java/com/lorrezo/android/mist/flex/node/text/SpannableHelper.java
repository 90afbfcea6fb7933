package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.lorrezo.android.mist.core.html.HtmlParser;

/**
 * Builds the styled text that a text node lays out: the node's font size, colour, style and
 * font name as spans over the whole text, and for html text the tags' own spans over them.
 */
public class SpannableHelper {

    /**
     * One text's format: size in pixels (0 keeps the paint's size), colour (null keeps the
     * paint's colour), Typeface style and font name (null for the default).
     */
    public static class TextFormat {
        public int size;
        public Integer color;
        public int style = Typeface.NORMAL;
        public String fontName;
    }

    public static Spannable fromStringWithFormat(String text, TextFormat format) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        applyFormat(spannable, format);
        return spannable;
    }

    /**
     * Plain text in the node's style.
     */
    public static Spanned fromTextCSSNode(String text, DisplayTextNode node) {
        return fromStringWithFormat(text, formatOf(node));
    }

    /**
     * Html text: the node's style lies under the spans of the tags, so a tag's size or colour
     * wins over the node's. Html that does not parse is shown as plain text.
     */
    public static Spanned fromHtml(String html, DisplayTextNode node, Html.ImageGetter imageGetter) {
        Spanned parsed = HtmlParser.parse(node.density, imageGetter, html);
        if (parsed == null) {
            return fromTextCSSNode(html, node);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(parsed.toString());
        applyFormat(builder, formatOf(node));
        Object[] spans = parsed.getSpans(0, parsed.length(), Object.class);
        for (Object span : spans) {
            builder.setSpan(span, parsed.getSpanStart(span), parsed.getSpanEnd(span), parsed.getSpanFlags(span));
        }
        return builder;
    }

    static TextFormat formatOf(DisplayTextNode node) {
        TextFormat format = new TextFormat();
        format.size = node.fontSize;
        if (node.colors != null) {
            format.color = node.colors.getDefaultColor();
        } else {
            format.color = node.color;
        }
        format.style = node.fontStyle;
        format.fontName = node.fontName;
        return format;
    }

    private static void applyFormat(Spannable spannable, TextFormat format) {
        int length = spannable.length();
        if (format == null || length == 0) {
            return;
        }
        int flags = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        if (format.size > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(format.size), 0, length, flags);
        }
        if (format.color != null) {
            spannable.setSpan(new ForegroundColorSpan(format.color), 0, length, flags);
        }
        if (format.style != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(format.style), 0, length, flags);
        }
        if (!TextUtils.isEmpty(format.fontName)) {
            spannable.setSpan(new TypefaceSpan(format.fontName), 0, length, flags);
        }
    }
}
