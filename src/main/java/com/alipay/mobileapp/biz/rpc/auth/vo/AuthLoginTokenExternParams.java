/*
 * Holds one key/value string pair for the extern parameters of a login-token request, with the key
 * on tag 1 and the value on tag 2. It matches AuthLoginAppInfoExternParams field for field. Its
 * equals accepts only AuthLoginTokenExternParams, so an instance never equals an app-info pair
 * with the same strings.
 */
package com.alipay.mobileapp.biz.rpc.auth.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AuthLoginTokenExternParams extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public AuthLoginTokenExternParams() {

    }

    public AuthLoginTokenExternParams(AuthLoginTokenExternParams builder) {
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
        if (!(other instanceof AuthLoginTokenExternParams)) {
            return false;
        }
        AuthLoginTokenExternParams o = (AuthLoginTokenExternParams) other;
        if (equals(this.key, o.key) && equals(this.value, o.value)) {
            return true;
        }
        return false;
    }

    public final AuthLoginTokenExternParams fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Non-String values throw ClassCastException. Any other tag is ignored, and this
                // is still returned.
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
        // The hash is computed only when the cache holds 0, as key * 37 + value with null counting
        // as 0. Key "a" alone gives 3589. Two null fields give 0, which is recomputed on every
        // call.
        if (result == 0) {
            if (this.key != null) {
                result = this.key.hashCode();
            } else {
                result = 0;
            }
            result *= 37;
            if (this.value != null) {
                i = this.value.hashCode();
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }
}
