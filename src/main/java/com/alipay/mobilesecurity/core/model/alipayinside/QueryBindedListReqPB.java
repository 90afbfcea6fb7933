/*
 * Defines a Wire message of two strings, token under tag 1 and version under tag 2. They are
 * copied, filled by tag, compared and hashed in that tag order.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryBindedListReqPB extends Message {

    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_VERSION = "";
    public static final int TAG_TOKEN = 1;
    public static final int TAG_VERSION = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String version;

    public QueryBindedListReqPB() {

    }

    /**
     * A null request leaves both fields null; otherwise the two String references are shared with
     * request.
     */
    public QueryBindedListReqPB(QueryBindedListReqPB request) {
        super(request);
        if (request != null) {
            this.token = request.token;
            this.version = request.version;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryBindedListReqPB)) {
            return false;
        }
        QueryBindedListReqPB equals = (QueryBindedListReqPB) o;

        return equals(this.token, equals.token) && equals(this.version, equals.version);
    }

    /**
     * Tag 1 sets token and tag 2 sets version; other tags are ignored, and this is returned for
     * chaining.
     */
    public final QueryBindedListReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.token = (String) value;
                break;
            case 2:
                this.version = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is tokenHash * 37 + versionHash, with null as 0. For example, token "a" (97) and
     * version "1" (49) give 97 * 37 + 49 = 3638, which is then cached because it is nonzero.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            i = this.token != null ? this.token.hashCode() : 0;

            int i2 = i * 37;
            i = this.version != null ? this.version.hashCode() : 0;

            i = i2 + i;
            this.hashCode = i;
        }
        return i;
    }
}
