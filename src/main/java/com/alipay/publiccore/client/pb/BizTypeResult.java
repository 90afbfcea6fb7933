/*
 * Wire protobuf reply with a publicBizType string, a success flag, an integer result code and a
 * result message on tags 1 to 4. Fields start null, and fillTagValue sets them one tag at a time.
 * equals and the cached hash combine all four fields.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BizTypeResult extends Message {

    public static final String DEFAULT_PUBLICBIZTYPE = "";

    public static final Boolean DEFAULT_SUCCESS = false;

    /**
     * Declared default only; no constructor assigns it, so resultCode stays null until it is set.
     */
    public static final Integer DEFAULT_RESULTCODE = 200;

    // 处理结果消息
    public static final String DEFAULT_RESULTMSG = "";

    public static final int TAG_PUBLICBIZTYPE = 1;
    
    public static final int TAG_SUCCESS = 2;

    public static final int TAG_RESULTCODE = 3;
    
    public static final int TAG_RESULTMSG = 4;

    /** 业务号类型 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicBizType;

    /** 处理结果 */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean success;

    /** 结果码 */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer resultCode;

    /** 处理结果消息 */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultMsg;

    public BizTypeResult() {
    }

    /**
     * Copy constructor; with a null argument only super(other) runs and every field stays null.
     */
    public BizTypeResult(BizTypeResult other) {
    	super(other);
        if (null != other) {
            this.publicBizType = other.publicBizType;
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultMsg = other.resultMsg;
        }
    }

    @Override
    public final boolean equals(Object value) {
        if (value == this)
            return true;
        if (!(value instanceof BizTypeResult))
            return false;
        BizTypeResult other = (BizTypeResult) value;
        return equals(this.publicBizType, other.publicBizType) && equals(this.success, other.success)
               && equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg);
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with multiplier 37 and caches the total in Message's hashCode,
        // where 0 means uncomputed. Example: with only success=TRUE (hash 1231) the running value
        // goes 0, 1231, 1231*37=45547, 45547*37=1685239. When all fields are null the total is 0,
        // so that case is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            int hashCode = 0;
            hashCode = hashCode * 37 + (null != publicBizType ? publicBizType.hashCode() : 0);
            hashCode = hashCode * 37 + (null != success ? success.hashCode() : 0);
            hashCode = hashCode * 37 + (null != resultCode ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (null != resultMsg ? resultMsg.hashCode() : 0);
            super.hashCode = hashCode;
            return hashCode;
        }

        return result;
    }

    /**
     * Assigns the field named by a TAG_ constant and returns this for chaining; an unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final BizTypeResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PUBLICBIZTYPE: {
                this.publicBizType = (String) value;
                break;
            }

            case TAG_SUCCESS: {
                this.success = (Boolean) value;
                break;
            }

            case TAG_RESULTCODE: {
                this.resultCode = (Integer) value;
                break;
            }

            case TAG_RESULTMSG: {
                this.resultMsg = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

}
