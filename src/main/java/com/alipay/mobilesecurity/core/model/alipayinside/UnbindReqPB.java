/*
 * Defines a two-string Wire message, with userId under tag 1 and tid under tag 2, plus a
 * field-wise copy constructor, tag-based fill, value equality and a cached hash.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class UnbindReqPB extends Message {

    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_TID = 2;
    public static final int TAG_USERID = 1;
    /**
     * tid is declared first, but every method here handles userId (tag 1) before tid (tag 2).
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    public UnbindReqPB() {

    }

    /**
     * A null request leaves both fields null; otherwise both strings are shared with request.
     */
    public UnbindReqPB(UnbindReqPB request) {
        super(request);
        if (request != null) {
            this.userId = request.userId;
            this.tid = request.tid;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UnbindReqPB)) {
            return false;
        }
        UnbindReqPB equals = (UnbindReqPB) o;

        return equals(this.userId, equals.userId) && equals(this.tid, equals.tid);
    }

    public final UnbindReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.tid = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is userIdHash * 37 + tidHash with null as 0, so userId "a" (97) and tid "b" (98)
     * give 3589 + 98 = 3687. Swapping the two values gives 98 * 37 + 97 = 3723, so the order
     * matters.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {

            i = this.userId != null ? this.userId.hashCode() : 0;

            int i2 = i * 37;
            i = this.tid != null ? this.tid.hashCode() : 0;

            i = i2 + i;
            this.hashCode = i;
        }
        return i;
    }
}
