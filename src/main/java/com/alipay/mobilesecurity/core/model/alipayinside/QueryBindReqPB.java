/*
 * Defines a one-field Wire message carrying a token string under tag 1, with a copy constructor,
 * tag-based fill, value equality and a cached hash.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryBindReqPB extends Message {

    public static final String DEFAULT_TOKEN = "";
    public static final int TAG_TOKEN = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;

    public QueryBindReqPB() {

    }

    /**
     * A null argument leaves token null; otherwise token is shared with the source.
     */
    public QueryBindReqPB(QueryBindReqPB messsage) {
        super(messsage);
        if (messsage != null) {
            this.token = messsage.token;
        }
    }

    public final boolean equals(Object o) {
        return o == this ? true : !(o instanceof QueryBindReqPB) ? false : equals(this.token, ((QueryBindReqPB) o).token);
    }

    /**
     * Tag 1 sets token; any other tag is ignored, and this is returned for chaining.
     */
    public final QueryBindReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.token = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is the token's String hash, or 0 when token is null; since 0 also marks an uncached
     * hash, a null-token object recomputes it on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = this.token != null ? this.token.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
