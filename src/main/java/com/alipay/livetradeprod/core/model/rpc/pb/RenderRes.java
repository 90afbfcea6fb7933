/*
 * Response message for rendering: a success flag, result code and description, a queryOrNo flag,
 * the trade number, and a repeated list of RenderData entries. Scalar fields are plain references,
 * while the list goes through Message's copyOf in the copy constructor and immutableCopyOf in
 * fillTagValue. equals and hashCode cover all six fields and the hash is cached in the inherited
 * field, so the message should be complete before it is hashed or used as a key.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RenderRes extends Message{

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final Boolean DEFAULT_QUERYORNO = false;
    public static final String DEFAULT_TRADENO = "";
    /**
     * This empty-list default is a single shared constant, and renderDataList itself starts null
     * rather than pointing at it.
     */
    public static final List<RenderData> DEFAULT_RENDERDATALIST = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_QUERYORNO = 4;
    public static final int TAG_TRADENO = 5;
    public static final int TAG_RENDERDATALIST = 6;


    @ProtoField(tag = RenderRes.TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = RenderRes.TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = RenderRes.TAG_RESULTDES, type = Message.Datatype.STRING)
    public String resultDes;

    @ProtoField(tag = RenderRes.TAG_QUERYORNO, type = Message.Datatype.BOOL)
    public Boolean queryOrNo;

    @ProtoField(tag = RenderRes.TAG_TRADENO, type = Message.Datatype.STRING)
    public String tradeNo;

    /**
     * Unlike the scalar fields, this one is labelled REPEATED and names no datatype; its entries
     * are RenderData messages.
     */
    @ProtoField(tag = RenderRes.TAG_RENDERDATALIST, label = Message.Label.REPEATED)
    public List<RenderData> renderDataList;


    public RenderRes(){
    }

    /**
     * Copies the scalars by reference and passes the list through copyOf; a null source returns
     * early with every field null.
     */
    public RenderRes(RenderRes renderRes){
        super(renderRes);
        if(renderRes == null){
            return;
        }
        this.success = renderRes.success;
        this.resultCode = renderRes.resultCode;
        this.resultDes = renderRes.resultDes;
        this.queryOrNo = renderRes.queryOrNo;
        this.tradeNo = renderRes.tradeNo;
        this.renderDataList = copyOf(renderRes.renderDataList);
    }

    public final boolean equals(Object obj){
        if(obj == this){
            return true;
        }
        if(!(obj instanceof RenderRes)){
            return false;
        }
        RenderRes other = (RenderRes)obj;
        return equals(this.success, other.success)
                && equals(this.resultCode, other.resultCode)
                && equals(this.resultDes, other.resultDes)
                && equals(this.queryOrNo, other.queryOrNo)
                && equals(this.tradeNo, other.tradeNo)
                && equals(this.renderDataList, other.renderDataList);
    }

    /**
     * Tag 6 expects a List; the raw List cast does not check element types at this point.
     */
    public final RenderRes fillTagValue(int tag, Object value){
        switch(tag){
            case TAG_SUCCESS:
                this.success = (Boolean)value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String)value;
                break;
            case TAG_RESULTDES:
                this.resultDes = (String)value;
                break;
            case TAG_QUERYORNO:
                this.queryOrNo = (Boolean)value;
                break;
            case TAG_TRADENO:
                this.tradeNo = (String)value;
                break;
            case TAG_RENDERDATALIST:
                this.renderDataList = immutableCopyOf((List)value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode(){
        int hashCode = this.hashCode;
        if(hashCode == 0){
            // Null counts as 0 for the scalar fields but as 1 for the list, so an all-null message
            // hashes to ((((0*37+0)*37+0)*37+0)*37+0)*37+1 = 1 rather than 0, which lets that
            // result be cached instead of being recomputed on every call.
            hashCode = (((((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37
                    + (this.resultDes != null ? this.resultDes.hashCode() : 0)) * 37
                    + (this.queryOrNo != null ? this.queryOrNo.hashCode() : 0)) * 37
                    + (this.tradeNo != null ? this.tradeNo.hashCode() : 0)) * 37
                    + (this.renderDataList != null ? this.renderDataList.hashCode() : 1);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
