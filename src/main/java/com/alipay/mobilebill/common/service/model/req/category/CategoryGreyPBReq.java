/*
 * Defines a Wire protobuf request message carrying client type, client version, user id and the
 * integer categroyVersion. Fields are set directly, copied by the copy constructor, or assigned by
 * tag number in fillTagValue. equals compares all four fields. hashCode combines them into a value
 * cached in the hashCode field inherited from Message.
 */
package com.alipay.mobilebill.common.service.model.req.category;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CategoryGreyPBReq extends Message {
    public static final Integer DEFAULT_CATEGROYVERSION = Integer.valueOf(0);
    public static final String DEFAULT_CLIENTTYPE = "";
    public static final String DEFAULT_CLIENTVERSION = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_CATEGROYVERSION = 4;
    public static final int TAG_CLIENTTYPE = 1;
    public static final int TAG_CLIENTVERSION = 2;
    public static final int TAG_USERID = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String clientType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer categroyVersion;

    public CategoryGreyPBReq() {
    }

    /**
     * The four references are copied only when the source is non-null.
     */
    public CategoryGreyPBReq(CategoryGreyPBReq categoryGreyPBReq) {
        super(categoryGreyPBReq);
        if (categoryGreyPBReq != null) {
            this.clientType = categoryGreyPBReq.clientType;
            this.clientVersion = categoryGreyPBReq.clientVersion;
            this.userId = categoryGreyPBReq.userId;
            this.categroyVersion = categoryGreyPBReq.categroyVersion;
        }
    }

    /**
     * An unknown tag leaves the message unchanged. Case 4 needs an Integer, so passing a Long or
     * another boxed number throws ClassCastException.
     */
    public final CategoryGreyPBReq fillTagValue(int tag, Object value) {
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
            case TAG_CATEGROYVERSION /*4*/:
                this.categroyVersion = (Integer) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof CategoryGreyPBReq)) {
            return false;
        }
        CategoryGreyPBReq o = (CategoryGreyPBReq) other;
        if (!(equals(this.clientType, o.clientType) && equals(this.clientVersion, o.clientVersion) && equals(this.userId, o.userId) && equals(this.categroyVersion, o.categroyVersion))) {
            equal = false;
        }
        return equal;
    }

    /**
     * The cached value is kept even if fields change later, so all fields should be set before the
     * first call.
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
        // With only categroyVersion set to 3, partial and result are 0 and the hash is 3. With
        // only userId set to "a", it is 97 times 37, which is 3589.
        hashCode = (((partial * 37) + result) * 37) + (this.categroyVersion != null ? this.categroyVersion.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
