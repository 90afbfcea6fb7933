/*
 * Holds a Wire protobuf result record with a success flag, a result code, description and view, an
 * externalData string map, and a repeated list of QuotationTickInfoV50PB entries under tag 11.
 * fillTagValue sets one field chosen by its tag number, and the copy constructor takes every field
 * from another instance. equals and hashCode cover the same six fields in the same order, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.QuotationTickInfoV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QuotationTickV50ResultPB extends Message {
    /**
     * No code here assigns this empty list to the list field, so the list stays unset until it is
     * filled or copied.
     */
    public static final List<QuotationTickInfoV50PB> DEFAULT_LIST = Collections.emptyList();
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTERNALDATA = 5;
    /**
     * Tag 11 follows 5 with no field numbered 6 through 10. Each TAG_* value must agree with its
     * annotation and its fillTagValue case.
     */
    public static final int TAG_LIST = 11;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS;
    @ProtoField(tag = 5)
    public MapStringString externalData;
    /**
     * fillTagValue stores this repeated field through immutableCopyOf, while the copy constructor
     * passes it through copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<QuotationTickInfoV50PB> list;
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

    public QuotationTickV50ResultPB() {
    }

    /**
     * Scalars and externalData are assigned by reference, so both instances share one map object.
     * Only list goes through copyOf. A null source skips everything after the super call.
     */
    public QuotationTickV50ResultPB(QuotationTickV50ResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.externalData = source.externalData;
            this.list = copyOf(source.list);
        }
    }

    /**
     * The method stores object in the field that matches the tag and returns this for chaining. A
     * tag with no case changes nothing, and an object of the wrong class throws
     * ClassCastException.
     */
    public final QuotationTickV50ResultPB fillTagValue(int tag, Object object) {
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
                // checked at this point.
                this.list = immutableCopyOf((List) object);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof QuotationTickV50ResultPB)) {
            return false;
        }
        QuotationTickV50ResultPB o = (QuotationTickV50ResultPB) object;
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.externalData, o.externalData) && equals(this.list, o.list)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A stored non-zero hash is reused as it is, so the fields must stay unchanged after the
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
        // A null list adds 1 instead of 0, so an instance with every field null hashes to 1 and
        // that value is cached. An empty list also hashes to 1 under the java.util.List rule, so
        // null and empty give equal hashes even though equals tells them apart.
        result = ((i + hashCode) * 37) + (this.list != null ? this.list.hashCode() : 1);
        this.hashCode = result;
        return result;
    }
}
