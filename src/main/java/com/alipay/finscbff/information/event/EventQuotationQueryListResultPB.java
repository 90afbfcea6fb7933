/*
 * Carries the reply to the event-and-quotation list query as a Wire protobuf message. It holds a
 * success flag, three status strings and a repeated list of EventQuotationQueryModelPB entries.
 * Each field has a tag from 1 to 5. fillTagValue sets one field by tag and ignores other tags, and
 * the copy constructor takes every field from another instance. equals and hashCode cover all five
 * fields, and the hash is cached after its first nonzero result.
 */
package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class EventQuotationQueryListResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_EVENTLIST = 5;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Defaults are declared for each field, but this class never assigns them, so unset fields
     * stay null.
     */
    public static final List<EventQuotationQueryModelPB> DEFAULT_EVENTLIST = Collections.emptyList();
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<EventQuotationQueryModelPB> eventList;

    public EventQuotationQueryListResultPB() {
    }

    public EventQuotationQueryListResultPB(EventQuotationQueryListResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            // Only eventList goes through the inherited copyOf. The three strings and the Boolean
            // are immutable, so sharing them between the two messages has no side effects.
            this.eventList = copyOf(builder.eventList);
        }
    }

    public final EventQuotationQueryListResultPB fillTagValue(int tag, Object value) {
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
                // Casts value to a raw List, so its elements are not checked against
                // EventQuotationQueryModelPB when they are stored.
                this.eventList = immutableCopyOf((List) value);
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof EventQuotationQueryListResultPB)) {
            return false;
        } else {
            EventQuotationQueryListResultPB result = (EventQuotationQueryListResultPB) other;
            // Compares fields in tag order with the inherited null-safe helper. The list
            // comparison relies on each element's equals, which compares that entry's four fields.
            return equals(this.success, result.success) && equals(this.resultCode, result.resultCode) && equals(this.resultDesc, result.resultDesc) && equals(this.resultView, result.resultView) && equals(this.eventList, result.eventList);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            // With all fields null, the first four steps give 0 and the null list adds 1, so the
            // hash is 1 and gets cached.
            result = result * 37 + (this.eventList != null ? this.eventList.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }
}
