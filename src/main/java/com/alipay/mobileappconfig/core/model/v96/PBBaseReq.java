/*
 * Carries a request header as a Wire protobuf message with seven optional scalar fields, each
 * bound to a wire tag by @ProtoField. Fields start null and are set directly, through
 * fillTagValue, or by the copy constructor. equals compares all seven fields. hashCode folds the
 * same seven into a value cached in the inherited hashCode field, so fields should be set before
 * hashCode is first called.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class PBBaseReq extends Message {

    /**
     * The DEFAULT_ values are never written to a field by this class; a new instance holds null in
     * every field.
     */
    public static final String DEFAULT_PLATFORM = "";
    public static final Boolean DEFAULT_PRE = false;
    public static final Integer DEFAULT_WIDTH = 0;
    public static final String DEFAULT_POSITION = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_CITY = "";
    public static final int TAG_PLATFORM = 1;
    public static final int TAG_PRE = 2;
    public static final int TAG_WIDTH = 3;
    public static final int TAG_POSITION = 4;
    public static final int TAG_COUNTRY = 5;
    public static final int TAG_PROVINCE = 6;
    public static final int TAG_CITY = 7;
    @ProtoField(tag = 1, type=STRING)
     public String platform;
    @ProtoField(tag = 2, type=BOOL)
     public Boolean pre;
    @ProtoField(tag = 3, type=INT32)
     public Integer width;
    @ProtoField(tag = 4, type=STRING)
     public String position;
    @ProtoField(tag = 5, type=STRING)
     public String country;
    @ProtoField(tag = 6, type=STRING)
     public String province;
    @ProtoField(tag = 7, type=STRING)
     public String city;

    public PBBaseReq(){
    }

    public PBBaseReq(PBBaseReq resou) {
        super(resou);
        if(resou!=null){
            this.platform = resou.platform;
            this.pre = resou.pre;
            this.width = resou.width;
            this.position = resou.position;
            this.country = resou.country;
            this.province = resou.province;
            this.city = resou.city;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PBBaseReq)) {
            return false;
        }
        PBBaseReq other = (PBBaseReq) o;
        // Fields are compared in declaration order through Message's two-argument equals helper,
        // which treats two nulls as equal; the chain stops at the first field that differs.
        return equals(platform, other.platform) &&
               equals(pre, other.pre) && 
               equals(width, other.width) && 
               equals(position, other.position) && 
               equals(country, other.country) && 
               equals(province, other.province) && 
               equals(city, other.city);
    }

     /**
      * Sets the one field whose tag matches and returns this so calls can be chained; an unknown
      * tag is ignored, and a value of the wrong type fails the cast with ClassCastException.
      */
     public final PBBaseReq fillTagValue(int tag, Object value) {
         switch(tag){
             case TAG_PLATFORM: this.platform = (String) value;break;
             case TAG_PRE: this.pre = (Boolean) value;break;
             case TAG_WIDTH: this.width = (Integer) value;break;
             case TAG_POSITION: this.position = (String) value;break;
             case TAG_COUNTRY: this.country = (String) value;break;
             case TAG_PROVINCE: this.province = (String) value;break;
             case TAG_CITY: this.city = (String) value;break;
             default:break;
         }
         return this;
     }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // A cached value of 0 means the hash has not been computed yet. With every field null each
        // term is 0, so the result stays 0 and is recomputed on each call. With only city set, the
        // result is just city.hashCode().
        if(result == 0) {
            result = platform != null ? platform.hashCode() : 0;
            result = result * 37 + (pre != null ? pre.hashCode() : 0) ;
            result = result * 37 + (width != null ? width.hashCode() : 0) ;
            result = result * 37 + (position != null ? position.hashCode() : 0) ;
            result = result * 37 + (country != null ? country.hashCode() : 0) ;
            result = result * 37 + (province != null ? province.hashCode() : 0) ;
            result = result * 37 + (city != null ? city.hashCode() : 0) ;
            hashCode = result;
        }
        return result;
    }

}
