package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;

/**
 * Wire message: a topic of the life home page (the items of LifeHomeResult's tag 25). No caller reads a field of it; it is carried in the home result as received.
 */
public final class TopicInfo extends Message {

    public TopicInfo() {
    }

    public TopicInfo(TopicInfo message) {
        super(message);
    }

    public final boolean equals(Object object) {
        return object == this || object instanceof TopicInfo;
    }

    public final int hashCode() {
        return 0;
    }
}
