/*
 * Carries a token and a version string as a two-field protobuf message. Fields are set by copy or
 * by tag through fillTagValue. equals and hashCode compare and mix them in tag order, with the
 * hash cached in the inherited field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FinishBindReqPB extends Message {
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_VERSION = "";
    public static final int TAG_TOKEN = 1;
    public static final int TAG_VERSION = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String version;

    public FinishBindReqPB(FinishBindReqPB builder) {
        super(builder);
        if (builder != null) {
            this.token = builder.token;
            this.version = builder.version;
        }
    }

    public FinishBindReqPB() {

    }

    /**
     * Tag 1 sets token and tag 2 sets version; any other tag changes nothing, and the method
     * returns this either way.
     */
    public final FinishBindReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOKEN /*1*/:
                this.token = (String) value;
                break;
            case TAG_VERSION /*2*/:
                this.version = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FinishBindReqPB)) {
            return false;
        }
        FinishBindReqPB o = (FinishBindReqPB) other;
        return equals(this.token, o.token) && equals(this.version, o.version);
    }

    /**
     * Computes token hash * 37 + version hash, with nulls counting as 0. For example, token null
     * and version "a" gives 0 * 37 + 97 = 97.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.token != null ? this.token.hashCode() : 0) * 37;
        if (this.version != null) {
            i = this.version.hashCode();
        }
        result = result2 + i;
        this.hashCode = result;
        return result;
    }
}
