/*
 * Holds the reply to an authorization-info query as a Wire protobuf message with six fields, each
 * bound to its ProtoField tag; the DEFAULT_ and TAG_ constants mirror those tags. A message is
 * filled field by field through fillTagValue or copied from another instance. It is then compared
 * and hashed over all six fields. The hash is computed once and kept in the inherited hashCode
 * field, so every field should be set before the first hashCode call.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AuthorizeResultPB extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_PAGETITLE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_AUTHMODEL = 6;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_PAGETITLE = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SWITCHS = 5;
    public static final Boolean DEFAULT_SUCCESS = false;
    /**
     * The default for switchs is an immutable empty list from Collections.emptyList, so callers
     * can read it but cannot add to it.
     */
    public static final List<SwitchModelPB> DEFAULT_SWITCHS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageTitle;

    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<SwitchModelPB> switchs;

    @ProtoField(tag = 6)
    public AuthModelPB authModel;

    public AuthorizeResultPB() {

    }

    /**
     * Copies every field from the given message, and a null source leaves all fields null. Only
     * the switch list goes through the inherited copyOf; the other five fields are assigned
     * directly.
     */
    public AuthorizeResultPB(AuthorizeResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
        this.pageTitle = builder.pageTitle;
        this.switchs = copyOf(builder.switchs);
        this.authModel = builder.authModel;
    }

    /**
     * Sets the field whose tag equals tagNum and returns this so calls can be chained; tags
     * outside 1 to 6 are ignored. The value must already have the field's type or the cast throws
     * ClassCastException. A list for tag 5 is stored through immutableCopyOf instead of being
     * assigned directly.
     */
    public final AuthorizeResultPB fillTagValue(int tagNum, Object value) {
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
                this.pageTitle = (String) value;
                break;
            case 5:
                this.switchs = immutableCopyOf((List) value);
                break;
            case 6:
                this.authModel = (AuthModelPB) value;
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
        if (!(obj instanceof AuthorizeResultPB)) {
            return false;
        }
        AuthorizeResultPB other = (AuthorizeResultPB) obj;
        if (!equals(this.success, other.success) || !equals(this.resultCode, other.resultCode)) {
            return false;
        }
        if (!equals(this.message, other.message) || !equals(this.pageTitle, other.pageTitle)) {
            return false;
        }
        if (!equals(this.switchs, other.switchs)) {
            return false;
        }
        if (!equals(this.authModel, other.authModel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2 = 0;
        // A stored value of 0 means the hash has not been computed yet, so a message whose real
        // hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.success != null) {
            i = this.success.hashCode();
        } else {
            i = 0;
        }
        int hashCode = (i * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
        int hashCode2 = (hashCode * 37);
        if (this.message != null) {
            i = this.message.hashCode();
        } else {
            i = 0;
        }
        hashCode = (((hashCode2 + i) * 37) + (this.pageTitle != null ? this.pageTitle.hashCode() : 0)) * 37;
        int hashCode3;
        // A null list contributes 1, while null scalars contribute 0. For an all-null message
        // every step gives 0 up to here, then (0 + 1) * 37 = 37, and a null authModel adds 0, so
        // the result is 37.
        if (this.switchs != null) {
            hashCode3 = this.switchs.hashCode();
        } else {
            hashCode3 = 1;
        }
        hashCode = (hashCode + hashCode3) * 37;
        if (this.authModel != null) {
            i2 = this.authModel.hashCode();
        }
        result = hashCode + i2;
        this.hashCode = result;
        return result;
    }
}
