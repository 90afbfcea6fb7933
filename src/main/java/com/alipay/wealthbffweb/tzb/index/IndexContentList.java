/*
 * Wire protobuf message pairing a title (tag 1) with a content string (tag 2), used as the element
 * type of IndexQueryResponse's repeated list. Its copy constructor, equals, fillTagValue and
 * hashCode all take title first and content second.
 */
package com.alipay.wealthbffweb.tzb.index;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IndexContentList extends Message {
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_CONTENT = 2;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String content;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    public IndexContentList() {
    }

    public IndexContentList(IndexContentList indexContentList) {
        super(indexContentList);
        if (indexContentList != null) {
            this.title = indexContentList.title;
            this.content = indexContentList.content;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof IndexContentList) {
            IndexContentList indexContentList = (IndexContentList) object;
            return equals(this.title, indexContentList.title) && equals(this.content, indexContentList.content);
        } else {
            return false;
        }
    }

    /**
     * Assigns title for tag 1 and content for tag 2, ignores any other tag, and returns this; a
     * non-String obj throws ClassCastException.
     */
    public final IndexContentList fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.title = (String) obj;
                break;
            case 2:
                this.content = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result;
        int lastHash = 0;
        int cached = this.hashCode;
        // The hash is the title hash times 37 plus the content hash. For example, "a" and "b" give
        // 97*37+98=3687. Both fields null give 0, which is never cached and so is recomputed on
        // each call.
        if (cached == 0) {
            if (this.title != null) {
                result = this.title.hashCode();
            } else {
                result = 0;
            }
            result *= 37;
            if (this.content != null) {
                lastHash = this.content.hashCode();
            }
            cached = result + lastHash;
            this.hashCode = cached;
        }
        return cached;
    }
}
