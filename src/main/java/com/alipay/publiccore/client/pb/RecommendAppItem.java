package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;

/**
 * An app recommended with a life account's real-time data. The client reads none of its fields,
 * so none is declared.
 */
public final class RecommendAppItem extends Message {

    public RecommendAppItem() {
    }

    public RecommendAppItem(RecommendAppItem other) {
        super(other);
    }
}
