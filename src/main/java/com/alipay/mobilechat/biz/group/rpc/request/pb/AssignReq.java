/*
 * Wire protobuf message carrying a group id and a user id, both strings. Its fields are set by
 * direct assignment, through fillTagValue with a field tag, or by copying another instance. equals
 * and hashCode look only at these two fields, and the hash is computed once and cached in the
 * inherited hashCode field.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AssignReq extends Message {

    public static final int    TAG_GROUPID = 1;

    public static final int    TAG_USERID  = 2;

    /**
     *
     * 群聊id
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String              groupId;

    /**
     *
     * 用户id
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String              userId;

    public static final String   DEFAULT_GROUPID  = "";
    public static final String   DEFAULT_USERID   = "";

    public AssignReq() {
    }

    /**
     * A null source leaves both fields null; the DEFAULT_ values are not applied here.
     */
    public AssignReq(AssignReq builder) {
        super(builder);
        if (builder != null) {
            this.groupId = builder.groupId;
            this.userId = builder.userId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AssignReq)) {
            return false;
        }
        AssignReq o = (AssignReq) obj;
        return equals(this.groupId, o.groupId) && equals(this.userId, o.userId);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero means the hash is not yet computed. Example: groupId "a" (hash 97) with a null
        // userId gives 97*37 = 3589. Set the fields before the first call, because the cached
        // value is reused.
        if (result == 0) {
            result = groupId != null ? this.groupId.hashCode() : 0;
            result = result * 37 + ( userId != null ? this.userId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public final AssignReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_GROUPID :
                this.groupId = (String) value;
                break;
            case TAG_USERID :
                this.userId = (String) value;
                break;
        }
        return this;
    }
}
