/*
 * Holds the request for setting a discussion group's silent status as a Wire protobuf message with
 * two optional fields: a string group ID under tag 1 and an int32 status under tag 2. fillTagValue
 * fills the fields by tag number. The copy constructor, equals and hashCode cover the same two
 * fields.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SilentStatusReq extends Message {

    public static final String DEFAULT_GROUPID = "";
    public static final Integer DEFAULT_STATUS = 0;
    /**
     * These tag numbers must match the tag values in the ProtoField annotations, because
     * fillTagValue switches on these constants.
     */
    public static final int TAG_GROUPID = 1;
    public static final int TAG_STATUS = 2;
    /**
     * 需要设置的讨论组ID
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;
    /**
     * 讨论组静音状态
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer status;

    public SilentStatusReq() {
    }

    /**
     * A null builder still goes to the superclass constructor, and both fields are left null.
     */
    public SilentStatusReq(SilentStatusReq builder) {
        super(builder);
        if (builder != null) {
            this.groupId = builder.groupId;
            this.status = builder.status;
        }
    }

    /**
     * The class is final, so the instanceof check admits only SilentStatusReq objects. Both fields
     * are compared with the inherited two-argument equals.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SilentStatusReq)) {
            return false;
        }
        SilentStatusReq other = (SilentStatusReq) obj;
        return equals(this.groupId, other.groupId) && equals(this.status, other.status);
    }

    /**
     * An unknown tag is ignored and the message is returned unchanged. A value of the wrong type
     * throws ClassCastException. Returning this allows calls to be chained.
     */
    public final SilentStatusReq fillTagValue(int tag, Object obj) {
        switch (tag) {
            case TAG_GROUPID /*1*/:
                this.groupId = (String) obj;
                break;
            case TAG_STATUS /*2*/:
                this.status = (Integer) obj;
                break;
        }
        return this;
    }

    /**
     * The result is cached in the inherited hashCode field, and 0 means not yet computed. For
     * example, a null groupId and a status of 0 give 0*37 + 0 = 0, so that hash is recomputed on
     * every call. The cache is not cleared when a field is written, so set both fields before the
     * first call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.groupId != null ? this.groupId.hashCode() : 0) * 37) + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
