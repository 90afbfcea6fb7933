/*
 * Holds one Wire protobuf message with seven fields: success and canUse flags, the resultCode,
 * resultDesc and resultView strings, a passId and a data string, each tied to a wire tag by
 * @ProtoField. A decoder can fill an instance one tag at a time through fillTagValue, and the copy
 * constructor clones one. equals and hashCode both cover all seven fields in the same order. The
 * hash is stored in the hashCode field inherited from Message and reused on later calls.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DiscountCanUseResult extends Message {
    /**
     * This is a blank final that gets its value in the static block below. No constructor copies
     * it into canUse, so a new message has canUse null, not false.
     */
    public static final Boolean DEFAULT_CANUSE;
    public static final String DEFAULT_DATA = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS;
    public static final int TAG_CANUSE = 6;
    public static final int TAG_DATA = 7;
    public static final int TAG_PASSID = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean canUse;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String data;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    static {
        // Both blank finals must be assigned exactly once in a static initializer.
        // Boolean.valueOf(false) returns the shared Boolean.FALSE instance.
        DEFAULT_SUCCESS = Boolean.valueOf(false);
        DEFAULT_CANUSE = Boolean.valueOf(false);
    }

    /**
     * Leaves every field null, which marks it as absent, not as its DEFAULT_ value.
     */
    public DiscountCanUseResult() {
    }

    /**
     * Copies references only. Because String and Boolean are immutable, the copy can share them.
     * If the argument is null, the field copying is skipped and every field stays null.
     */
    public DiscountCanUseResult(DiscountCanUseResult discountCanUseResult) {
        super(discountCanUseResult);
        if (discountCanUseResult != null) {
            this.success = discountCanUseResult.success;
            this.resultCode = discountCanUseResult.resultCode;
            this.resultDesc = discountCanUseResult.resultDesc;
            this.resultView = discountCanUseResult.resultView;
            this.passId = discountCanUseResult.passId;
            this.canUse = discountCanUseResult.canUse;
            this.data = discountCanUseResult.data;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DiscountCanUseResult)) {
            return false;
        }
        DiscountCanUseResult discountCanUseResult = (DiscountCanUseResult) obj;
        // The form `a && b ? c : false` is the same as chaining all seven checks with &&. It stops
        // at the first field that differs, in the order success, resultCode, resultDesc,
        // resultView, passId, canUse, data.
        return equals(this.success, discountCanUseResult.success) && equals(this.resultCode, discountCanUseResult.resultCode) && equals(this.resultDesc, discountCanUseResult.resultDesc) && equals(this.resultView, discountCanUseResult.resultView) ? equals(this.passId, discountCanUseResult.passId) && equals(this.canUse, discountCanUseResult.canUse) && equals(this.data, discountCanUseResult.data) : false;
    }

    /**
     * An unknown tag falls through the switch and changes nothing. A null value clears the field.
     * A value of the wrong type throws ClassCastException. Returning this lets calls be chained.
     */
    public final DiscountCanUseResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.passId = (String) value;
                break;
            case 6:
                this.canUse = (Boolean) value;
                break;
            case 7:
                this.data = (String) value;
                break;
        }
        return this;
    }

    /**
     * A cached value of 0 means "not yet computed". A message whose hash really is 0, such as one
     * with all fields null, is therefore recomputed on every call. Once a nonzero hash is cached
     * it is returned as-is, and later writes through fillTagValue do not clear it.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
            // The local variable cached is reused here to hold the first field's hash. The else
            // branch never reads this value.
            cached = this.success != null ? this.success.hashCode() : 0;
            result = cached * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.resultDesc != null) {
                hashCode = this.resultDesc.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.resultView != null) {
                hashCode = this.resultView.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.passId != null) {
                hashCode = this.passId.hashCode();
            } else {
                hashCode = 0;
            }
            // Each step multiplies the running total by 37 before adding the next field, so a
            // field's weight depends on its position. Overflow wraps silently, following Java int
            // arithmetic.
            result = ((hashCode + result) * 37) + (this.canUse != null ? this.canUse.hashCode() : 0);
            result = (result * 37) + (this.data != null ? this.data.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
