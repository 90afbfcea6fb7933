/*
 * Holds a Wire protobuf result record with a success flag, a result code, description and view, an
 * externalData string map, a repeated string list stockCandlestickList, and the strings showType,
 * type and rehabType. fillTagValue sets one field chosen by its tag number, and the copy
 * constructor takes every field from another instance. equals and hashCode cover all nine fields
 * in the same order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockCandlestickV50ResultPB extends Message {
    public static final String DEFAULT_REHABTYPE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SHOWTYPE = "";
    /**
     * No code here assigns this empty list or the string defaults to fields.
     */
    public static final List<String> DEFAULT_STOCKCANDLESTICKLIST = Collections.emptyList();
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_REHABTYPE = 14;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 12;
    public static final int TAG_STOCKCANDLESTICKLIST = 11;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TYPE = 13;
    public static final Boolean DEFAULT_SUCCESS;
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String rehabType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String showType;
    /**
     * This is a repeated field of plain strings. fillTagValue stores it through immutableCopyOf,
     * while the copy constructor uses copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 11, type = Datatype.STRING)
    public List<String> stockCandlestickList;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String type;

    static {
        DEFAULT_SUCCESS = Boolean.valueOf(true);
    }

    public StockCandlestickV50ResultPB() {
    }

    /**
     * The scalar fields and externalData are assigned by reference, so both instances share the
     * map object. Only stockCandlestickList passes through copyOf. A null source skips the
     * assignments.
     */
    public StockCandlestickV50ResultPB(StockCandlestickV50ResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.externalData = source.externalData;
            this.stockCandlestickList = copyOf(source.stockCandlestickList);
            this.showType = source.showType;
            this.type = source.type;
            this.rehabType = source.rehabType;
        }
    }

    /**
     * The method sets the field that matches the tag and returns this for chaining. A tag with no
     * case is ignored, and an object of the wrong class throws ClassCastException.
     */
    public final StockCandlestickV50ResultPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.externalData = (MapStringString) object;
                break;
            case 11:
                // The raw List cast checks only that object is a List, not that its elements are
                // strings.
                this.stockCandlestickList = immutableCopyOf((List) object);
                break;
            case 12:
                this.showType = (String) object;
                break;
            case 13:
                this.type = (String) object;
                break;
            case 14:
                this.rehabType = (String) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof StockCandlestickV50ResultPB)) {
            return false;
        }
        StockCandlestickV50ResultPB o = (StockCandlestickV50ResultPB) object;
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.externalData, o.externalData) && equals(this.stockCandlestickList, o.stockCandlestickList) && equals(this.showType, o.showType) && equals(this.type, o.type) && equals(this.rehabType, o.rehabType)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A non-zero cached value is returned at once, so the fields must not change after the
        // first call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode = (((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37;
        if (this.externalData != null) {
            i = this.externalData.hashCode();
        } else {
            i = 0;
        }
        // A null stockCandlestickList adds 1 instead of 0, and an empty list also hashes to 1.
        // Example: with every field null, the steps run 0, 0*37 + 1 = 1, 1*37 = 37, 37*37 = 1369,
        // 1369*37 = 50653.
        hashCode = (((((((hashCode + i) * 37) + (this.stockCandlestickList != null ? this.stockCandlestickList.hashCode() : 1)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        if (this.rehabType != null) {
            i = this.rehabType.hashCode();
        } else {
            i = 0;
        }
        // rehabType is the last field, so it is added without a further multiply by 37. Example:
        // with only rehabType set to "%" (hash 37), the result is 50653 + 37 = 50690.
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }
}
