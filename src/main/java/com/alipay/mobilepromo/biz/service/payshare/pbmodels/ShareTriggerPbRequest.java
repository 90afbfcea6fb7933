/*
 * Wire protobuf request message holding a group id, a repeated list of LiteUserInfoPb friends, a
 * needAddFriends flag, and biz type, trade number and biz ext info strings, under tags 1 to 6.
 * Instances are filled field by field, copied with the copy constructor, or populated one tag at a
 * time through fillTagValue. equals compares all six fields in order. hashCode folds them with
 * multiplier 37 and caches the result.
 */
package com.alipay.mobilepromo.biz.service.payshare.pbmodels;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ShareTriggerPbRequest
        extends Message {

    /**
     * These are per-field defaults. The fields of a new instance start null, including friends,
     * which is not set to DEFAULT_FRIENDS.
     */
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_TRADENO = "";
    public static final String DEFAULT_BIZEXTINFO = "";
    public static final List<LiteUserInfoPb> DEFAULT_FRIENDS = Collections.emptyList();
    public static final Boolean DEFAULT_NEEDADDFRIENDS = false;

    public static final int TAG_GROUPID = 1;
    public static final int TAG_FRIENDS = 2;
    public static final int TAG_NEEDADDFRIENDS = 3;
    public static final int TAG_BIZTYPE = 4;
    public static final int TAG_TRADENO = 5;
    public static final int TAG_BIZEXTINFO = 6;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;

    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<LiteUserInfoPb> friends;

    @ProtoField(tag = 3, type = Datatype.BOOL)
    public Boolean needAddFriends;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String tradeNo;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String bizExtInfo;

    public ShareTriggerPbRequest() {
    }

    /**
     * Copies each field from source: the friends list goes through copyOf, and the other fields
     * are assigned by reference. A null source leaves every field null after the super call.
     */
    public ShareTriggerPbRequest(ShareTriggerPbRequest source) {
        super(source);

        if (source == null)
            return;

        this.groupId = source.groupId;
        this.friends = copyOf(source.friends);
        this.needAddFriends = source.needAddFriends;
        this.bizType = source.bizType;
        this.tradeNo = source.tradeNo;
        this.bizExtInfo = source.bizExtInfo;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ShareTriggerPbRequest)) {
            return false;
        }

        ShareTriggerPbRequest other = (ShareTriggerPbRequest) obj;
        return (equals(this.groupId, other.groupId))
                && (equals(this.friends, other.friends))
                && (equals(this.needAddFriends, other.needAddFriends))
                && (equals(this.bizType, other.bizType))
                && (equals(this.tradeNo, other.tradeNo))
                && (equals(this.bizExtInfo, other.bizExtInfo));
    }

    public final ShareTriggerPbRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_GROUPID:
                this.groupId = ((String) value);
                break;
            case TAG_FRIENDS:
                // The cast is unchecked, so element types are not verified at this point. The list
                // is stored through immutableCopyOf rather than as given.
                this.friends = immutableCopyOf((List<LiteUserInfoPb>) value);
                break;
            case TAG_NEEDADDFRIENDS:
                this.needAddFriends = ((Boolean) value);
                break;
            case TAG_BIZTYPE:
                this.bizType = ((String) value);
                break;
            case TAG_TRADENO:
                this.tradeNo = ((String) value);
                break;
            case TAG_BIZEXTINFO:
                this.bizExtInfo = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.groupId != null ? this.groupId.hashCode() : 0;
            // A null friends list contributes 1, not 0 as the scalar fields do. With every field
            // null the result is 1 * 37^4 = 1874161, so an empty request still caches a non-zero
            // hash.
            int i2 = (i1 * 37 + (this.friends != null ? this.friends.hashCode() : 1)) * 37;
            int i3 = this.needAddFriends != null ? this.needAddFriends.hashCode() : 0;
            int i4 = (i2 + i3) * 37;
            int i5 = this.bizType != null ? this.bizType.hashCode() : 0;
            int i6 = (i4 + i5) * 37;
            int i7 = this.tradeNo != null ? this.tradeNo.hashCode() : 0;
            int i8 = (i6 + i7) * 37;
            int i9 = this.bizExtInfo != null ? this.bizExtInfo.hashCode() : 0;
            i = (i8 + i9);
            this.hashCode = i;
        }
        return i;
    }
}
