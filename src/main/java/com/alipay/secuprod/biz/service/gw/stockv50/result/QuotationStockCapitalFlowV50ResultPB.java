/*
 * Holds a result record in the Square Wire protobuf format. It carries a success flag, a result
 * code, description and view, a string map in externalData, and the strings stockId, date, title,
 * amount, unit and jsonData. fillTagValue sets one field chosen by its tag number, and the copy
 * constructor takes every field from another instance. equals compares all eleven fields, and
 * hashCode folds the same fields, in the same order, into a value cached in the inherited hashCode
 * field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuotationStockCapitalFlowV50ResultPB extends Message {
    /**
     * No code in this class assigns the DEFAULT_* constants to fields, so the constructors leave
     * each field as the language or the superclass starts it.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_DATE = "";
    public static final String DEFAULT_JSONDATA = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_UNIT = "";
    public static final int TAG_AMOUNT = 14;
    public static final int TAG_DATE = 12;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_JSONDATA = 16;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_STOCKID = 11;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TITLE = 13;
    public static final int TAG_UNIT = 15;
    /**
     * The static block below sets this to true, so unlike the string defaults it is not a
     * compile-time constant.
     */
    public static final Boolean DEFAULT_SUCCESS;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String amount;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String date;
    /**
     * Unlike the scalar fields, this annotation gives no type attribute.
     */
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String jsonData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String stockId;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String unit;

    static {
        DEFAULT_SUCCESS = Boolean.valueOf(true);
    }

    public QuotationStockCapitalFlowV50ResultPB() {
    }

    /**
     * Every field is assigned straight from source, so externalData ends up as one map object
     * shared by both instances, and a change to that map shows through either one. A null source
     * skips the assignments after the super call.
     */
    public QuotationStockCapitalFlowV50ResultPB(QuotationStockCapitalFlowV50ResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.externalData = source.externalData;
            this.stockId = source.stockId;
            this.date = source.date;
            this.title = source.title;
            this.amount = source.amount;
            this.unit = source.unit;
            this.jsonData = source.jsonData;
        }
    }

    /**
     * The switch stores object in the field that matches the tag and returns this, so calls can be
     * chained. An unknown tag such as 7 matches no case and changes nothing. An object of the
     * wrong class for its tag throws ClassCastException at the cast.
     */
    public final QuotationStockCapitalFlowV50ResultPB fillTagValue(int tag, Object object) {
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
                this.stockId = (String) object;
                break;
            case 12:
                this.date = (String) object;
                break;
            case 13:
                this.title = (String) object;
                break;
            case 14:
                this.amount = (String) object;
                break;
            case 15:
                this.unit = (String) object;
                break;
            case 16:
                this.jsonData = (String) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof QuotationStockCapitalFlowV50ResultPB)) {
            return false;
        }
        QuotationStockCapitalFlowV50ResultPB o = (QuotationStockCapitalFlowV50ResultPB) object;
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.externalData, o.externalData) && equals(this.stockId, o.stockId) && equals(this.date, o.date) && equals(this.title, o.title) && equals(this.amount, o.amount) && equals(this.unit, o.unit)) {
            return equals(this.jsonData, o.jsonData);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A stored non-zero value is returned unchanged, so the fields must not change after the
        // first call or the cached hash no longer matches them. When every field is null the sum
        // below is 0, which is never treated as cached and is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Each step multiplies the running value by 37 and adds the next field's hash, using 0 for
        // a null field. Overflow wraps around as usual for int arithmetic.
        int hashCode = (((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37;
        if (this.externalData != null) {
            i = this.externalData.hashCode();
        } else {
            i = 0;
        }
        hashCode = (((((((((hashCode + i) * 37) + (this.stockId != null ? this.stockId.hashCode() : 0)) * 37) + (this.date != null ? this.date.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.amount != null ? this.amount.hashCode() : 0)) * 37;
        if (this.unit != null) {
            i = this.unit.hashCode();
        } else {
            i = 0;
        }
        // Example: with only unit set to "%", whose String hash is 37, everything before is 0, so
        // the result is (37 + 0) * 37 + 0 = 1369. With only jsonData set, the result is just
        // jsonData's own hash.
        result = ((i + hashCode) * 37) + (this.jsonData != null ? this.jsonData.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
