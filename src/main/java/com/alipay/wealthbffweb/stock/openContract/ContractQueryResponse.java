/*
 * Holds a response of six protocol-buffer fields: a boolean at tag 1, strings at tags 2, 3, 4 and
 * 6, and a 32-bit integer at tag 5, bound by @ProtoField for the Wire runtime. Values arrive
 * through direct assignment, the copy constructor or fillTagValue, whose switch uses the same tag
 * numbers as the TAG_ constants. Equality checks the fields in tag order, and hashing folds them
 * in the same order into a value cached on the instance.
 */
package com.alipay.wealthbffweb.stock.openContract;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ContractQueryResponse extends Message {
    public static final String DEFAULT_AGREEMENTNO = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_AGREEMENTNO = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final Integer DEFAULT_SHOWTYPE = 0;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String agreementNo;

    public ContractQueryResponse() {
    }

    /**
     * Passes the source to the superclass and copies all six field references; with a null source
     * every field stays null.
     */
    public ContractQueryResponse(ContractQueryResponse builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.showType = builder.showType;
            this.agreementNo = builder.agreementNo;
        }
    }

    /**
     * Sets the field for one tag and returns this; tags other than 1 to 6 change nothing, and a
     * mismatched value type, such as a String for tag 5, throws ClassCastException.
     */
    public final ContractQueryResponse fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.showType = (Integer) object;
                break;
            case 6:
                this.agreementNo = (String) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof ContractQueryResponse)) {
            return false;
        }
        ContractQueryResponse o = (ContractQueryResponse) object;
        // The first five fields must all match before agreementNo is checked; any mismatch gives
        // false.
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.showType, o.showType)) {
            if (!equals(this.agreementNo, o.agreementNo)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // A cached nonzero value is returned at once, so the hash reflects the fields as they were
        // at the first call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int hashCode2 = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.resultDesc != null) {
                hashCode2 = this.resultDesc.hashCode();
            } else {
                hashCode2 = 0;
            }
            // The two locals swap roles at each step between running total and current field hash,
            // so every step computes (total + field) * 37 and the last field is added without the
            // multiply. Example: showType 1 and all else null keeps the total at 0 until (1 + 0) *
            // 37 = 37, and adding 0 for agreementNo returns 37.
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.resultView != null) {
                hashCode = this.resultView.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.showType != null) {
                hashCode2 = this.showType.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.agreementNo != null) {
                hashCode2 = this.agreementNo.hashCode();
            } else {
                hashCode2 = 0;
            }
            result = hashCode + hashCode2;
            this.hashCode = result;
        }
        return result;
    }
}
