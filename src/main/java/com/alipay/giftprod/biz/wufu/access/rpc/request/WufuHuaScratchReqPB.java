/*
 * Holds a Wire protobuf request with two string fields, a card id at tag 1 and a prize type at tag
 * 2. fillTagValue or the copy constructor sets them. equals and hashCode use both fields, and the
 * hash is cached in the inherited hashCode field after first use.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuHuaScratchReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final String DEFAULT_PRIZETYPE;
    public static final int TAG_CARDID = 1;
    public static final int TAG_PRIZETYPE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String prizeType;

    public WufuHuaScratchReqPB(WufuHuaScratchReqPB wufuHuaScratchReqPB) {
    	super(wufuHuaScratchReqPB);
    	if (wufuHuaScratchReqPB != null) {
    		this.cardId = wufuHuaScratchReqPB.cardId;
    		this.prizeType = wufuHuaScratchReqPB.prizeType;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuHuaScratchReqPB)) {
    		return false;
    	}
    	WufuHuaScratchReqPB wufuHuaScratchReqPB = (WufuHuaScratchReqPB) obj;
    	if (equals(this.cardId, wufuHuaScratchReqPB.cardId) && equals(this.prizeType, wufuHuaScratchReqPB.prizeType)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Sets cardId or prizeType by tag and returns this. Other tags are ignored, and a non-String
     * value throws ClassCastException.
     */
    public final WufuHuaScratchReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	case TAG_CARDID /*1*/:
    		this.cardId = (String) value;
    		break;
    	case TAG_PRIZETYPE /*2*/:
    		this.prizeType = (String) value;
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
    	// cardId is weighted by 37 before prizeType is added. For example, cardId "a" (hash 97)
    	// with prizeType null gives 3589. With both fields null the result is 0, which is never
    	// cached.
    	i = (this.cardId != null ? this.cardId.hashCode() : 0) * 37;
    	i += this.prizeType != null ? this.prizeType.hashCode() : 0;
    	this.hashCode = i;
    	return i;
    }

    public WufuHuaScratchReqPB() {
    }

    static {
        // These defaults are never copied into the fields, which start as null.
        DEFAULT_CARDID = "";
        DEFAULT_PRIZETYPE = "";
    }
}
