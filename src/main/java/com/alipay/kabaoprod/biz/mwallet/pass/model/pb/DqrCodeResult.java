/*
 * Holds a Wire protobuf message with a success flag, the resultCode, resultDesc and resultView
 * strings, a passId and a dqrcode string on tags 1 to 6. Instances are filled by tag through
 * fillTagValue or cloned with the copy constructor. equals and hashCode both walk the six fields
 * in tag order, and the hash is cached in the field inherited from Message.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DqrCodeResult extends Message {
    public static final String DEFAULT_DQRCODE = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Set inline here, unlike the static-block style used in DiscountCanUseResult. Either way, no
     * constructor assigns it to success.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_DQRCODE = 6;
    public static final int TAG_PASSID = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String dqrcode;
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

    public DqrCodeResult() {
    }

    /**
     * This is a shallow copy of immutable values. A null argument leaves all six fields null.
     */
    public DqrCodeResult(DqrCodeResult dqrCodeResult) {
        super(dqrCodeResult);
        if (dqrCodeResult != null) {
            this.success = dqrCodeResult.success;
            this.resultCode = dqrCodeResult.resultCode;
            this.resultDesc = dqrCodeResult.resultDesc;
            this.resultView = dqrCodeResult.resultView;
            this.passId = dqrCodeResult.passId;
            this.dqrcode = dqrCodeResult.dqrcode;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DqrCodeResult)) {
            return false;
        }
        DqrCodeResult dqrCodeResult = (DqrCodeResult) obj;
        // Fields are compared in the order success, resultCode, resultDesc, resultView, passId,
        // dqrcode, and the check stops at the first mismatch.
        return equals(this.success, dqrCodeResult.success) && equals(this.resultCode, dqrCodeResult.resultCode) && equals(this.resultDesc, dqrCodeResult.resultDesc) && equals(this.resultView, dqrCodeResult.resultView) ? equals(this.passId, dqrCodeResult.passId) && equals(this.dqrcode, dqrCodeResult.dqrcode) : false;
    }

    /**
     * Tags outside 1 to 6 are ignored. A null value clears the field, and a value of the wrong
     * type throws ClassCastException.
     */
    public final DqrCodeResult fillTagValue(int tag, Object value) {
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
                this.dqrcode = (String) value;
                break;
        }
        return this;
    }

    /**
     * The hash is ((((success*37+resultCode)*37+resultDesc)*37+resultView)*37+passId)*37+dqrcode,
     * with each null counted as 0. For example, a message with only dqrcode "a" hashes to 97, and
     * one with only passId "a" hashes to 97*37 = 3589. A result of 0 is never treated as cached.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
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
            // dqrcode is added last without a further *37, so it carries weight 1.
            result = ((hashCode + result) * 37) + (this.dqrcode != null ? this.dqrcode.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
