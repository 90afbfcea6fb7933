/*
 * Bundles a symbol string with a nested QuotationPB and BidAskLevelPB as a Wire protobuf message
 * on tags 1 to 3. Fields are set through fillTagValue or copied from another instance. equals and
 * hashCode both read symbol, quotation and bidAskLevel, and hashCode calls the nested messages'
 * own hashCode.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SnapshotPB extends Message {
    public static final String DEFAULT_SYMBOL = "";
    public static final int TAG_BIDASKLEVEL = 3;
    public static final int TAG_QUOTATION = 2;
    public static final int TAG_SYMBOL = 1;
    @ProtoField(tag = 3)
    public BidAskLevelPB bidAskLevel;
    @ProtoField(tag = 2)
    public QuotationPB quotation;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;

    public SnapshotPB() {
    }

    /**
     * The copy is shallow: it refers to the same QuotationPB and BidAskLevelPB objects as pb, so
     * changes made inside those objects are seen through both snapshots.
     */
    public SnapshotPB(SnapshotPB pb) {
        super(pb);
        if (pb != null) {
            this.symbol = pb.symbol;
            this.quotation = pb.quotation;
            this.bidAskLevel = pb.bidAskLevel;
        }
    }

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof SnapshotPB)) {
                return false;
            }
            SnapshotPB pb = (SnapshotPB) obj;
            if (!(equals(this.symbol, pb.symbol) && equals(this.quotation, pb.quotation) && equals(this.bidAskLevel, pb.bidAskLevel))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tag 2 needs a QuotationPB and tag 3 a BidAskLevelPB; a value of any other class throws
     * ClassCastException. Other tags are ignored, and the method returns this for chaining.
     */
    public final SnapshotPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
            case 2:
                this.quotation = (QuotationPB) value;
                break;
            case 3:
                this.bidAskLevel = (BidAskLevelPB) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed. The value is
     * (symbol·37 + quotation)·37 + bidAskLevel, with each null part counted as 0. A snapshot
     * holding only the symbol "a" hashes to 97·37·37 = 132793.
     */
    public final int hashCode() {
        int hashA;
        int lastHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            if (this.symbol != null) {
                hashA = this.symbol.hashCode();
            } else {
                hashA = 0;
            }
            hashA *= 37;
            if (this.quotation != null) {
                result = this.quotation.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.bidAskLevel != null) {
                lastHash = this.bidAskLevel.hashCode();
            }
            this.hashCode = result + lastHash;
            result = this.hashCode;
        }
        return result;
    }
}
