/*
 * Models a Wire protobuf reply with a Boolean success flag and three strings. Values are filled by
 * tag or copied from another instance, compared together in equals, and hashed once into the
 * inherited cache field.
 */
package com.alipay.mobilesecurity.securitycenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SecurityMedPackResponsePb extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_URL = 4;
    /**
     * success stays null until it is set, since this default is never assigned to the field.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_URL = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String url;

    public SecurityMedPackResponsePb() {
    }

    /**
     * A null source leaves all four fields null.
     */
    public SecurityMedPackResponsePb(SecurityMedPackResponsePb builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.url = builder.url;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecurityMedPackResponsePb)) {
            return false;
        }
        SecurityMedPackResponsePb other = (SecurityMedPackResponsePb) obj;
        if (!equals(this.success, other.success)
                || !equals(this.resultCode, other.resultCode)
                || !equals(this.message, other.message)
                || !equals(this.url, other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 0 means uncomputed, so an all-null message recomputes its hash every time.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.success != null) {
                i = this.success.hashCode();
            } else {
                i = 0;
            }
            // The alternating variables compute ((success*37 + resultCode)*37 + message)*37 + url,
            // with 0 for each null. Example: only success true gives 1231*37^3 = 62353843.
            result = i * 37;
            if (this.resultCode != null) {
                i = this.resultCode.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.message != null) {
                result = this.message.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.url != null) {
                i = this.url.hashCode();
            } else {
                i = 0;
            }
            // The url hash is added without a final multiply, because it is the last term.
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Unknown tags are ignored, and a mismatched type throws ClassCastException.
     */
    public final SecurityMedPackResponsePb fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_MESSAGE:
                this.message = (String) value;
                break;
            case TAG_URL:
                this.url = (String) value;
                break;
        }
        return this;
    }
}
