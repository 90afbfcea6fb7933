/*
 * Holds a Wire protobuf request with five fields (source, card id, a repeated list of receiver
 * objects, receiver type and a resend flag), each keyed by the field number in its TAG constant.
 * Values come in one tag at a time through fillTagValue, or all at once through the copy
 * constructor. Both equals and hashCode read all five fields. hashCode caches its result in the
 * inherited hashCode field, so the fields should not change after the first hash is taken.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.alipay.giftprod.biz.wufu.access.rpc.vo.WufuGiveCardReceiverVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WufuGiveCardReqPB extends Message {
    public static final String DEFAULT_CARDID;
    public static final String DEFAULT_RECEIVERTYPE;
    public static final String DEFAULT_SOURCE;
    /**
     * Each TAG value must match the tag in its field's ProtoField annotation and its case in
     * fillTagValue. The numbers follow wire order, not declaration order.
     */
    public static final int TAG_CARDID = 2;
    public static final int TAG_RECEIVERTYPE = 4;
    public static final int TAG_RECEIVERVOS = 3;
    public static final int TAG_RESEND = 5;
    public static final int TAG_SOURCE = 1;
    public static final List<WufuGiveCardReceiverVoPB> DEFAULT_RECEIVERVOS;
    public static final Boolean DEFAULT_RESEND;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String receiverType;

    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<WufuGiveCardReceiverVoPB> receiverVos;

    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean reSend;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String source;

    /**
     * A null argument leaves every field null, as the no-argument constructor does. The receiver
     * list goes through copyOf rather than being assigned directly.
     */
    public WufuGiveCardReqPB(WufuGiveCardReqPB wufuGiveCardReqPB) {
    	super(wufuGiveCardReqPB);
    	if (wufuGiveCardReqPB != null) {
    		this.source = wufuGiveCardReqPB.source;
    		this.cardId = wufuGiveCardReqPB.cardId;
    		this.receiverVos = copyOf(wufuGiveCardReqPB.receiverVos);
    		this.receiverType = wufuGiveCardReqPB.receiverType;
    		this.reSend = wufuGiveCardReqPB.reSend;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuGiveCardReqPB)) {
    		return false;
    	}
    	WufuGiveCardReqPB wufuGiveCardReqPB = (WufuGiveCardReqPB) obj;
    	// Fields are compared in tag order, and the && chain stops at the first mismatch.
    	if (equals(this.source, wufuGiveCardReqPB.source) && equals(this.cardId, wufuGiveCardReqPB.cardId) && equals(this.receiverVos, wufuGiveCardReqPB.receiverVos) && equals(this.receiverType, wufuGiveCardReqPB.receiverType) && equals(this.reSend, wufuGiveCardReqPB.reSend)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Sets the field for one wire tag and returns this, so calls can be chained. A tag outside 1
     * to 5 is ignored, and a value of the wrong type throws ClassCastException at the cast.
     */
    public final WufuGiveCardReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	case TAG_SOURCE /*1*/:
    		this.source = (String) value;
    		break;
    	case TAG_CARDID /*2*/:
    		this.cardId = (String) value;
    		break;
    	case TAG_RECEIVERVOS /*3*/:
    		// The raw List cast checks no element types; the list is passed through
    		// immutableCopyOf before it is stored.
    		this.receiverVos = immutableCopyOf((List) value);
    		break;
    	case TAG_RECEIVERTYPE /*4*/:
    		this.receiverType = (String) value;
    		break;
    	case TAG_RESEND /*5*/:
    		this.reSend = (Boolean) value;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	// Zero means not yet computed, so a message whose hash really is zero is recomputed on
    	// every call.
    	if (i != 0) {
    		return i;
    	}
    	int hashCode = ((this.source != null ? this.source.hashCode() : 0) * 37)
            + (this.cardId != null ? this.cardId.hashCode() : 0);
    	// A null receiver list adds 1 rather than 0. With every field null the steps give 0*37+0 =
    	// 0, then (0*37+1)*37 = 37, then (37+0)*37+0 = 1369.
    	i = ((hashCode * 37)
            + (this.receiverVos != null ? this.receiverVos.hashCode() : 1)) * 37;
    	i = ((i + (this.receiverType != null ? this.receiverType.hashCode() : 0)) * 37)
            + (this.reSend != null ? this.reSend.hashCode() : 0);
    	this.hashCode = i;
    	return i;
    }

    public WufuGiveCardReqPB() {
    }

    static {
        // None of these defaults is written into the fields. A fresh instance keeps nulls until
        // fillTagValue or the copy constructor sets them.
        DEFAULT_SOURCE = "";
        DEFAULT_CARDID = "";
        DEFAULT_RECEIVERVOS = Collections.emptyList();
        DEFAULT_RECEIVERTYPE = "";
        DEFAULT_RESEND = Boolean.valueOf(false);
    }
}
