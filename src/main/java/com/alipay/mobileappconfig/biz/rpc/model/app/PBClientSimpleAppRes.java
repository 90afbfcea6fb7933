/*
 * Carries a reply as a Wire protobuf message with four fields tagged 1 to 4: an integer result
 * code, a result message, a repeated list of PBClientSimpleStageView entries and a locale string.
 * Fields are set directly or by tag through fillTagValue, copied by the copy constructor, and
 * compared and hashed in tag order. The hash is cached after the first computation.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PBClientSimpleAppRes extends Message {
    public static final String DEFAULT_LOCALE = "";

    public static final String DEFAULT_RESULTMSG = "";

    public static final int TAG_LOCALE = 4;

    public static final int TAG_RESULTCODE = 1;

    public static final int TAG_RESULTMSG = 2;

    public static final int TAG_STAGELIST = 3;

    /**
     * resultCode defaults to 100 by this constant, but no code here assigns it, so an unset
     * resultCode reads as null.
     */
    public static final Integer DEFAULT_RESULTCODE = 100;

    public static final List<PBClientSimpleStageView> DEFAULT_STAGELIST = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;

    @ProtoField(tag = 3, label = Label.REPEATED)
    public List<PBClientSimpleStageView> stageList;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String locale;

    public PBClientSimpleAppRes() {
    }

    public PBClientSimpleAppRes(PBClientSimpleAppRes pBClientSimpleAppRes) {
        super(pBClientSimpleAppRes);
        if (pBClientSimpleAppRes != null) {
            this.resultCode = pBClientSimpleAppRes.resultCode;
            this.resultMsg = pBClientSimpleAppRes.resultMsg;
            // The list is the only field passed through copyOf; the other three are plain
            // reference assignments.
            this.stageList = copyOf(pBClientSimpleAppRes.stageList);
            this.locale = pBClientSimpleAppRes.locale;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBClientSimpleAppRes)) {
            return false;
        }
        PBClientSimpleAppRes pBClientSimpleAppRes = (PBClientSimpleAppRes) obj;
        if (equals(this.resultCode, pBClientSimpleAppRes.resultCode) && equals(this.resultMsg, pBClientSimpleAppRes.resultMsg) && equals(this.stageList, pBClientSimpleAppRes.stageList) && equals(this.locale, pBClientSimpleAppRes.locale)) {
            return true;
        }
        return false;
    }

    public final PBClientSimpleAppRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultCode = (Integer) value;
                break;
            case 2:
                this.resultMsg = (String) value;
                break;
            case 3:
                // The raw List cast accepts any List, whatever its element types.
                this.stageList = immutableCopyOf((List) value);
                break;
            case 4:
                this.locale = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        if (this.resultCode != null) {
            i = this.resultCode.hashCode();
        } else {
            i = 0;
        }
        int i3 = i * 37;
        // resultMsg is added to i3 here and multiplied by 37 only on the next line. This gives the
        // same polynomial as the longer per-field form used in the other messages.
        int hashCode = (this.resultMsg != null ? this.resultMsg.hashCode() : 0) + i3;
        // A null stageList adds 1. With all fields null this line yields (1 + 0) * 37 = 37, and
        // the final hash is 37.
        int hashCode2 = ((this.stageList != null ? this.stageList.hashCode() : 1) + (hashCode * 37)) * 37;
        int hashCode3 = hashCode2 + (this.locale != null ? this.locale.hashCode() : 0);
        this.hashCode = hashCode3;
        return hashCode3;
    }
}
