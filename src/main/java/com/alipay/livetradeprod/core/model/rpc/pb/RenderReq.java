/*
 * Request message carrying a trade number and an extension string under tags 1 and 2, built empty
 * and then filled by field writes, the copy constructor or fillTagValue.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RenderReq extends Message{

    public static final String DEFAULT_TRADENO = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final int TAG_TRADENO = 1;
    public static final int TAG_EXTINFO = 2;

    /**
     * tradeNo 订单号
     */
    @ProtoField(tag = RenderReq.TAG_TRADENO, type = Message.Datatype.STRING)
    public String tradeNo;

    /**
     * extInfo 扩展字段
     */
    @ProtoField(tag = RenderReq.TAG_EXTINFO, type = Message.Datatype.STRING)
    public String extInfo;

    public RenderReq(){
    }

    /**
     * Copies both references after super; a null argument returns early with both fields null.
     */
    public RenderReq(RenderReq renderReq){
        super(renderReq);
        if(renderReq == null){
            return;
        }
        tradeNo = renderReq.tradeNo;
        extInfo = renderReq.extInfo;
    }

    public final boolean equals(Object obj){
        if(obj == this){
            return true;
        }
        if(!(obj instanceof RenderReq)){
            return false;
        }
        RenderReq other = (RenderReq)obj;
        // Both fields must match under the two-argument equals inherited from Message.
        return equals(this.tradeNo, other.tradeNo) && equals(this.extInfo, other.extInfo);
    }

    /**
     * Unknown tags leave the message unchanged; a value of the wrong type throws
     * ClassCastException at the cast.
     */
    public final RenderReq fillTagValue(int tag, Object value){
        switch(tag){
            case TAG_TRADENO:
                this.tradeNo = (String)value;
                break;
            case TAG_EXTINFO:
                this.extInfo = (String)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode(){
        int hashCode = this.hashCode;
        if(hashCode == 0){
            // tradeNo "a" with extInfo null gives 97 * 37 + 0 = 3589; two null fields give 0,
            // which is not kept as a cached value and is recomputed each call.
            hashCode = (this.tradeNo != null ? this.tradeNo.hashCode() : 0) * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
