/*
 * Describes one performance entry in the result. It holds five descriptive strings, an int32 grow
 * status and a nested list of PerformanceItemPB, each of which holds a list of PeriodItemPB.
 * Decoding fills fields by tag through fillTagValue, and the copy constructor clones another
 * instance. Equals and hashCode cover all seven fields in tag order.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PerformanceInfoPB extends Message {

    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PREDICTTREND = "";
    public static final String DEFAULT_CURRENTNUMDESC = "";
    public static final String DEFAULT_CURRENTYEARONYEARGROWRATE = "";
    public static final String DEFAULT_UNIT = "";
    /**
     * The TAG_ constants are listed alphabetically, not by number. They match ProtoField tags 1 to
     * 7 and the fillTagValue cases, so changing one without the others breaks the mapping.
     */
    public static final int TAG_CURRENTGROWSTATUS = 6;
    public static final int TAG_CURRENTNUMDESC = 3;
    public static final int TAG_CURRENTYEARONYEARGROWRATE = 4;
    public static final int TAG_NAME = 1;
    public static final int TAG_PERFORMANCEITEMLIST = 7;
    public static final int TAG_PREDICTTREND = 2;
    public static final int TAG_UNIT = 5;
    /**
     * The grow status default is a boxed 0, the string defaults are empty, and the list default is
     * the immutable Collections.emptyList. The fields themselves start as null until set.
     */
    public static final Integer DEFAULT_CURRENTGROWSTATUS = Integer.valueOf(0);
    public static final List<PerformanceItemPB> DEFAULT_PERFORMANCEITEMLIST = Collections.<PerformanceItemPB>emptyList();
    
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String predictTrend;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String currentNumDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String currentYearOnYearGrowRate;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String unit;

    /**
     * currentGrowStatus is a boxed Integer, so unset (null) is distinct from 0. In hashCode,
     * however, both add 0.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer currentGrowStatus;

    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<PerformanceItemPB> performanceItemList;

    public PerformanceInfoPB() {
    }

    /**
     * Copies every field from other after super(other). A null other leaves all fields null.
     * String and Integer fields are shared references, while the item list goes through copyOf.
     */
    public PerformanceInfoPB(PerformanceInfoPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.name = other.name;
        this.predictTrend = other.predictTrend;
        this.currentNumDesc = other.currentNumDesc;
        this.currentYearOnYearGrowRate = other.currentYearOnYearGrowRate;
        this.unit = other.unit;
        this.currentGrowStatus = other.currentGrowStatus;
        this.performanceItemList = copyOf(other.performanceItemList);
    }

    /**
     * Sets the field for tags 1 to 7, casting value to that field's type, and ignores other tags.
     * A wrong type throws ClassCastException. Returns this for chaining.
     */
    public final PerformanceInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.name = ((String) value);
                break;
            case 2:
                this.predictTrend = ((String) value);
                break;
            case 3:
                this.currentNumDesc = ((String) value);
                break;
            case 4:
                this.currentYearOnYearGrowRate = ((String) value);
                break;
            case 5:
                this.unit = ((String) value);
                break;
            case 6:
                this.currentGrowStatus = ((Integer) value);
                break;
            case 7:
                this.performanceItemList = immutableCopyOf((List<PerformanceItemPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof PerformanceInfoPB)) {
            PerformanceInfoPB other = (PerformanceInfoPB) o;
            return (equals(this.name, other.name))
                    && (equals(this.predictTrend, other.predictTrend))
                    && (equals(this.currentNumDesc, other.currentNumDesc))
                    && (equals(this.currentYearOnYearGrowRate, other.currentYearOnYearGrowRate))
                    && (equals(this.unit, other.unit))
                    && (equals(this.currentGrowStatus, other.currentGrowStatus))
                    && (equals(this.performanceItemList, other.performanceItemList));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // Computed once while the cached value is 0, then stored in the base hashCode field, so
        // later field assignments do not refresh it and fields should be filled first. Each step
        // multiplies by 37 with int wraparound. With every field null the result is 1, because
        // only the null list adds 1 at the last step.
        if (result == 0) {
            result = this.name != null ? this.name.hashCode() : 0;
            result = result * 37 + (this.predictTrend != null ? this.predictTrend.hashCode() : 0);
            result = result * 37 + (this.currentNumDesc != null ? this.currentNumDesc.hashCode() : 0);
            result = result * 37 + (this.currentYearOnYearGrowRate != null ? this.currentYearOnYearGrowRate
                    .hashCode() : 0);
            result = result * 37 + (this.unit != null ? this.unit.hashCode() : 0);
            result = result * 37 + (this.currentGrowStatus != null ? this.currentGrowStatus
                    .hashCode() : 0);
            result = result * 37 + (this.performanceItemList != null ? this.performanceItemList
                    .hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
