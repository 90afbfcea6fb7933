/*
 * Holds a Wire protobuf request of two optional strings, reqSource at tag 1 and extParams at tag
 * 2. Fields are written directly or by tag through fillTagValue, and the copy constructor clones
 * them. equals compares both fields, and hashCode caches reqSource*37 + extParams in the hash
 * field inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GetInitArgsExtSdkReq extends Message {

    public static final String DEFAULT_REQSOURCE = "";
    public static final String DEFAULT_EXTPARAMS = "";
    public static final int TAG_EXTPARAMS = 2;
    public static final int TAG_REQSOURCE = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String reqSource;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String extParams;

    public GetInitArgsExtSdkReq() {}

    /**
     * A null builder leaves both fields null.
     */
    public GetInitArgsExtSdkReq(GetInitArgsExtSdkReq builder) {
        super(builder);
        if (builder != null) {
            this.reqSource = builder.reqSource;
            this.extParams = builder.extParams;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof GetInitArgsExtSdkReq) {
            GetInitArgsExtSdkReq req = (GetInitArgsExtSdkReq) obj;
            return equals(this.reqSource, req.reqSource) && equals(this.extParams, req.extParams) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // Zero marks an empty cache. For example, reqSource = "a" (97) and extParams = "b" (98)
        // give 97*37 + 98 = 3687, while both null give 0, which is recomputed on every call.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.reqSource != null ? this.reqSource.hashCode() : 0;
            i6 = (i5 + i6) * 37;
            if (this.extParams != null) {
                i2 = this.extParams.hashCode();
            }
            this.hashCode = i6 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Both tags take Strings, so any other type throws ClassCastException. Unknown tags are
     * ignored.
     */
    public final GetInitArgsExtSdkReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.reqSource = (String) value;
                break;
            case 2:
                this.extParams = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
