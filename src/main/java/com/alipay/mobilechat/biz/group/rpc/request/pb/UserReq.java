/*
 * Wire protobuf message with string userId (tag 1) and loginId (tag 2), set directly, copied, or
 * filled by tag; equality and hashing use both fields in that order.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class UserReq extends Message {

    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_LOGINID = 2;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String loginId;

    public UserReq() {
    }

    /**
     * Copies both fields; a null source leaves both null.
     */
    public UserReq(UserReq userreq) {
        super(userreq);
        if (userreq != null) {
            userId = userreq.userId;
            loginId = userreq.loginId;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserReq)) {
            return false;
        } else {
            UserReq userreq = (UserReq) obj;
            return equals(userId, userreq.userId) && equals(loginId, userreq.loginId);
        }
    }

    /**
     * Tag 1 stores userId and tag 2 stores loginId after a String cast, which throws on any other
     * type; other tags are ignored.
     */
    public final UserReq fillTagValue(int tag, Object value) {
        switch (tag) {
            default:
                break;
            case 1: // '\001'
                userId = (String) value;
                break;
            case 2: // '\002'
                loginId = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Computes h(userId) * 37 + h(loginId) with null as 0 and caches it in the inherited
        // field, where 0 marks uncomputed; userId "a" with loginId "b" gives 97 * 37 + 98 = 3687.
        int i = hashCode;
        if (i == 0) {
            int j;
            if (userId != null) {
                j = userId.hashCode();
            } else {
                j = 0;
            }
            j *= 37;
            if (loginId != null) {
                i = loginId.hashCode();
            } else {
                i = 0;
            }
            i = j + i;
            hashCode = i;
        }
        return i;
    }
}
