/*
 * Carries the request of the operation declared in ToolsDetail. It holds two string identifiers
 * under tags 1 and 2 and a PbStringMapPB of extra string parameters under tag 3. A caller fills it
 * with the copy constructor or with fillTagValue, one tag per call. equals and hashCode recurse
 * into params, so two requests match only when their parameter entries match in the same order.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MidPageCardRequestPB extends Message {

    public static final String DEFAULT_MINPAGEID = "";
    public static final String DEFAULT_CARDID = "";

    public static final int TAG_MINPAGEID = 1;
    public static final int TAG_CARDID = 2;
    public static final int TAG_PARAMS = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String minPageId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cardId;

    @ProtoField(tag = 3)
    public PbStringMapPB params;

    public MidPageCardRequestPB() {
    }

    /**
     * Copies each field by reference, so params ends up as the same object in both requests and
     * reassigning its entries shows in both; a null source leaves every field null.
     */
    public MidPageCardRequestPB(MidPageCardRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.minPageId = builder.minPageId;
        this.cardId = builder.cardId;
        this.params = builder.params;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MidPageCardRequestPB)) {
            return false;
        }
        MidPageCardRequestPB other = (MidPageCardRequestPB) o;
        return equals(minPageId, other.minPageId)
                && equals(cardId, other.cardId)
                && equals(params, other.params);
    }

    /**
     * Sets the field for tag and returns this; unknown tags change nothing, and a value of the
     * wrong type throws ClassCastException.
     */
    public MidPageCardRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MINPAGEID:
                minPageId = (String) value;
                break;
            case TAG_CARDID:
                cardId = (String) value;
                break;
            case TAG_PARAMS:
                params = (PbStringMapPB) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: minPageId "a" (97) with cardId and params null gives 97 * 37 * 37 = 132793;
            // once cached, that value stays even if fields change later.
            result = minPageId != null ? minPageId.hashCode() :  0;
            result = result * 37 + (cardId != null ? cardId.hashCode() :  0);
            result = result * 37 + (params != null ? params.hashCode() :  0);
            hashCode = result;
        }
        return result;
    }
}
