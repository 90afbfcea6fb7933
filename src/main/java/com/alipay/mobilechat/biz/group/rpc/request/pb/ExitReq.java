/*
 * Wire protobuf message that names the group to leave through its single groupId field. It is
 * created empty, copied from another ExitReq, or filled by tag. Both equals and the cached
 * hashCode depend on groupId alone.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 *  退出群请求
 */
public final class ExitReq extends Message {

    public static final int   TAG_GROUPID         = 1;

    /**
     * 群ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String             groupId;

    public static final String  DEFAULT_GROUPID = "";

    public ExitReq() {
    }

    /**
     * With a null source, groupId stays null rather than taking DEFAULT_GROUPID.
     */
    public ExitReq(ExitReq builder) {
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
        if (!(obj instanceof ExitReq)) {
            return false;
        }
        ExitReq o = (ExitReq) obj;
        return equals(this.groupId, o.groupId);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // A null groupId hashes to 0, which is indistinguishable from "not cached", so it is
        // simply recomputed on each call.
        if (result == 0) {
            result = groupId != null ? this.groupId.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Returns this so calls can be chained; tags other than 1 are skipped silently.
     */
    public final ExitReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_GROUPID :
                this.groupId = (String) value;
                break;
        }
        return this;
    }
}
