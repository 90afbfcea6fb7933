/*
 * Holds one key/value string pair for the extern parameters of an app-info login request. The key
 * is on tag 1 and the value on tag 2. Copying, tag-based filling, equality and hashing all cover
 * just these two fields.
 */
package com.alipay.mobileapp.biz.rpc.auth.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AuthLoginAppInfoExternParams extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public AuthLoginAppInfoExternParams() {

    }

    public AuthLoginAppInfoExternParams(AuthLoginAppInfoExternParams builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthLoginAppInfoExternParams)) {
            return false;
        }
        AuthLoginAppInfoExternParams o = (AuthLoginAppInfoExternParams) other;
        if (equals(this.key, o.key) && equals(this.value, o.value)) {
            return true;
        }
        return false;
    }

    public final AuthLoginAppInfoExternParams fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Values are cast to String, so a non-String value throws ClassCastException.
                // Other tags are ignored, and this is still returned.
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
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
        if (this.key != null) {
            hashCode = this.key.hashCode();
        } else {
            hashCode = 0;
        }
        // The hash is key * 37 + value, with null counting as 0. Key "a" with no value gives 97 *
        // 37 = 3589. With both fields null the result is 0, which is never cached and is
        // recomputed on each call.
        result = hashCode * 37;
        if (this.value != null) {
            i = this.value.hashCode();
        }
        result += i;
        this.hashCode = result;
        return result;
    }
}
