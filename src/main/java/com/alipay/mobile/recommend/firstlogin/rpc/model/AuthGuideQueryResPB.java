/*
 * Response message for the guide query, with five fields at protobuf tags 1 to 5. The receiver
 * reads resultCode to decide whether to open a page, and url plus params to build it. The TAG_
 * constants mirror the ProtoField tags and drive fillTagValue, while equals and hashCode cover all
 * five fields.
 */
package com.alipay.mobile.recommend.firstlogin.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;

public final class AuthGuideQueryResPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_URL = 4;
    public static final int TAG_PARAMS = 5;

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_URL = "";

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;

    /**
     * 返回码
     */
    @ProtoField(tag = 2, type = STRING)
    public String resultCode;

    /**
     * 结果信息
     */
    @ProtoField(tag = 3, type = STRING)
    public String message;

    /**
     * H5页面地址
     */
    @ProtoField(tag = 4, type = STRING)
    public String url;

    /**
     * H5服务参数
     */
    @ProtoField(tag = 5)
    public MapStringString params;

    public AuthGuideQueryResPB() {
    }

    /**
     * Copies field references from builder, so params is the same object as in the source. A null
     * builder leaves every field null.
     */
    public AuthGuideQueryResPB(AuthGuideQueryResPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
        this.url = builder.url;
        this.params = builder.params;
    }

    /**
     * Assigns value to the field for a tag. The value must have that field's type or the cast
     * throws ClassCastException, and tags outside 1 to 5 are ignored.
     */
    public final AuthGuideQueryResPB fillTagValue(int tag, Object value) {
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
            case TAG_PARAMS:
                this.params = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two responses are equal only when all five fields match pairwise, including params,
        // whose own equals compares the entry lists.
        boolean equals = obj == this;
        if (!equals) {
            if (!(obj instanceof AuthGuideQueryResPB))
                return false;
            AuthGuideQueryResPB other = (AuthGuideQueryResPB) obj;
            equals = equals(this.success, other.success) && equals(this.resultCode, other.resultCode)
                    && equals(this.message, other.message) && equals(this.url, other.url)
                    && equals(this.params, other.params);
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Combines the field hashes with multiplier 37 in declaration order, with null fields
            // counting as 0. For example, success true (hash 1231) with every other field null
            // gives 1231, 45547, 1685239, 62353843, then 2307092191, which wraps in int to
            // -1987875105. An all-null response hashes to 0 and so is never cached.
            hashCode = this.success != null ? this.success.hashCode() : 0;
            hashCode = hashCode * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (this.message != null ? this.message.hashCode() : 0);
            hashCode = hashCode * 37 + (this.url != null ? this.url.hashCode() : 0);
            hashCode = hashCode * 37 + (this.params != null ? this.params.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
