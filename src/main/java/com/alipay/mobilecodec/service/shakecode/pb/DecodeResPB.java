/*
 * Wire protobuf message for the result of a decode call: a Boolean success flag at tag 1, and two
 * strings at tags 2 and 3, a result code and a user-facing text. fillTagValue sets one field per
 * tag, and the copy constructor copies all three. equals compares the three fields, while hashCode
 * folds them with a factor of 37 and caches the value.
 */
package com.alipay.mobilecodec.service.shakecode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DecodeResPB extends Message {

    /**
     * DEFAULT_SUCCESS is false, but the field itself is a boxed Boolean that starts null, so
     * readers must handle null as well as false.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    /**
     * 执行时否成功，true或者false
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 错误原因码，success=false时，用于区分错误的原因
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    /**
     * 展示给用户看的提示信息
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDes;

    public DecodeResPB() {
    }

    public DecodeResPB(DecodeResPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDes = builder.resultDes;
        }

    }

    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DecodeResPB)) return false;
        DecodeResPB decoderespb = (DecodeResPB) obj;
        return equals(success, decoderespb.success) && equals(resultCode, decoderespb.resultCode) && equals(resultDes, decoderespb.resultDes);
    }

    public final DecodeResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                // The value for tag 1 must be a Boolean; any other type throws ClassCastException.
                success = ((Boolean) value);
                break;
            case TAG_RESULTCODE:
                resultCode = ((String) value);
                break;
            case TAG_RESULTDES:
                resultDes = ((String) value);
                break;
            default:
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = hashCode;
        if (i == 0) {
            // Example: success true (Boolean hash 1231) with both strings null gives 1231*37*37 =
            // 1685239, which is then cached.
            int j = (success != null ? success.hashCode() : 0);
            j = j * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            i = j * 37 + (resultDes != null ? resultDes.hashCode() : 0);
            hashCode = i;
        }
        return i;
    }
}
