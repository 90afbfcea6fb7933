/*
 * Carries the outcome of a terminal verification: a Boolean success flag plus an error code and
 * message. Each field is bound to the wire tag of its @ProtoField annotation. An instance is
 * filled by tag through fillTagValue or copied field by field. equals and hashCode both cover
 * exactly these three fields.
 */
package com.alipay.mobileacauth.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TerminalVerifyRes extends Message {
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMSG = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORMSG = "";
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String errorMsg;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    static {
        // DEFAULT_SUCCESS is false, but no constructor here applies it. success therefore stays
        // null until it is set.
        DEFAULT_SUCCESS = Boolean.valueOf(false);
    }

    public TerminalVerifyRes() {

    }

    public TerminalVerifyRes(TerminalVerifyRes builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.errorCode = builder.errorCode;
            this.errorMsg = builder.errorMsg;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TerminalVerifyRes)) {
            return false;
        }
        TerminalVerifyRes o = (TerminalVerifyRes) other;
        if (equals(this.success, o.success) && equals(this.errorCode, o.errorCode) && equals(this.errorMsg, o.errorMsg)) {
            return true;
        }
        return false;
    }

    public final TerminalVerifyRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // A value of the wrong type throws ClassCastException. Tags other than 1 to 3 are
                // ignored, and this is still returned.
                this.success = (Boolean) value;
                break;
            case 2:
                this.errorCode = (String) value;
                break;
            case 3:
                this.errorMsg = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        if (this.success != null) {
            hashCode = this.success.hashCode();
        } else {
            hashCode = 0;
        }
        // Fields are folded in tag order as h * 37 + field, with null counting as 0. For example,
        // success true with both strings null gives 1231 * 37 = 45547, then 45547 * 37 = 1685239,
        // which is cached.
        hashCode = (hashCode * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        if (this.errorMsg != null) {
            i = this.errorMsg.hashCode();
        }
        result = (hashCode * 37) + i;
        this.hashCode = result;
        return result;
    }
}
