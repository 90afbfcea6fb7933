/*
 * Holds a Wire protobuf request with two string fields, a card id at tag 1 and a target card
 * template id at tag 2. Values are set per tag through fillTagValue or copied from another
 * instance by the copy constructor. Both fields decide equals and hashCode. hashCode stores its
 * result in the inherited hashCode field, so the fields should not change once the message has
 * been hashed.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuWannengCardTransferReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final String DEFAULT_TARGETCARDTEMPLATEID;
    /**
     * Must equal the tags in the ProtoField annotations below and the cases in fillTagValue.
     */
    public static final int TAG_CARDID = 1;
    public static final int TAG_TARGETCARDTEMPLATEID = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String targetCardTemplateId;

    /**
     * Copies both fields from a non-null source. A null source leaves them null.
     */
    public WufuWannengCardTransferReqPB(WufuWannengCardTransferReqPB wufuWannengCardTransferReqPB) {
    	super(wufuWannengCardTransferReqPB);
    	if (wufuWannengCardTransferReqPB != null) {
    		this.cardId = wufuWannengCardTransferReqPB.cardId;
    		this.targetCardTemplateId = wufuWannengCardTransferReqPB.targetCardTemplateId;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuWannengCardTransferReqPB)) {
    		return false;
    	}
    	WufuWannengCardTransferReqPB wufuWannengCardTransferReqPB = (WufuWannengCardTransferReqPB) obj;
    	// cardId is compared first, and targetCardTemplateId is checked only when the card ids
    	// match.
    	if (equals(this.cardId, wufuWannengCardTransferReqPB.cardId) && equals(this.targetCardTemplateId, wufuWannengCardTransferReqPB.targetCardTemplateId)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Fills one field by tag and returns this. Tags other than 1 and 2 are ignored, and a value
     * that is not a String fails at the cast.
     */
    public final WufuWannengCardTransferReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	case TAG_CARDID /*1*/:
    		this.cardId = (String) value;
    		break;
    	case TAG_TARGETCARDTEMPLATEID /*2*/:
    		this.targetCardTemplateId = (String) value;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	if (i != 0) {
    		return i;
    	}
    	// Example: cardId "a" (hash 97) and targetCardTemplateId null give 3589. Both null give 0,
    	// which the check above reads as uncomputed, so that message is rehashed each call.
    	i = (this.cardId != null ? this.cardId.hashCode() : 0) * 37;
    	i += this.targetCardTemplateId != null ? this.targetCardTemplateId.hashCode() : 0;
    	this.hashCode = i;
    	return i;
    }

    public WufuWannengCardTransferReqPB() {
    }

    static {
        // Neither default is written into the fields; a fresh instance has nulls.
        DEFAULT_CARDID = "";
        DEFAULT_TARGETCARDTEMPLATEID = "";
    }
}
