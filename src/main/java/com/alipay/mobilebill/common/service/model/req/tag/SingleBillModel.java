/*
 * Defines a Wire protobuf message holding one bill's bizInNo, bizType and gmtBizCreate, used as
 * the element type of BatchTagPBReq.billList. Fields are set directly, copied, or assigned by tag
 * number through fillTagValue. equals and hashCode cover all three fields.
 */
package com.alipay.mobilebill.common.service.model.req.tag;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SingleBillModel extends Message {
    public static final String DEFAULT_BIZINNO = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final Long DEFAULT_GMTBIZCREATE = Long.valueOf(0L);
    /**
     * Tag numbers are per message. Here the same names use tags 1 to 3, while in the category
     * request messages they use 4 to 6.
     */
    public static final int TAG_BIZINNO = 1;
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_GMTBIZCREATE = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizInNo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long gmtBizCreate;

    public SingleBillModel() {
    }

    public SingleBillModel(SingleBillModel singleBillModel) {
        super(singleBillModel);
        if (singleBillModel != null) {
            this.bizInNo = singleBillModel.bizInNo;
            this.bizType = singleBillModel.bizType;
            this.gmtBizCreate = singleBillModel.gmtBizCreate;
        }
    }

    /**
     * Returns this and ignores any tag other than 1 to 3. Tag 3 needs a Long, and any other type
     * throws ClassCastException.
     */
    public final SingleBillModel fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizInNo = (String) value;
                break;
            case 2:
                this.bizType = (String) value;
                break;
            case TAG_GMTBIZCREATE /*3*/:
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
        if (!(other instanceof SingleBillModel)) {
            return false;
        }
        SingleBillModel o = (SingleBillModel) other;
        if (!(equals(this.bizInNo, o.bizInNo) && equals(this.bizType, o.bizType) && equals(this.gmtBizCreate, o.gmtBizCreate))) {
            equal = false;
        }
        return equal;
    }

    /**
     * The hash is cached in the inherited hashCode field and never cleared, so fields should be
     * set before hashing.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int gmtHash = 0;
        // With bizInNo set to "a" and the other fields null: 97*37 = 3589, then 3589*37 = 132793,
        // and the null gmtBizCreate adds 0.
        int result = (((this.bizInNo != null ? this.bizInNo.hashCode() : 0) * 37) + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37;
        if (this.gmtBizCreate != null) {
            gmtHash = this.gmtBizCreate.hashCode();
        }
        hashCode = result + gmtHash;
        this.hashCode = hashCode;
        return hashCode;
    }
}
