/*
 * Holds a gateway response listing performance records. It carries the five status-header fields
 * at tags 1 to 5 and a repeated performanceList at tag 11. Fields are set by tag through
 * fillTagValue or copied from another instance, and equals and hashCode walk the six fields in the
 * same order. The list alone passes through the base class's copyOf and immutableCopyOf helpers,
 * and the computed hash is cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.PerformanceV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PerformanceReportGWV50ResultPB extends Message {
    /**
     * Immutable shared empty list: adding to it throws UnsupportedOperationException.
     */
    public static final List<PerformanceV50PB> DEFAULT_PERFORMANCELIST = Collections.emptyList();
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_PERFORMANCELIST = 11;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    @ProtoField(tag = 5)
    public MapStringString externalData;
    /**
     * Element order counts for equals and hashCode, since both rely on the List implementations.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<PerformanceV50PB> performanceList;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public PerformanceReportGWV50ResultPB() {
    }

    /**
     * Direct assignment for the five header fields, so externalData is shared with the source
     * instance; performanceList goes through copyOf instead. A null argument skips every copy.
     */
    public PerformanceReportGWV50ResultPB(PerformanceReportGWV50ResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.externalData = builder.externalData;
            this.performanceList = copyOf(builder.performanceList);
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof PerformanceReportGWV50ResultPB)) {
            return false;
        }
        PerformanceReportGWV50ResultPB result = (PerformanceReportGWV50ResultPB) o;
        // Null-safe comparison of all six fields, stopping at the first mismatch; z is set false
        // only when the chain fails.
        if (!(equals(this.success, result.success) && equals(this.resultCode, result.resultCode) && equals(this.resultDesc, result.resultDesc) && equals(this.resultView, result.resultView) && equals(this.externalData, result.externalData) && equals(this.performanceList, result.performanceList))) {
            z = false;
        }
        return z;
    }

    /**
     * Unmatched tags fall through without effect and this is returned. A value of the wrong type
     * throws ClassCastException, and tag 11 stores the list through immutableCopyOf.
     */
    public final PerformanceReportGWV50ResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.externalData = (MapStringString) value;
                break;
            case 11:
                this.performanceList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // i stays 0 unless externalData is set, so a null map adds nothing at its step.
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            // i2 and hashCode alternate as the running total: the total plus the next field's hash
            // (0 for null) is multiplied by 37 at each step.
            int i2 = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.resultDesc != null) {
                i2 = this.resultDesc.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + hashCode) * 37;
            if (this.resultView != null) {
                hashCode = this.resultView.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.externalData != null) {
                i = this.externalData.hashCode();
            }
            hashCode = (i + hashCode) * 37;
            if (this.performanceList != null) {
                i2 = this.performanceList.hashCode();
            } else {
                // A null list contributes 1. A message with every field null thus hashes to 1
                // (five zero steps, then 0 + 1), which is nonzero and gets cached.
                i2 = 1;
            }
            result = hashCode + i2;
            this.hashCode = result;
        }
        return result;
    }
}
