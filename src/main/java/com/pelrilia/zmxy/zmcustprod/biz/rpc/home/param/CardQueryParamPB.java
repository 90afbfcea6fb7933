/*
 * Request parameters for a card query: a starting id (beginId), a count (number) and a repeated
 * list of explicit ids. The copy constructor and fillTagValue fill the fields, and equals and
 * hashCode compare all three, with the hash cached in the inherited field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CardQueryParamPB extends Message
{
    public static final String DEFAULT_BEGINID = "";

    public static final Integer DEFAULT_NUMBER = Integer.valueOf(0);

    public static final List<String> DEFAULT_IDS = Collections.emptyList();

    public static final int TAG_BEGINID = 1;

    public static final int TAG_NUMBER = 2;

    public static final int TAG_IDS = 3;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String beginId;

    /**
     * Boxed Integer rather than int, so an unset count stays null and is distinguishable from 0.
     */
    @ProtoField(tag=2, type=Datatype.INT32)
    public Integer number;

    @ProtoField(label=Label.REPEATED, tag=3, type=Datatype.STRING)
    public List<String> ids;

    public CardQueryParamPB()
    {
    }

    public CardQueryParamPB(CardQueryParamPB value)
    {
        super(value);
        if (value != null)
        {
            this.beginId = value.beginId;
            this.number = value.number;
            this.ids = copyOf(value.ids);
        }
    }

    /**
     * Tag 1 sets beginId, tag 2 sets number and tag 3 sets ids. Other tags are ignored. A wrong
     * value type throws ClassCastException, except that list elements are not checked by the raw
     * cast. Returns this.
     */
    public final CardQueryParamPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.beginId = ((String)value);
                break;
            case 2:
                this.number = ((Integer)value);
                break;
            case 3:
                this.ids = immutableCopyOf((List)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CardQueryParamPB)) {
            return false;
        }
        CardQueryParamPB other = (CardQueryParamPB)obj;
        return (equals(this.beginId, other.beginId)) && (equals(this.number, other.number)) && (equals(this.ids, other.ids));
    }

    @Override
    public final int hashCode()
    {
        // With all fields null, i is 0 after beginId and after number, then 0 * 37 + 1 = 1 from
        // the null ids. The resulting 1 is nonzero, so it is cached.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.beginId != null ? this.beginId.hashCode() : 0;
            i = (i * 37 + (this.number != null ? this.number.hashCode() : 0));
            i = i * 37 + (this.ids != null ? this.ids.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }
}
