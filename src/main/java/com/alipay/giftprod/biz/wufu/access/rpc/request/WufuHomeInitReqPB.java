/*
 * Holds a Wire protobuf request with five string fields, tagged 1 to 5, named for template,
 * description and pro versions and two collected counts, all carried as text. Fields are set per
 * tag by fillTagValue or copied from another instance by the copy constructor. equals and hashCode
 * cover all five fields, and hashCode caches its result in the inherited hashCode field, so the
 * fields should stay fixed once the message is hashed.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuHomeInitReqPB extends Message {
    public static final String DEFAULT_CARDDESCVERSION;
    public static final String DEFAULT_CARDPROVERSION;
    public static final String DEFAULT_CARDTEMPLATEVERSION;
    public static final String DEFAULT_COLLECTEDNUM;
    public static final String DEFAULT_HUAHUACOLLECTEDNUM;
    /**
     * These numbers must match the ProtoField tags and the cases in fillTagValue; declaration
     * order here does not follow tag order.
     */
    public static final int TAG_CARDDESCVERSION = 2;
    public static final int TAG_CARDPROVERSION = 4;
    public static final int TAG_CARDTEMPLATEVERSION = 1;
    public static final int TAG_COLLECTEDNUM = 3;
    public static final int TAG_HUAHUACOLLECTEDNUM = 5;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String cardDescVersion;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String cardProVersion;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardTemplateVersion;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String collectedNum;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String huahuaCollectedNum;

    /**
     * Copies all five fields when the argument is non-null. A null argument leaves them null.
     */
    public WufuHomeInitReqPB(WufuHomeInitReqPB wufuHomeInitReqPB) {
    	super(wufuHomeInitReqPB);
    	if (wufuHomeInitReqPB != null) {
    		this.cardTemplateVersion = wufuHomeInitReqPB.cardTemplateVersion;
    		this.cardDescVersion = wufuHomeInitReqPB.cardDescVersion;
    		this.collectedNum = wufuHomeInitReqPB.collectedNum;
    		this.cardProVersion = wufuHomeInitReqPB.cardProVersion;
    		this.huahuaCollectedNum = wufuHomeInitReqPB.huahuaCollectedNum;
    	}
    }

    @Override
    public final boolean equals(Object obj) {
    	boolean z = false;
    	if (obj == this) {
    		return true;
    	}
    	if (!(obj instanceof WufuHomeInitReqPB)) {
    		return false;
    	}
    	WufuHomeInitReqPB wufuHomeInitReqPB = (WufuHomeInitReqPB) obj;
    	// Compares fields in tag order and stops at the first unequal pair.
    	if (equals(this.cardTemplateVersion, wufuHomeInitReqPB.cardTemplateVersion) && equals(this.cardDescVersion, wufuHomeInitReqPB.cardDescVersion) && equals(this.collectedNum, wufuHomeInitReqPB.collectedNum) && equals(this.cardProVersion, wufuHomeInitReqPB.cardProVersion) && equals(this.huahuaCollectedNum, wufuHomeInitReqPB.huahuaCollectedNum)) {
    		z = true;
    	}
    	return z;
    }

    /**
     * Stores the value for one tag and returns this for chaining. An unknown tag changes nothing,
     * and a non-String value throws ClassCastException.
     */
    public final WufuHomeInitReqPB fillTagValue(int i, Object obj) {
    	switch (i) {
    	case TAG_CARDTEMPLATEVERSION /*1*/:
    		this.cardTemplateVersion = (String) obj;
    		break;
    	case TAG_CARDDESCVERSION /*2*/:
    		this.cardDescVersion = (String) obj;
    		break;
    	case TAG_COLLECTEDNUM /*3*/:
    		this.collectedNum = (String) obj;
    		break;
    	// The literal 4 is the same value as TAG_CARDPROVERSION, so it must change together with
    	// that constant and the annotation.
    	case 4:
    		this.cardProVersion = (String) obj;
    		break;
    	case TAG_HUAHUACOLLECTEDNUM /*5*/:
    		this.huahuaCollectedNum = (String) obj;
    		break;
    	}
        return this;
    }

    @Override
    public final int hashCode() {
    	int i = this.hashCode;
    	// Zero is the not-yet-computed marker. An all-null message hashes to 0, so it is
    	// recomputed on every call and never cached.
    	if (i != 0) {
    		return i;
    	}
    	int hashCode = ((this.cardTemplateVersion != null ? this.cardTemplateVersion.hashCode() : 0) * 37)
            + (this.cardDescVersion != null ? this.cardDescVersion.hashCode() : 0);
    	// Example with only collectedNum = "a" (hash 97): the first step gives 0, this line gives
    	// (0*37+97)*37 = 3589, and the next gives (3589+0)*37+0 = 132793.
    	i = ((hashCode * 37) + (this.collectedNum != null ? this.collectedNum.hashCode() : 0)) * 37;
    	i = ((i + (this.cardProVersion != null ? this.cardProVersion.hashCode() : 0)) * 37)
            + (this.huahuaCollectedNum != null ? this.huahuaCollectedNum.hashCode() : 0);
    	this.hashCode = i;
    	return i;
    }

    public WufuHomeInitReqPB() {
    }

    static {
        // The defaults are not assigned to the fields. A new instance holds nulls until a value is
        // filled in.
        DEFAULT_CARDTEMPLATEVERSION = "";
        DEFAULT_CARDDESCVERSION = "";
        DEFAULT_COLLECTEDNUM = "";
        DEFAULT_CARDPROVERSION = "";
        DEFAULT_HUAHUACOLLECTEDNUM = "";
    }
}
