package com.alipay.mobile.socialcardwidget.richtext.span;

/** A topic ("#...#") in a card's text; a click opens the topic's page. */
public class AlipayTopicSpan extends AlipayClickableSpan {
    public final String topic;

    public AlipayTopicSpan(String topic, String url) {
        super(url);
        this.topic = topic;
    }
}
