package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The promoted cards of the offers entry, or what to show when there are none.
 */
public final class CardPromoInfo extends Message {
    public static final int TAG_CARDPROMOGROUPITEM = 1;
    public static final int TAG_EMPTYDESC = 2;
    public static final int TAG_EMPTYIMG = 3;

    @ProtoField(tag = 1)
    public GroupPassItem cardPromoGroupItem;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String emptyDesc;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String emptyImg;

    public CardPromoInfo() {
    }

    public CardPromoInfo(CardPromoInfo message) {
        super(message);
        if (message != null) {
            this.cardPromoGroupItem = message.cardPromoGroupItem;
            this.emptyDesc = message.emptyDesc;
            this.emptyImg = message.emptyImg;
        }
    }

    public final CardPromoInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardPromoGroupItem = (GroupPassItem) value;
                break;
            case 2:
                this.emptyDesc = (String) value;
                break;
            case 3:
                this.emptyImg = (String) value;
                break;
        }
        return this;
    }
}
