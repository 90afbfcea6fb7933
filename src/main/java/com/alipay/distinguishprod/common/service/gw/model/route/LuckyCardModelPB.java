/*
 * Wraps five string fields for a card (name, ID, link, title and button) as a Wire protobuf
 * message on tags 6 to 10. Values arrive either through the copy constructor or one tag at a time
 * through fillTagValue. equals and hashCode read the same five fields in declaration order.
 * hashCode stores its result in the inherited field, so fields should be settled before the
 * message is hashed or put in a hash-based collection.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class LuckyCardModelPB extends Message {

    /**
     * None of these empty-string defaults is assigned to the fields, which stay null until set.
     */
    public static final String DEFAULT_LUCKYCARDNAME = "";
    public static final String DEFAULT_LUCKYCARDID = "";
    public static final String DEFAULT_LUCKYCARDLINK = "";
    public static final String DEFAULT_LUCKYCARDTITLE = "";
    public static final String DEFAULT_LUCKYCARDBTN = "";

    /**
     * Tags run 6 to 10 in declaration order, while the constants are listed by name rather than by
     * number.
     */
    public static final int TAG_LUCKYCARDBTN = 10;
    public static final int TAG_LUCKYCARDID = 7;
    public static final int TAG_LUCKYCARDLINK = 8;
    public static final int TAG_LUCKYCARDNAME = 6;
    public static final int TAG_LUCKYCARDTITLE = 9;

    // 福卡名称
    @ProtoField(tag = TAG_LUCKYCARDNAME, type = Datatype.STRING)
    public String luckyCardName;

    // 福卡 ID
    @ProtoField(tag = TAG_LUCKYCARDID, type = Datatype.STRING)
    public String luckyCardId;

    // 福卡链接
    @ProtoField(tag = TAG_LUCKYCARDLINK, type = Datatype.STRING)
    public String luckyCardLink;

    // 福卡标题
    @ProtoField(tag = TAG_LUCKYCARDTITLE, type = Datatype.STRING)
    public String luckyCardTitle;

    // 福卡按钮
    @ProtoField(tag = TAG_LUCKYCARDBTN, type = Datatype.STRING)
    public String luckyCardBtn;

    public LuckyCardModelPB() {
    }

    /**
     * A null argument leaves every field null. Otherwise all five string references are copied
     * across.
     */
    public LuckyCardModelPB(LuckyCardModelPB luckyCardModelPB) {
        super(luckyCardModelPB);
        if (luckyCardModelPB != null) {
            this.luckyCardName = luckyCardModelPB.luckyCardName;
            this.luckyCardId = luckyCardModelPB.luckyCardId;
            this.luckyCardLink = luckyCardModelPB.luckyCardLink;
            this.luckyCardTitle = luckyCardModelPB.luckyCardTitle;
            this.luckyCardBtn = luckyCardModelPB.luckyCardBtn;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof LuckyCardModelPB)) {
                rs = false;
            } else {
                LuckyCardModelPB luckyCardModelPB = (LuckyCardModelPB) obj;
                if (!equals(this.luckyCardName, luckyCardModelPB.luckyCardName) ||
                        !equals(this.luckyCardId, luckyCardModelPB.luckyCardId) ||
                        !equals(this.luckyCardLink, luckyCardModelPB.luckyCardLink) ||
                        !equals(this.luckyCardTitle, luckyCardModelPB.luckyCardTitle) ||
                        !equals(this.luckyCardBtn, luckyCardModelPB.luckyCardBtn)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    /**
     * Each case casts the value to String, so passing another type for a known tag throws
     * ClassCastException. Tags outside 6 to 10 fall to default and change nothing.
     */
    public final LuckyCardModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_LUCKYCARDNAME:
                this.luckyCardName = (String) value;
                break;
            case TAG_LUCKYCARDID:
                this.luckyCardId = (String) value;
                break;
            case TAG_LUCKYCARDLINK:
                this.luckyCardLink = (String) value;
                break;
            case TAG_LUCKYCARDTITLE:
                this.luckyCardTitle = (String) value;
                break;
            case TAG_LUCKYCARDBTN:
                this.luckyCardBtn = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    /**
     * Worked case: with every field null except luckyCardBtn, the sum is
     * ((((0*37+0)*37+0)*37+0)*37+h) = h, the button string's hash. 0 is also the not-cached
     * marker, so an all-null card is rehashed on each call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((((this.luckyCardName != null ? this.luckyCardName.hashCode() : 0) * 37 +
                    (this.luckyCardId != null ? this.luckyCardId.hashCode() : 0)) * 37 +
                    (this.luckyCardLink != null ? this.luckyCardLink.hashCode() : 0)) * 37 +
                    (this.luckyCardTitle != null ? this.luckyCardTitle.hashCode() : 0)) * 37 +
                    (this.luckyCardBtn != null ? this.luckyCardBtn.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
