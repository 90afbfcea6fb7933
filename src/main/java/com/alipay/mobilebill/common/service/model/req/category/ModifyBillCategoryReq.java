/*
 * Defines a Wire protobuf request message that names one bill by bizInNo, bizType and gmtBizCreate
 * and carries a categoryId and a subCategoryId, along with client type, client version and user
 * id. Fields are set directly, copied by the copy constructor, or assigned by tag number in
 * fillTagValue. equals requires all eight fields to match. hashCode combines them into a value
 * cached in the hashCode field inherited from Message, so fields should be final before hashing.
 */
package com.alipay.mobilebill.common.service.model.req.category;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ModifyBillCategoryReq extends Message {
    /**
     * No code here applies these DEFAULT_ values; unset fields stay null.
     */
    public static final String DEFAULT_BIZINNO = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_CATEGORYID = "";
    public static final String DEFAULT_CLIENTTYPE = "";
    public static final String DEFAULT_CLIENTVERSION = "";
    public static final Long DEFAULT_GMTBIZCREATE = Long.valueOf(0L);
    public static final String DEFAULT_SUBCATEGORYID = "";
    public static final String DEFAULT_USERID = "";
    /**
     * Tags 1 through 6 use the same numbers and names as BillDetailCategoryReq. Tags 7 and 8 add
     * the two category fields, and the switch in fillTagValue must cover both.
     */
    public static final int TAG_BIZINNO = 4;
    public static final int TAG_BIZTYPE = 5;
    public static final int TAG_CATEGORYID = 7;
    public static final int TAG_CLIENTTYPE = 1;
    public static final int TAG_CLIENTVERSION = 2;
    public static final int TAG_GMTBIZCREATE = 6;
    public static final int TAG_SUBCATEGORYID = 8;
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
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String categoryId;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String subCategoryId;

    public ModifyBillCategoryReq() {
    }

    /**
     * The eight references are copied only when the source is non-null. All of them are immutable
     * strings or a Long.
     */
    public ModifyBillCategoryReq(ModifyBillCategoryReq modifyBillCategoryReq) {
        super(modifyBillCategoryReq);
        if (modifyBillCategoryReq != null) {
            this.clientType = modifyBillCategoryReq.clientType;
            this.clientVersion = modifyBillCategoryReq.clientVersion;
            this.userId = modifyBillCategoryReq.userId;
            this.bizInNo = modifyBillCategoryReq.bizInNo;
            this.bizType = modifyBillCategoryReq.bizType;
            this.gmtBizCreate = modifyBillCategoryReq.gmtBizCreate;
            this.categoryId = modifyBillCategoryReq.categoryId;
            this.subCategoryId = modifyBillCategoryReq.subCategoryId;
        }
    }

    /**
     * Returns this for chaining and ignores any tag outside 1 to 8. Every case except 6 casts to
     * String; case 6 needs a Long, and any other type throws ClassCastException.
     */
    public final ModifyBillCategoryReq fillTagValue(int tag, Object value) {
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
            case 7:
                this.categoryId = (String) value;
                break;
            case 8:
                this.subCategoryId = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ModifyBillCategoryReq)) {
            return false;
        }
        ModifyBillCategoryReq o = (ModifyBillCategoryReq) other;
        // The order of the checks only decides how early a mismatch stops the chain; the result is
        // the same either way.
        if (!(equals(this.clientType, o.clientType) && equals(this.clientVersion, o.clientVersion) && equals(this.userId, o.userId) && equals(this.bizInNo, o.bizInNo) && equals(this.bizType, o.bizType) && equals(this.gmtBizCreate, o.gmtBizCreate) && equals(this.categoryId, o.categoryId) && equals(this.subCategoryId, o.subCategoryId))) {
            equal = false;
        }
        return equal;
    }

    /**
     * A computed hash of 0 cannot be told apart from an empty cache, so that value is recomputed
     * on every call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int result = 0;
        // The fold over the first seven fields ends with a multiply by 37, so adding
        // subCategoryId's hash at the end keeps the usual form. With only subCategoryId set to
        // "a", the hash is 97. With only categoryId set to "a", it is 97 times 37, which is 3589.
        int partial = (((((((((((((this.clientType != null ? this.clientType.hashCode() : 0) * 37) + (this.clientVersion != null ? this.clientVersion.hashCode() : 0)) * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.bizInNo != null ? this.bizInNo.hashCode() : 0)) * 37) + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37) + (this.gmtBizCreate != null ? this.gmtBizCreate.hashCode() : 0)) * 37) + (this.categoryId != null ? this.categoryId.hashCode() : 0)) * 37;
        if (this.subCategoryId != null) {
            result = this.subCategoryId.hashCode();
        }
        hashCode = partial + result;
        this.hashCode = hashCode;
        return hashCode;
    }
}
