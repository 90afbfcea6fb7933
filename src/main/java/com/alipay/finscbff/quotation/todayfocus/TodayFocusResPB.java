/*
 * Holds a Wire protobuf response with a success flag, result code, description and view strings,
 * an integer show type and a nested TodayFocusPB value. Fields are public and can be set directly
 * or by tag number through fillTagValue. The copy constructor, equals and hashCode all read the
 * same six fields. hashCode caches its first nonzero result in the inherited hashCode field, so a
 * field changed after that call does not change later hash values.
 */
package com.alipay.finscbff.quotation.todayfocus;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TodayFocusResPB
        extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    /**
     * These are the protobuf field numbers used in both the ProtoField annotations and the
     * fillTagValue switch, so renumbering one changes the wire format and must be matched in both
     * places.
     */
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_VALUE = 6;
    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 返回码
     */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;
    /**
     * 返回码描述
     */
    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = TAG_SHOWTYPE, type = Message.Datatype.INT32)
    public Integer showType;
    /**
     * No Datatype is given, so the annotation's default applies and the field holds a nested
     * TodayFocusPB message.
     */
    @ProtoField(tag = TAG_VALUE)
    public TodayFocusPB value;

    public TodayFocusResPB() {
    }

    /**
     * Each field is assigned by reference, so the nested value message is shared between the copy
     * and its source. When source is null, every field stays null.
     */
    public TodayFocusResPB(TodayFocusResPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.success = source.success;
        this.resultCode = source.resultCode;
        this.resultDesc = source.resultDesc;
        this.resultView = source.resultView;
        this.showType = source.showType;
        this.value = source.value;
    }

    /**
     * Returns true only for another TodayFocusResPB whose six fields all match under Message's
     * two-argument equals. Checking stops at the first mismatch among the first five fields, and
     * value is compared last.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof TodayFocusResPB)) {
            result = false;
        } else {
            other = (TodayFocusResPB) other;
            if ((!equals(this.success, ((TodayFocusResPB) other).success)) || (!equals(this.resultCode, ((TodayFocusResPB) other).resultCode)) || (!equals(this.resultDesc, ((TodayFocusResPB) other).resultDesc)) || (!equals(this.resultView, ((TodayFocusResPB) other).resultView)) || (!equals(this.showType, ((TodayFocusResPB) other).showType))) {
                return false;
            }
            if (!equals(this.value, ((TodayFocusResPB) other).value)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Assigns fieldValue to the field with the given tag number and returns this, so calls can be
     * chained. Unknown tags leave the message unchanged. Each case casts fieldValue, so a value of
     * the wrong type throws ClassCastException, while null clears the field.
     */
    public final TodayFocusResPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_SUCCESS:
                this.success = ((Boolean) fieldValue);
                return this;
            case TAG_RESULTCODE:
                this.resultCode = ((String) fieldValue);
                return this;
            case TAG_RESULTDESC:
                this.resultDesc = ((String) fieldValue);
                return this;
            case TAG_RESULTVIEW:
                this.resultView = ((String) fieldValue);
                return this;
            case TAG_SHOWTYPE:
                this.showType = ((Integer) fieldValue);
                return this;
            // Tag 6 has no body of its own and falls through to the assignment after the switch,
            // which sets value.
            case 6:
        }
        this.value = ((TodayFocusPB) fieldValue);
        return this;
    }

    /**
     * Null fields count as 0, and the running result is multiplied by 37 before each next field is
     * added. Example: with only resultCode set to "A" (hash 65), the result is 65 times 37 to the
     * fourth power, which is 121820465. A message with every field null hashes to 0, the same as
     * the "not cached" marker, so its hash is recomputed on every call.
     */
    @Override
    public final int hashCode() {
        // A zero here means no hash has been stored yet.
        int result = this.hashCode;
        if (result == 0) {
            int successHash;
            int resultCodeHash;
            int resultDescHash;
            int resultViewHash;
            int showTypeHash;
            int valueHash;
            if (this.success != null) {
                successHash = this.success.hashCode();
            } else {
                successHash = 0;
            }
            if (this.resultCode != null) {
                resultCodeHash = this.resultCode.hashCode();
            } else {
                resultCodeHash = 0;
            }
            if (this.resultDesc != null) {
                resultDescHash = this.resultDesc.hashCode();
            } else {
                resultDescHash = 0;
            }
            if (this.resultView != null) {
                resultViewHash = this.resultView.hashCode();
            } else {
                resultViewHash = 0;
            }
            if (this.showType != null) {
                showTypeHash = this.showType.hashCode();
            } else {
                showTypeHash = 0;
            }
            if (this.value != null) {
                valueHash = this.value.hashCode();
            } else {
                valueHash = 0;
            }
            result = successHash;
            result = result * 37 + resultCodeHash;
            result = result * 37 + resultDescHash;
            result = result * 37 + resultViewHash;
            result = result * 37 + showTypeHash;
            result = result * 37 + valueHash;
            this.hashCode = result;
        }
        return result;
    }
}
