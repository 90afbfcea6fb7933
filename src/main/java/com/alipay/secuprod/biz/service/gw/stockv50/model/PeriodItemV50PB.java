/*
 * Holds a Wire protobuf message of three string fields and a nested MapStringString message.
 * Values are set by tag through fillTagValue or taken from another instance by the copy
 * constructor. equals and hashCode go through the four fields in the same order, and a nonzero
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.alipay.secuprod.biz.service.gw.stockv50.result.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PeriodItemV50PB extends Message {
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_VALUEDESC = "";
    public static final int TAG_EXTRAPARAM = 4;
    public static final int TAG_NAME = 1;
    public static final int TAG_VALUE = 2;
    public static final int TAG_VALUEDESC = 3;
    /**
     * No Datatype is given because the field holds a nested message, not a scalar.
     */
    @ProtoField(tag = 4)
    public MapStringString extraParam;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String valueDesc;

    /**
     * All four fields, extraParam included, are assigned by reference, so the copy and its source
     * share one MapStringString instance; a null source leaves every field null.
     */
    public PeriodItemV50PB(PeriodItemV50PB periodItemV50PB) {
        super(periodItemV50PB);
        if (periodItemV50PB != null) {
            this.name = periodItemV50PB.name;
            this.value = periodItemV50PB.value;
            this.valueDesc = periodItemV50PB.valueDesc;
            this.extraParam = periodItemV50PB.extraParam;
        }
    }

    public PeriodItemV50PB() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PeriodItemV50PB)) {
            return false;
        }
        PeriodItemV50PB periodItemV50PB = (PeriodItemV50PB) obj;
        // Checks stop at the first differing field, in the same order hashCode folds them in.
        if (!equals(this.name, periodItemV50PB.name) || !equals(this.value, periodItemV50PB.value) || !equals(this.valueDesc, periodItemV50PB.valueDesc) || !equals(this.extraParam, periodItemV50PB.extraParam)) {
            return false;
        }
        return true;
    }

    /**
     * Tags outside 1 through 4 match no case and leave the message unchanged; the returned this
     * lets calls chain.
     */
    public final PeriodItemV50PB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            case 1:
                this.name = (String) fieldValue;
                break;
            case 2:
                this.value = (String) fieldValue;
                break;
            case 3:
                this.valueDesc = (String) fieldValue;
                break;
            case 4:
                this.extraParam = (MapStringString) fieldValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Every null field adds 0 here, so a message with all four fields null hashes to 0, which
        // is never cached and is recomputed on each call.
        result = this.name != null ? this.name.hashCode() : 0;
        result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
        result = result * 37 + (this.valueDesc != null ? this.valueDesc.hashCode() : 0);
        result = result * 37 + (this.extraParam != null ? this.extraParam.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
