/*
 * Models a Wire protobuf reply with a Boolean success flag and four strings. Fields are filled by
 * tag through fillTagValue or copied from another instance, compared field by field in equals, and
 * combined into a cached hash.
 */
package com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TerminalCheckResponsePB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_NEEDDELLOGIN = 4;
    public static final int TAG_PROMPTTXT = 5;
    /**
     * success is a Boolean object, so when it is unset the field reads null, not this false
     * default.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_NEEDDELLOGIN = "";
    public static final String DEFAULT_PROMPTTXT = "";

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String needDelLogin;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String promptTxt;

    public TerminalCheckResponsePB() {
    }

    /**
     * A null source leaves all five fields null.
     */
    public TerminalCheckResponsePB(TerminalCheckResponsePB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.needDelLogin = builder.needDelLogin;
            this.promptTxt = builder.promptTxt;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TerminalCheckResponsePB)) {
            return false;
        }
        TerminalCheckResponsePB other = (TerminalCheckResponsePB) obj;
        if (!equals(this.success, other.success)
                || !equals(this.resultCode, other.resultCode)
                || !equals(this.message, other.message)
                || !equals(this.needDelLogin, other.needDelLogin)
                || !equals(this.promptTxt, other.promptTxt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A cached 0 means uncomputed, so an all-null message is rehashed each time.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.success != null) {
                i = this.success.hashCode();
            } else {
                i = 0;
            }
            // The alternating i and result work out to (((success*37 + resultCode)*37 +
            // message)*37 + needDelLogin)*37 + promptTxt, with 0 for each null. Example: only
            // success true gives 1231*37^4, which overflows int and wraps to -1987875105. A
            // negative hash is normal here.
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
            if (this.needDelLogin != null) {
                i = this.needDelLogin.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.promptTxt != null) {
                result = this.promptTxt.hashCode();
            } else {
                result = 0;
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Unknown tags are ignored. Casting a mismatched value, such as a String for tag 1, throws
     * ClassCastException.
     */
    public final TerminalCheckResponsePB fillTagValue(int tag, Object value) {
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
                this.needDelLogin = (String) value;
                break;
            case 5:
                this.promptTxt = (String) value;
                break;
        }
        return this;
    }
}
