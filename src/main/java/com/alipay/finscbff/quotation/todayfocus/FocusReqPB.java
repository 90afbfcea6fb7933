/*
 * Wire protobuf request carrying two repeated string lists, symbols and plates, which is the
 * argument type of QuotationTodayfocus.update. fillTagValue routes each list through
 * immutableCopyOf, the copy constructor routes each through copyOf, and equals and hashCode cover
 * both lists.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FocusReqPB extends Message
{

    public static final List<String> DEFAULT_SYMBOLS = Collections.emptyList();
    public static final List<String> DEFAULT_PLATES = Collections.emptyList();

    public static final int TAG_SYMBOLS = 1;
    public static final int TAG_PLATES = 2;

    @ProtoField(tag = 1, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> symbols;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> plates;

    public FocusReqPB()
    {
        super();
    }
    public FocusReqPB (FocusReqPB message) {
        super(message);
        if (message == null) return;
        this.symbols = copyOf(message.symbols);
        this.plates = copyOf(message.plates);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof FocusReqPB)) return false;
        final FocusReqPB other = (FocusReqPB) o;
        return equals(this.symbols, other.symbols) &&
                equals(this.plates, other.plates);
    }

    /**
     * Unknown tags are ignored. The List casts are unchecked, so element types are not verified
     * here.
     */
    public final FocusReqPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.symbols = immutableCopyOf((List<String>) value); break;
            case 2: this.plates = immutableCopyOf((List<String>) value); break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list counts as 1, the same as an empty List. With both lists null or empty,
            // the result is 1*37 + 1 = 38.
            result = (this.symbols != null ? this.symbols.hashCode() : 1);
            result = result * 37 + (this.plates != null ? this.plates.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
