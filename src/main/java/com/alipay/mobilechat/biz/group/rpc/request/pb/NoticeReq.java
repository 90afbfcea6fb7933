/*
 * Wire protobuf message carrying a string groupId (tag 1) and content (tag 2). Fields are public
 * and mutable, and are filled directly, by copying another instance, or tag by tag through
 * fillTagValue; equals and hashCode cover both fields.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class NoticeReq extends Message {

    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_GROUPID = "";
    public static final int TAG_CONTENT = 2;
    public static final int TAG_GROUPID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String content;

    public NoticeReq() {
    }

    /**
     * Copies both fields from the given message; a null source leaves both fields null.
     */
    public NoticeReq(NoticeReq noticereq) {
        super(noticereq);
        if (noticereq != null) {
            groupId = noticereq.groupId;
            content = noticereq.content;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoticeReq)) {
            return false;
        } else {
            NoticeReq noticereq = (NoticeReq) obj;
            return equals(groupId, noticereq.groupId) && equals(content, noticereq.content);
        }
    }

    /**
     * Assigns value to the field for tag 1 or 2 and returns this for chaining; other tags are
     * ignored, and a non-String value throws ClassCastException.
     */
    public final NoticeReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: // '\001'
                groupId = (String) value;
                break;

            case 2: // '\002'
                content = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a hash that works out to 0 is recomputed on every call; with groupId null and content
        // "a" the result is 0 * 37 + 97 = 97.
        int i = hashCode;
        if (i == 0) {
            int j;
            if (groupId != null) {
                j = groupId.hashCode();
            } else {
                j = 0;
            }
            int k = j * 37;
            if (content != null) {
                i = content.hashCode();
            } else {
                i = 0;
            }
            i = k + i;
            hashCode = i;
        }
        return i;
    }
}
