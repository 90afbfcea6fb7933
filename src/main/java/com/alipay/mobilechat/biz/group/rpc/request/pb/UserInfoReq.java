/*
 * Wire protobuf message with strings userId (tag 1) and loginId (tag 2) and a Boolean inContacts
 * (tag 3). Instances are built by field assignment, by copying, or tag by tag through
 * fillTagValue, and all three fields take part in equals and hashCode.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class UserInfoReq extends Message {

    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_INCONTACTS = 3;
    public static final int TAG_LOGINID = 2;
    public static final int TAG_USERID = 1;
    /**
     * Boxed false default; the inContacts field itself starts null, not false, until it is set.
     */
    public static final Boolean DEFAULT_INCONTACTS = false;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean inContacts;

    public UserInfoReq() {
    }

    /**
     * Copies all three fields; a null source leaves them null.
     */
    public UserInfoReq(UserInfoReq userinforeq) {
        super(userinforeq);
        if (userinforeq != null) {
            userId = userinforeq.userId;
            loginId = userinforeq.loginId;
            inContacts = userinforeq.inContacts;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserInfoReq)) {
            return false;
        } else {
            UserInfoReq userinforeq = (UserInfoReq) obj;
            return equals(userId, userinforeq.userId) && equals(loginId, userinforeq.loginId) && equals(inContacts, userinforeq.inContacts);
        }
    }

    /**
     * Tags 1 and 2 expect a String and tag 3 a Boolean, otherwise the cast throws
     * ClassCastException; unrecognized tags leave the message unchanged.
     */
    public final UserInfoReq fillTagValue(int tag, Object value) {
        switch (tag) {
            default:
                break;

            case 1: // '\001'
                userId = (String) value;
                break;

            case 2: // '\002'
                loginId = (String) value;
                break;

            case 3: // '\003'
                inContacts = (Boolean) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Combines (h(userId) * 37 + h(loginId)) * 37 + h(inContacts), with null counting as 0,
        // and caches the result; with only inContacts = true this is (0 + 0) * 37 + 1231 = 1231.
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
            i = (i + j) * 37;
            if (inContacts != null) {
                j = inContacts.hashCode();
            } else {
                j = 0;
            }
            j = i + j;
            hashCode = j;
            i = j;
        }
        return i;
    }
}
