/*
 * The result of a paged photo query as a Wire protobuf message: a repeated list of PhotoItem
 * messages, a success flag, a text message and an int result code. The tag numbers are 1, 2, 4 and
 * 16 rather than a running sequence. The ProtoField annotations, the TAG constants and the
 * fillTagValue cases all use these same numbers. equals and the cached hashCode follow field
 * declaration order, not tag order.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LifeQueryPhotesResult extends Message {

    public static final int TAG_PHOTOITEM = 1;

    public static final int TAG_SUCCESS = 2;

    public static final int TAG_RESULTMSG = 4;

    /**
     * Tag 16 is the first field number whose protobuf key takes two bytes. The key is (16 << 3) |
     * 0 = 128, which needs two varint bytes, while tags 1 to 15 fit in one.
     */
    public static final int TAG_RESULTCODE = 16;

    public static final List<PhotoItem> DEFAULT_PHOTOITEM = Collections.emptyList();

    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * The code default is 200. Unset fields stay null, because nothing here applies the default.
     */
    public static final Integer DEFAULT_RESULTCODE = 200;

    public static final String DEFAULT_RESULTMSG = "";

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<PhotoItem> photoItem;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 16, type = Datatype.INT32)
    public Integer resultCode;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultMsg;

    public LifeQueryPhotesResult() {
    }

    public LifeQueryPhotesResult(LifeQueryPhotesResult other) {
        super(other);
        if (other == null)
            return;
        this.photoItem = copyOf(other.photoItem);
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultMsg = other.resultMsg;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LifeQueryPhotesResult))
            return false;
        LifeQueryPhotesResult other = (LifeQueryPhotesResult)o;
        return (equals(this.photoItem, other.photoItem)) && (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultMsg, other.resultMsg));
    }

    /**
     * Case 16 sets resultCode and case 4 sets resultMsg. Any other tag, including 3, is ignored,
     * and a value of the wrong type throws ClassCastException.
     */
    public final LifeQueryPhotesResult fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.photoItem = immutableCopyOf((List)value);
                break;
            case 2:
                this.success = (Boolean)value;
                break;
            case 16:
                this.resultCode = (Integer)value;
                break;
            case 4:
                this.resultMsg = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null photo list and an empty one both add 1. For an all-null instance the value
            // runs 1, 37, 1369, then 50653, which is cached.
            result = this.photoItem != null ? this.photoItem.hashCode() : 1;
            result = result * 37 + (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
