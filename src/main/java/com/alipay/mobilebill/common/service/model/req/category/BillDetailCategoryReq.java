/*
 * Defines a Wire protobuf request message with six optional fields: client type, client version,
 * user id, and the bizInNo, bizType and gmtBizCreate values that name one bill. A caller can fill
 * the public fields directly, copy another request with the copy constructor, or set fields by
 * wire tag number through fillTagValue. equals and hashCode then compare and hash all six fields.
 * The hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.mobilebill.common.service.model.req.category;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BillDetailCategoryReq extends Message {
    /**
     * No code here applies the DEFAULT_ values, so a field stays null until it is assigned.
     */
    public static final String DEFAULT_BIZINNO = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_CLIENTTYPE = "";
    public static final String DEFAULT_CLIENTVERSION = "";
    public static final Long DEFAULT_GMTBIZCREATE = Long.valueOf(0L);
    public static final String DEFAULT_USERID = "";
    public static final int TAG_BIZINNO = 4;
    public static final int TAG_BIZTYPE = 5;
    public static final int TAG_CLIENTTYPE = 1;
    public static final int TAG_CLIENTVERSION = 2;
    public static final int TAG_GMTBIZCREATE = 6;
    public static final int TAG_USERID = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String clientType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String bizInNo;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 6, type = Datatype.INT64)
    public Long gmtBizCreate;

    public BillDetailCategoryReq() {
    }

    /**
     * Fields are copied only when the source is non-null. The strings and the Long are immutable,
     * so sharing their references is enough.
     */
    public BillDetailCategoryReq(BillDetailCategoryReq billDetailCategoryReq) {
        super(billDetailCategoryReq);
        if (billDetailCategoryReq != null) {
            this.clientType = billDetailCategoryReq.clientType;
            this.clientVersion = billDetailCategoryReq.clientVersion;
            this.userId = billDetailCategoryReq.userId;
            this.bizInNo = billDetailCategoryReq.bizInNo;
            this.bizType = billDetailCategoryReq.bizType;
            this.gmtBizCreate = billDetailCategoryReq.gmtBizCreate;
        }
    }

    /**
     * Sets the field with the given tag and returns this, so calls can be chained. An unknown tag
     * is ignored. A value of the wrong boxed type throws ClassCastException; for example, tag 6
     * needs a Long, not an Integer.
     */
    public final BillDetailCategoryReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.clientType = (String) value;
                break;
            case 2:
                this.clientVersion = (String) value;
                break;
            case TAG_USERID /*3*/:
                this.userId = (String) value;
                break;
            case TAG_BIZINNO /*4*/:
                this.bizInNo = (String) value;
                break;
            case TAG_BIZTYPE /*5*/:
                this.bizType = (String) value;
                break;
            case 6:
                this.gmtBizCreate = (Long) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof BillDetailCategoryReq)) {
            return false;
        }
        BillDetailCategoryReq o = (BillDetailCategoryReq) other;
        if (!(equals(this.clientType, o.clientType) && equals(this.clientVersion, o.clientVersion) && equals(this.userId, o.userId) && equals(this.bizInNo, o.bizInNo) && equals(this.bizType, o.bizType) && equals(this.gmtBizCreate, o.gmtBizCreate))) {
            equal = false;
        }
        return equal;
    }

    /**
     * Zero in the cache means the hash has not been computed yet. The cache is never cleared, so
     * all fields should be set before the first call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = 0;
        int partial = ((this.clientType != null ? this.clientType.hashCode() : 0) * 37) + (this.clientVersion != null ? this.clientVersion.hashCode() : 0);
        if (this.userId != null) {
            result = this.userId.hashCode();
        }
        // Each field's hash is added to the running value times 37, and a null field counts as 0.
        // With only gmtBizCreate set to 5L, every earlier step is 0, so the hash is 5.
        hashCode = (((((((partial * 37) + result) * 37) + (this.bizInNo != null ? this.bizInNo.hashCode() : 0)) * 37) + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37) + (this.gmtBizCreate != null ? this.gmtBizCreate.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
