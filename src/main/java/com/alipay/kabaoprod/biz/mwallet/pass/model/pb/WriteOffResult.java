/*
 * Holds the Wire protobuf reply to a write-off: a success flag, result code, description, a view
 * string and a pass id. fillTagValue fills fields one at a time by tag, and the copy constructor
 * copies all five fields. equals and hashCode cover all five fields, with the hash cached in the
 * inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WriteOffResult extends Message {

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_PASSID = 5;

    /**
     * Not assigned by this class, so success starts null rather than false. In hashCode a null
     * adds 0 while Boolean.FALSE adds 1237.
     */
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final String DEFAULT_PASSID = "";

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    /**
     * 结果描述
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * passId is tag 5 in this reply but tag 1 in WriteOffReq, because tags are numbered per
     * message.
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String passId;

    public WriteOffResult() {}

    /**
     * A null object leaves all five fields null after the super call.
     */
    public WriteOffResult(WriteOffResult object) {
        super(object);
        if (object != null) {
            success = object.success;
            resultCode = object.resultCode;
            resultDesc = object.resultDesc;
            resultView = object.resultView;
            passId = object.passId;
        }
    }

    /**
     * Each cast must match the field type, Boolean for TAG_SUCCESS and String for the rest, or
     * ClassCastException is thrown. Unknown tags are ignored and this is returned.
     */
    public final WriteOffResult fillTagValue(int tag, Object value) {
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
            case TAG_PASSID:
                this.passId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof WriteOffResult)) {
            return false;
        }
        WriteOffResult obj = (WriteOffResult) object;
        // Equal only when all five fields match through the inherited two-argument equals helper.
        return (equals(success, obj.success) &&
                equals(resultCode, obj.resultCode) &&
                equals(resultDesc, obj.resultDesc) &&
                equals(resultView, obj.resultView) &&
                equals(passId, obj.passId));
    }

    @Override
    public final int hashCode() {
        // 0 in the inherited cache means not computed, so an all-null reply is rehashed each call,
        // and changes after the first call are not seen.
        int hashCode = this.hashCode;

        if (hashCode == 0) {
            // Multiplier 37 with int wraparound. With only success = true (hash 1231), the four
            // later null fields give 1231*37^4 = 1231*1874161 = 2307092191, which exceeds the int
            // range and wraps to -1987875105.
            hashCode = (success != null ? success.hashCode() : 0);
            hashCode = hashCode * 37 + ((resultCode != null ? resultCode.hashCode() : 0));
            hashCode = hashCode * 37 + ((resultDesc != null ? resultDesc.hashCode() : 0));
            hashCode = hashCode * 37 + ((resultView != null ? resultView.hashCode() : 0));
            hashCode = hashCode * 37 + ((passId != null ? passId.hashCode() : 0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

}
