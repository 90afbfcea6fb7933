/*
 * Holds a two-field Wire protobuf message, a uuid string and an applyAmount string. Fields are
 * filled by tag through fillTagValue, compared field by field in equals, and folded into a hash
 * cached in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 投资宝转入金额校验接口
 *
 */
public final class VerifyInRequest extends Message {

    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_APPLYAMOUNT = "";

    public static final int TAG_UUID = 1;
    public static final int TAG_APPLYAMOUNT = 2;

    /**
     * 投资宝UUID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String uuid;

    /**
     * 申请转账金额
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String applyAmount;

    public VerifyInRequest() {

    }

    public VerifyInRequest(VerifyInRequest verifyInRequest) {
        super(verifyInRequest);
        if (verifyInRequest == null) {
            return;
        }
        this.uuid = verifyInRequest.uuid;
        this.applyAmount = verifyInRequest.applyAmount;
    }

    /**
     * Tag 1 sets uuid and tag 2 sets applyAmount. Both casts need a String or null, and any other
     * tag is ignored.
     */
    public final VerifyInRequest fillTagValue(int n, Object obj) {
        switch (n) {
            case 1:
                this.uuid = (String) obj;
                break;
            case 2:
                this.applyAmount = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VerifyInRequest)) {
            return false;
        }
        VerifyInRequest o2 = (VerifyInRequest) o;
        return equals(this.uuid, o2.uuid)
            && equals(this.applyAmount, o2.applyAmount);
    }

    /**
     * With uuid null and applyAmount "a", the result is 0 * 37 + 97 = 97. If both fields are null
     * the result is 0, which is stored but reads as not computed, so it is recomputed on every
     * call.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = ((this.uuid != null) ? this.uuid.hashCode() : 0) * 37;
        hashCode = hashCode + ((this.applyAmount != null) ? this.applyAmount.hashCode() : 0);
        return this.hashCode = hashCode;
    }
}
