/*
 * A Wire protobuf message with six optional fields: a Boolean at tag 1 and Strings at tags 2 to 6.
 * Fields are set one at a time by tag through fillTagValue or copied together by the copy
 * constructor. equals and hashCode cover all six fields in tag order, and hashCode caches its
 * result in the inherited hashCode field.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.response;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class WufuHuaScratchResPB extends Message {
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_PRIZETYPE = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_CARDID = 5;
    public static final int TAG_CODE = 2;
    public static final int TAG_FOLLOWACTION = 4;
    public static final int TAG_PRIZETYPE = 6;
    public static final int TAG_RESULTVIEW = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String cardId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String followAction;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String prizeType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public WufuHuaScratchResPB() {
    }

    /**
     * Every field is a Boolean or String, and both types are immutable, so plain assignment gives
     * a copy that shares no mutable state. With a null source, the field copying is skipped.
     */
    public WufuHuaScratchResPB(WufuHuaScratchResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.code = builder.code;
            this.resultView = builder.resultView;
            this.followAction = builder.followAction;
            this.cardId = builder.cardId;
            this.prizeType = builder.prizeType;
        }
    }

    /**
     * Equal only to another instance whose six fields all match under the inherited two-argument
     * equals helper, checked in tag order.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WufuHuaScratchResPB)) {
            return false;
        }
        WufuHuaScratchResPB scratchResPB = (WufuHuaScratchResPB) obj;
        if (!equals(this.success, scratchResPB.success) || !equals(this.code, scratchResPB.code) || !equals(this.resultView, scratchResPB.resultView) || !equals(this.followAction, scratchResPB.followAction) || !equals(this.cardId, scratchResPB.cardId) || !equals(this.prizeType, scratchResPB.prizeType)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for tags 1 to 6 and returns this. Any other tag is ignored, and a value of
     * the wrong type throws ClassCastException.
     */
    public final WufuHuaScratchResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.code = (String) value;
                break;
            case 3:
                this.resultView = (String) value;
                break;
            case 4:
                this.followAction = (String) value;
                break;
            case 5:
                this.cardId = (String) value;
                break;
            case 6:
                this.prizeType = (String) value;
                break;
        }
        return this;
    }

    /**
     * Same fold as the other responses, (fieldHash + result) * 37 per field, with the last field
     * added unmultiplied. Example: with only prizeType set to "a", every earlier step stays 0, so
     * the result is 0 + 97 = 97.
     */
    public final int hashCode() {
        int fieldHash;
        int result = this.hashCode;
        // A nonzero cached hash is reused, but a message with every field null hashes to 0 and is
        // recomputed on each call. The cache is never cleared, so fields should not change after
        // hashing.
        if (result != 0) {
            return result;
        }
        if (this.success != null) {
            fieldHash = this.success.hashCode();
        } else {
            fieldHash = 0;
        }
        result = fieldHash * 37;
        if (this.code != null) {
            fieldHash = this.code.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.resultView != null) {
            fieldHash = this.resultView.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.followAction != null) {
            fieldHash = this.followAction.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.cardId != null) {
            fieldHash = this.cardId.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (fieldHash + result) * 37;
        if (this.prizeType != null) {
            fieldHash = this.prizeType.hashCode();
        } else {
            fieldHash = 0;
        }
        result = result + fieldHash;
        this.hashCode = result;
        return result;
    }
}
