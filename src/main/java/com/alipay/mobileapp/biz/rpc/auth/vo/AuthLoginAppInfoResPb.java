/*
 * Carries the reply to an app-info login request: a Boolean success flag, a code and message, and
 * logon id, app name and header image strings. Each field is tied to its @ProtoField tag.
 * Instances are copied field by field or filled by tag through fillTagValue, which returns this
 * for chaining. equals compares all six fields. hashCode folds them in tag order into a value
 * cached in the inherited hashCode field.
 */
package com.alipay.mobileapp.biz.rpc.auth.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AuthLoginAppInfoResPb extends Message {
    /**
     * The TAG_ constants, the annotations and the fillTagValue case labels must agree. Tags run
     * from 1 for success to 6 for headImg.
     */
    public static final int TAG_APPNAME = 5;
    public static final int TAG_CODE = 2;
    public static final int TAG_HEADIMG = 6;
    public static final int TAG_LOGONID = 4;
    public static final int TAG_MSG = 3;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS;
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_LOGONID = "";
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_HEADIMG = "";
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String appName;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String headImg;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String logonId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String msg;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    static {
        // DEFAULT_SUCCESS is false, but the constructors do not apply it. A new reply therefore
        // has success null.
        DEFAULT_SUCCESS = Boolean.valueOf(false);
    }

    public AuthLoginAppInfoResPb() {

    }

    public AuthLoginAppInfoResPb(AuthLoginAppInfoResPb builder) {
        // Fields are copied by reference. String and Boolean are immutable, so neither object can
        // alter the values the other holds.
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.code = builder.code;
            this.msg = builder.msg;
            this.logonId = builder.logonId;
            this.appName = builder.appName;
            this.headImg = builder.headImg;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthLoginAppInfoResPb)) {
            return false;
        }
        AuthLoginAppInfoResPb o = (AuthLoginAppInfoResPb) other;
        if (equals(this.success, o.success) && equals(this.code, o.code) && equals(this.msg, o.msg) && equals(this.logonId, o.logonId) && equals(this.appName, o.appName) && equals(this.headImg, o.headImg)) {
            return true;
        }
        return false;
    }

    public final AuthLoginAppInfoResPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // A value of the wrong type throws ClassCastException. Tags outside 1 to 6 change
                // nothing.
                this.success = (Boolean) value;
                break;
            case 2:
                this.code = (String) value;
                break;
            case 3:
                this.msg = (String) value;
                break;
            case 4:
                this.logonId = (String) value;
                break;
            case 5:
                this.appName = (String) value;
                break;
            case TAG_HEADIMG /*6*/:
                this.headImg = (String) value;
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
        int hashCode2;
        if (this.success != null) {
            hashCode = this.success.hashCode();
        } else {
            hashCode = 0;
        }
        // The two locals take turns as the accumulator. Each step adds the next field's hash, with
        // 0 for null, and multiplies by 37. The result equals h = h * 37 + field applied over
        // success, code, msg, logonId, appName and headImg.
        hashCode = hashCode * 37;
        if (this.code != null) {
            hashCode2 = this.code.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.msg != null) {
            hashCode = this.msg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.logonId != null) {
            hashCode2 = this.logonId.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.appName != null) {
            hashCode = this.appName.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.headImg != null) {
            i = this.headImg.hashCode();
        }
        // With success false and all strings null, 1237 times 37 to the fifth power wraps in int
        // arithmetic to -120871111. A result of 0 is not cached and is recomputed on each call.
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }
}
