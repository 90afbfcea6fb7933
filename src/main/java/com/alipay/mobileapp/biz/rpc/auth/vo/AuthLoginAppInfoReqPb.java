/*
 * Carries an app-info login request: an app key string and a repeated list of
 * AuthLoginAppInfoExternParams pairs. The copy constructor assigns the key directly and passes the
 * source list through Message.copyOf. fillTagValue stores whatever Message.immutableCopyOf returns
 * for tag 2 values. equals and hashCode cover both fields.
 */
package com.alipay.mobileapp.biz.rpc.auth.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AuthLoginAppInfoReqPb extends Message {
    public static final int TAG_APPKEY = 1;
    public static final int TAG_EXTERNPARAMS = 2;
    public static final String DEFAULT_APPKEY = "";
    /**
     * DEFAULT_EXTERNPARAMS is an empty list built once. The constructors do not assign it, so
     * externParams is null until it is set or copied.
     */
    public static final List<AuthLoginAppInfoExternParams> DEFAULT_EXTERNPARAMS;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appKey;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<AuthLoginAppInfoExternParams> externParams;

    static {
        DEFAULT_EXTERNPARAMS = Collections.emptyList();
    }

    public AuthLoginAppInfoReqPb() {

    }

    public AuthLoginAppInfoReqPb(AuthLoginAppInfoReqPb builder) {
        super(builder);
        if (builder != null) {
            this.appKey = builder.appKey;
            this.externParams = Message.copyOf(builder.externParams);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthLoginAppInfoReqPb)) {
            return false;
        }
        AuthLoginAppInfoReqPb o = (AuthLoginAppInfoReqPb) other;
        if (equals(this.appKey, o.appKey) && equals(this.externParams, o.externParams)) {
            return true;
        }
        return false;
    }

    public final AuthLoginAppInfoReqPb fillTagValue(int tag, Object value) {
        List<AuthLoginAppInfoExternParams> list = null;
        switch (tag) {
            case 1:
                this.appKey = (String) value;
                break;
            case TAG_EXTERNPARAMS /*2*/:
                // A null value reaches immutableCopyOf as null. Any value that is not a List
                // throws ClassCastException at the cast.
                if (value != null) {
                    list = (List) value;
                }
                this.externParams = Message.immutableCopyOf(list);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        if (this.appKey != null) {
            i = this.appKey.hashCode();
        } else {
            i = 0;
        }
        // A null list adds 1 instead of 0. A message with both fields null therefore hashes to 0 *
        // 37 + 1 = 1, which is cached.
        result = (i * 37) + (this.externParams != null ? this.externParams.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
