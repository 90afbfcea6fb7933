/*
 * Request parameters for a note query, with the same shape as CardQueryParamPB: beginId (tag 1), a
 * boxed number count (tag 2) and a repeated ids list (tag 3). Values are filled per tag or copied
 * from another instance, and equals and hashCode cover all three fields.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NoteQueryParamPB extends Message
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
     * Boxed so that an unset count stays null instead of reading as 0.
     */
    @ProtoField(tag=2, type=Datatype.INT32)
    public Integer number;

    @ProtoField(label=Label.REPEATED, tag=3, type=Datatype.STRING)
    public List<String> ids;

    public NoteQueryParamPB()
    {
    }

    public NoteQueryParamPB(NoteQueryParamPB value)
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
     * Tag 1 sets beginId, tag 2 sets number and tag 3 sets ids through immutableCopyOf. Other tags
     * are ignored. The raw List cast does not check element types. Returns this.
     */
    public final NoteQueryParamPB fillTagValue(int tag, Object value)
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
        if (!(obj instanceof NoteQueryParamPB)) {
            return false;
        }
        NoteQueryParamPB other = (NoteQueryParamPB)obj;
        return (equals(this.beginId, other.beginId)) && (equals(this.number, other.number)) && (equals(this.ids, other.ids));
    }

    @Override
    public final int hashCode()
    {
        // A null ids list adds 1 rather than 0. So an instance with only ids null hashes to 1, and
        // one with beginId null, number 5 and ids null gives (0 * 37 + 5) * 37 + 1 = 186.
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
