/*
 * Holds five string fields as a Wire protobuf message: bizOrderNo, amount, securityId, subCardNo
 * and fromSubCardNo. Values are set by direct field assignment or by tag through fillTagValue.
 * equals compares all five fields, and hashCode folds them into a value cached in the inherited
 * hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 投资宝转入Request
 *
 */
public final class TransferInRequest extends Message {

    public static final String DEFAULT_BIZORDERNO = "";
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final String DEFAULT_SUBCARDNO = "";
    public static final String DEFAULT_FROMSUBCARDNO = "";

    public static final int TAG_BIZORDERNO = 1;
    public static final int TAG_AMOUNT = 2;
    public static final int TAG_SECURITYID = 3;
    public static final int TAG_SUBCARDNO = 4;
    public static final int TAG_FROMSUBCARDNO = 5;

    /**
     * 调用查询接口返回的bizOrderNo
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizOrderNo;

    /**
     * 转账金额
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String amount;

    /**
     * 安全校验信息
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String securityId;

    /**
     * 转入子卡
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String subCardNo;

    /**
     * 转出子卡
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String fromSubCardNo;

    public TransferInRequest() {
    }

    /**
     * The parameter carries the class's own name, so inside this body TransferInRequest refers to
     * the argument, not the type. A null argument returns early and leaves every field null.
     * Otherwise the five string references are copied as they are.
     */
    public TransferInRequest(TransferInRequest TransferInRequest) {
        super(TransferInRequest);
        if (TransferInRequest == null) {
            return;
        }
        this.bizOrderNo = TransferInRequest.bizOrderNo;
        this.amount = TransferInRequest.amount;
        this.securityId = TransferInRequest.securityId;
        this.subCardNo = TransferInRequest.subCardNo;
        this.fromSubCardNo = TransferInRequest.fromSubCardNo;
    }

    /**
     * Tags 1 to 5 each map to a String field, so obj must be a String or null or the cast throws
     * ClassCastException. Any other tag is ignored, and this is returned for chaining.
     */
    public final TransferInRequest fillTagValue(int n, Object obj) {
        switch (n) {
            case 1:
                this.bizOrderNo = (String) obj;
                break;
            case 2:
                this.amount = (String) obj;
                break;
            case 3:
                this.securityId = (String) obj;
                break;
            case 4:
                this.subCardNo = (String) obj;
                break;
            case 5:
                this.fromSubCardNo = (String) obj;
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
        if (!(o instanceof TransferInRequest)) {
            return false;
        }
        TransferInRequest o2 = (TransferInRequest) o;
        return equals(this.bizOrderNo, o2.bizOrderNo)
            && equals(this.amount, o2.amount)
            && equals(this.securityId, o2.securityId)
            && equals(this.subCardNo, o2.subCardNo)
            && equals(this.fromSubCardNo, o2.fromSubCardNo);
    }

    /**
     * Each field is folded in as h = (h + fieldHash) * 37, and the last field is added
     * unmultiplied. With only subCardNo = "a" set, the steps give 0, 0, 0, then 97 * 37 = 3589,
     * then 3589 + 0 = 3589. With every field null the result is 0, which the cache treats as not
     * computed, so it is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = ((this.bizOrderNo != null) ? this.bizOrderNo.hashCode() : 0) * 37;
        hashCode = (((this.amount != null) ? this.amount.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.securityId != null) ? this.securityId.hashCode() : 0) + hashCode) * 37;
        hashCode = (((this.subCardNo != null) ? this.subCardNo.hashCode() : 0) + hashCode) * 37;
        hashCode = hashCode + ((this.fromSubCardNo != null) ? this.fromSubCardNo.hashCode() : 0);
        return this.hashCode = hashCode;
    }
}
