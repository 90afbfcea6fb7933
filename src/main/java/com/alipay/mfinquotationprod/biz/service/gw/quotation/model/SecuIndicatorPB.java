/*
 * Pairs a security symbol with a repeated list of StrKeyValuePB entries as a Wire protobuf
 * message. It follows the same copy, equals, tag-fill and cached-hash pattern as QuotationPB.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SecuIndicatorPB extends Message {
    public static final int TAG_SYMBOL = 1;
    public static final int TAG_VALUES = 2;
    public static final String DEFAULT_SYMBOL = "";
    /**
     * Shared empty list from Collections.emptyList, which rejects adds. Nothing here assigns it to
     * values, so an absent list stays null.
     */
    public static final List<StrKeyValuePB> DEFAULT_VALUES = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;

    @ProtoField(label = Message.Label.REPEATED, tag = 2)
    public List<StrKeyValuePB> values;

    public SecuIndicatorPB() {
    }

    public SecuIndicatorPB(SecuIndicatorPB secuIndicatorPB) {
        super(secuIndicatorPB);
        if (secuIndicatorPB != null) {
            this.symbol = secuIndicatorPB.symbol;
            this.values = copyOf(secuIndicatorPB.values);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecuIndicatorPB)) {
            return false;
        }
        SecuIndicatorPB secuIndicatorPB = (SecuIndicatorPB) obj;
        return equals(this.symbol, secuIndicatorPB.symbol) && equals(this.values, secuIndicatorPB.values);
    }

    public final SecuIndicatorPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            this.symbol = (String) value;
        } else if (tag == 2) {
            // The cast is to a raw List, so a list with the wrong element type passes here and
            // fails only when an element is read as StrKeyValuePB.
            this.values = immutableCopyOf((List) value);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The fold is symbol times 37 plus the list hash, but a null list counts as 1 instead of
        // 0, so with both fields null the result is 1.
        int hashCode2 = (this.symbol != null ? this.symbol.hashCode() : 0) * 37;
        List<StrKeyValuePB> list = this.values;
        int i2 = 1;
        if (list != null) {
            i2 = list.hashCode();
        }
        int i3 = hashCode2 + i2;
        this.hashCode = i3;
        return i3;
    }
}
