/*
 * Wire protobuf message used as the request of PayAbilityEvaluateRpcFacade.evaluate. It holds
 * three string fields and an extParam map, each bound to a tag number. The TAG_ constants, the
 * @ProtoField tags and the fillTagValue cases share the same numbers, so changing one means
 * changing all three. equals and hashCode both cover all four fields. hashCode keeps its result in
 * the hashCode field inherited from Message.
 */
package com.alipay.paygrowth.biz.service.rpc.domain;

import com.alipay.paygrowth.common.service.model.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayAbilityEvaluateReqPB extends Message {
    public static final String DEFAULT_BIZIDENTITY = "";
    public static final String DEFAULT_REALPAYAMOUNT = "";
    public static final String DEFAULT_REQUESTFROM = "";
    public static final int TAG_BIZIDENTITY = 2;
    public static final int TAG_EXTPARAM = 4;
    public static final int TAG_REALPAYAMOUNT = 3;
    public static final int TAG_REQUESTFROM = 1;
    /**
     * Declaration order differs from tag order; hashCode and fillTagValue follow tags 1 to 4 in
     * order.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizIdentity;
    @ProtoField(tag = 4)
    public MapStringString extParam;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String realPayAmount;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String requestFrom;

    public PayAbilityEvaluateReqPB() {
    }

    /**
     * Copies each field reference from the source, so extParam ends up shared with the source
     * rather than duplicated. A null source leaves every field null.
     */
    public PayAbilityEvaluateReqPB(PayAbilityEvaluateReqPB payAbilityEvaluateReqPB) {
        super(payAbilityEvaluateReqPB);
        if (payAbilityEvaluateReqPB != null) {
            this.requestFrom = payAbilityEvaluateReqPB.requestFrom;
            this.bizIdentity = payAbilityEvaluateReqPB.bizIdentity;
            this.realPayAmount = payAbilityEvaluateReqPB.realPayAmount;
            this.extParam = payAbilityEvaluateReqPB.extParam;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayAbilityEvaluateReqPB)) {
            return false;
        }
        PayAbilityEvaluateReqPB payAbilityEvaluateReqPB = (PayAbilityEvaluateReqPB) obj;
        if (!equals(this.requestFrom, payAbilityEvaluateReqPB.requestFrom) || !equals(this.bizIdentity,
                payAbilityEvaluateReqPB.bizIdentity) || !equals(this.realPayAmount,
                payAbilityEvaluateReqPB.realPayAmount) || !equals(this.extParam,
                        payAbilityEvaluateReqPB.extParam)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for tag i and returns this so calls can be chained. A tag outside 1 to 4
     * changes nothing, and a value of the wrong type throws ClassCastException.
     */
    public final PayAbilityEvaluateReqPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.requestFrom = (String) obj;
                break;
            case 2:
                this.bizIdentity = (String) obj;
                break;
            case 3:
                this.realPayAmount = (String) obj;
                break;
            case 4:
                this.extParam = (MapStringString) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that really sums to 0 is recomputed on each call.
        // The cache is never cleared here, so fields should be set before the first call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int i2 = 0;
        if (this.requestFrom != null) {
            hashCode = this.requestFrom.hashCode();
        } else {
            hashCode = 0;
        }
        // Folds fields in tag order as ((h1*37 + h2)*37 + h3)*37 + h4, with null counting as 0.
        // With only requestFrom = "a" (hash 97) set, this gives 97*37 = 3589, then 132793, then
        // 4913341.
        hashCode = hashCode * 37;
        if (this.bizIdentity != null) {
            i = this.bizIdentity.hashCode();
        } else {
            i = 0;
        }
        int i3 = (hashCode + i) * 37;
        if (this.realPayAmount != null) {
            i = this.realPayAmount.hashCode();
        } else {
            i = 0;
        }
        if (this.extParam != null) {
            i2 = this.extParam.hashCode();
        }
        i = (i + i3) * 37;
        i3 = i2 + i;
        this.hashCode = i3;
        return i3;
    }
}
