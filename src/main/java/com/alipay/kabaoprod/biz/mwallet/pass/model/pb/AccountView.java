/*
 * Wire protobuf message carrying one repeated LabelInfo field under tag 1. Decoding fills it
 * through fillTagValue, which stores an immutable copy, while the copy constructor uses copyOf
 * instead. equals and hashCode compare and hash just that list, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AccountView extends Message {
    public static final List<LabelInfo> DEFAULT_LABELINFOLIST = Collections.emptyList();
    public static final int TAG_LABELINFOLIST = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<LabelInfo> labelInfoList;

    public AccountView() {
    }

    public AccountView(AccountView message) {
        super(message);
        if (message != null) {
            this.labelInfoList = copyOf(message.labelInfoList);
        }
    }

    public final AccountView fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.labelInfoList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AccountView)) {
            return false;
        }
        return equals(this.labelInfoList, ((AccountView) obj).labelInfoList);
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list hashes to 1 rather than 0, so even an absent list gets cached; an empty list
        // also hashes to 1, so the hash does not tell the two apart.
        i = this.labelInfoList != null ? this.labelInfoList.hashCode() : 1;
        this.hashCode = i;
        return i;
    }
}
