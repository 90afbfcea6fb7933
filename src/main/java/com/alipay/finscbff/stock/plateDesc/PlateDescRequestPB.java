/*
 * Carries a plate description request as a Wire protobuf message: a subPlateId string under tag 1
 * and an area string under tag 2. Like the other messages here, it is filled per tag through
 * fillTagValue, copied field by field, and hashed once into the inherited cache.
 */
package com.alipay.finscbff.stock.plateDesc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlateDescRequestPB extends Message {

    public static final String DEFAULT_SUBPLATEID = "";
    public static final String DEFAULT_AREA = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String subPlateId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String area;

    public PlateDescRequestPB() {
    }

    public PlateDescRequestPB(PlateDescRequestPB builder) {
        super(builder);
        if (builder != null) {
            this.subPlateId = builder.subPlateId;
            this.area = builder.area;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlateDescRequestPB)) {
            return false;
        } else {
            PlateDescRequestPB that = (PlateDescRequestPB) other;
            return equals(subPlateId, that.subPlateId) && equals(area, that.area);
        }
    }

    public final PlateDescRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUBPLATEID:
                subPlateId = (String) value;
                break;
            // The literal 2 equals TAG_AREA. As the last case it needs no break, but a case added
            // below it would need one here.
            case 2:
                area = (String) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With both fields null the hash is 0, which leaves the cache unset and forces a
            // recompute each time.
            result = subPlateId != null ? subPlateId.hashCode() : 0;
            result = result * 37 + (area != null ? area.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_SUBPLATEID = 1;
    public static final int TAG_AREA = 2;
}
