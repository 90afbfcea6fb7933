/*
 * Wire protobuf request for the mCreate face-to-face group creation call. It holds a repeated list
 * of UserInfoReq entries, two Boolean flags and three strings (bizType, deviceId, scene).
 * Instances are populated by assigning the public fields, by copying another message, or by
 * fillTagValue keyed on the TAG_ constants. equals compares all six fields, and hashCode combines
 * them in declaration order and caches the result in the inherited field.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupMSelectCreateReq extends Message {

    public static final int TAG_USERINFOREQS = 1;

    public static final int TAG_ADDFRIENDS   = 2;

    public static final int TAG_SAVEFAILLIST = 3;

    public static final int TAG_BIZTYPE      = 4;

    public static final int TAG_DEVICEID     = 5;

    public static final int TAG_SCENE        = 6;

    /**
     * Repeated field of nested UserInfoReq messages; an absent list is null here, not the empty
     * DEFAULT_USERINFOREQS.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<UserInfoReq>   userInfoReqs;

    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean             addFriends;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean             saveFailList;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String              bizType;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String              deviceId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String              scene;

    /**
     * Neither constructor assigns the DEFAULT_ constants, so an unset Boolean stays null instead
     * of false and an unset string stays null instead of empty.
     */
    public static final List<UserInfoReq> DEFAULT_USERINFOREQS = Collections.emptyList();
    public static final Boolean            DEFAULT_ADDFRIENDS   = false;
    public static final Boolean            DEFAULT_SAVEFAILLIST = false;
    public static final String                DEFAULT_BIZTYPE      = "";
    public static final String                DEFAULT_DEVICEID     = "";
    public static final String                DEFAULT_SCENE        = "";

    public GroupMSelectCreateReq() {
    }

    /**
     * The list goes through copyOf while every other field is assigned directly; a null source
     * leaves all six fields null.
     */
    public GroupMSelectCreateReq(GroupMSelectCreateReq builder) {
        super(builder);
        if (builder != null) {
            this.userInfoReqs = copyOf(builder.userInfoReqs);
            this.addFriends = builder.addFriends;
            this.saveFailList = builder.saveFailList;
            this.bizType = builder.bizType;
            this.deviceId = builder.deviceId;
            this.scene = builder.scene;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupMSelectCreateReq)) {
            return false;
        }
        GroupMSelectCreateReq o = (GroupMSelectCreateReq) obj;
        return equals(this.userInfoReqs, o.userInfoReqs) && equals(this.addFriends, o.addFriends) && equals(this.saveFailList, o.saveFailList) && equals(this.bizType, o.bizType) && equals(this.deviceId, o.deviceId) && equals(this.scene, o.scene);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list seeds the hash with 1 rather than 0, so a message with every field null
            // hashes to 37^5 = 69343957 instead of 0 and is cached after one computation. Boolean
            // true and false contribute 1231 and 1237.
            result = userInfoReqs != null ? this.userInfoReqs.hashCode() : 1;
            result = result * 37 + ( addFriends != null ? this.addFriends.hashCode() : 0);
            result = result * 37 + ( saveFailList != null ? this.saveFailList.hashCode() : 0);
            result = result * 37 + ( bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + ( deviceId != null ? this.deviceId.hashCode() : 0);
            result = result * 37 + ( scene != null ? this.scene.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public final GroupMSelectCreateReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_USERINFOREQS :
                // The list value goes through immutableCopyOf under an unchecked cast to
                // List<UserInfoReq>. The other tags use a plain cast, and a tag outside 1 to 6 is
                // ignored.
                this.userInfoReqs = immutableCopyOf((List<UserInfoReq>) value);
                break;
            case TAG_ADDFRIENDS :
                this.addFriends = (Boolean) value;
                break;
            case TAG_SAVEFAILLIST :
                this.saveFailList = (Boolean) value;
                break;
            case TAG_BIZTYPE :
                this.bizType = (String) value;
                break;
            case TAG_DEVICEID :
                this.deviceId = (String) value;
                break;
            case TAG_SCENE :
                this.scene = (String) value;
                break;
        }
        return this;
    }
}
