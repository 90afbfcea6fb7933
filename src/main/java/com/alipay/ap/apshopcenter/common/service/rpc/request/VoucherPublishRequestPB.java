/*
 * Wire protobuf message with the same six string fields as VoucherPublishRequest, each bound to a
 * tag from 1 to 6 through @ProtoField. A copying constructor and fillTagValue, which sets one
 * field chosen by tag number, populate it. equals and hashCode compare and hash all six fields by
 * value, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class VoucherPublishRequestPB extends Message {
    /**
     * The DEFAULT_ values are all empty strings, yet the fields below have no initializer and
     * start null, not at these defaults.
     */
    public static final String DEFAULT_AREACODE = "";
    public static final String DEFAULT_AREATYPE = "";
    public static final String DEFAULT_CHINFO = "";
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_SPMINFO = "";
    public static final String DEFAULT_VOUCHERID = "";
    public static final int TAG_AREACODE = 4;
    public static final int TAG_AREATYPE = 3;
    public static final int TAG_CHINFO = 5;
    public static final int TAG_SHOPID = 2;
    public static final int TAG_SPMINFO = 6;
    public static final int TAG_VOUCHERID = 1;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String areaCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String areaType;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String chInfo;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String spmInfo;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String voucherId;

    public VoucherPublishRequestPB() {
    }

    /**
     * Copies the six field references from a non-null source, after the superclass constructor has
     * handled the source message.
     */
    public VoucherPublishRequestPB(VoucherPublishRequestPB voucherPublishRequestPB) {
        super(voucherPublishRequestPB);
        if (voucherPublishRequestPB != null) {
            this.voucherId = voucherPublishRequestPB.voucherId;
            this.shopId = voucherPublishRequestPB.shopId;
            this.areaType = voucherPublishRequestPB.areaType;
            this.areaCode = voucherPublishRequestPB.areaCode;
            this.chInfo = voucherPublishRequestPB.chInfo;
            this.spmInfo = voucherPublishRequestPB.spmInfo;
        }
    }

    /**
     * Two messages are equal when all six fields match pairwise, checked through Message's
     * two-argument equals helper. Any object that is not a VoucherPublishRequestPB is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VoucherPublishRequestPB)) {
            return false;
        }
        VoucherPublishRequestPB voucherPublishRequestPB = (VoucherPublishRequestPB) obj;
        return equals(this.voucherId, voucherPublishRequestPB.voucherId) && equals(this.shopId, voucherPublishRequestPB.shopId) && equals(this.areaType, voucherPublishRequestPB.areaType) && equals(this.areaCode, voucherPublishRequestPB.areaCode) && equals(this.chInfo, voucherPublishRequestPB.chInfo) && equals(this.spmInfo, voucherPublishRequestPB.spmInfo);
    }

    /**
     * Sets the field whose tag matches and returns this for chaining. An unknown tag such as 7
     * changes nothing. A value that is not a String and not null throws ClassCastException at the
     * cast.
     */
    public final VoucherPublishRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.voucherId = (String) value;
                break;
            case 2:
                this.shopId = (String) value;
                break;
            case 3:
                this.areaType = (String) value;
                break;
            case 4:
                this.areaCode = (String) value;
                break;
            case 5:
                this.chInfo = (String) value;
                break;
            case 6:
                this.spmInfo = (String) value;
                break;
        }
        return this;
    }

    /**
     * Returns the cached hash when it is non-zero. Otherwise it computes
     * ((((voucherId*37+shopId)*37+areaType)*37+areaCode)*37+chInfo)*37+spmInfo, with null fields
     * counting as 0 and int overflow wrapping. For example, if only voucherId is set, with hash h,
     * the result is h*69343957 (37^5). A hash that works out to 0, as when all fields are null, is
     * recomputed on every call. Fields changed after the first call leave the cached value stale.
     */
    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = ((this.voucherId != null ? this.voucherId.hashCode() : 0) * 37) + (this.shopId != null ? this.shopId.hashCode() : 0);
        int hashCode2 = ((hashCode * 37) + (this.areaType != null ? this.areaType.hashCode() : 0)) * 37;
        int hashCode3 = (this.areaCode != null ? this.areaCode.hashCode() : 0) + hashCode2;
        int hashCode4 = ((hashCode3 * 37) + (this.chInfo != null ? this.chInfo.hashCode() : 0)) * 37;
        int hashCode5 = hashCode4 + (this.spmInfo != null ? this.spmInfo.hashCode() : 0);
        this.hashCode = hashCode5;
        return hashCode5;
    }
}
