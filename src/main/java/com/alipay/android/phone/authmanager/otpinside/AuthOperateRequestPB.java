/*
 * Wire protobuf request message carrying an auth token and a scope as string fields 1 and 2. It
 * follows the same copy, equals, cached hashCode and tag-filling pattern as the other messages in
 * this package. fillTagValue ignores tags other than 1 and 2 and always returns this.
 */
package com.alipay.android.phone.authmanager.otpinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class AuthOperateRequestPB extends Message {

    public static final String DEFAULT_AUTHTOKEN = "";
    public static final String DEFAULT_SCOPE = "";

    public static final int TAG_AUTHTOKEN = 1;
    public static final int TAG_SCOPE = 2;

    @ProtoField(tag = 1, type = STRING)
    public String authToken;

    @ProtoField(tag = 2, type = STRING)
    public String scope;

    public AuthOperateRequestPB() {
    }

    public AuthOperateRequestPB(AuthOperateRequestPB builder) {
        super(builder);
        // A null source leaves both fields null.
        if (builder != null) {
            this.authToken = builder.authToken;
            this.scope = builder.scope;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthOperateRequestPB)) {
            return false;
        }
        AuthOperateRequestPB o2 = (AuthOperateRequestPB) o;
        return equals(authToken, o2.authToken) && equals(scope, o2.scope);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Example: authToken "a" and scope "b" give 97*37+98 = 3687. A null field counts as 0.
            hashCode = (authToken != null ? authToken.hashCode() : 0);
            hashCode = hashCode * 37 + (scope != null ? scope.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public final AuthOperateRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_AUTHTOKEN:
                // The cast throws ClassCastException if value is not a String.
                this.authToken = (String) value;
                break;
            case TAG_SCOPE:
                this.scope = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

}
