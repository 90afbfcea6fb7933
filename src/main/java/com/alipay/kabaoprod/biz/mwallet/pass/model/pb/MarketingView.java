/*
 * Wire protobuf message with one repeated field, availablePassList, at tag 1. fillTagValue sets
 * it, the copy constructor copies it, and equals and hashCode depend on it alone. The hash is
 * cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketingView extends Message {
    public static final List<AvailablePassInfo> DEFAULT_AVAILABLEPASSLIST;
    public static final int TAG_AVAILABLEPASSLIST = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<AvailablePassInfo> availablePassList;

    static {
        DEFAULT_AVAILABLEPASSLIST = Collections.emptyList();
    }

    public MarketingView() {
    }

    public MarketingView(MarketingView marketingView) {
        super(marketingView);
        if (marketingView != null) {
            this.availablePassList = copyOf(marketingView.availablePassList);
        }
    }

    public final boolean equals(final Object o) {
        // Equal only to itself or to another MarketingView whose list matches under the inherited
        // list helper. instanceof rejects null.
        return o == this || (o instanceof MarketingView && equals((List<?>) this.availablePassList, (List<?>) ((MarketingView) o).availablePassList));
    }

    public final MarketingView fillTagValue(final int n, final Object o) {
        // Only tag 1 is handled. Any other tag leaves the object unchanged.
        if (n == 1) {
            this.availablePassList = immutableCopyOf((List<AvailablePassInfo>) o);
        }
        return this;
    }

    public final int hashCode() {
        int n2 = this.hashCode;
        if (n2 == 0) {
            if (this.availablePassList != null) {
                n2 = this.availablePassList.hashCode();
            } else {
                // A null list hashes to 1. With a single field there is no multiply-by-37 step.
                n2 = 1;
            }
            this.hashCode = n2;
        }
        return n2;
    }
}
