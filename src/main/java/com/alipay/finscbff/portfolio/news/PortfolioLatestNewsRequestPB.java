/*
 * Holds a request with a string user id and an int32 count under Wire protobuf tags 1 and 2;
 * fields are set directly, by the copy constructor, or one tag at a time through fillTagValue, and
 * equals and hashCode both check userId before count.
 */
package com.alipay.finscbff.portfolio.news;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

// 最新资讯请求
public final class PortfolioLatestNewsRequestPB extends Message {
    public static final String DEFAULT_USERID = "";
    public static final int TAG_USERID = 1;

    public static final Integer DEFAULT_COUNT = 0;
    public static final int TAG_COUNT = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer count;

    public PortfolioLatestNewsRequestPB() {
    }

    public PortfolioLatestNewsRequestPB(PortfolioLatestNewsRequestPB source) {
        super(source);
        if (source != null) {
            this.userId = source.userId;
            this.count = source.count;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PortfolioLatestNewsRequestPB)) {
            return false;
        }
        PortfolioLatestNewsRequestPB other = (PortfolioLatestNewsRequestPB) obj;
        if (!equals(this.userId, other.userId)) {
            return false;
        }
        if (!equals(this.count, other.count)) {
            return false;
        }
        return true;
    }

    /**
     * Tags other than 1 and 2 fall through the switch and change nothing; a value of the wrong
     * type throws ClassCastException at the cast. Returns this so calls can be chained.
     */
    public final PortfolioLatestNewsRequestPB fillTagValue(int tag,Object value){
        switch(tag){
            case TAG_USERID:{
                userId = (String)value;
                break;
            }
            case TAG_COUNT:{
                count = (Integer)value;
                break;
            }
        }
        return this;
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed.
     * Example: userId null and count 5 gives 0 * 37 + 5 = 5.
     */
    public final int hashCode(){
        int i = hashCode;
        if(i == 0){
            int i2;
            if(userId != null){
                i = userId.hashCode();
            }else{
                i = 0;
            }
            i = i * 37;
            if(count != null){
                i2 = count.hashCode();
            }else{
                i2 = 0;
            }
            i = i + i2;
            hashCode = i;
        }
        return i;
    }
}
