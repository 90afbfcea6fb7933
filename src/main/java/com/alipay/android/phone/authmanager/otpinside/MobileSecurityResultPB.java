package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of the security gateway's plain results: whether the call succeeded, the result
 * code and the message to show.
 */
public final class MobileSecurityResultPB extends Message {
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    public MobileSecurityResultPB() {
    }

    public MobileSecurityResultPB(MobileSecurityResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
    }

    public final MobileSecurityResultPB fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MobileSecurityResultPB)) {
            return false;
        }
        MobileSecurityResultPB o = (MobileSecurityResultPB) obj;
        return equals(success, o.success) && equals(resultCode, o.resultCode) && equals(message, o.message);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
