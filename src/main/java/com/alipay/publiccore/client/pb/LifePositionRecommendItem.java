/*
 * Wire protobuf message pairing an INT64 value under tag 1 with a repeated list of
 * RecommendPosition messages under tag 2. fillTagValue stores decoded values by tag, the copy
 * constructor clones another instance, and equals and hashCode cover both fields, the hash being
 * cached in the field inherited from Message.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LifePositionRecommendItem extends Message {
    public static final Long DEFAULT_EXPIREDATE = Long.valueOf(0);
    public static final List<RecommendPosition> DEFAULT_POSITIONS = Collections.emptyList();
    public static final int TAG_EXPIREDATE = 1;
    public static final int TAG_POSITIONS = 2;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long expireDate;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<RecommendPosition> positions;

    public LifePositionRecommendItem() {
    }

    /**
     * positions passes through copyOf while expireDate, a boxed Long, is shared; the field copy is
     * skipped for a null origin.
     */
    public LifePositionRecommendItem(LifePositionRecommendItem origin) {
        super(origin);
        if (origin != null) {
            this.expireDate = origin.expireDate;
            this.positions = copyOf(origin.positions);
        }
    }

    /**
     * A tag other than 1 or 2 is ignored; a value of the wrong class throws ClassCastException at
     * its cast.
     */
    public final LifePositionRecommendItem fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.expireDate = (Long) object;
                break;
            case 2:
                this.positions = immutableCopyOf((List) object);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LifePositionRecommendItem)) {
            return false;
        }
        LifePositionRecommendItem other = (LifePositionRecommendItem) object;
        if (!equals(this.expireDate, other.expireDate) || !equals(this.positions, other.positions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // expireDate's hash times 37 plus the positions hash, with null counting 0 and 1
            // respectively. For expireDate 5 and positions null, Long 5 hashes to 5, giving 5*37+1
            // = 186.
            int i = ((this.expireDate != null ? this.expireDate.hashCode() : 0) * 37) + 0;
            hashCode = (this.positions != null ? this.positions.hashCode() : 1) + i;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
