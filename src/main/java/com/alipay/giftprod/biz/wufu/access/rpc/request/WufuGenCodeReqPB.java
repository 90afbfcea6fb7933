/*
 * Protobuf request with a single string field, the card template id, on tag 1. The copy
 * constructor, equals, fillTagValue and a cached hashCode each handle only that field.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 生成码接口请求参数
 */
public final class WufuGenCodeReqPB extends Message {

    public static final String DEFAULT_CARDTEMPLATEID = "";
    public static final int TAG_CARDTEMPLATEID = 1;

    /**
     * 卡片模版id
     */
    @ProtoField(tag=TAG_CARDTEMPLATEID, type=Message.Datatype.STRING)
    public String cardTemplateId;

    public WufuGenCodeReqPB() {
    }

    public WufuGenCodeReqPB(WufuGenCodeReqPB that) {
        super(that);
        if (that == null)
            return;
        cardTemplateId = that.cardTemplateId;
    }

    @Override
    public final boolean equals(Object object)
    {
        if (object == this) {
            return true;
        }

        if (!(object instanceof WufuGenCodeReqPB)) {
            return false;
        }

        WufuGenCodeReqPB newPB = (WufuGenCodeReqPB)object;
        return this.equals(this.cardTemplateId, newPB.cardTemplateId);
    }

    /**
     * Only tag 1 is recognised; any other tag leaves the request unchanged.
     */
    public final WufuGenCodeReqPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_CARDTEMPLATEID:
                cardTemplateId = (String)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            // With a null id the hash is 0, which is not cached, so each call recomputes it.
            i = i * 37 + (this.cardTemplateId != null ? this.cardTemplateId.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
