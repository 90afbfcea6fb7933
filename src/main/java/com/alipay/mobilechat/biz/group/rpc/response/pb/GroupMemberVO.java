/*
 * Holds one group member as a Wire protobuf message of eleven string fields, each bound to a wire
 * tag by its ProtoField annotation. The copy constructor clones a member, fillTagValue sets a
 * field by tag number, and equals and hashCode both walk the fields in tag order from one to
 * eleven. hashCode stores its result in the hashCode field inherited from Message and reuses it on
 * later calls.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GroupMemberVO extends Message {

    /**
     * Each field has a named default, but the instance fields start as null, so a field that was
     * never set reads as null rather than as this value.
     */
    public static final String DEFAULT_GENDER = "";
    public static final String DEFAULT_GROUPNICKNAME = "";
    public static final String DEFAULT_HEADIMG = "";
    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_OPERATIONTYPE = "";
    public static final String DEFAULT_REALNAME = "";
    public static final String DEFAULT_ROLE = "";
    public static final String DEFAULT_TAG = "";
    public static final String DEFAULT_USERID = "";
    /**
     * Each TAG_ value equals the tag in the matching field's ProtoField annotation and the case
     * number fillTagValue uses for that field; changing one without the other two breaks the
     * binding.
     */
    public static final int TAG_GENDER = 6;
    public static final int TAG_GROUPNICKNAME = 5;
    public static final int TAG_HEADIMG = 7;
    public static final int TAG_LOGINID = 3;
    public static final int TAG_NAME = 4;
    public static final int TAG_NICKNAME = 8;
    public static final int TAG_OPERATIONTYPE = 1;
    public static final int TAG_REALNAME = 9;
    public static final int TAG_ROLE = 10;
    public static final int TAG_TAG = 11;
    public static final int TAG_USERID = 2;

    /**
     * Fields are declared alphabetically, not in tag order; the tag, not the position, decides
     * where each field goes on the wire and in hashing.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String gender;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String groupNickName;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String headImg;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String nickName;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String operationType;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String realName;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String role;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String tag;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;

    public GroupMemberVO() {
    }

    /**
     * Copies each field reference from the source; Strings are immutable, so sharing them leaves
     * the two messages independent. A null source leaves every field null.
     */
    public GroupMemberVO(final GroupMemberVO groupMemberVO) {
        super(groupMemberVO);
        if (groupMemberVO != null) {
            this.operationType = groupMemberVO.operationType;
            this.userId = groupMemberVO.userId;
            this.loginId = groupMemberVO.loginId;
            this.name = groupMemberVO.name;
            this.groupNickName = groupMemberVO.groupNickName;
            this.gender = groupMemberVO.gender;
            this.headImg = groupMemberVO.headImg;
            this.nickName = groupMemberVO.nickName;
            this.realName = groupMemberVO.realName;
            this.role = groupMemberVO.role;
            this.tag = groupMemberVO.tag;
        }
    }

    /**
     * Compares the eleven fields in tag order with the two-argument helper inherited from Message
     * and stops at the first mismatch; because the class is final, instanceof accepts only
     * GroupMemberVO itself.
     */
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupMemberVO)) {
            return false;
        }
        final GroupMemberVO groupMemberVO = (GroupMemberVO) obj;
        if (!equals(this.operationType, groupMemberVO.operationType) || !equals(this.userId, groupMemberVO.userId) || !equals(this.loginId, groupMemberVO.loginId) || !equals(this.name, groupMemberVO.name) || !equals(this.groupNickName, groupMemberVO.groupNickName) || !equals(this.gender, groupMemberVO.gender) || !equals(this.headImg, groupMemberVO.headImg) || !equals(this.nickName,
            groupMemberVO.nickName) || !equals(this.realName, groupMemberVO.realName) || !equals(this.role, groupMemberVO.role) || !equals(this.tag, groupMemberVO.tag)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field whose tag is i to obj and returns this, so calls can chain. A tag outside 1
     * to 11 is ignored, a null obj clears the field, and a non-String obj throws
     * ClassCastException at the cast.
     */
    public final GroupMemberVO fillTagValue(final int i, final Object obj) {
        switch (i) {
            case 1:
                this.operationType = (String) obj;
                break;
            case 2:
                this.userId = (String) obj;
                break;
            case 3:
                this.loginId = (String) obj;
                break;
            case 4:
                this.name = (String) obj;
                break;
            case 5:
                this.groupNickName = (String) obj;
                break;
            case 6:
                this.gender = (String) obj;
                break;
            case 7:
                this.headImg = (String) obj;
                break;
            case 8:
                this.nickName = (String) obj;
                break;
            case 9:
                this.realName = (String) obj;
                break;
            case 10:
                this.role = (String) obj;
                break;
            case 11:
                this.tag = (String) obj;
                break;
        }
        return this;
    }

    /**
     * Folds the fields in tag order as h = h * 37 + fieldHash, with null counting as 0, and caches
     * the result. For example, with only role set to "a" (hash 97) and everything else null, role
     * contributes 97 and the step for tag multiplies it once, giving 97 * 37 = 3589.
     */
    public final int hashCode() {
        // A non-zero cached value is returned as is, even if fields changed after it was stored,
        // so fields are filled before the first call; a result of 0 never counts as cached and is
        // recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.operationType;
        int i2 = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.userId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.loginId;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.name;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.groupNickName;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 37;
        String str6 = this.gender;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 37;
        String str7 = this.headImg;
        int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 37;
        String str8 = this.nickName;
        int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 37;
        String str9 = this.realName;
        int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 37;
        String str10 = this.role;
        int hashCode10 = hashCode9 + (str10 != null ? str10.hashCode() : 0);
        int i3 = hashCode10 * 37;
        String str11 = this.tag;
        if (str11 != null) {
            i2 = str11.hashCode();
        }
        int i4 = i3 + i2;
        this.hashCode = i4;
        return i4;
    }
}
