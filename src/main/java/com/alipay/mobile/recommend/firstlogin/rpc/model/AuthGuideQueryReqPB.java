/*
 * Request message for the guide query, carrying one string field, envData, at protobuf tag 1; the
 * receiver fills it with device info before calling the facade. It has a copy constructor, a
 * tag-based setter, value equality and a cached hash.
 */
package com.alipay.mobile.recommend.firstlogin.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class AuthGuideQueryReqPB extends Message {

    public static final int TAG_ENVDATA = 1;

    public static final String DEFAULT_ENVDATA = "";

    /**
     * 设备环境信息
     */
    @ProtoField(tag = 1, type = STRING)
    public String envData;

    public AuthGuideQueryReqPB() {
    }

    public AuthGuideQueryReqPB(AuthGuideQueryReqPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.envData = builder.envData;
    }

    /**
     * Sets the field named by a tag number. Unknown tags are ignored, and the instance is returned
     * so calls can be chained.
     */
    public final AuthGuideQueryReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENVDATA:
                this.envData = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof AuthGuideQueryReqPB))
            return false;
        return equals(this.envData, ((AuthGuideQueryReqPB) obj).envData);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // null envData, or one whose hash is 0, yields 0 and is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = 0;
            if (this.envData != null)
                hashCode = this.envData.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
