/*
 * Wire protobuf message holding a bound user's id, logon id and nickname as strings under tags 1
 * to 3; BindResultPB nests it as its bindUserInfo field. Fields start null and can be filled by
 * tag through fillTagValue; equals compares all three and hashCode caches a 37-based fold of them.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BindUserInfoPB extends Message {
    public static final int TAG_LOGONID = 2;
    public static final int TAG_NICKNAME = 3;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String logonId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String nickName;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userid;
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_LOGONID = "";
    public static final String DEFAULT_NICKNAME = "";

    public BindUserInfoPB() {
    }

    /**
     * Copies the three string references from other unless it is null.
     */
    public BindUserInfoPB(BindUserInfoPB other) {
        super(other);
        if (other != null) {
            this.userid = other.userid;
            this.logonId = other.logonId;
            this.nickName = other.nickName;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BindUserInfoPB)) {
            return false;
        }
        BindUserInfoPB other = (BindUserInfoPB) obj;
        // userid, logonId and nickName must all match under Message's null-safe equals.
        return equals(this.userid, other.userid) && equals(this.logonId, other.logonId) && equals(this.nickName, other.nickName);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // A cached 0 means not computed, so a user info with all fields null is rehashed each
        // time.
        if (result != 0) {
            return result;
        }
        int hashCode;
        // userid "a" with the rest null folds to 97*37=3589, then 132793 after logonId, and adds 0
        // for nickName.
        int hashCode2 = (this.userid != null ? this.userid.hashCode() : 0) * 37;
        if (this.logonId != null) {
            hashCode = this.logonId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.nickName != null) {
            i = this.nickName.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public final BindUserInfoPB fillTagValue(int tag, Object value) {
        // Tags other than 1 to 3 are ignored; returns this for chaining.
        switch (tag) {
            case 1:
                this.userid = (String) value;
                break;
            case 2:
                this.logonId = (String) value;
                break;
            case 3:
                this.nickName = (String) value;
                break;
        }
        return this;
    }
}
