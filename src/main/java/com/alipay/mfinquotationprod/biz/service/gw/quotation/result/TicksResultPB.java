/*
 * Wire protobuf message carrying a list of TickPB entries, plus the same success, code,
 * description and timestamp envelope as the snapshot result and two strings, symbol and type.
 * @ProtoField binds the envelope to tags 1–4 and the payload to tags 11–13, with value marked
 * REPEATED, and the TAG_ constants mirror those numbers. Fields are set per tag by fillTagValue or
 * all at once by the copy constructor. equals and hashCode both cover all seven fields, and
 * hashCode caches its result.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.TickPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TicksResultPB extends Message
{
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_TYPE = "";
    /**
     * Immutable shared empty list; it is only a default constant and neither constructor assigns
     * it, so value starts null.
     */
    public static final List<TickPB> DEFAULT_VALUE = Collections.emptyList();
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_SYMBOL = 11;
    public static final int TAG_TIMESTAMP = 4;
    public static final int TAG_TYPE = 12;
    public static final int TAG_VALUE = 13;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long timeStamp;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String type;
    @ProtoField(label = Message.Label.REPEATED, tag = 13)
    public List<TickPB> value;

    public TicksResultPB()
    {
    }

    public TicksResultPB(TicksResultPB message)
    {
        // A null source leaves every field null; otherwise the six scalar fields share references
        // with the source.
        super(message);
        if (message == null)
            return;
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.resultDesc = message.resultDesc;
        this.timeStamp = message.timeStamp;
        this.symbol = message.symbol;
        this.type = message.type;
        // Unlike the other fields, the tick list goes through the inherited copyOf helper instead
        // of being assigned directly.
        this.value = copyOf(message.value);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof TicksResultPB))
            return false;
        TicksResultPB that = (TicksResultPB)other;
        return equals(this.success, that.success)
                && equals(this.resultCode, that.resultCode)
                && equals(this.resultDesc, that.resultDesc)
                && equals(this.timeStamp, that.timeStamp)
                && equals(this.symbol, that.symbol)
                && equals(this.type, that.type)
                && equals(this.value, that.value);
    }

    /**
     * Dispatches on the proto tag, e.g. tag 11 with a String sets symbol; unknown tags leave the
     * message unchanged, and a wrongly typed value throws ClassCastException at the cast.
     */
    public final TicksResultPB fillTagValue(int tag, Object fieldValue)
    {
        switch (tag)
        {
        case 1:
            this.success = ((Boolean)fieldValue);
            return this;
        case 2:
            this.resultCode = ((String)fieldValue);
            return this;
        case 3:
            this.resultDesc = ((String)fieldValue);
            return this;
        case 4:
            this.timeStamp = ((Long)fieldValue);
            return this;
        case 11:
            this.symbol = ((String)fieldValue);
            return this;
        case 12:
            this.type = ((String)fieldValue);
            return this;
        case 13:
            // The incoming list is stored through immutableCopyOf, not as given; the raw List cast
            // means element types are not checked here.
            this.value = immutableCopyOf((List)fieldValue);
            return this;
        default:
            return this;
        }
    }

    @Override
    public final int hashCode()
    {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // with every field null the chain stays 0 until the value term adds 1, so the hash is 1
        // and that case is cached too.
        int result = this.hashCode;
        if (result == 0)
        {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
            result = result * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            // a missing repeated field hashes as 1
            result = result * 37 + (this.value != null ? this.value.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
