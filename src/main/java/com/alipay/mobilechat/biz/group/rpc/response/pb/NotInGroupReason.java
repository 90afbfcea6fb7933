/*
 * Pairs a group id with a reason string as a two-field Wire protobuf message; its copy
 * constructor, tag setter, equals and cached hashCode follow the same pattern as the other
 * messages in this package.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NotInGroupReason extends Message {

    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_REASON = "";
    public static final int TAG_GROUPID = 1;
    public static final int TAG_REASON = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String groupId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String reason;

    public NotInGroupReason() {
    }

    /**
     * Copies both String references; a null source leaves both fields null.
     */
    public NotInGroupReason(final NotInGroupReason notInGroupReason) {
        super(notInGroupReason);
        if (notInGroupReason != null) {
            this.groupId = notInGroupReason.groupId;
            this.reason = notInGroupReason.reason;
        }
    }

    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NotInGroupReason)) {
            return false;
        }
        final NotInGroupReason notInGroupReason = (NotInGroupReason) obj;
        if (!equals(this.groupId, notInGroupReason.groupId) || !equals(this.reason, notInGroupReason.reason)) {
            return false;
        }
        return true;
    }

    /**
     * Tag 1 sets groupId and tag 2 sets reason; other tags change nothing, and the method returns
     * this for chaining.
     */
    public final NotInGroupReason fillTagValue(final int i, final Object obj) {
        switch (i) {
            case 1:
                this.groupId = (String) obj;
                break;
            case 2:
                this.reason = (String) obj;
                break;
        }
        return this;
    }

    /**
     * The hash is groupIdHash * 37 + reasonHash, with null counting as 0: reason "a" alone gives
     * 97, while groupId "a" alone gives 3589. The stored value is not refreshed when fields change
     * later.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.groupId;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.reason;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode + i2;
        this.hashCode = i3;
        return i3;
    }
}
