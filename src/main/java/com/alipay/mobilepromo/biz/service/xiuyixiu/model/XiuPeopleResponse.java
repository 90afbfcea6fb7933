/*
 * Wire protobuf response message under tags 1 to 4, with a required result code, an optional
 * message, an interval integer and a repeated list of UserProfile entries. It is filled by direct
 * assignment, the copy constructor or fillTagValue. equals and hashCode cover all four fields.
 */
package com.alipay.mobilepromo.biz.service.xiuyixiu.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class XiuPeopleResponse
        extends Message {

    /**
     * The default result code is the string "103", not empty like the other string default.
     * Interval defaults to 2.
     */
    public static final String DEFAULT_RESULTCODE = "103";

    public static final String DEFAULT_RESULTMSG = "";

    public static final Integer DEFAULT_INTERVAL = Integer.valueOf(2);
    public static final List<UserProfile> DEFAULT_USERPROFILES =
            Collections.<UserProfile>emptyList();

    public static final int TAG_RESULTCODE = 1;
    public static final int TAG_RESULTMSG = 2;
    public static final int TAG_INTERVAL = 3;
    public static final int TAG_USERPROFILES = 4;

    /**
     * 返回码
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public String resultCode;

    /**
     * 返回信息
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;

    /**
     * 定时服务时间
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer interval;

    /**
     * 用户信息
     */
    @ProtoField(tag = 4, label = Label.REPEATED)
    public List<UserProfile> userProfiles;

    public XiuPeopleResponse() {
    }

    /**
     * userProfiles goes through copyOf, and the other fields are assigned directly. A null source
     * leaves all fields null.
     */
    public XiuPeopleResponse(XiuPeopleResponse source) {
        super(source);

        if (source == null)
            return;

        this.resultCode = source.resultCode;
        this.resultMsg = source.resultMsg;
        this.interval = source.interval;
        this.userProfiles = copyOf(source.userProfiles);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XiuPeopleResponse)) {
            return false;
        }

        XiuPeopleResponse other = (XiuPeopleResponse) obj;
        return (equals(this.resultCode, other.resultCode))
                && (equals(this.resultMsg, other.resultMsg))
                && (equals(this.interval, other.interval))
                && (equals(this.userProfiles, other.userProfiles));
    }

    public final XiuPeopleResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RESULTCODE:
                this.resultCode = ((String) value);
                break;
            case TAG_RESULTMSG:
                this.resultMsg = ((String) value);
                break;
            case TAG_INTERVAL:
                this.interval = ((Integer) value);
                break;
            case TAG_USERPROFILES:
                // The unchecked cast means element types are not verified here. The stored list
                // comes from immutableCopyOf.
                this.userProfiles = immutableCopyOf((List<UserProfile>) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.resultCode != null ? this.resultCode.hashCode() : 0;
            int i2 = (i1 * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0)) * 37;
            int i3 = this.interval != null ? this.interval.hashCode() : 0;
            int i4 = (i2 + i3) * 37;
            // A null list contributes 1 as the last term. Example: interval 2 with the other
            // fields null gives 2 * 37 + 1 = 75. With every field null the hash is 1.
            int i5 = this.userProfiles != null ? this.userProfiles.hashCode() : 1;
            i = (i4 + i5);
            this.hashCode = i;
        }
        return i;
    }
}
