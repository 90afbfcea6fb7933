/*
 * Wire protobuf message holding a repeated list of RealTimeDataReq messages under tag 1 and a
 * Boolean under tag 2. fillTagValue stores decoded values by tag, the copy constructor clones
 * another instance, and equals and hashCode cover both fields, caching the hash in the field
 * inherited from Message.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LifeRealTimeDataRequestPB extends Message {
    public static final Boolean DEFAULT_NEEDRECOMMEND = Boolean.valueOf(false);
    public static final List<RealTimeDataReq> DEFAULT_ITEMS = Collections.emptyList();
    public static final int TAG_ITEMS = 1;
    public static final int TAG_NEEDRECOMMEND = 2;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean needRecommend;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<RealTimeDataReq> items;

    public LifeRealTimeDataRequestPB() {
    }

    /**
     * items passes through copyOf while needRecommend is shared as the same boxed Boolean; the
     * field copy is skipped for a null origin.
     */
    public LifeRealTimeDataRequestPB(LifeRealTimeDataRequestPB origin) {
        super(origin);
        if (origin != null) {
            this.items = copyOf(origin.items);
            this.needRecommend = origin.needRecommend;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored; items is replaced with the result of immutableCopyOf
     * rather than the list as passed.
     */
    public final LifeRealTimeDataRequestPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.items = immutableCopyOf((List) object);
                break;
            case 2:
                this.needRecommend = (Boolean) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LifeRealTimeDataRequestPB)) {
            return false;
        }
        LifeRealTimeDataRequestPB other = (LifeRealTimeDataRequestPB) object;
        if (!equals(this.items, other.items) || !equals(this.needRecommend, other.needRecommend)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // A cached 0 means not computed yet. A null items counts 1 and a null needRecommend 0, so
        // with items null and needRecommend true the result is 1*37 + 1231 = 1268.
        if (hashCode == 0) {
            int hashCode2 = ((this.items != null ? this.items.hashCode() : 1) * 37) + 0;
            hashCode = (this.needRecommend != null ? this.needRecommend.hashCode() : 0) + hashCode2;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
