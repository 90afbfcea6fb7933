/*
 * Attaches clickable spans to a Spannable over topic tags, e-mail addresses, phone numbers and
 * URLs. A topic is matched only when its text sits directly before a marker character; the other
 * three kinds use SpanUtil's regex patterns and wrap each match with the caller's listener.
 */
package com.alipay.mobile.socialcardwidget.richtext.span;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.clickspan.SpanUtil;
import com.alipay.mobile.common.clickspan.WebClickableSpanListener;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * [标识明文]
 * email、phone、网址、标签的span
 *
 */
public class CommonURISpanUtil {

    /**
     * 增加标签的span
     */
    public static void highlightTopicSpan(Spannable spannabl, Map<String, String> spanURLMap){
        // Returns with nothing marked when there is no text or no topic-to-URL mapping.
        if(null==spannabl||null==spanURLMap || spanURLMap.size()<=0){
            return ;
        }

        String source = spannabl.toString();
        // A topic is expected to end immediately before this U+2006 six-per-em space.
        String sign = "\u2006";

        int singLen = sign.length(), start = 0;

        while (true) {
            int end = source.indexOf(sign, start);
            if (end < 0)
                break;
            for (Map.Entry<String, String> entry : spanURLMap.entrySet()) {
                String topic = entry.getKey();
                String url = entry.getValue();
                // The candidate start is the marker position minus the topic length; with a marker
                // at 5 and topic "#ab#" (length 4) it is 1.
                int topicStartIndex = end - topic.length();
                if(topicStartIndex<0){
                    continue;
                }
                // Matches only if the first occurrence at or after the candidate start begins
                // exactly there, meaning the text just before the marker equals the topic.
                int topicEndIndex = source.indexOf(topic, topicStartIndex);
                if (topicEndIndex == topicStartIndex) {
                    int topicLen = topic.length();
                    AlipayTopicSpan curObject = new AlipayTopicSpan(topic, url);
                    spannabl.setSpan(curObject, topicEndIndex, topicEndIndex + topicLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the first matching entry is applied per marker, so with overlapping
                    // topics the map's iteration order decides.
                    break;
                }
            }
            // Resumes the search after this marker, so each marker is checked once.
            start = end + singLen;
        }
    }

    /**
     * email的span
     */
	public static void highlightEmailSpan(Context context, Spannable spannable, ClickableSpanListener listener) {
		Matcher matcher = SpanUtil.MAIL_ADDRESS_PATTERN.matcher(spannable);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			// The span covers the raw match range, while the span object receives the trimmed
			// text.
			String text = spannable.subSequence(start, end).toString().trim();
			spannable.setSpan(new AlipayEmailClickableSpan(context, text, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

    /**
     * 手机号码的span
     */
    public static void highlightPhoneSpan(Context context, Spannable spannable, ClickableSpanListener listener) {
        Matcher matcher = SpanUtil.PHONE_NUMBER_PATTERN.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String text = spannable.subSequence(start, end).toString().trim();
            spannable.setSpan(new AlipayPhoneClickableSpan(context, text, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 网址的span
     */
	public static void highlightUrlSpan(Context context, Spannable spannable, WebClickableSpanListener listener) {
		Matcher matcher = SpanUtil.URL_PATTERN.matcher(spannable);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String text = spannable.subSequence(start, end).toString().trim();
			spannable.setSpan(new AlipayWebClickableSpan(context, text,listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

}
