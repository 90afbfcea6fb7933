/*
 * Describes a region as an image width and height plus a repeated list of RecPointModelPB points,
 * as a Wire protobuf message on tags 6 to 8. The list enters either through the copy constructor
 * via copyOf or through fillTagValue via immutableCopyOf. equals and hashCode cover the two sizes
 * and the list.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecRegionModelPB extends Message {

    public static final Integer DEFAULT_IMAGEHEIGHT = 0;
    public static final Integer DEFAULT_IMAGEWIDTH = 0;
    /**
     * DEFAULT_POINTLIST is a shared empty list, but the pointList field itself starts null, not
     * empty.
     */
    public static final List<RecPointModelPB> DEFAULT_POINTLIST = Collections.emptyList();

    public static final int TAG_IMAGEHEIGHT = 7;
    public static final int TAG_IMAGEWIDTH = 6;
    public static final int TAG_POINTLIST = 8;

    @ProtoField(tag = TAG_IMAGEWIDTH, type = Datatype.INT32)
    public Integer imageWidth;

    @ProtoField(tag = TAG_IMAGEHEIGHT, type = Datatype.INT32)
    public Integer imageHeight;

    /**
     * Marked REPEATED, so a message can carry any number of points, including none.
     */
    @ProtoField(tag = TAG_POINTLIST, label = Label.REPEATED)
    public List<RecPointModelPB> pointList;

    public RecRegionModelPB() {
    }

    public RecRegionModelPB(RecRegionModelPB recRegionModelPB) {
        super(recRegionModelPB);
        if (recRegionModelPB != null) {
            this.imageWidth = recRegionModelPB.imageWidth;
            this.imageHeight = recRegionModelPB.imageHeight;
            this.pointList = copyOf(recRegionModelPB.pointList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj != this) {
            if (!(obj instanceof RecRegionModelPB)) {
                z = false;
            } else {
                RecRegionModelPB recRegionModelPB = (RecRegionModelPB) obj;
                if (!equals(this.imageWidth, recRegionModelPB.imageWidth) ||
                        !equals(this.imageHeight, recRegionModelPB.imageHeight) ||
                        !equals(this.pointList, recRegionModelPB.pointList)) {
                    z = false;
                }
            }
        }
        return z;
    }


    public final RecRegionModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_IMAGEWIDTH:
                this.imageWidth = (Integer) value;
                break;
            case TAG_IMAGEHEIGHT:
                this.imageHeight = (Integer) value;
                break;
            case TAG_POINTLIST:
                // The cast is to a raw List, so element types are not checked here. A non-List
                // value throws ClassCastException.
                this.pointList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }


    /**
     * A null list contributes 1 rather than 0, the same as an empty list's List.hashCode. With all
     * fields null the result is (0*37+0)*37+1 = 1, which is non-zero and so stays cached.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.imageWidth != null ? this.imageWidth.hashCode() : 0) * 37 +
                    (this.imageHeight != null ? this.imageHeight.hashCode() : 0)) * 37 +
                    (this.pointList != null ? this.pointList.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
