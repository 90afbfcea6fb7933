/*
 * Wire protobuf message with five optional scalar fields, used as the element type of FocusResPB's
 * stocks and plates lists. Fields are public and start null. They are set directly or by tag
 * number through fillTagValue, duplicated with the copy constructor, and compared in equals and
 * hashCode over all five fields. hashCode caches its result in the inherited hashCode field, so
 * every field should be set before hashCode is first called.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FocusChangeItemPB extends Message
{

    /**
     * These are the values a reader should assume when the matching field is null; nothing in this
     * class assigns them to the fields.
     */
    public static final String DEFAULT_ELEMENTID = "";
    public static final String DEFAULT_ELEMENTCODE = "";
    public static final String DEFAULT_ELEMENTTITLE = "";
    public static final String DEFAULT_CHANGERATE = "";
    public static final Integer DEFAULT_CHANGESTATUS = 0;

    public static final int TAG_ELEMENTID = 1;
    public static final int TAG_ELEMENTCODE = 2;
    public static final int TAG_ELEMENTTITLE = 3;
    public static final int TAG_CHANGERATE = 4;
    public static final int TAG_CHANGESTATUS = 5;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String elementId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String elementCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String elementTitle;

    /**
     * <ul>
     * <li>changeRate: 涨跌幅</li>
     * </ul>
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String changeRate;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer changeStatus;

    public FocusChangeItemPB()
    {
        super();
    }
    /**
     * A null source leaves every field null. Otherwise each field is assigned by reference, and
     * every field here holds an immutable String or Integer.
     */
    public FocusChangeItemPB (FocusChangeItemPB message) {
        super(message);
        if (message == null) return;
        this.elementId = message.elementId;
        this.elementCode = message.elementCode;
        this.elementTitle = message.elementTitle;
        this.changeRate = message.changeRate;
        this.changeStatus = message.changeStatus;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) return true;
        if (! (o instanceof FocusChangeItemPB)) return false;
        final FocusChangeItemPB other = (FocusChangeItemPB) o;
        return equals(this.elementId, other.elementId) &&
                equals(this.elementCode, other.elementCode) &&
                equals(this.elementTitle, other.elementTitle) &&
                equals(this.changeRate, other.changeRate) &&
                equals(this.changeStatus, other.changeStatus);
    }

    /**
     * Stores value into the field whose tag matches and returns this so calls can be chained. An
     * unknown tag is ignored, and a value of the wrong class throws ClassCastException.
     */
    public final FocusChangeItemPB fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case 1: this.elementId = (String) value; break;
            case 2: this.elementCode = (String) value; break;
            case 3: this.elementTitle = (String) value; break;
            case 4: this.changeRate = (String) value; break;
            case 5: this.changeStatus = (Integer) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means the hash has not been computed yet. A message whose fields all hash to 0,
        // such as one with only changeStatus = 0, therefore recomputes on every call. With only
        // changeStatus = 1 set, the nulls give 0 at each step and the result is 0*37 + 1 = 1.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.elementId != null ? this.elementId.hashCode() : 0);
            result = result * 37 + (this.elementCode != null ? this.elementCode.hashCode() : 0);
            result = result * 37 + (this.elementTitle != null ? this.elementTitle.hashCode() : 0);
            result = result * 37 + (this.changeRate != null ? this.changeRate.hashCode() : 0);
            result = result * 37 + (this.changeStatus != null ? this.changeStatus.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
