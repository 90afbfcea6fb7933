/*
 * Describes one group as a Wire protobuf message with nineteen optional fields. Most fields are
 * scalars and strings. There is one nested PersonalGroupConfig message, two repeated string lists,
 * and two repeated message lists (GroupMemberVO and Menu). A message is filled either field by
 * field through fillTagValue, keyed by the TAG_ constants, or by copying another GroupVO through
 * the copy constructor. equals and hashCode both walk the fields in tag order, 1 to 19, and the
 * hash is cached in the inherited hashCode field once computed.
 */
package com.alipay.mobilechat.biz.group.rpc.response.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupVO extends Message {

    /**
     * No method of this class assigns the DEFAULT_ constants, so any field that is never set stays
     * null.
     */
    public static final String DEFAULT_BIZTYPE = "";
    public static final List<String> DEFAULT_DELROLES = Collections.emptyList();
    public static final Long DEFAULT_GMTCREATE = Long.valueOf(0);
    public static final Long DEFAULT_GROUPCOUNT = Long.valueOf(0);
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_GROUPIMG = "";
    public static final String DEFAULT_GROUPNAME = "";
    /**
     * This is the only default that is not zero or empty: maxAdminNum defaults to
     * Integer.MAX_VALUE.
     */
    public static final Integer DEFAULT_MAXADMINNUM = Integer.valueOf(Integer.MAX_VALUE);
    public static final String DEFAULT_MASTERUSERID = "";
    public static final List<GroupMemberVO> DEFAULT_MEMBERINFOS = Collections.emptyList();
    public static final List<Menu> DEFAULT_MENUS = Collections.emptyList();
    public static final String DEFAULT_NOTICE = "";
    public static final List<String> DEFAULT_PERMISSIONS = Collections.emptyList();
    public static final Integer DEFAULT_SILENTSTATUS = Integer.valueOf(0);
    public static final String DEFAULT_THRIDNO = "";
    public static final String DEFAULT_TIP = "";
    public static final Integer DEFAULT_THRESHOLD = Integer.valueOf(0);
    public static final Long DEFAULT_VERSION = Long.valueOf(0);
    /**
     * The constants are listed alphabetically, not by number. Each value must equal the tag in the
     * matching field's ProtoField annotation, because fillTagValue dispatches on these constants.
     */
    public static final int TAG_BIZTYPE = 12;
    public static final int TAG_CONFIG = 9;
    public static final int TAG_DELROLES = 14;
    public static final int TAG_GMTCREATE = 7;
    public static final int TAG_GROUPCOUNT = 8;
    public static final int TAG_GROUPID = 2;
    public static final int TAG_GROUPIMG = 4;
    public static final int TAG_GROUPNAME = 3;
    public static final int TAG_MASTERUSERID = 5;
    public static final int TAG_MAXADMINNUM = 18;
    public static final int TAG_MEMBERINFOS = 11;
    public static final int TAG_MENUS = 15;
    public static final int TAG_NOTICE = 13;
    public static final int TAG_PERMISSIONS = 10;
    public static final int TAG_SILENTSTATUS = 19;
    public static final int TAG_THRESHOLD = 6;
    public static final int TAG_THRIDNO = 16;
    public static final int TAG_TIP = 17;
    public static final int TAG_VERSION = 1;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String bizType;
    /**
     * This annotation has no type attribute, unlike the scalar fields, because the field is a
     * nested message whose type is the field's own class.
     */
    @ProtoField(tag = 9)
    public PersonalGroupConfig config;
    /**
     * Repeated fields hold lists. fillTagValue stores each one through immutableCopyOf, and the
     * copy constructor stores it through copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 14, type = Datatype.STRING)
    public List<String> delRoles;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long gmtCreate;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long groupCount;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String groupId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String groupImg;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String groupName;
    @ProtoField(tag = 18, type = Datatype.INT32)
    public Integer maxAdminNum;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String masterUserId;
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<GroupMemberVO> memberInfos;
    @ProtoField(label = Label.REPEATED, tag = 15)
    public List<Menu> menus;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String notice;
    @ProtoField(label = Label.REPEATED, tag = 10, type = Datatype.STRING)
    public List<String> permissions;
    @ProtoField(tag = 19, type = Datatype.INT32)
    public Integer silentStatus;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer threshold;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String thridNo;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String tip;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long version;

    public GroupVO() {
    }

    /**
     * The fields are assigned in tag order. A null builder leaves every field null.
     */
    public GroupVO(GroupVO builder) {
        super(builder);
        if (builder != null) {
            this.version = builder.version;
            this.groupId = builder.groupId;
            this.groupName = builder.groupName;
            this.groupImg = builder.groupImg;
            this.masterUserId = builder.masterUserId;
            this.threshold = builder.threshold;
            this.gmtCreate = builder.gmtCreate;
            this.groupCount = builder.groupCount;
            // config is assigned by reference, so this object and the builder point to the same
            // PersonalGroupConfig instance.
            this.config = builder.config;
            // The four list fields go through copyOf instead of direct assignment, unlike every
            // scalar and config.
            this.permissions = copyOf(builder.permissions);
            this.memberInfos = copyOf(builder.memberInfos);
            this.bizType = builder.bizType;
            this.notice = builder.notice;
            this.delRoles = copyOf(builder.delRoles);
            this.menus = copyOf(builder.menus);
            this.thridNo = builder.thridNo;
            this.tip = builder.tip;
            this.maxAdminNum = builder.maxAdminNum;
            this.silentStatus = builder.silentStatus;
        }
    }

    /**
     * All nineteen fields are compared, in tag order, with the inherited two-argument equals.
     * Because the class is final, only GroupVO instances can pass the instanceof check.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupVO)) {
            return false;
        }
        GroupVO other = (GroupVO) obj;
        return equals(this.version, other.version) && equals(this.groupId, other.groupId) && equals(this.groupName, other.groupName) && equals(this.groupImg, other.groupImg) && equals(this.masterUserId, other.masterUserId) && equals(this.threshold, other.threshold) && equals(this.gmtCreate, other.gmtCreate) && equals(this.groupCount, other.groupCount) && equals(this.config, other.config) && equals(this.permissions, other.permissions) && equals(this.memberInfos, other.memberInfos) && equals(this.bizType, other.bizType) && equals(this.notice, other.notice) && equals(this.delRoles, other.delRoles) && equals(this.menus, other.menus) && equals(this.thridNo, other.thridNo) && equals(this.tip, other.tip) && equals(this.maxAdminNum, other.maxAdminNum) && equals(this.silentStatus, other.silentStatus);
    }

    /**
     * An unrecognised tag leaves the object unchanged. Each case casts obj to its field's type, so
     * a value of the wrong type throws ClassCastException.
     */
    public final GroupVO fillTagValue(int tag, Object obj) {
        switch (tag) {
            case TAG_VERSION /*1*/:
                this.version = (Long) obj;
                break;
            case TAG_GROUPID /*2*/:
                this.groupId = (String) obj;
                break;
            case TAG_GROUPNAME /*3*/:
                this.groupName = (String) obj;
                break;
            case TAG_GROUPIMG /*4*/:
                this.groupImg = (String) obj;
                break;
            case TAG_MASTERUSERID /*5*/:
                this.masterUserId = (String) obj;
                break;
            case TAG_THRESHOLD /*6*/:
                this.threshold = (Integer) obj;
                break;
            case TAG_GMTCREATE /*7*/:
                this.gmtCreate = (Long) obj;
                break;
            case TAG_GROUPCOUNT /*8*/:
                this.groupCount = (Long) obj;
                break;
            case TAG_CONFIG /*9*/:
                this.config = (PersonalGroupConfig) obj;
                break;
            // The raw List cast does not check element types. A list with the wrong element type
            // gets past this point and fails only when an element is read as its declared type.
            case TAG_PERMISSIONS /*10*/:
                this.permissions = immutableCopyOf((List) obj);
                break;
            case TAG_MEMBERINFOS /*11*/:
                this.memberInfos = immutableCopyOf((List) obj);
                break;
            case TAG_BIZTYPE /*12*/:
                this.bizType = (String) obj;
                break;
            case TAG_NOTICE /*13*/:
                this.notice = (String) obj;
                break;
            case TAG_DELROLES /*14*/:
                this.delRoles = immutableCopyOf((List) obj);
                break;
            case TAG_MENUS /*15*/:
                this.menus = immutableCopyOf((List) obj);
                break;
            case TAG_THRIDNO /*16*/:
                this.thridNo = (String) obj;
                break;
            case TAG_TIP /*17*/:
                this.tip = (String) obj;
                break;
            case TAG_MAXADMINNUM /*18*/:
                this.maxAdminNum = (Integer) obj;
                break;
            case TAG_SILENTSTATUS /*19*/:
                this.silentStatus = (Integer) obj;
                break;
        }
        return this;
    }

    /**
     * The hash is built like a polynomial: each field in tag order is added after the running
     * result is multiplied by 37. This is the same order that equals uses. Because 0 means not yet
     * computed, an object whose hash really is 0 recomputes it on every call. The cache is not
     * cleared when fields change afterwards.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Example: version 2 with a null groupId gives 2*37 + 0 = 74. Then the next line, with
            // a null groupName, gives (74*37 + 0)*37 = 101306.
            result = ((this.version != null ? this.version.hashCode() : 0) * 37) + (this.groupId != null ? this.groupId.hashCode() : 0);
            result = ((result * 37) + (this.groupName != null ? this.groupName.hashCode() : 0)) * 37;
            result = (((result + (this.groupImg != null ? this.groupImg.hashCode() : 0)) * 37) + (this.masterUserId != null ? this.masterUserId.hashCode() : 0)) * 37;
            result = (((result + (this.threshold != null ? this.threshold.hashCode() : 0)) * 37) + (this.gmtCreate != null ? this.gmtCreate.hashCode() : 0)) * 37;
            result = ((result + (this.groupCount != null ? this.groupCount.hashCode() : 0)) * 37) + (this.config != null ? this.config.hashCode() : 0);
            // A null list adds 1 rather than 0. An empty List's hashCode is also 1, so a null list
            // and an empty list contribute the same amount.
            result = ((result * 37) + (this.permissions != null ? this.permissions.hashCode() : 1)) * 37;
            result = (result + (this.memberInfos != null ? this.memberInfos.hashCode() : 1)) * 37;
            result = ((result + (this.bizType != null ? this.bizType.hashCode() : 0)) * 37) + (this.notice != null ? this.notice.hashCode() : 0);
            result = (((result * 37) + (this.delRoles != null ? this.delRoles.hashCode() : 1)) * 37) + (this.menus != null ? this.menus.hashCode() : 1);
            result = ((result * 37) + (this.thridNo != null ? this.thridNo.hashCode() : 0)) * 37;
            result = ((result + (this.tip != null ? this.tip.hashCode() : 0)) * 37) + (this.maxAdminNum != null ? this.maxAdminNum.hashCode() : 0);
            // silentStatus is tag 19 and the last field. It is added without a further multiply,
            // and the finished value is then cached.
            result = (result * 37) + (this.silentStatus != null ? this.silentStatus.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
