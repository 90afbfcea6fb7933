/*
 * Wire protobuf response message with only a success flag, an int code and a desc string under
 * tags 1 to 3. The three fields are set directly or through fillTagValue and copied by the copy
 * constructor. Together they define equals and the cached hashCode.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayHelperProfileResPB extends Message {
    /**
     * These defaults are not applied by the code here: a new instance has all fields null, and
     * equals treats null and these values as different.
     */
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_DESC = "";
    public static final Boolean DEFAULT_SUCC = Boolean.valueOf(false);
    public static final int TAG_CODE = 2;
    public static final int TAG_DESC = 3;
    public static final int TAG_SUCC = 1;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean succ;

    public PayHelperProfileResPB() {}

    public PayHelperProfileResPB(PayHelperProfileResPB payHelperProfileResPB) {
        super(payHelperProfileResPB);
        if (payHelperProfileResPB != null) {
            this.succ = payHelperProfileResPB.succ;
            this.code = payHelperProfileResPB.code;
            this.desc = payHelperProfileResPB.desc;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperProfileResPB)) {
            return false;
        }
        PayHelperProfileResPB payHelperProfileResPB = (PayHelperProfileResPB) obj;
        return !equals(this.succ, payHelperProfileResPB.succ) ? false : !equals(this.code, payHelperProfileResPB.code) ? false : !equals(this.desc, payHelperProfileResPB.desc)?false:true;
    }

    /**
     * Tag 1 expects a Boolean, 2 an Integer and 3 a String; any other tag is ignored. A value of
     * the wrong type throws ClassCastException at the cast.
     */
    public final PayHelperProfileResPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.succ = (Boolean) obj;
                break;
            case 2:
                this.code = (Integer) obj;
                break;
            case 3:
                this.desc = (String) obj;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is (succ*37 + code)*37 + desc, with nulls counting 0. For example, succ FALSE
        // (Boolean hash 1237), code 0 and desc null give 1237*37*37 = 1693453. Because Integer 0
        // also hashes to 0, code 0 and an unset code hash alike, and only equals separates them.
        int lastHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        if (this.succ != null) {
            partial = this.succ.hashCode();
        } else {
            partial = 0;
        }
        partial *= 37;
        if (this.code != null) {
            result = this.code.hashCode();
        } else {
            result = 0;
        }
        result = (partial + result) * 37;
        if (this.desc != null) {
            lastHash = this.desc.hashCode();
        }
        lastHash += result;
        this.hashCode = lastHash;
        return lastHash;
    }
}
