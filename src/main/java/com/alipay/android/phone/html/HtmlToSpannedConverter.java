package com.alipay.android.phone.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Turns HTML text, read by an HTML parser (SAX), into styled text: line breaks (br), paragraphs
 * and blocks (p, div, li, h1-h6), bold, italic, underline, strike, big, small, sub, sup, font
 * colours and links. Other tags keep only their text.
 */
public class HtmlToSpannedConverter implements ContentHandler {

    private final String source;
    private final XMLReader reader;
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<Object[]> open = new ArrayDeque<>();

    public HtmlToSpannedConverter(String source, XMLReader reader) {
        this.source = source;
        this.reader = reader;
    }

    public Spanned convert() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return text;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName.toLowerCase(Locale.ROOT);
        if ("br".equals(tag)) {
            text.append('\n');
            return;
        }
        if (isBlock(tag)) {
            newLine();
        }
        Object span = spanOf(tag, attributes);
        open.push(new Object[]{tag, text.length(), span});
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase(Locale.ROOT);
        if ("br".equals(tag)) {
            return;
        }
        while (!open.isEmpty()) {
            Object[] start = open.pop();
            int from = (Integer) start[1];
            if (start[2] != null && from < text.length()) {
                text.setSpan(start[2], from, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (tag.equals(start[0])) {
                break;
            }
        }
        if (isBlock(tag)) {
            newLine();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        StringBuilder chars = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                int last = chars.length() > 0 ? chars.charAt(chars.length() - 1)
                        : (text.length() > 0 ? text.charAt(text.length() - 1) : '\n');
                if (last != ' ' && last != '\n') {
                    chars.append(' ');
                }
            } else {
                chars.append(c);
            }
        }
        text.append(chars);
    }

    private void newLine() {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }

    private static boolean isBlock(String tag) {
        return "p".equals(tag) || "div".equals(tag) || "li".equals(tag) || "blockquote".equals(tag)
                || (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6');
    }

    private static Object spanOf(String tag, Attributes attributes) {
        switch (tag) {
            case "b":
            case "strong":
                return new StyleSpan(Typeface.BOLD);
            case "i":
            case "em":
            case "cite":
            case "dfn":
                return new StyleSpan(Typeface.ITALIC);
            case "u":
                return new UnderlineSpan();
            case "s":
            case "strike":
            case "del":
                return new StrikethroughSpan();
            case "big":
                return new RelativeSizeSpan(1.25f);
            case "small":
                return new RelativeSizeSpan(0.8f);
            case "sub":
                return new SubscriptSpan();
            case "sup":
                return new SuperscriptSpan();
            case "a":
                String href = attributes.getValue("", "href");
                return href == null ? null : new URLSpan(href);
            case "font":
                String color = attributes.getValue("", "color");
                if (color != null) {
                    try {
                        return new ForegroundColorSpan(Color.parseColor(color.trim()));
                    } catch (IllegalArgumentException e) {
                        return null;
                    }
                }
                return null;
            default:
                if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
                    return new StyleSpan(Typeface.BOLD);
                }
                return null;
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }
}
