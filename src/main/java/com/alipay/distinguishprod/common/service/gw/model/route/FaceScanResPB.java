/*
 * Holds a Wire protobuf message with a tips string, a nested BlessCardModelPB and a string
 * limitFlag, each bound to a numeric tag. Decoding code can set fields one tag at a time through
 * fillTagValue. equals and hashCode use the same three fields. hashCode caches its result in the
 * inherited hashCode field, so fields should be set before it is first called.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FaceScanResPB extends Message {

    /**
     * These defaults are not applied to the fields, which stay null until set. DEFAULT_LIMITFLAG
     * is the text "false", not a boolean.
     */
    public static final String DEFAULT_LIMITFLAG = "false";
    public static final String DEFAULT_TIPS = "";

    public static final int TAG_BLESSCARD = 7;
    public static final int TAG_LIMITFLAG = 8;
    public static final int TAG_TIPS = 6;

    //提示内容
    @ProtoField(tag = TAG_TIPS, type = Datatype.STRING)
    public String tips;

    //祝福卡片
    @ProtoField(tag = TAG_BLESSCARD)
    public BlessCardModelPB blessCard;

    @ProtoField(tag = TAG_LIMITFLAG, type = Datatype.STRING)
    public String limitFlag;

    public FaceScanResPB() {
    }

    /**
     * This is a shallow copy: the same BlessCardModelPB object is shared with the source. A null
     * source yields a message with all three fields null.
     */
    public FaceScanResPB(FaceScanResPB faceScanResPB) {
        super(faceScanResPB);
        if (faceScanResPB != null) {
            this.tips = faceScanResPB.tips;
            this.blessCard = faceScanResPB.blessCard;
            this.limitFlag = faceScanResPB.limitFlag;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean rs = true;
        if (obj != this) {
            if (!(obj instanceof FaceScanResPB)) {
                rs = false;
            } else {
                FaceScanResPB faceScanResPB = (FaceScanResPB) obj;
                if (!equals(this.tips, faceScanResPB.tips) || !equals(this.blessCard, faceScanResPB.blessCard) ||
                        !equals(this.limitFlag, faceScanResPB.limitFlag)) {
                    rs = false;
                }
            }
        }
        return rs;
    }


    /**
     * Unknown tags are ignored and the message is returned unchanged. A value of the wrong type
     * for a known tag throws ClassCastException.
     */
    public final FaceScanResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TIPS:
                this.tips = (String) value;
                break;
            case TAG_BLESSCARD:
                this.blessCard = (BlessCardModelPB) value;
                break;
            case TAG_LIMITFLAG:
                this.limitFlag = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.tips != null ? this.tips.hashCode() : 0) * 37 +
                    (this.blessCard != null ? this.blessCard.hashCode() : 0)) * 37 +
                    (this.limitFlag != null ? this.limitFlag.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
