/*
 * Carries the detail of one device authorization as a Wire protobuf message: status fields, page
 * and target titles, a logo URL, an option title with repeated AuthOptionPB entries, repeated text
 * lines, and date, expiry and state strings. Instances are built by copying another message
 * through the constructor or by setting one tag at a time with fillTagValue. equals and hashCode
 * walk all fifteen fields in tag order 1 to 15, so the two agree. OtpInsideService keeps the last
 * instance returned by its detail query.
 */
package com.alipay.mobile.deviceAuthorization.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MobileAuthDetailResPB extends Message {
    public static final String DEFAULT_APPROVEPAGETITLE = "";
    public static final String DEFAULT_AUTHDATE = "";
    public static final String DEFAULT_AUTHDATETEXT = "";
    /**
     * DEFAULT_ constants give the value to assume for an absent field, and the empty lists come
     * from Collections.emptyList, which cannot be modified. Nothing in this class assigns them to
     * the fields, which start null.
     */
    public static final List<AuthOptionPB> DEFAULT_AUTHOPTIONS = Collections.emptyList();
    public static final String DEFAULT_AUTHOPTIONTITLE = "";
    public static final String DEFAULT_AUTHSTATE = "";
    public static final String DEFAULT_AUTHTARGETDESCRIPTION = "";
    public static final String DEFAULT_AUTHTARGETLOGOURL = "";
    public static final String DEFAULT_AUTHTARGETTITLE = "";
    public static final List<String> DEFAULT_AUTHTEXT = Collections.emptyList();
    public static final String DEFAULT_EXPIREDATE = "";
    public static final String DEFAULT_EXPIREDATETEXT = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_APPROVEPAGETITLE = 4;
    public static final int TAG_AUTHDATE = 11;
    public static final int TAG_AUTHDATETEXT = 12;
    public static final int TAG_AUTHOPTIONS = 9;
    public static final int TAG_AUTHOPTIONTITLE = 8;
    public static final int TAG_AUTHSTATE = 15;
    public static final int TAG_AUTHTARGETDESCRIPTION = 6;
    public static final int TAG_AUTHTARGETLOGOURL = 7;
    public static final int TAG_AUTHTARGETTITLE = 5;
    public static final int TAG_AUTHTEXT = 10;
    public static final int TAG_EXPIREDATE = 13;
    public static final int TAG_EXPIREDATETEXT = 14;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    /**
     * Fields are declared out of tag order. The annotation tag, not the declaration position,
     * identifies each field on the wire, while the copy constructor, equals and hashCode list the
     * fields by ascending tag.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String expireDateText;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String approvePageTitle;
    /**
     * Repeated message field holding AuthOptionPB entries. The copy constructor passes the
     * incoming list through copyOf, and fillTagValue passes it through immutableCopyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 9)
    public List<AuthOptionPB> authOptions;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String authOptionTitle;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String authState;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String authTargetDescription;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String authTargetLogoUrl;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String authTargetTitle;
    @ProtoField(label = Label.REPEATED, tag = 10, type = Datatype.STRING)
    public List<String> authText;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String authDateText;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String expireDate;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String authDate;

    /**
     * Copies all fifteen fields from builder. The two repeated lists go through copyOf, and the
     * rest are assigned directly. A null builder leaves every field null.
     */
    public MobileAuthDetailResPB(MobileAuthDetailResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.approvePageTitle = builder.approvePageTitle;
            this.authTargetTitle = builder.authTargetTitle;
            this.authTargetDescription = builder.authTargetDescription;
            this.authTargetLogoUrl = builder.authTargetLogoUrl;
            this.authOptionTitle = builder.authOptionTitle;
            this.authOptions = copyOf(builder.authOptions);
            this.authText = copyOf(builder.authText);
            this.authDate = builder.authDate;
            this.authDateText = builder.authDateText;
            this.expireDate = builder.expireDate;
            this.expireDateText = builder.expireDateText;
            this.authState = builder.authState;
        }
    }

    /**
     * Assigns the field for one tag and returns this for chaining. Tags outside 1 to 15 fall
     * through the switch and change nothing. A value that fails the field's cast, such as a String
     * for tag 1, throws ClassCastException. Tags 9 and 10 store their list through
     * immutableCopyOf.
     */
    public final MobileAuthDetailResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            case 4:
                this.approvePageTitle = (String) value;
                break;
            case 5:
                this.authTargetTitle = (String) value;
                break;
            case 6:
                this.authTargetDescription = (String) value;
                break;
            case 7:
                this.authTargetLogoUrl = (String) value;
                break;
            case 8:
                this.authOptionTitle = (String) value;
                break;
            case 9:
                this.authOptions = immutableCopyOf((List) value);
                break;
            case 10:
                this.authText = immutableCopyOf((List) value);
                break;
            case 11:
                this.authDate = (String) value;
                break;
            case 12:
                this.authDateText = (String) value;
                break;
            case 13:
                this.expireDate = (String) value;
                break;
            case 14:
                this.expireDateText = (String) value;
                break;
            case 15:
                this.authState = (String) value;
                break;
        }
        return this;
    }

    /**
     * Two messages are equal only when each of the fifteen fields matches under the inherited
     * two-argument equals, and the && chain stops at the first mismatch. Any field added here must
     * also be added to hashCode to keep the two consistent.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MobileAuthDetailResPB)) {
            return false;
        }
        MobileAuthDetailResPB mobileAuthDetailResPB = (MobileAuthDetailResPB) obj;
        if (equals(this.success, mobileAuthDetailResPB.success) && equals(this.resultCode, mobileAuthDetailResPB.resultCode) && equals(this.message, mobileAuthDetailResPB.message) && equals(this.approvePageTitle, mobileAuthDetailResPB.approvePageTitle) && equals(this.authTargetTitle, mobileAuthDetailResPB.authTargetTitle) && equals(this.authTargetDescription, mobileAuthDetailResPB.authTargetDescription) && equals(this.authTargetLogoUrl, mobileAuthDetailResPB.authTargetLogoUrl) && equals(this.authOptionTitle, mobileAuthDetailResPB.authOptionTitle) && equals(this.authOptions, mobileAuthDetailResPB.authOptions) && equals(this.authText, mobileAuthDetailResPB.authText) && equals(this.authDate, mobileAuthDetailResPB.authDate) && equals(this.authDateText, mobileAuthDetailResPB.authDateText) && equals(this.expireDate, mobileAuthDetailResPB.expireDate) && equals(this.expireDateText, mobileAuthDetailResPB.expireDateText) && equals(this.authState, mobileAuthDetailResPB.authState)) {
            return true;
        }
        return false;
    }

    public MobileAuthDetailResPB() {
    }

    /**
     * Folds the fields in tag order as (running + fieldHash) * 37 and adds authState last without
     * multiplying. The result is stored in the inherited hashCode field, which is reused only when
     * nonzero.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int i3;
        int i4;
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            i3 = this.resultCode.hashCode();
        } else {
            i3 = 0;
        }
        i2 = (hashCode + i3) * 37;
        if (this.message != null) {
            i3 = this.message.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i2 + i3) * 37;
        if (this.approvePageTitle != null) {
            i4 = this.approvePageTitle.hashCode();
        } else {
            i4 = 0;
        }
        i4 = (i3 + i4) * 37;
        if (this.authTargetTitle != null) {
            i3 = this.authTargetTitle.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i4 + i3) * 37;
        if (this.authTargetDescription != null) {
            i4 = this.authTargetDescription.hashCode();
        } else {
            i4 = 0;
        }
        i4 = (i3 + i4) * 37;
        if (this.authTargetLogoUrl != null) {
            i3 = this.authTargetLogoUrl.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i4 + i3) * 37;
        if (this.authOptionTitle != null) {
            i4 = this.authOptionTitle.hashCode();
        } else {
            i4 = 0;
        }
        i3 = (i3 + i4) * 37;
        // Null lists contribute 1 here and for authText, while null strings and the null Boolean
        // contribute 0.
        if (this.authOptions != null) {
            i4 = this.authOptions.hashCode();
        } else {
            i4 = 1;
        }
        i4 = (i3 + i4) * 37;
        if (this.authText != null) {
            i3 = this.authText.hashCode();
        } else {
            i3 = 1;
        }
        i3 = (i4 + i3) * 37;
        if (this.authDate != null) {
            i4 = this.authDate.hashCode();
        } else {
            i4 = 0;
        }
        i4 = (i3 + i4) * 37;
        if (this.authDateText != null) {
            i3 = this.authDateText.hashCode();
        } else {
            i3 = 0;
        }
        i3 = (i4 + i3) * 37;
        if (this.expireDate != null) {
            i4 = this.expireDate.hashCode();
        } else {
            i4 = 0;
        }
        i4 = (i3 + i4) * 37;
        if (this.expireDateText != null) {
            i3 = this.expireDateText.hashCode();
        } else {
            i3 = 0;
        }
        // With every field null the running value is 0 through authOptionTitle, then 37, 1406,
        // 52022, 1924814 and 71218118. This step gives 71218118 * 37 = 2635070366, which overflows
        // int and wraps to -1659896930. Adding 0 for authState leaves that as the final hash.
        i3 = (i4 + i3) * 37;
        if (this.authState != null) {
            i = this.authState.hashCode();
        }
        i2 = i3 + i;
        this.hashCode = i2;
        return i2;
    }
}
