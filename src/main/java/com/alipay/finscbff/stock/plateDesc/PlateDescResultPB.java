/*
 * Carries the answer returned by StockPlateDesc.query. It holds a success flag and resultCode,
 * resultDesc and resultView strings under tags 1 to 4, then title and plateDesc strings under tags
 * 5 and 6. There is no repeated field, so the copy constructor assigns every field directly, and
 * hashCode folds all six values with the factor 37.
 */
package com.alipay.finscbff.stock.plateDesc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlateDescResultPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * DEFAULT_SUCCESS is false and each string default is empty; no constructor here applies them.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_PLATEDESC = "";
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String plateDesc;

    public PlateDescResultPB() {
    }

    /**
     * A null builder yields an instance with every field null. Otherwise the six references are
     * shared, which is harmless because Boolean and String are immutable.
     */
    public PlateDescResultPB(PlateDescResultPB builder) {
        super(builder);
        if (builder != null) {
            success = builder.success;
            resultCode = builder.resultCode;
            resultDesc = builder.resultDesc;
            resultView = builder.resultView;
            title = builder.title;
            plateDesc = builder.plateDesc;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlateDescResultPB)) {
            return false;
        } else {
            PlateDescResultPB that = (PlateDescResultPB) other;
            return equals(success, that.success) && equals(resultCode, that.resultCode)
                    && equals(resultDesc, that.resultDesc) && equals(resultView, that.resultView)
                    && equals(title, that.title) && equals(plateDesc, that.plateDesc);
        }
    }

    /**
     * Unknown tags pass through the switch untouched, and the method still returns this. A value
     * of the wrong class, such as an Integer for TAG_TITLE, throws ClassCastException at the cast.
     */
    public final PlateDescResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                resultView = (String) value;
                break;
            case TAG_TITLE:
                title = (String) value;
                break;
            case TAG_PLATEDESC:
                plateDesc = (String) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Fields are folded in declaration order as result * 37 + field hash, with null counting
        // as 0. With success false and everything else null, the result is
        // Boolean.FALSE.hashCode() multiplied by 37 five times, wrapping on int overflow.
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            result = result * 37 + (resultView != null ? resultView.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (plateDesc != null ? plateDesc.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_TITLE = 5;
    public static final int TAG_PLATEDESC = 6;
}
