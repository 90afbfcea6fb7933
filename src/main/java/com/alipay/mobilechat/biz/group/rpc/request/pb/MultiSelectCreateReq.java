/*
 * Wire protobuf request for the multiCreate call, in which several users jointly create a group
 * face to face. It holds a repeated list of UserReq entries, two Boolean flags, bizType and scene.
 * It has the same shape as GroupMSelectCreateReq without deviceId and with UserReq in place of
 * UserInfoReq, and it is built, copied, compared and hashed the same way.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 *  合并面对面建群请求
 */
public final class MultiSelectCreateReq extends Message {


    public static final int              TAG_USERREQS         = 1;

    public static final int              TAG_ADDFRIENDS       = 2;

    public static final int              TAG_SAVEFAILLIST     = 3;

    public static final int              TAG_BIZTYPE          = 4;

    public static final int              TAG_SCENE            = 5;

    /**
     * 请求用户列表
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<UserReq>             userReqs;

    /**
     * 是否加好友
     */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean                   addFriends;

    /**
     * 是否保存未能添加好友的用户
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean                   saveFailList;

    /**
     * 业务类型
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String                    bizType;

    /**
     * 场景
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String                    scene;

    /**
     * The constructors do not apply these defaults, so unset fields stay null until they are
     * assigned.
     */
    public static final List<UserReq> DEFAULT_USERREQS    = Collections.emptyList();

    public static final Boolean          DEFAULT_ADDFRIENDS   = false;

    public static final Boolean          DEFAULT_SAVEFAILLIST = false;

    public static final String            DEFAULT_BIZTYPE      = "";

    public static final String            DEFAULT_SCENE        = "";

    public MultiSelectCreateReq() {
    }

    /**
     * copyOf handles the list, the four scalar fields are assigned directly, and a null source
     * leaves every field null.
     */
    public MultiSelectCreateReq(MultiSelectCreateReq builder) {
        super(builder);
        if (builder != null) {
            this.userReqs = copyOf(builder.userReqs);
            this.addFriends = builder.addFriends;
            this.saveFailList = builder.saveFailList;
            this.bizType = builder.bizType;
            this.scene = builder.scene;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiSelectCreateReq)) {
            return false;
        }
        MultiSelectCreateReq o = (MultiSelectCreateReq) obj;
        // The user list is compared first, so a differing list decides the result before the flags
        // and strings are examined.
        return equals(this.userReqs, o.userReqs) && equals(this.addFriends, o.addFriends) && equals(this.saveFailList, o.saveFailList) && equals(this.bizType, o.bizType) && equals(this.scene, o.scene);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starting from 1 for a null list means an all-null message hashes to 37^4 = 1874161,
            // so the cache is filled after the first call. Set the fields before that call,
            // because the cached value is kept afterwards.
            result = userReqs != null ? this.userReqs.hashCode() : 1;
            result = result * 37 + ( addFriends != null ? this.addFriends.hashCode() : 0);
            result = result * 37 + ( saveFailList != null ? this.saveFailList.hashCode() : 0);
            result = result * 37 + ( bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + ( scene != null ? this.scene.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public final MultiSelectCreateReq fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_USERREQS :
                // The incoming list passes through immutableCopyOf under an unchecked cast to
                // List<UserReq>. An unrecognised tag leaves the message as it was, and the method
                // still returns this.
                this.userReqs = immutableCopyOf((List<UserReq>) value);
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
            case TAG_SCENE :
                this.scene = (String) value;
                break;
        }
        return this;
    }
}
