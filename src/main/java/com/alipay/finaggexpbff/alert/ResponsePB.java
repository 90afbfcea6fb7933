/*
 * Holds a Wire protobuf message with seven tagged fields: a success flag, four strings, an INT32
 * and a nested ResultPB. Fields are set directly or by tag through fillTagValue, and the copy
 * constructor fills them from another instance. equals and hashCode cover the same seven fields in
 * tag order. hashCode caches its result in the hashCode field inherited from Message.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResponsePB extends Message {

    /**
     * The constructors never assign the DEFAULT_ constants, so a new instance's fields start as
     * null rather than false, empty or 0.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_FOLLOWACTION = 6;
    public static final int TAG_RESULT = 7;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String followAction;
    @ProtoField(tag = 7)
    public ResultPB result;

    public ResponsePB() {
    }

    /**
     * Fields are copied by reference, so the nested result object is shared with other and changes
     * to it show through both messages. A null argument leaves every field null.
     */
    public ResponsePB(ResponsePB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.showType = other.showType;
            this.followAction = other.followAction;
            this.result = other.result;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof ResponsePB)) {
            equals = false;
        } else {
            ResponsePB other = (ResponsePB) obj;
            // Comparison runs in tag order from success to result and stops at the first differing
            // field. A null obj fails the instanceof test and gives false.
            equals = equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.showType, other.showType) && equals(this.followAction, other.followAction) && equals(this.result, other.result);
        }

        return equals;
    }

    /**
     * Tag numbers match the TAG_ constants and the ProtoField tags. A tag outside 1 to 7 changes
     * nothing, and a value of the wrong runtime type throws ClassCastException. Returns this so
     * calls can be chained.
     */
    public final ResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                this.followAction = (String) value;
                break;
            case 7:
                this.result = (ResultPB) value;
        }

        return this;
    }


    public final int hashCode() {
        // A cached 0 means the hash has not been computed, so a message whose hash really is 0,
        // such as one with every field null, recomputes it on each call. fillTagValue does not
        // clear this cache, so fields should be set before the first hashCode call.
        int result = this.hashCode;
        if (result == 0) {
            result = ((((((this.success != null ? this.success.hashCode() : 0) * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37 + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37 + (this.showType != null ? this.showType.hashCode() : 0)) * 37 + (this.followAction != null ? this.followAction.hashCode() : 0)) * 37 + (this.result != null ? this.result.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
