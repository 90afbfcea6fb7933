/*
 * Wire protocol-buffer message that carries a call result under field tags 6 to 11: a success
 * flag, code, description, view text, show type and a string map of extras. Decoding fills fields
 * by tag through fillTagValue, so the TAG_ constants, the @ProtoField tags and that switch must
 * agree. equals compares all six fields, and hashCode caches its value in the hashCode field
 * inherited from Message.
 */
package com.alipay.distinguishprod.common.service.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonResultPB extends Message {
    /**
     * The fields below start null, and no code here applies these defaults to them.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;

    public static final int TAG_SUCCESS = 6;
    public static final int TAG_RESULTCODE = 7;
    public static final int TAG_RESULTDESC = 8;
    public static final int TAG_RESULTVIEW = 9;
    public static final int TAG_SHOWTYPE = 10;
    public static final int TAG_EXTRAINFO = 11;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 11)
    public MapStringString extraInfo;

    public CommonResultPB() {
    }

    /**
     * Each field is copied by reference, so the copy shares the source's MapStringString. A null
     * source gives a message with every field null.
     */
    public CommonResultPB(CommonResultPB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            this.showType = source.showType;
            this.extraInfo = source.extraInfo;
        }
    }

    /**
     * Sets the field for the tag and returns this, so calls can chain. An unknown tag changes
     * nothing, and a value of the wrong type for its tag throws ClassCastException.
     */
    public final CommonResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String) value;
                break;
            case TAG_SHOWTYPE:
                this.showType = (Integer) value;
                break;
            case TAG_EXTRAINFO:
                this.extraInfo = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CommonResultPB)) {
            return false;
        } else {
            CommonResultPB other = (CommonResultPB) o;
            return this.equals(this.success, other.success) && this.equals(this.resultCode, other.resultCode) && this.equals(this.resultDesc, other.resultDesc) && this.equals(this.resultView, other.resultView) && this.equals(this.showType, other.showType) && this.equals(this.extraInfo, other.extraInfo);
        }
    }

    @Override
    public final int hashCode() {
        // Zero means not cached yet. A message whose computed hash is 0, such as one with every
        // field null, is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.success != null ? this.success.hashCode() : 0;
            // Each step multiplies the running value by 37 and adds the next field's hash, with a
            // null field counting as 0.
            result1 = result1 * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result1 = result1 * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result1 = result1 * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result1 = result1 * 37 + (this.showType != null ? this.showType.hashCode() : 0);
            result1 = result1 * 37 + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            this.hashCode = result = result1;
        }

        return result;
    }
}
