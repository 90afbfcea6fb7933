/*
 * Holds a Wire protobuf message of six scalar fields and one repeated field of
 * PerformanceItemV50PB entries, each bound to a wire tag by its @ProtoField annotation. A decoder
 * can set fields one tag at a time through fillTagValue, whose return of this lets calls chain, or
 * a caller can build one from an existing message through the copy constructor. equals and
 * hashCode walk the same seven fields in the same order, and the hash is kept in the inherited
 * hashCode field after its first nonzero computation.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PerformanceV50PB extends Message {
    public static final String DEFAULT_CURRENTNUMDESC = "";
    public static final String DEFAULT_CURRENTYEARONYEARGROWRATE = "";
    public static final Integer DEFAULT_CURRENTGROWSTATUS = 0;
    public static final String DEFAULT_NAME = "";
    public static final List<PerformanceItemV50PB> DEFAULT_PERFORMANCEITEMLIST = Collections.emptyList();
    public static final String DEFAULT_PREDICTTREND = "";
    public static final String DEFAULT_UNIT = "";
    public static final int TAG_CURRENTGROWSTATUS = 6;
    public static final int TAG_CURRENTNUMDESC = 3;
    public static final int TAG_CURRENTYEARONYEARGROWRATE = 4;
    public static final int TAG_NAME = 1;
    public static final int TAG_PERFORMANCEITEMLIST = 7;
    public static final int TAG_PREDICTTREND = 2;
    public static final int TAG_UNIT = 5;
    /**
     * Declared INT32 on the wire but held as a boxed Integer, so an absent value stays null rather
     * than 0.
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer currentGrowStatus;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String currentNumDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String currentYearOnYearGrowRate;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    /**
     * Repeated message field: no Datatype is given, and the element type comes from the List's
     * generic type.
     */
    @ProtoField(label = Label.REPEATED, tag = 7)
    public List<PerformanceItemV50PB> performanceItemList;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String predictTrend;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String unit;

    /**
     * Scalar fields are shared by reference with the source, while the list goes through copyOf; a
     * null source leaves every field null.
     */
    public PerformanceV50PB(PerformanceV50PB performanceV50PB) {
        super(performanceV50PB);
        if (performanceV50PB != null) {
            this.name = performanceV50PB.name;
            this.predictTrend = performanceV50PB.predictTrend;
            this.currentNumDesc = performanceV50PB.currentNumDesc;
            this.currentYearOnYearGrowRate = performanceV50PB.currentYearOnYearGrowRate;
            this.unit = performanceV50PB.unit;
            this.currentGrowStatus = performanceV50PB.currentGrowStatus;
            this.performanceItemList = copyOf(performanceV50PB.performanceItemList);
        }
    }

    public PerformanceV50PB() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PerformanceV50PB)) {
            return false;
        }
        PerformanceV50PB performanceV50PB = (PerformanceV50PB) obj;
        if (!equals(this.name, performanceV50PB.name) || !equals(this.predictTrend, performanceV50PB.predictTrend) || !equals(this.currentNumDesc, performanceV50PB.currentNumDesc) || !equals(this.currentYearOnYearGrowRate, performanceV50PB.currentYearOnYearGrowRate) || !equals(this.unit, performanceV50PB.unit) || !equals(this.currentGrowStatus, performanceV50PB.currentGrowStatus) || !equals(this.performanceItemList, performanceV50PB.performanceItemList)) {
            return false;
        }
        return true;
    }

    /**
     * A tag without a case, such as 0 or 8, is ignored and the message is returned unchanged; a
     * value whose runtime type does not match the field's cast throws ClassCastException.
     */
    public final PerformanceV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.predictTrend = (String) value;
                break;
            case 3:
                this.currentNumDesc = (String) value;
                break;
            case 4:
                this.currentYearOnYearGrowRate = (String) value;
                break;
            case 5:
                this.unit = (String) value;
                break;
            case 6:
                this.currentGrowStatus = (Integer) value;
                break;
            case 7:
                // The raw List cast is unchecked, so the element type is not checked at this
                // point.
                this.performanceItemList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means "not yet computed", so a hash that truly comes out as 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = this.name != null ? this.name.hashCode() : 0;
        result = result * 37 + (this.predictTrend != null ? this.predictTrend.hashCode() : 0);
        result = result * 37 + (this.currentNumDesc != null ? this.currentNumDesc.hashCode() : 0);
        result = result * 37 + (this.currentYearOnYearGrowRate != null ? this.currentYearOnYearGrowRate.hashCode() : 0);
        result = result * 37 + (this.unit != null ? this.unit.hashCode() : 0);
        result = result * 37 + (this.currentGrowStatus != null ? this.currentGrowStatus.hashCode() : 0);
        // A null list adds 1 instead of the 0 used for the other null fields: with every field
        // null the steps give 0 six times and then 0*37+1 = 1, so an empty message hashes to 1 and
        // that value is cached.
        result = result * 37 + (this.performanceItemList != null ? this.performanceItemList.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
