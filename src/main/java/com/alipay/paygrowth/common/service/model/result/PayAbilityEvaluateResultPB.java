/*
 * Wire protocol-buffer message reporting whether a payment may proceed: a success flag, an error
 * code and message, an enable-to-pay flag and an optional recommended item. Decoded values are set
 * by tag through fillTagValue, and the copy constructor duplicates them field by field. equals and
 * hashCode both cover all five fields, so messages that are equal also hash alike. The DEFAULT_
 * constants are false or empty strings, and each TAG_ constant matches the tag in its field's
 * annotation.
 */
package com.alipay.paygrowth.common.service.model.result;

import com.alipay.paygrowth.common.service.model.dto.RecommendItemPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayAbilityEvaluateResultPB extends Message {
    public static final Boolean DEFAULT_ENABLETOPAY = Boolean.valueOf(false);
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORMSG = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_ENABLETOPAY = 4;
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMSG = 3;
    public static final int TAG_RECOMMENDITEM = 5;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean enableToPay;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String errorMsg;
    @ProtoField(tag = 5)
    public RecommendItemPB recommendItem;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public PayAbilityEvaluateResultPB() {}

    /**
     * Copies references only, so recommendItem is shared with obj rather than duplicated.
     */
    public PayAbilityEvaluateResultPB(PayAbilityEvaluateResultPB obj) {
        super(obj);

        if (obj != null) {
            this.success = obj.success;
            this.errorCode = obj.errorCode;
            this.errorMsg = obj.errorMsg;
            this.enableToPay = obj.enableToPay;
            this.recommendItem = obj.recommendItem;
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof PayAbilityEvaluateResultPB)) {
            return false;
        }
        PayAbilityEvaluateResultPB obj = (PayAbilityEvaluateResultPB) o;
        // Two messages are equal only when all five fields match, each compared through the
        // inherited helper.
        if (!(equals(this.success, obj.success)
                && equals(this.errorCode, obj.errorCode)
                && equals(this.errorMsg, obj.errorMsg)
                && equals(this.enableToPay, obj.enableToPay)
                && equals(this.recommendItem, obj.recommendItem))) {
            equal = false;
        }
        return equal;
    }

    public final PayAbilityEvaluateResultPB fillTagValue(int tag, Object value) {
        // Each case casts value to the field's declared type, so a value of the wrong type for its
        // tag throws ClassCastException; unknown tags are ignored.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.errorCode = (String) value;
                break;
            case 3:
                this.errorMsg = (String) value;
                break;
            case 4:
                this.enableToPay = (Boolean) value;
                break;
            case 5:
                this.recommendItem = (RecommendItemPB) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i2;
        int i3;
        // Fields are combined in the order success, errorCode, errorMsg, enableToPay,
        // recommendItem as ((((s*37+c)*37+m)*37+e)*37+r), with a null field counting as 0; i2 and
        // i3 are reused as running totals.
        if (this.success != null) {
            i2 = this.success.hashCode();
        } else {
            i2 = 0;
        }
        int i4 = i2 * 37;
        if (this.errorCode != null) {
            i3 = this.errorCode.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (i4 + i3) * 37;
        if (this.errorMsg != null) {
            i3 = this.errorMsg.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i2 + i3) * 37;
        if (this.enableToPay != null) {
            i2 = this.enableToPay.hashCode();
        } else {
            i2 = 0;
        }
        result = (i3 + i2) * 37;
        if (this.recommendItem != null) {
            i = this.recommendItem.hashCode();
        }
        // With every field null the total is 0, so the cache check above never hits and the value
        // is recomputed on each call.
        this.hashCode = result + i;
        return this.hashCode;
    }
}
