/*
 * Wire protobuf message holding a verification outcome: two booleans, three strings and an int32
 * under tags 1 to 6. The copy constructor, equals, fillTagValue and hashCode all walk the fields
 * in tag order, from success (1) to showType (6), not in declaration order. A new field has to be
 * added to each of them. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.stock.whitelist;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VerifyResultPB extends Message {
    /**
     * These defaults are not applied by the constructors, so a fresh instance has null in all six
     * fields.
     */
    public static final Boolean DEFAULT_ISVERIFY = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_ISVERIFY = 2;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_RESULTDESC = 4;
    public static final int TAG_RESULTVIEW = 5;
    public static final int TAG_SHOWTYPE = 6;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean isVerify;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public VerifyResultPB() {
    }

    /**
     * Takes the six field references from the source in tag order; a null source leaves every
     * field null.
     */
    public VerifyResultPB(VerifyResultPB verifyResultPB) {
        super(verifyResultPB);
        if (verifyResultPB != null) {
            this.success = verifyResultPB.success;
            this.isVerify = verifyResultPB.isVerify;
            this.resultCode = verifyResultPB.resultCode;
            this.resultDesc = verifyResultPB.resultDesc;
            this.resultView = verifyResultPB.resultView;
            this.showType = verifyResultPB.showType;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof VerifyResultPB) {
            VerifyResultPB verifyResultPB = (VerifyResultPB) object;
            // Each comparison goes through the inherited null-safe helper and stops at the first
            // mismatch, so two messages are equal only when all six fields match, nulls included.
            return equals(this.success, verifyResultPB.success) && equals(this.isVerify, verifyResultPB.isVerify) && equals(this.resultCode, verifyResultPB.resultCode) && equals(this.resultDesc, verifyResultPB.resultDesc) && equals(this.resultView, verifyResultPB.resultView) && equals(this.showType, verifyResultPB.showType);
        } else {
            return false;
        }
    }

    /**
     * Sets one field by wire tag and returns this so calls can be chained. Tags 1 and 2 expect a
     * Boolean, tag 6 an Integer, and tags 3 to 5 a String. A value of any other type throws
     * ClassCastException, and an unknown tag leaves the message untouched.
     */
    public final VerifyResultPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.isVerify = (Boolean) obj;
                break;
            case 3:
                this.resultCode = (String) obj;
                break;
            case 4:
                this.resultDesc = (String) obj;
                break;
            case 5:
                this.resultView = (String) obj;
                break;
            case 6:
                this.showType = (Integer) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int verifyHash;
        int viewSum;
        int codeHash;
        int descHash;
        int computed;
        int returned;
        int showTypeHash;
        int cached = this.hashCode;
        // Zero is the "not computed" mark, so a result of 0 is never cached and is recomputed on
        // each call. An all-null message is one such case.
        if (cached == 0) {
            int result;
            if (this.success != null) {
                result = this.success.hashCode();
            } else {
                result = 0;
            }
            // The total is multiplied by 37 before each next field's hash is added, so showType
            // enters unscaled and success is scaled five times. For example, showType 5 with
            // everything else null gives 5.
            result *= 37;
            if (this.isVerify != null) {
                verifyHash = this.isVerify.hashCode();
            } else {
                verifyHash = 0;
            }
            result = (result + verifyHash) * 37;
            if (this.resultCode != null) {
                codeHash = this.resultCode.hashCode();
            } else {
                codeHash = 0;
            }
            result = (result + codeHash) * 37;
            if (this.resultDesc != null) {
                descHash = this.resultDesc.hashCode();
            } else {
                descHash = 0;
            }
            // descHash is reused here to hold the running total through resultDesc. result is then
            // reused for the resultView hash, and the multiply-and-add pattern itself is
            // unchanged.
            descHash = (result + descHash) * 37;
            if (this.resultView != null) {
                result = this.resultView.hashCode();
            } else {
                result = 0;
            }
            viewSum = result + descHash;
            result = viewSum * 37;
            if (this.showType != null) {
                showTypeHash = this.showType.hashCode();
            } else {
                showTypeHash = 0;
            }
            computed = showTypeHash + result;
            // Stored before returning; a field changed after this is not reflected in the cached
            // value.
            this.hashCode = computed;
            returned = computed;
        } else {
            returned = cached;
        }
        return returned;
    }
}
