/*
 * Holds the response that carries a portfolio's index list: a success flag, result code,
 * description, view text and a repeated list of PortfolioIndexItemPB, under Wire protobuf tags 1
 * to 5. The copy constructor passes the list through copyOf, and fillTagValue wraps an incoming
 * list with immutableCopyOf. equals and hashCode cover all five fields in tag order.
 */
package com.alipay.finscbff.portfolio.portfolioIndex;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PortfolioIndexResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final int TAG_SUCCESS = 1;

    public static final String DEFAULT_RESULTCODE = "";
    public static final int TAG_RESULTCODE = 2;

    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_RESULTDESC = 3;

    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_RESULTVIEW = 4;

    /**
     * Collections.emptyList() is immutable and shared across all users of this default.
     */
    public static final List<PortfolioIndexItemPB> DEFAULT_PORTFOLIOINDEXARRAY = Collections.emptyList();
    public static final int TAG_PORTFOLIOINDEXARRAY = 5;

    @ProtoField(tag = 1,type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5,label = Label.REPEATED)
    public List<PortfolioIndexItemPB> portfolioIndexArray;

    public PortfolioIndexResultPB(){

    }

    public PortfolioIndexResultPB(PortfolioIndexResultPB source){
        super(source);
        if(null != source){
            this.success = source.success;
            this.resultCode = source.resultCode;
            this.resultDesc = source.resultDesc;
            this.resultView = source.resultView;
            // Scalar fields are immutable wrappers or strings, so only the list needs copyOf.
            this.portfolioIndexArray = copyOf(source.portfolioIndexArray);
        }
    }

    /**
     * The list comparison uses List.equals, so item order matters as well as each item's ten
     * fields.
     */
    public final boolean equals(Object obj){
        if(obj == this){
            return true;
        }
        if(!(obj instanceof PortfolioIndexResultPB)){
            return false;
        }
        PortfolioIndexResultPB other = (PortfolioIndexResultPB) obj;
        if(!equals(success,other.success)){
            return false;
        }
        if(!equals(resultCode,other.resultCode)){
            return false;
        }
        if(!equals(resultDesc,other.resultDesc)){
            return false;
        }
        if(!equals(resultView,other.resultView)){
            return false;
        }
        if(!equals(portfolioIndexArray,other.portfolioIndexArray)){
            return false;
        }
        return true;
    }

    /**
     * Unknown tags are ignored. The raw List cast in the tag 5 case does not check element types,
     * and other cases throw ClassCastException on a wrong value type.
     */
    public final PortfolioIndexResultPB fillTagValue(int i,Object obj){
        switch (i) {
            case TAG_SUCCESS: {
                success = (Boolean) obj;
                break;
            }
            case TAG_RESULTCODE:{
                resultCode = (String)obj;
                break;
            }
            case TAG_RESULTDESC:{
                resultDesc = (String)obj;
                break;
            }
            case TAG_RESULTVIEW:{
                resultView = (String)obj;
                break;
            }
            case TAG_PORTFOLIOINDEXARRAY:{
                portfolioIndexArray = immutableCopyOf((List)obj);
                break;
            }
        }
        return this;
    }

    /**
     * Example: success false with every other field null gives 1237 * 37 four times = 2318337157,
     * which wraps to -1976630139, plus 1 for the null list = -1976630138.
     */
    public final int hashCode(){
        int i = hashCode;
        if(i == 0){
            // 状态
            if(null != success){
                i = success.hashCode();
            }else{
                i = 0;
            }
            i = i * 37;
            // 返回码
            if(null != resultCode){
                i = resultCode.hashCode() + i;
            }
            i = i * 37;
            // 返回描述
            if(null != resultDesc){
                i = resultDesc.hashCode() + i;
            }
            i = i * 37;
            // 返回显示文案
            if(null != resultView){
                i = resultView.hashCode() + i;
            }
            i = i * 37;
            // 指数列表
            if(null != portfolioIndexArray){
                i = portfolioIndexArray.hashCode() + i;
            }else{
                // A null list adds 1, the same as an empty list's hashCode, so null and empty
                // portfolioIndexArray contribute alike.
                i = i + 1;
            }
            // If the sum is 0 the cache stays empty and the hash is recomputed on every call.
            hashCode = i;
        }
        return i;
    }
}
