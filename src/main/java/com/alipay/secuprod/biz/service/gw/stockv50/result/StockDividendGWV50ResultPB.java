/*
 * Holds a Wire protobuf result record with a success flag, a result code, description and view, an
 * externalData string map, and a repeated list of StockDividendItemV50PB entries under tag 11.
 * fillTagValue sets one field chosen by its tag number, and the copy constructor takes every field
 * from another instance. equals and hashCode cover the same six fields in the same order, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.StockDividendItemV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockDividendGWV50ResultPB extends Message {
    /**
     * No code here assigns this empty list to dividendList, so the list stays unset until it is
     * filled or copied.
     */
    public static final List<StockDividendItemV50PB> DEFAULT_DIVIDENDLIST = Collections.emptyList();
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_DIVIDENDLIST = 11;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS;
    /**
     * fillTagValue stores this repeated field through immutableCopyOf, while the copy constructor
     * uses copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<StockDividendItemV50PB> dividendList;
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    static {
        DEFAULT_SUCCESS = Boolean.valueOf(true);
    }

    public StockDividendGWV50ResultPB() {
    }

    /**
     * Scalars and externalData are assigned by reference, so both instances share one map object.
     * Only dividendList goes through copyOf. A null source skips the assignments after the super
     * call.
     */
    public StockDividendGWV50ResultPB(StockDividendGWV50ResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.externalData = source.externalData;
            this.dividendList = copyOf(source.dividendList);
        }
    }

    /**
     * The method stores object in the field that matches the tag and returns this for chaining. A
     * tag with no case changes nothing, and an object of the wrong class throws ClassCastException
     * at the cast.
     */
    public final StockDividendGWV50ResultPB fillTagValue(int tag, Object object) {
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
                // The raw List cast checks only that object is a List. The element types are not
                // checked here.
                this.dividendList = immutableCopyOf((List) object);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof StockDividendGWV50ResultPB)) {
            return false;
        }
        StockDividendGWV50ResultPB o = (StockDividendGWV50ResultPB) object;
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.externalData, o.externalData) && equals(this.dividendList, o.dividendList)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A stored non-zero hash is reused, so the fields must stay unchanged once hashCode has
        // been called.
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
        // A null dividendList adds 1 rather than 0, so an instance with every field null hashes to
        // 0 * 37 + 1 = 1 and is cached. An empty list also hashes to 1, so null and empty collide
        // in the hash while equals still tells them apart.
        result = ((i + hashCode) * 37) + (this.dividendList != null ? this.dividendList.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
