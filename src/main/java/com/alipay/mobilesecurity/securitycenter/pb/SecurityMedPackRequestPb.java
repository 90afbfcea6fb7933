/*
 * Builds a Wire protobuf request from nine string fields plus a repeated list of
 * ExternKeyValueParam pairs. Values come in by tag through fillTagValue, where the list passes
 * through immutableCopyOf, or through the copy constructor, where it passes through copyOf while
 * the strings are assigned directly. equals checks all ten fields, and hashCode caches a
 * polynomial over them. The DEFAULT_* constants are not applied by this class, so unset strings
 * and the list stay null.
 */
package com.alipay.mobilesecurity.securitycenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SecurityMedPackRequestPb extends Message {

    /**
     * These TAG_* constants serve directly as the case labels in fillTagValue, so renumbering one
     * changes which field a decoded tag fills.
     */
    public static final int TAG_USERID = 1;
    public static final int TAG_BIZID = 2;
    public static final int TAG_LOGINID = 3;
    public static final int TAG_MASKLOGINID = 4;
    public static final int TAG_TID = 5;
    public static final int TAG_APDID = 6;
    public static final int TAG_UMIDTOKEN = 7;
    public static final int TAG_APPKEY = 8;
    public static final int TAG_APPVERSION = 9;
    public static final int TAG_EXTERNPARAM = 10;

    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_MASKLOGINID = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_UMIDTOKEN = "";
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_APPVERSION = "";
    /**
     * The empty-list default is not assigned to externParam, which starts out null.
     */
    public static final List<ExternKeyValueParam> DEFAULT_EXTERNPARAM = Collections.emptyList();

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String loginId;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String maskLoginId;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String tid;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String apdid;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String umidToken;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String appKey;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String appVersion;

    /**
     * The list holds the pairs in whatever order they were given, and a key may appear more than
     * once.
     */
    @ProtoField(tag = 10, label = Label.REPEATED)
    public List<ExternKeyValueParam> externParam;

    public SecurityMedPackRequestPb() {
    }

    /**
     * A null source leaves all ten fields null. Strings are assigned directly, while the list
     * passes through copyOf instead of being shared as a plain reference.
     */
    public SecurityMedPackRequestPb(SecurityMedPackRequestPb builder) {
        super(builder);
        if (builder != null) {
            this.userId = builder.userId;
            this.bizId = builder.bizId;
            this.loginId = builder.loginId;
            this.maskLoginId = builder.maskLoginId;
            this.tid = builder.tid;
            this.apdid = builder.apdid;
            this.umidToken = builder.umidToken;
            this.appKey = builder.appKey;
            this.appVersion = builder.appVersion;
            this.externParam = copyOf(builder.externParam);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecurityMedPackRequestPb)) {
            return false;
        }
        SecurityMedPackRequestPb other = (SecurityMedPackRequestPb) obj;
        // The list is compared as a whole, so equal pairs in a different order make the messages
        // unequal under List equality.
        if (!equals(this.userId, other.userId)
                || !equals(this.bizId, other.bizId)
                || !equals(this.loginId, other.loginId)
                || !equals(this.maskLoginId, other.maskLoginId)
                || !equals(this.tid, other.tid)
                || !equals(this.apdid, other.apdid)
                || !equals(this.umidToken, other.umidToken)
                || !equals(this.appKey, other.appKey)
                || !equals(this.appVersion, other.appVersion)
                || !equals(this.externParam, other.externParam)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 0 marks an uncomputed hash. Because a null list adds 1 below, an all-null message hashes
        // to 1 and does get cached.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.userId != null) {
                i = this.userId.hashCode();
            } else {
                i = 0;
            }
            // i and result trade roles at each step. The net value is ((userId*37 + bizId)*37 +
            // ... + appVersion)*37 + listHash, with 0 for each null string.
            result = i * 37;
            if (this.bizId != null) {
                i = this.bizId.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.loginId != null) {
                result = this.loginId.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.maskLoginId != null) {
                i = this.maskLoginId.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.tid != null) {
                result = this.tid.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.apdid != null) {
                i = this.apdid.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.umidToken != null) {
                result = this.umidToken.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.appKey != null) {
                i = this.appKey.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.appVersion != null) {
                result = this.appVersion.hashCode();
            } else {
                result = 0;
            }
            // This adds appVersion and then scales by 37 once more, leaving room for the list
            // term.
            i += result;
            i *= 37;
            if (this.externParam != null) {
                result = this.externParam.hashCode();
            } else {
                // A null list contributes 1 instead of 0, which matches List.hashCode of an empty
                // list, so null and empty externParam hash alike. Example: all strings null and
                // externParam null give 0*37 + 1 = 1.
                result = 1;
            }
            result = result + i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Unknown tags fall through untouched. A value of the wrong type, such as a non-List for
     * TAG_EXTERNPARAM, throws ClassCastException.
     */
    public final SecurityMedPackRequestPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = (String) value;
                break;
            case TAG_BIZID:
                this.bizId = (String) value;
                break;
            case TAG_LOGINID:
                this.loginId = (String) value;
                break;
            case TAG_MASKLOGINID:
                this.maskLoginId = (String) value;
                break;
            case TAG_TID:
                this.tid = (String) value;
                break;
            case TAG_APDID:
                this.apdid = (String) value;
                break;
            case TAG_UMIDTOKEN:
                this.umidToken = (String) value;
                break;
            case TAG_APPKEY:
                this.appKey = (String) value;
                break;
            case TAG_APPVERSION:
                this.appVersion = (String) value;
                break;
            case TAG_EXTERNPARAM:
                this.externParam = immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
