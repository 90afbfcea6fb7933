package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The banner image of a card's detail.
 */
public final class BannerView extends Message {
    public static final int TAG_IMG = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String img;

    public BannerView() {
    }

    public BannerView(BannerView message) {
        super(message);
        if (message != null) {
            this.img = message.img;
        }
    }

    public final BannerView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.img = (String) value;
                break;
        }
        return this;
    }
}
