/*
 * Describes one item of an intro block as a Wire protobuf message with three string fields and an
 * int32 column size, each bound to its tag. Like its sibling messages, it is filled by tag or
 * copied from another instance, compared field by field, and given a 37-based hash cached in the
 * inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IntroItemV51PB extends Message {
    public static final String DEFAULT_BIZTYPE = "";
    /**
     * A boxed zero kept as a constant; the columnSize field itself starts out null.
     */
    public static final Integer DEFAULT_COLUMNSIZE = Integer.valueOf(0);
    public static final String DEFAULT_INFOVALUE = "";
    public static final String DEFAULT_NAME = "";
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_COLUMNSIZE = 4;
    public static final int TAG_INFOVALUE = 3;
    public static final int TAG_NAME = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer columnSize;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String infoValue;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;

    public IntroItemV51PB() {}

    /**
     * A null builder leaves all four fields null; otherwise each field is taken by reference after
     * the base-class copy.
     */
    public IntroItemV51PB(IntroItemV51PB builder) {
        super(builder);
        if (builder != null) {
            this.name = builder.name;
            this.bizType = builder.bizType;
            this.infoValue = builder.infoValue;
            this.columnSize = builder.columnSize;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (obj instanceof IntroItemV51PB) {
            IntroItemV51PB other = (IntroItemV51PB) obj;
            boolean same = true;
            if (!(equals(this.name, other.name) && equals(this.bizType, other.bizType) && equals(this.infoValue, other.infoValue) && equals(this.columnSize, other.columnSize))) {
                same = false;
            }
            result = same;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Unknown tags are ignored and this is returned for chaining. Tag 4 expects an Integer, and
     * any other type throws ClassCastException.
     */
    public final IntroItemV51PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.bizType = (String) value;
                break;
            case 3:
                this.infoValue = (String) value;
                break;
            case 4:
                this.columnSize = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            result = ((this.name != null ? this.name.hashCode() : 0) * 37) + (this.bizType != null ? this.bizType.hashCode() : 0);
            // Folds in name, bizType and infoValue, then multiplies once more so that columnSize
            // is added last. With only columnSize set to 5 the result is 5. With every field null
            // it is 0, which leaves the cache unset, so the hash is recomputed on each call.
            result = ((result * 37) + (this.infoValue != null ? this.infoValue.hashCode() : 0)) * 37;
            if (this.columnSize != null) {
                i = this.columnSize.hashCode();
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }
}
