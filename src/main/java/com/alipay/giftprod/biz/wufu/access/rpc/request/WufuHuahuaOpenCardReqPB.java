/*
 * Holds a Wire protobuf request whose only field is a repeated list of CardModelVoPB at tag 1. The
 * list is filled through fillTagValue or taken from another instance by the copy constructor, and
 * it alone decides equals and hashCode.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class WufuHuahuaOpenCardReqPB extends Message {
    public static final int TAG_CARDMODELVOLIST = 1;
    public static final List<CardModelVoPB> DEFAULT_CARDMODELVOLIST;

    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<CardModelVoPB> cardModelVoList;

    public WufuHuahuaOpenCardReqPB(WufuHuahuaOpenCardReqPB wufuHuahuaOpenCardReqPB) {
    	super(wufuHuahuaOpenCardReqPB);
    	if (wufuHuahuaOpenCardReqPB != null) {
    		// Passes the source list through copyOf instead of sharing the reference. A null
    		// source message leaves the list null.
    		this.cardModelVoList = copyOf(wufuHuahuaOpenCardReqPB.cardModelVoList);
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	// Same instance is equal, another type is unequal, and otherwise the two lists are
    	// compared.
    	return obj == this ? true : !(obj instanceof WufuHuahuaOpenCardReqPB) ? false : equals(this.cardModelVoList, ((WufuHuahuaOpenCardReqPB) obj).cardModelVoList);
    }

    public final WufuHuahuaOpenCardReqPB fillTagValue(int tag, Object value) {
    	switch (tag) {
    	case TAG_CARDMODELVOLIST /*1*/:
    		// Any value for tag 1 is cast to a raw List and run through immutableCopyOf before it
    		// is stored. Other tags are ignored.
    		this.cardModelVoList = immutableCopyOf((List) value);
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	if (i == 0) {
    		// A null list hashes to 1, so the result is cached. An empty list also hashes to 1
    		// under the List contract, so null and empty collide.
    		i = this.cardModelVoList != null ? this.cardModelVoList.hashCode() : 1;
    		this.hashCode = i;
    	}
    	return i;
    }

    public WufuHuahuaOpenCardReqPB() {
    }

    static {
        DEFAULT_CARDMODELVOLIST = Collections.emptyList();
    }
}
