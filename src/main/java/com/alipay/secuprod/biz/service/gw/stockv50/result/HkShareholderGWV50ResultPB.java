/*
 * Holds a gateway response that lists Hong Kong shareholder records. It carries the five
 * status-header fields at tags 1 to 5 plus the repeated shareholderInfoList at tag 11. Fields are
 * set by tag through fillTagValue or copied by the constructor, and equals and hashCode walk the
 * six fields in one fixed order. The list is the only field that passes through the base class's
 * copyOf and immutableCopyOf helpers; the hash is computed once and cached in the inherited
 * hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.HkShareholderInfoGWV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HkShareholderGWV50ResultPB extends Message {
    /**
     * Collections.emptyList() is a shared immutable list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static final List<HkShareholderInfoGWV50PB> DEFAULT_SHAREHOLDERINFOLIST = Collections.emptyList();
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHAREHOLDERINFOLIST = 11;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    /**
     * Repeated field. Element order counts in both equals and hashCode, because both delegate to
     * List.equals and List.hashCode.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<HkShareholderInfoGWV50PB> shareholderInfoList;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public HkShareholderGWV50ResultPB() {
    }

    /**
     * Assigns the scalar fields and the externalData reference directly, while the list goes
     * through copyOf instead of plain assignment. A null argument skips every copy.
     */
    public HkShareholderGWV50ResultPB(HkShareholderGWV50ResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.externalData = builder.externalData;
            this.shareholderInfoList = copyOf(builder.shareholderInfoList);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HkShareholderGWV50ResultPB)) {
            return false;
        }
        HkShareholderGWV50ResultPB result = (HkShareholderGWV50ResultPB) o;
        // Null-safe field-by-field comparison that stops at the first differing field. A null list
        // and an empty list are not equal here.
        return equals(this.success, result.success) && equals(this.resultCode, result.resultCode) && equals(this.resultDesc, result.resultDesc) && equals(this.resultView, result.resultView) && equals(this.externalData, result.externalData) && equals(this.shareholderInfoList, result.shareholderInfoList);
    }

    /**
     * Tag 11 passes the incoming raw List through immutableCopyOf before storing it. Any other
     * unmatched tag is ignored, a mistyped value throws ClassCastException, and this is returned
     * for chaining.
     */
    public final HkShareholderGWV50ResultPB fillTagValue(int tag, Object value) {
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
                this.shareholderInfoList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // i stays 0 unless externalData is set, which is how a null externalData adds nothing to
        // the total.
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            // i2 and hashCode take turns as the running total and the current field's hash: each
            // step adds the next field's hash (0 for null) to the total and multiplies by 37.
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
            if (this.shareholderInfoList != null) {
                i2 = this.shareholderInfoList.hashCode();
            } else {
                // A null list contributes 1, not 0. A message with every field null therefore
                // hashes to 1 (five zero steps, then 0 + 1), and that nonzero value is cached.
                i2 = 1;
            }
            result = hashCode + i2;
            this.hashCode = result;
        }
        return result;
    }
}
