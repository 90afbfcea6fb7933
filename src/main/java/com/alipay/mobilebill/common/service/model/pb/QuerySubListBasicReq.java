/*
 * Wraps a single scene identifier string as a Wire protobuf request message. Equality, hashing and
 * by-tag filling all rest on that one field.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuerySubListBasicReq extends Message {

    public static final int TAG_SCENEID = 1;
    public static final String DEFAULT_SCENEID = "";
    @ProtoField(tag = TAG_SCENEID, type = Datatype.STRING)
    public String sceneId;

    public QuerySubListBasicReq() {
    }

    public QuerySubListBasicReq(QuerySubListBasicReq message) {
        super(message);
        if (message != null) {
            this.sceneId = message.sceneId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuerySubListBasicReq)) {
            return false;
        }
        return equals(this.sceneId, ((QuerySubListBasicReq) obj).sceneId);
    }

    @Override
    public final int hashCode() {
        // The hash is simply sceneId's String hash, or 0 when it is null, cached in the inherited
        // field. A null sceneId, or one whose hash is 0, is recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            if (this.sceneId != null) {
                i = this.sceneId.hashCode();
            } else {
                i = 0;
            }
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Only tag 1 is recognised. Any other tag leaves the message unchanged, and this is returned.
     */
    public final QuerySubListBasicReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SCENEID /*1*/:
                this.sceneId = (String) value;
                break;
        }
        return this;
    }
}
