/*
 * Carries the text of a comment to post as a one-field Wire protobuf message under tag 1, and
 * equals and hashCode depend only on that field.
 */
package com.alipay.finscbff.activities.community;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class writeCommunityCommentRequestPB extends Message {

    public static final String  DEFAULT_CONTENT = "";

    public static final int     TAG_CONTENT = 1;

    /**
     * 评论内容
     */
    @ProtoField(tag = TAG_CONTENT, type = Datatype.STRING)
    public String               content;

    public writeCommunityCommentRequestPB() {
    }

    /**
     * A null source leaves content null.
     */
    public writeCommunityCommentRequestPB(writeCommunityCommentRequestPB other) {
        super(other);
        if (other != null) {
            this.content = other.content;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof writeCommunityCommentRequestPB))
            return false;
        writeCommunityCommentRequestPB other = (writeCommunityCommentRequestPB) obj;
        return equals(content, other.content);
    }

    /**
     * Any tag other than 1 is ignored, and a non-String value under tag 1 throws
     * ClassCastException.
     */
    public final writeCommunityCommentRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CONTENT:
                content = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // The hash is the string's own hash, so "a" gives 97. Null or empty content yields 0,
            // which is recomputed on every call.
            this.hashCode = hashCode = (content != null ? content.hashCode() : 0);
        }
        return hashCode;
    }

}
