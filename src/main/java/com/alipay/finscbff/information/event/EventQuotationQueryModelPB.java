/*
 * Describes one item of the event-and-quotation list as a Wire protobuf message with four fields:
 * a symbol, a hasEvent flag, and two strings under tags 3 and 4. It is built per tag through
 * fillTagValue or copied from another instance. equals and hashCode cover all four fields, and the
 * hash is cached in the inherited field once it is nonzero.
 */
package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EventQuotationQueryModelPB extends Message {
    public static final int TAG_SYMBOL = 1;
    public static final int TAG_HASEVENT = 2;
    public static final int TAG_QUOTATIONEVENT = 3;
    public static final int TAG_QUOTATIONEVENTID = 4;
    public static final String DEFAULT_SYMBOL = "";
    public static final Boolean DEFAULT_HASEVENT = false;
    public static final String DEFAULT_QUOTATIONEVENT = "";
    public static final String DEFAULT_QUOTATIONEVENTID = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean hasEvent;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String quotationEvent;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String quotationEventID;

    public EventQuotationQueryModelPB() {
    }

    /**
     * Shares every field reference with builder. All four values are immutable, and a null builder
     * leaves them null.
     */
    public EventQuotationQueryModelPB(EventQuotationQueryModelPB builder) {
        super(builder);
        if (builder != null) {
            this.symbol = builder.symbol;
            this.hasEvent = builder.hasEvent;
            this.quotationEvent = builder.quotationEvent;
            this.quotationEventID = builder.quotationEventID;
        }
    }

    /**
     * Casts value to the tagged field's type, so a mismatched value throws ClassCastException.
     * Tags other than 1 to 4 are ignored, and this is returned for chaining.
     */
    public final EventQuotationQueryModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
            case 2:
                this.hasEvent = (Boolean) value;
                break;
            case 3:
                this.quotationEvent = (String) value;
                break;
            case 4:
                this.quotationEventID = (String) value;
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof EventQuotationQueryModelPB)) {
            return false;
        } else {
            EventQuotationQueryModelPB model = (EventQuotationQueryModelPB) other;
            return equals(this.symbol, model.symbol) && equals(this.hasEvent, model.hasEvent) && equals(this.quotationEvent, model.quotationEvent) && equals(this.quotationEventID, model.quotationEventID);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Null fields count as 0. With only hasEvent set to true, Boolean's hash 1231 becomes
            // 1231, then 45547, then 1685239. With all fields null the hash is 0, so it is
            // recomputed on every call.
            result = this.symbol != null ? this.symbol.hashCode() : 0;
            result = result * 37 + (this.hasEvent != null ? this.hasEvent.hashCode() : 0);
            result = result * 37 + (this.quotationEvent != null ? this.quotationEvent.hashCode() : 0);
            result = result * 37 + (this.quotationEventID != null ? this.quotationEventID.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
