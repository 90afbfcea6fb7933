/*
 * Carries a login-token request: app key, uuid, timestamp and signature data strings, plus a
 * repeated list of AuthLoginTokenExternParams, on tags 1 to 5. The copy constructor assigns the
 * strings directly and passes the list through Message.copyOf. fillTagValue sets one field per
 * call and stores list values through Message.immutableCopyOf. equals and hashCode cover all five
 * fields. The hash is cached after its first nonzero computation.
 */
package com.alipay.mobileapp.biz.rpc.auth.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AuthLoginTokenReqPb extends Message {
    public static final int TAG_APPKEY = 1;
    /**
     * externParams is declared second but carries tag 5. The hash and equals follow tag order, not
     * declaration order.
     */
    public static final int TAG_EXTERNPARAMS = 5;
    public static final int TAG_SIGNDATA = 4;
    public static final int TAG_TIMESTAMP = 3;
    public static final int TAG_UUID = 2;
    public static final String DEFAULT_APPKEY = "";
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_TIMESTAMP = "";
    public static final String DEFAULT_SIGNDATA = "";
    /**
     * Empty list made once in the static block. No constructor assigns it, so externParams starts
     * null.
     */
    public static final List<AuthLoginTokenExternParams> DEFAULT_EXTERNPARAMS;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appKey;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<AuthLoginTokenExternParams> externParams;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String signData;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String timestamp;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String uuid;

    static {
        DEFAULT_EXTERNPARAMS = Collections.emptyList();
    }

    public AuthLoginTokenReqPb() {

    }

    public AuthLoginTokenReqPb(AuthLoginTokenReqPb builder) {
        super(builder);
        if (builder != null) {
            this.appKey = builder.appKey;
            this.uuid = builder.uuid;
            this.timestamp = builder.timestamp;
            this.signData = builder.signData;
            // Only the list goes through copyOf. The strings are immutable and are shared with the
            // source.
            this.externParams = Message.copyOf(builder.externParams);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthLoginTokenReqPb)) {
            return false;
        }
        AuthLoginTokenReqPb o = (AuthLoginTokenReqPb) other;
        if (equals(this.appKey, o.appKey) && equals(this.uuid, o.uuid) && equals(this.timestamp, o.timestamp) && equals(this.signData, o.signData) && equals(this.externParams, o.externParams)) {
            return true;
        }
        return false;
    }

    public final AuthLoginTokenReqPb fillTagValue(int tag, Object value) {
        List<AuthLoginTokenExternParams> list = null;
        switch (tag) {
            case 1:
                this.appKey = (String) value;
                break;
            case TAG_UUID /*2*/:
                this.uuid = (String) value;
                break;
            case TAG_TIMESTAMP /*3*/:
                this.timestamp = (String) value;
                break;
            case TAG_SIGNDATA /*4*/:
                this.signData = (String) value;
                break;
            case TAG_EXTERNPARAMS /*5*/:
                // A null value reaches immutableCopyOf as null. Anything that is not a List throws
                // ClassCastException at the cast.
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
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2;
        if (this.appKey != null) {
            hashCode = this.appKey.hashCode();
        } else {
            hashCode = 0;
        }
        // The hash follows h = h * 37 + field across appKey, uuid, timestamp and signData, with
        // null counting as 0.
        hashCode2 = (hashCode * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        if (this.timestamp != null) {
            hashCode = this.timestamp.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 * 37) + hashCode;
        if (this.signData != null) {
            i = this.signData.hashCode();
        }
        result = (hashCode2 * 37) + i;
        // A null list adds 1 rather than 0, so a request with every field null hashes to 1. With
        // appKey "a" alone, the value goes 97, 3589, 132793, 4913341, then 4913341 * 37 + 1 =
        // 181793618.
        result = (result * 37) + (this.externParams != null ? this.externParams.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
