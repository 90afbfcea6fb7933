/*
 * Wire protobuf message wrapping a single repeated field, a list of MoreItemInfo entries at tag 1.
 * It is filled by the copy constructor or fillTagValue, and equality and hash both come from that
 * list alone.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MoreView extends Message {
    public static final List<MoreItemInfo> DEFAULT_MOREITEMINFOLIST = Collections.emptyList();
    public static final int TAG_MOREITEMINFOLIST = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<MoreItemInfo> moreItemInfoList;

    public MoreView(MoreView message) {
        super(message);
        if (message != null) {
            // A null source leaves the list null.
            this.moreItemInfoList = copyOf(message.moreItemInfoList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this ? true : !(obj instanceof MoreView) ? false : equals(this.moreItemInfoList, ((MoreView) obj).moreItemInfoList);
    }

    public final MoreView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // The value is cast to a raw List, so its element type is not checked here. Other
                // tags are ignored.
                this.moreItemInfoList = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            if (this.moreItemInfoList != null) {
                result = this.moreItemInfoList.hashCode();
            } else {
                // A null list hashes to 1, the same as an empty List. A MoreView with no list
                // therefore still caches a nonzero value.
                result = 1;
            }
            this.hashCode = result;
        }
        return result;
    }

    public MoreView() {
    }
}
