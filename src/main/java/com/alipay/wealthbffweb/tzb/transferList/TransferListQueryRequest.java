/*
 * Describes a request for a page of the transfer list as a Wire protobuf message with two optional
 * fields, an integer filterType at tag 1 and a string lastDate at tag 2. The copy constructor and
 * fillTagValue set them, and equals and hashCode cover both.
 */
package com.alipay.wealthbffweb.tzb.transferList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TransferListQueryRequest extends Message {

    public static final Integer DEFAULT_FILTERTYPE = 0;
    public static final String DEFAULT_LASTDATE = "";
    public static final int TAG_FILTERTYPE = 1;
    @ProtoField(tag = TAG_FILTERTYPE, type = Message.Datatype.INT32)
    public Integer filterType;
    public static final int TAG_LASTDATE = 2;
    @ProtoField(tag = TAG_LASTDATE, type = Message.Datatype.STRING)
    public String lastDate;

    public TransferListQueryRequest() {
    }

    /**
     * A null source leaves both fields null.
     */
    public TransferListQueryRequest(TransferListQueryRequest builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.filterType = builder.filterType;
        this.lastDate = builder.lastDate;
    }

    /**
     * Tags other than 1 and 2 are ignored; a value of the wrong type throws ClassCastException.
     */
    public TransferListQueryRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FILTERTYPE:
                this.filterType = (Integer)value;
                break;
            case TAG_LASTDATE:
                this.lastDate = (String)value;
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
        if (!(other instanceof TransferListQueryRequest)) {
            return false;
        }
        TransferListQueryRequest o = (TransferListQueryRequest)other;
        return (equals(this.filterType, o.filterType))
                && (equals(this.lastDate, o.lastDate));
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // With filterType = 2 and lastDate null the result is 2 * 37 + 0 = 74, which is stored
            // for later calls.
            hashCode = filterType != null ? filterType.hashCode() : 0;
            hashCode = hashCode * 37 + (lastDate != null ? lastDate.hashCode() : 0);

            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
