/*
 * Wraps a list of SubscribeModelPB entries as a Wire protobuf message on tag 1. The single field
 * is set directly, by the copy constructor, or through fillTagValue. equals and hashCode depend
 * only on that field, and the hash is cached after the first call.
 */
package com.alipay.couriercore.biz.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SubscribeStatusSyncRequestPB extends Message {
    public static final int TAG_SUBSCRIBELIST = 1;
    /**
     * This default is not assigned to the field, so a new instance holds null.
     */
    public static final List<SubscribeModelPB> DEFAULT_SUBSCRIBELIST = Collections.emptyList();

    @ProtoField(tag = TAG_SUBSCRIBELIST, label = Message.Label.REPEATED)
    public List<SubscribeModelPB> subscribeList;

    public SubscribeStatusSyncRequestPB() {
    }

    public SubscribeStatusSyncRequestPB(SubscribeStatusSyncRequestPB builder) {
        super(builder);
        if (builder != null) {
            this.subscribeList = copyOf(builder.subscribeList);
        }
    }

    @Override
    public final boolean equals(Object that) {
        boolean result = true;
        if (that != this) {
            if (!(that instanceof SubscribeStatusSyncRequestPB)) {
                result = false;
            } else {
                // A null argument fails instanceof above; otherwise the result is just the
                // comparison of the two lists.
                if (!(this.equals(this.subscribeList, ((SubscribeStatusSyncRequestPB) that).subscribeList))) {
                    result = false;
                }
            }
        }
        return result;
    }

    public final SubscribeStatusSyncRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUBSCRIBELIST:
                // The raw List cast does not check element types, and any other tag is ignored.
                this.subscribeList = immutableCopyOf((List) value);
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list and an empty list both give 1, since List.hashCode of an empty list is
            // 1. The hash is therefore nonzero in both cases and gets cached.
            hashCode = this.subscribeList != null ? this.subscribeList.hashCode() : 1;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
