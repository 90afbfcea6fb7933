/*
 * Holds one indicator line as a Wire protobuf message: lineType and disName strings, an INT32
 * decimalNum and a repeated DOUBLE list inds, tagged 1 to 4. Decoding sets the fields by tag
 * through fillTagValue, and the copy constructor clones another instance. equals and hashCode
 * cover the same four fields, and the hash is cached after its first computation.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 指标行信息
 * IndicatorLinePB
 */
public final class IndicatorLinePB extends Message {
    public static final String DEFAULT_DISNAME = "";
    public static final String DEFAULT_LINETYPE = "";
    public static final int TAG_DECIMALNUM = 3;
    public static final int TAG_DISNAME = 2;
    public static final int TAG_INDS = 4;
    public static final int TAG_LINETYPE = 1;
    public static final Integer DEFAULT_DECIMALNUM = 0;
    /**
     * Collections.emptyList returns a shared immutable list, so this default can't be added to.
     */
    public static final List<Double> DEFAULT_INDS = Collections.emptyList();
    /**
     * 类型
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String lineType;
    /**
     * 名称
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String disName;
    /**
     * 小数位数
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer decimalNum;
    /**
     * The REPEATED label makes tag 4 a list of doubles rather than a single value; the field stays
     * null until it is set.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 4, type = Message.Datatype.DOUBLE)
    public List<Double> inds;

    public IndicatorLinePB() {
    }

    public IndicatorLinePB(IndicatorLinePB indicatorLinePB) {
        super(indicatorLinePB);
        if (indicatorLinePB != null) {
            this.lineType = indicatorLinePB.lineType;
            this.disName = indicatorLinePB.disName;
            this.decimalNum = indicatorLinePB.decimalNum;
            // The list goes through copyOf, while the three scalar fields are assigned as shared
            // references.
            this.inds = copyOf(indicatorLinePB.inds);
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndicatorLinePB)) {
            return false;
        }
        IndicatorLinePB indicatorLinePB = (IndicatorLinePB) obj;
        return equals(this.lineType, indicatorLinePB.lineType) && equals(this.disName, indicatorLinePB.disName) && equals(this.decimalNum, indicatorLinePB.decimalNum) && equals(this.inds, indicatorLinePB.inds);
    }

    // Sets the field for the given proto tag; unknown tags are ignored.
    public final IndicatorLinePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.lineType = (String) value;
                break;
            case 2:
                this.disName = (String) value;
                break;
            case 3:
                this.decimalNum = (Integer) value;
                break;
            case 4:
                // The incoming list passes through immutableCopyOf rather than being stored as
                // given. The cast is to a raw List, so element types are not checked here.
                this.inds = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.lineType;
        int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
        String str2 = this.disName;
        int hashCode2 = ((str2 != null ? str2.hashCode() : 0) + hashCode) * 37;
        Integer num = this.decimalNum;
        int hashCode3 = ((num != null ? num.hashCode() : 0) + hashCode2) * 37;
        List<Double> list = this.inds;
        // A null list contributes 1, not 0, and an empty list's List.hashCode is also 1, so null
        // and empty inds give the same hash. For example, with every field null the fold gives 0,
        // 0, 0 and then 1.
        int hashCode4 = hashCode3 + (list != null ? list.hashCode() : 1);
        this.hashCode = hashCode4;
        return hashCode4;
    }
}
