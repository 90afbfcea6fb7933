/*
 * Wire protobuf message describing one user: id, logon id and icon URL as required strings (tags 1
 * to 3), then an optional nickname, a distance as a double and a real-friend flag (tags 4 to 6).
 * Values arrive through direct assignment, the copy constructor or fillTagValue. equals and
 * hashCode cover all six fields.
 */
package com.alipay.mobilepromo.biz.service.xiuyixiu.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserProfile
        extends Message {

    /**
     * These are defaults for each field. The fields of a new instance start null rather than
     * taking these values.
     */
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_LOGONID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_USERID = "";
    public static final Double DEFAULT_DISTANCE = 0.0;
    public static final Boolean DEFAULT_ISREALFRIENDS = Boolean.valueOf(false);

    /**
     * The logon id field is spelled logonid, while its tag and default constants use LOGONID.
     */
    public static final int TAG_USERID = 1;
    public static final int TAG_LOGONID = 2;
    public static final int TAG_ICONURL = 3;
    public static final int TAG_NICKNAME = 4;
    public static final int TAG_DISTANCE = 5;
    public static final int TAG_ISREALFRIENDS = 6;

    /**
     * 用户ID
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public String userId;

    /**
     * 支付宝账号名
     */
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.STRING)
    public String logonid;

    /**
     * 头像URL
     */
    @ProtoField(label = Label.REQUIRED, tag = 3, type = Datatype.STRING)
    public String iconUrl;

    /**
     * 昵称
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String nickName;

    /**
     * 距离
     */
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public Double distance;

    /**
     * 是否真实好友
     */
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean isRealFriends;

    public UserProfile() {
    }

    /**
     * Copies all six fields from source by reference. They are String, Double and Boolean values,
     * all immutable, so the copy shares nothing mutable. A null source returns right after the
     * super call.
     */
    public UserProfile(UserProfile source) {
        super(source);

        if (source == null)
            return;

        this.userId = source.userId;
        this.logonid = source.logonid;
        this.iconUrl = source.iconUrl;
        this.nickName = source.nickName;
        this.distance = source.distance;
        this.isRealFriends = source.isRealFriends;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof UserProfile)) {
            return false;
        }

        UserProfile other = (UserProfile) obj;
        return (equals(this.userId, other.userId))
                && (equals(this.logonid, other.logonid))
                && (equals(this.iconUrl, other.iconUrl))
                && (equals(this.nickName, other.nickName))
                && (equals(this.distance, other.distance))
                && (equals(this.isRealFriends, other.isRealFriends));
    }

    public final UserProfile fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = ((String) value);
                break;
            case TAG_LOGONID:
                this.logonid = ((String) value);
                break;
            case TAG_ICONURL:
                this.iconUrl = ((String) value);
                break;
            case TAG_NICKNAME:
                this.nickName = ((String) value);
                break;
            // distance must be passed as a Double. An Integer or Float value throws
            // ClassCastException rather than being converted.
            case TAG_DISTANCE:
                this.distance = ((Double) value);
                break;
            case TAG_ISREALFRIENDS:
                this.isRealFriends = ((Boolean) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.userId != null ? this.userId.hashCode() : 0;
            int i2 = (i1 * 37 + (this.logonid != null ? this.logonid.hashCode() : 0)) * 37;
            int i3 = this.iconUrl != null ? this.iconUrl.hashCode() : 0;
            int i4 = (i2 + i3) * 37;
            int i5 = this.nickName != null ? this.nickName.hashCode() : 0;
            int i6 = (i4 + i5) * 37;
            // Double.hashCode is built from the bit pattern, so a distance of 0.0 and one of -0.0
            // give different hashes.
            int i7 = this.distance != null ? this.distance.hashCode() : 0;
            int i8 = (i6 + i7) * 37;
            int i9 = this.isRealFriends != null ? this.isRealFriends.hashCode() : 0;
            // Example: with only isRealFriends = true set, the result is 1231, which is
            // Boolean.TRUE's hash, because every earlier term is 0. With all fields null the
            // result is 0, which is not cached and is recomputed on each call.
            i = (i8 + i9);
            this.hashCode = i;
        }
        return i;
    }
}
