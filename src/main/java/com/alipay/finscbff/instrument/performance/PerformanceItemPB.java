/*
 * Describes one key/value line inside a PerformanceInfoPB, with a key string, a value string and a
 * value type string, plus a repeated list of PeriodItemPB. Fields are set directly or by tag
 * through fillTagValue. The copy constructor clones another item, and equals and hashCode combine
 * all four fields in the same order.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PerformanceItemPB extends Message {

    public static final String DEFAULT_PERFORMANCEKEY = "";
    public static final String DEFAULT_PERFORMANCEVALUE = "";
    public static final String DEFAULT_VALUETYPE = "";
    public static final int TAG_PERFORMANCEKEY = 1;
    public static final int TAG_PERFORMANCEVALUE = 2;
    /**
     * Tag constants are listed alphabetically, so periodItemList's tag 4 appears before
     * valueType's tag 3. They match the ProtoField tags and the fillTagValue cases.
     */
    public static final int TAG_PERIODITEMLIST = 4;
    public static final int TAG_VALUETYPE = 3;
    public static final List<PeriodItemPB> DEFAULT_PERIODITEMLIST = Collections
            .<PeriodItemPB>emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String performanceKey;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String performanceValue;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String valueType;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<PeriodItemPB> periodItemList;

    public PerformanceItemPB() {
    }

    /**
     * After super(other), a null other returns with every field left null. Otherwise the strings
     * are shared references and the list goes through copyOf.
     */
    public PerformanceItemPB(PerformanceItemPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.performanceKey = other.performanceKey;
        this.performanceValue = other.performanceValue;
        this.valueType = other.valueType;
        this.periodItemList = copyOf(other.periodItemList);
    }

    /**
     * Tags 1 to 3 take String values, and tag 4 takes a list passed through immutableCopyOf. Other
     * tags are ignored, and a wrong type throws ClassCastException. Returns this.
     */
    public final PerformanceItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.performanceKey = ((String) value);
                break;
            case 2:
                this.performanceValue = ((String) value);
                break;
            case 3:
                this.valueType = ((String) value);
                break;
            case 4:
                this.periodItemList = immutableCopyOf((List<PeriodItemPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof PerformanceItemPB)) {
            PerformanceItemPB other = (PerformanceItemPB) o;
            return (equals(this.performanceKey, other.performanceKey))
                    && (equals(this.performanceValue, other.performanceValue))
                    && (equals(this.valueType, other.valueType))
                    && (equals(this.periodItemList, other.periodItemList));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // The result is cached once it is non-zero. For example, performanceKey "a" with the rest
        // null gives 97, then 3589, then 132793, then 132793*37+1 = 4913342.
        if (result == 0) {
            result = this.performanceKey != null ? this.performanceKey.hashCode() : 0;
            result = result * 37 + (this.performanceValue != null ? this.performanceValue
                    .hashCode() : 0);
            result = result * 37 + (this.valueType != null ? this.valueType.hashCode() : 0);
            result = result * 37 + (this.periodItemList != null ? this.periodItemList
                    .hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
