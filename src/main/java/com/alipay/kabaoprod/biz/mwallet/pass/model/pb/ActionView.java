/*
 * Wire protobuf message holding a repeated list of ActionItem under tag 1. fillTagValue stores an
 * immutable copy of the decoded list, while copying another ActionView goes through copyOf.
 * Equality and hashing depend only on that list, with the hash kept in the inherited cache field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ActionView extends Message {
    public static final List<ActionItem> DEFAULT_ACTIONITEMLIST = Collections.emptyList();
    public static final int TAG_ACTIONITEMLIST = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<ActionItem> actionItemList;

    public ActionView() {
    }

    public ActionView(ActionView message) {
        super(message);
        if (message != null) {
            this.actionItemList = copyOf(message.actionItemList);
        }
    }

    public final ActionView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.actionItemList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActionView)) {
            return false;
        }
        return equals(this.actionItemList, ((ActionView) obj).actionItemList);
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Null hashes to 1, matching an empty list's hash, so a missing list is cached like any
        // other and never recomputed.
        i = this.actionItemList != null ? this.actionItemList.hashCode() : 1;
        this.hashCode = i;
        return i;
    }
}
