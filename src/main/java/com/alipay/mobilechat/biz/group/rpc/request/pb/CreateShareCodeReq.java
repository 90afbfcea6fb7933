/*
 * Wire protobuf message holding just the id of the group for which a share code is requested. It
 * can be built empty, copied from another instance, or filled by tag number. Equality and the
 * cached hash depend only on groupId.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 *  分享二维码请求
 */
public final class CreateShareCodeReq extends Message {

    public static final int   TAG_GROUPID         = 1;

    /**
     * 群ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String             groupId;

    public static final String  DEFAULT_GROUPID = "";

    public CreateShareCodeReq() {
    }

    public CreateShareCodeReq(CreateShareCodeReq builder) {
        super(builder);
        if (builder != null) {
            this.groupId = builder.groupId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateShareCodeReq)) {
            return false;
        }
        CreateShareCodeReq o = (CreateShareCodeReq) obj;
        return equals(this.groupId, o.groupId);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // When groupId is null the hash is 0, which looks like "not computed", so it is
        // recalculated on every call; the result is still correct.
        if (result == 0) {
            result = groupId != null ? this.groupId.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Any tag other than TAG_GROUPID is ignored and the message is returned unchanged; a value
     * that is not a String throws ClassCastException.
     */
    public final CreateShareCodeReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_GROUPID :
                this.groupId = (String) value;
                break;
        }
        return this;
    }
}
