/*
 * Holds a Wire protobuf response of ten optional fields: two Booleans (success at tag 1, queryOrNo
 * at tag 4) and eight strings, with tags running 1 to 9 and then 11. The message is populated by
 * direct writes or by tag through fillTagValue. The copy constructor clones every field. equals
 * and hashCode walk all ten fields in tag order, and hashCode stores its result in the cache field
 * inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExtSdkOrderQueryRes extends Message {

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final Boolean DEFAULT_QUERYORNO = Boolean.valueOf(false);
    public static final String DEFAULT_SHAKEID = "";
    public static final String DEFAULT_ACTION = "";
    public static final String DEFAULT_ATTACHEDACTION = "";
    public static final String DEFAULT_REALAMOUNT = "";
    public static final String DEFAULT_TRADENO = "";
    public static final String DEFAULT_CASHIERBIZTYPE = "";
    /**
     * Tag numbers skip 10: cashierBizType uses 11. These constants, the annotations and the switch
     * in fillTagValue must stay in step.
     */
    public static final int TAG_ACTION = 6;
    public static final int TAG_ATTACHEDACTION = 7;
    public static final int TAG_CASHIERBIZTYPE = 11;
    public static final int TAG_QUERYORNO = 4;
    public static final int TAG_REALAMOUNT = 8;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_SHAKEID = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TRADENO = 9;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDes;

    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean queryOrNo;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String shakeId;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String action;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String attachedAction;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String realAmount;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String tradeNo;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public String cashierBizType;

    public ExtSdkOrderQueryRes() {}

    /**
     * A null builder leaves every field null. Otherwise each of the ten references is assigned as
     * is.
     */
    public ExtSdkOrderQueryRes(ExtSdkOrderQueryRes builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDes = builder.resultDes;
            this.queryOrNo = builder.queryOrNo;
            this.shakeId = builder.shakeId;
            this.action = builder.action;
            this.attachedAction = builder.attachedAction;
            this.realAmount = builder.realAmount;
            this.tradeNo = builder.tradeNo;
            this.cashierBizType = builder.cashierBizType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // success is compared first and cashierBizType last. The chain of && returns false at the
        // first mismatch.
        if (obj instanceof ExtSdkOrderQueryRes) {
            ExtSdkOrderQueryRes res = (ExtSdkOrderQueryRes) obj;
            return equals(this.success, res.success) && equals(this.resultCode, res.resultCode) && equals(this.resultDes, res.resultDes) && equals(this.queryOrNo, res.queryOrNo) && equals(this.shakeId, res.shakeId) && equals(this.action, res.action) && equals(this.attachedAction, res.attachedAction) && equals(this.realAmount, res.realAmount) && equals(this.tradeNo, res.tradeNo) && equals(this.cashierBizType, res.cashierBizType) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // The cache only counts as filled when nonzero. A message whose fields all hash to 0
        // recomputes the value on every call. Changing a field after the first call leaves the old
        // hash in place.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.success != null ? this.success.hashCode() : 0;
            i4 = (i5 + i6) * 37;
            if (this.resultCode != null) {
                i6 = this.resultCode.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.resultDes != null) {
                i6 = this.resultDes.hashCode();
            } else {
                i6 = 0;
            }
            // The temporaries i4, i5 and i6 swap roles from here on, but every step is still acc =
            // (acc + fieldHash)*37 in tag order. Keep that order when editing, or equal messages
            // built by different code will still agree, yet hashes stored elsewhere will change.
            i5 = (i4 + i6) * 37;
            if (this.queryOrNo != null) {
                i4 = this.queryOrNo.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i5 + i4) * 37;
            if (this.shakeId != null) {
                i6 = this.shakeId.hashCode();
            } else {
                i6 = 0;
            }
            i5 = (i4 + i6) * 37;
            if (this.action != null) {
                i6 = this.action.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i5 + i6) * 37;
            if (this.attachedAction != null) {
                i6 = this.attachedAction.hashCode();
            } else {
                i6 = 0;
            }
            i6 = (i4 + i6) * 37;
            if (this.realAmount != null) {
                i4 = this.realAmount.hashCode();
            } else {
                i4 = 0;
            }
            // Worked tail: with only tradeNo = "a" (97) and cashierBizType = "b" (98) set, acc is
            // 0 until this point. It becomes (0 + 97)*37 = 3589, and the result is 3589 + 98 =
            // 3687. Fields further from the end are multiplied by higher powers of 37 and wrap
            // around in int arithmetic.
            i4 = (i6 + i4) * 37;
            if (this.tradeNo != null) {
                i6 = this.tradeNo.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.cashierBizType != null) {
                i2 = this.cashierBizType.hashCode();
            }
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Casts value to Boolean for tags 1 and 4 and to String for the rest. A mismatched type throws
     * ClassCastException. Tag 10, like any tag without a case, is ignored.
     */
    public final ExtSdkOrderQueryRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDes = (String) value;
                break;
            case 4:
                this.queryOrNo = (Boolean) value;
                break;
            case 5:
                this.shakeId = (String) value;
                break;
            case 6:
                this.action = (String) value;
                break;
            case 7:
                this.attachedAction = (String) value;
                break;
            case 8:
                this.realAmount = (String) value;
                break;
            case 9:
                this.tradeNo = (String) value;
                break;
            case 11:
                this.cashierBizType = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
