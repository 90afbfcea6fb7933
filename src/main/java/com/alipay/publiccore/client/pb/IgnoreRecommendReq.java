/*
 * A request that names a public account whose recommendation is to be ignored, along with the
 * business type and type extension of the original message. All three are strings in a Wire
 * protobuf message. Fields are filled per tag through fillTagValue or copied by the copy
 * constructor. equals and the cached hashCode cover the three fields in tag order.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IgnoreRecommendReq extends Message {

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_MSGBIZTYPE = 2;

    public static final int TAG_MSGBIZTYPEEXT = 3;

    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_MSGBIZTYPE = "";

    public static final String DEFAULT_MSGBIZTYPEEXT = "";

    /**
     * 忽略的公众号ID
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String publicId;

    /**
     * 原消息的类型枚举值
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String msgBizType;

    /**
     * 原消息的类型扩展字段
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String msgBizTypeExt;

    public IgnoreRecommendReq() {
    }

    public IgnoreRecommendReq(IgnoreRecommendReq other) {
        super(other);
        // With a null source, the copy is an empty request whose fields are all null.
        if (other == null)
            return;
        this.publicId = other.publicId;
        this.msgBizType = other.msgBizType;
        this.msgBizTypeExt = other.msgBizTypeExt;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof IgnoreRecommendReq))
            return false;
        IgnoreRecommendReq other = (IgnoreRecommendReq)o;
        return (equals(this.publicId, other.publicId)) && (equals(this.msgBizType, other.msgBizType)) && (equals(this.msgBizTypeExt, other.msgBizTypeExt));
    }

    /**
     * Each value is cast to String, so a value of the wrong type throws ClassCastException. Tags
     * other than 1 to 3 are ignored.
     */
    public final IgnoreRecommendReq fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.publicId = (String)value;
                break;
            case 2:
                this.msgBizType = (String)value;
                break;
            case 3:
                this.msgBizTypeExt = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // The fields fold as (publicId*37 + msgBizType)*37 + msgBizTypeExt, with a null field
        // counting as 0. The hash is stored only when it is nonzero, and later field changes do
        // not reset it.
        if (result == 0) {
            result = this.publicId != null ? this.publicId.hashCode() : 0;
            result = result * 37 + (this.msgBizType != null ? this.msgBizType.hashCode() : 0);
            result = result * 37 + (this.msgBizTypeExt != null ? this.msgBizTypeExt.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
