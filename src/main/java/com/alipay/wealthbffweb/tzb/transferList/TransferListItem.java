/*
 * Carries one transfer-list entry as a Wire protobuf message of seven optional fields, six strings
 * and one boolean, each tied to a tag number by @ProtoField. It is the element type of the
 * repeated transferList field in TransferListQueryResponse, so its equals and hashCode also decide
 * how that response compares and hashes. Fields are set through the copy constructor or tag by tag
 * through fillTagValue, and hashCode keeps its result in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TransferListItem extends Message {

    public static final String DEFAULT_AMOUTSTRING = "";
    public static final String DEFAULT_MEMOSTRING = "";
    public static final String DEFAULT_DATESTRING = "";
    public static final String DEFAULT_TIMESTAMP = "";
    public static final String DEFAULT_ORDERNO = "";
    public static final String DEFAULT_DETAILTITLE = "";
    public static final Boolean DEFAULT_HASDETAIL = false;
    public static final int TAG_DATESTRING = 3;
    public static final int TAG_TIMESTAMP = 4;
    /**
     * The annotation may name TAG_HASDETAIL before its declaration because it is a compile-time
     * constant; tag numbers, not the order of declarations, fix each field's place in the encoded
     * form.
     */
    @ProtoField(tag = TAG_HASDETAIL, type = Message.Datatype.BOOL)
    public Boolean hasDetail;
    public static final int TAG_ORDERNO = 5;
    @ProtoField(tag = TAG_DETAILTITLE, type = Message.Datatype.STRING)
    public String detailTitle;
    public static final int TAG_MEMOSTRING = 2;
    public static final int TAG_AMOUTSTRING = 1;
    public static final int TAG_HASDETAIL = 6;
    public static final int TAG_DETAILTITLE = 7;
    @ProtoField(tag = TAG_ORDERNO, type = Message.Datatype.STRING)
    public String orderNo;
    @ProtoField(tag = TAG_TIMESTAMP, type = Message.Datatype.STRING)
    public String timeStamp;
    @ProtoField(tag = TAG_AMOUTSTRING, type = Message.Datatype.STRING)
    public String amoutString;
    @ProtoField(tag = TAG_MEMOSTRING, type = Message.Datatype.STRING)
    public String memoString;
    @ProtoField(tag = TAG_DATESTRING, type = Message.Datatype.STRING)
    public String dateString;

    public TransferListItem() {
    }

    /**
     * A null source leaves every field null; otherwise each field refers to the same object as the
     * source's field.
     */
    public TransferListItem(TransferListItem builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.amoutString = builder.amoutString;
        this.memoString = builder.memoString;
        this.dateString = builder.dateString;
        this.timeStamp = builder.timeStamp;
        this.orderNo = builder.orderNo;
        this.hasDetail = builder.hasDetail;
        this.detailTitle = builder.detailTitle;
    }

    /**
     * Cases are matched by tag value, so their order here does not matter; an unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public TransferListItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_HASDETAIL:
                this.hasDetail = (Boolean)value;
                break;
            case TAG_DETAILTITLE:
                this.detailTitle = (String)value;
                break;
            case TAG_ORDERNO:
                this.orderNo = (String)value;
                break;
            case TAG_TIMESTAMP:
                this.timeStamp = (String)value;
                break;
            case TAG_AMOUTSTRING:
                this.amoutString = (String)value;
                break;
            case TAG_MEMOSTRING:
                this.memoString = (String)value;
                break;
            case TAG_DATESTRING:
                this.dateString = (String)value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TransferListItem)) {
            return false;
        }
        TransferListItem o = (TransferListItem)other;
        // Comparison goes in tag order, amoutString first, through the inherited two-argument
        // equals helper.
        return (equals(this.amoutString, o.amoutString))
            && (equals(this.memoString, o.memoString))
            && (equals(this.dateString, o.dateString))
            && (equals(this.timeStamp, o.timeStamp))
            && (equals(this.orderNo, o.orderNo))
            && (equals(this.hasDetail, o.hasDetail))
            && (equals(this.detailTitle, o.detailTitle));
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // Fields fold in tag order as h * 37 + hash, null counting as 0; with only hasDetail =
        // true set, the sum stays 0 until hasDetail adds 1231, and detailTitle's step gives 1231 *
        // 37 = 45547.
        if (hashCode == 0) {
            hashCode = amoutString != null ? amoutString.hashCode() : 0;
            hashCode = hashCode * 37 + (memoString != null ? memoString.hashCode() : 0);
            hashCode = hashCode * 37 + (dateString != null ? dateString.hashCode() : 0);
            hashCode = hashCode * 37 + (timeStamp != null ? timeStamp.hashCode() : 0);
            hashCode = hashCode * 37 + (orderNo != null ? orderNo.hashCode() : 0);
            hashCode = hashCode * 37 + (hasDetail != null ? hasDetail.hashCode() : 0);
            hashCode = hashCode * 37 + (detailTitle != null ? detailTitle.hashCode() : 0);

            // A result of exactly 0 is stored but still treated as not computed, so such a message
            // recomputes on each call.
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
