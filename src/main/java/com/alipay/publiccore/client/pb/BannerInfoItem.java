package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;

/**
 * Wire message: a banner of the life home page (the items of LifeHomeResult's tag 24). No caller reads a field of it; it is carried in the home result as received.
 */
public final class BannerInfoItem extends Message {

    public BannerInfoItem() {
    }

    public BannerInfoItem(BannerInfoItem message) {
        super(message);
    }

    public final boolean equals(Object object) {
        return object == this || object instanceof BannerInfoItem;
    }

    public final int hashCode() {
        return 0;
    }
}
