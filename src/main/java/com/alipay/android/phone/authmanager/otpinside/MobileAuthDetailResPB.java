/*
 * Carries the detailed reply for one authorization as a Wire protobuf message: a success flag,
 * result code and message, then page, target, option, text, date and state fields, bound to
 * ProtoField tags 1 to 15. The two repeated fields, authOptions and authText, default to shared
 * empty lists. Instances are filled tag by tag through fillTagValue or copied through the copy
 * constructor. equals and hashCode both cover all fifteen fields, and the hash is cached in the
 * inherited hashCode field after it is first computed.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MobileAuthDetailResPB extends Message {
    public static final String DEFAULT_APPROVEPAGETITLE = "";
    public static final String DEFAULT_AUTHDATE = "";
    public static final String DEFAULT_AUTHDATETEXT = "";
    public static final String DEFAULT_AUTHOPTIONTITLE = "";
    public static final String DEFAULT_AUTHSTATE = "";
    public static final String DEFAULT_AUTHTARGETDESCRIPTION = "";
    public static final String DEFAULT_AUTHTARGETLOGOURL = "";
    public static final String DEFAULT_AUTHTARGETTITLE = "";
    public static final String DEFAULT_EXPIREDATE = "";
    public static final String DEFAULT_EXPIREDATETEXT = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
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
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final List<AuthOptionPB> DEFAULT_AUTHOPTIONS = Collections.emptyList();
    /**
     * Both list defaults are immutable empty lists, so they can serve as read-only fallbacks but
     * cannot be appended to.
     */
    public static final List<String> DEFAULT_AUTHTEXT = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String approvePageTitle;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String authTargetTitle;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String authTargetDescription;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String authTargetLogoUrl;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String authOptionTitle;

    /**
     * This is a repeated field, so its value is a list rather than a scalar, and fillTagValue
     * stores it through immutableCopyOf instead of assigning it directly.
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<AuthOptionPB> authOptions;

    /**
     * This is a repeated string field: the STRING datatype applies to each element of the list.
     */
    @ProtoField(tag = 10, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> authText;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String authDate;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String authDateText;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String expireDate;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String expireDateText;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String authState;

    public MobileAuthDetailResPB() {

    }

    /**
     * Copies all fifteen fields from the source, and a null source leaves every field null. Only
     * the two list fields pass through copyOf; the other thirteen are plain reference assignments.
     */
    public MobileAuthDetailResPB(MobileAuthDetailResPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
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

    /**
     * Assigns the value to the field whose tag equals tagNum and returns this for chaining; any
     * tag outside 1 to 15 falls to default and changes nothing. The caller must pass a Boolean for
     * tag 1, a List for tags 9 and 10, and a String for every other tag, otherwise the cast throws
     * ClassCastException.
     */
    public final MobileAuthDetailResPB fillTagValue(int tagNum, Object value) {
        switch (tagNum) {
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
                // Both list tags are stored through the inherited immutableCopyOf rather than
                // assigned directly as the scalar tags are.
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
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MobileAuthDetailResPB)) {
            return false;
        }
        MobileAuthDetailResPB other = (MobileAuthDetailResPB) obj;
        // Fields are compared pairwise in tag order through the inherited two-argument equals
        // helper, returning false at the first mismatch. The cached hash plays no part in
        // equality.
        if (!equals(this.success, other.success) || !equals(this.resultCode, other.resultCode)) {
            return false;
        }
        if (!equals(this.message, other.message) || !equals(this.approvePageTitle, other.approvePageTitle)) {
            return false;
        }
        if (!equals(this.authTargetTitle, other.authTargetTitle) || !equals(this.authTargetDescription, other.authTargetDescription)) {
            return false;
        }
        // The negated conjunction here is the same test as the negated disjunctions above: it
        // returns false if either of the two fields differs.
        if (!(equals(this.authTargetLogoUrl, other.authTargetLogoUrl) && equals(this.authOptionTitle, other.authOptionTitle))) {
            return false;
        }
        if (!equals(this.authOptions, other.authOptions)) {
            return false;
        }
        if (!equals(this.authText, other.authText)) {
            return false;
        }
        if (!equals(this.authDate, other.authDate) || !equals(this.authDateText, other.authDateText)) {
            return false;
        }
        if (!(equals(this.expireDate, other.expireDate) && equals(this.expireDateText, other.expireDateText))) {
            return false;
        }
        if (!equals(this.authState, other.authState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        int i2 = 0;
        // Zero in the inherited cache means the hash has not been computed; any other value is
        // returned without looking at the fields.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The running total alternates between the locals hashCode and result, and the field hash
        // alternates with them. Because addition is commutative, each step is still (total +
        // fieldHash) * 37, folded in tag order.
        int hashCode;
        if (this.success != null) {
            hashCode = this.success.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode *= 37;
        if (this.resultCode != null) {
            result = this.resultCode.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.message != null) {
            result = this.message.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.approvePageTitle != null) {
            result = this.approvePageTitle.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.authTargetTitle != null) {
            result = this.authTargetTitle.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.authTargetDescription != null) {
            result = this.authTargetDescription.hashCode();
        } else {
            result = 0;
        }
        result = (hashCode + result) * 37;
        if (this.authTargetLogoUrl != null) {
            hashCode = this.authTargetLogoUrl.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.authOptionTitle != null) {
            result = this.authOptionTitle.hashCode();
        } else {
            result = 0;
        }
        hashCode = (hashCode + result) * 37;
        // Null lists contribute 1 rather than 0. For a message with every field null, the total
        // stays 0 through tag 8, becomes (0 + 1) * 37 = 37 here, and becomes (37 + 1) * 37 = 1406
        // after authText.
        if (this.authOptions != null) {
            result = this.authOptions.hashCode();
        } else {
            result = 1;
        }
        hashCode = (hashCode + result) * 37;
        // i was initialised to 1, so a null authText adds 1 without needing an else branch.
        if (this.authText != null) {
            i = this.authText.hashCode();
        }
        result = (hashCode + i) * 37;
        if (this.authDate != null) {
            hashCode = this.authDate.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.authDateText != null) {
            result = this.authDateText.hashCode();
        } else {
            result = 0;
        }
        result = (hashCode + result) * 37;
        if (this.expireDate != null) {
            hashCode = this.expireDate.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + result) * 37;
        if (this.expireDateText != null) {
            result = this.expireDateText.hashCode();
        } else {
            result = 0;
        }
        // Multiplication overflows int silently. Continuing the all-null example, 1406 grows to
        // 52022, then 1924814, then 71218118, then 2635070366, which wraps to -1659896930. Because
        // a null authState adds 0, that is the final result.
        result = (hashCode + result) * 37;
        if (this.authState != null) {
            i2 = this.authState.hashCode();
        }
        result += i2;
        // Because the result is stored here, a later change to any field is not reflected in the
        // hash this method returns.
        this.hashCode = result;
        return result;
    }
}
