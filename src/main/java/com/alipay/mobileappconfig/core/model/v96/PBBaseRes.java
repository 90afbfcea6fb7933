/*
 * Carries a result code and message as a Wire protobuf message, with the same copy, tag-dispatch,
 * equality and cached-hash pattern as the request header. Fields start null, and this class never
 * assigns DEFAULT_RESULTCODE to resultCode.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class PBBaseRes extends Message {

    public static final Integer DEFAULT_RESULTCODE = 100;
    public static final String DEFAULT_RESULTMSG = "";
    public static final int TAG_RESULTCODE = 1;
    public static final int TAG_RESULTMSG = 2;
    @ProtoField(tag = 1, type=INT32)
     public Integer resultCode;
    @ProtoField(tag = 2, type=STRING)
     public String resultMsg;

    public PBBaseRes(){
    }

    /**
     * A null source skips the field copies.
     */
    public PBBaseRes(PBBaseRes resou) {
        super(resou);
        if(resou!=null){
            this.resultCode = resou.resultCode;
            this.resultMsg = resou.resultMsg;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBBaseRes)) {
            return false;
        }
        PBBaseRes other = (PBBaseRes) o;
        return equals(resultCode, other.resultCode) &&
               equals(resultMsg, other.resultMsg);
    }

     /**
      * Unknown tags are ignored, and the instance is returned for chaining.
      */
     public final PBBaseRes fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_RESULTCODE: this.resultCode = (Integer) value;break;
             case TAG_RESULTMSG: this.resultMsg = (String) value;break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if(result == 0) {
            // Example: resultCode 100 and resultMsg null give 100 * 37 + 0 = 3700, which is then
            // cached; with both fields null the result is 0 and is never cached.
            result = resultCode != null ? resultCode.hashCode() : 0;
            result = result * 37 + (resultMsg != null ? resultMsg.hashCode() : 0) ;
            hashCode = result;
        }
        return result;
    }

}
