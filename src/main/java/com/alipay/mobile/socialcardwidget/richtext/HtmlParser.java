package com.alipay.mobile.socialcardwidget.richtext;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads values out of the cards' rich text without rendering it. */
public class HtmlParser {

    /**
     * The values of one attribute over every tag of that name in the source, in order and without
     * repeats; e.g. the userIds of all {@code <alipay:at>} tags.
     */
    public static Set<String> getTagAttribute(String attrName, String source, String tagName) {
        Set<String> values = new LinkedHashSet<String>();
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(tagName) || TextUtils.isEmpty(attrName)) {
            return values;
        }
        Matcher tags = Pattern.compile("<" + Pattern.quote(tagName) + "\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(source);
        Pattern attr = Pattern.compile("\\b" + Pattern.quote(attrName) + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);
        while (tags.find()) {
            Matcher value = attr.matcher(tags.group(1));
            if (value.find()) {
                String v = value.group(2) != null ? value.group(2) : value.group(3) != null ? value.group(3) : value.group(4);
                values.add(v);
            }
        }
        return values;
    }

    /** The values of one attribute over the tags of each of the given names, in that order. */
    public static Set<String> getTagAttribute(String source, List<String> tagNames, String attrName) {
        Set<String> values = new LinkedHashSet<String>();
        if (tagNames != null) {
            for (String tagName : tagNames) {
                values.addAll(getTagAttribute(attrName, source, tagName));
            }
        }
        return values;
    }
}
