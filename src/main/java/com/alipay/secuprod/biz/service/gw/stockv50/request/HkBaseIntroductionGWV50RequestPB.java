/*
 * Holds a single stock code under tag 1 as a Wire protobuf request. fillTagValue or the copy
 * constructor sets it, and equals and hashCode look at nothing else.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HkBaseIntroductionGWV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final int TAG_STOCKCODE = 1;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;

   public HkBaseIntroductionGWV50RequestPB() {
   }

   public HkBaseIntroductionGWV50RequestPB(HkBaseIntroductionGWV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
      }

   }

   /**
    * Tag 1 assigns stockCode and then falls into default, so this is returned for every tag and
    * other tags leave the object unchanged. A value that is not a String fails the cast.
    */
   public final HkBaseIntroductionGWV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
      default:
         return this;
      }
   }

   public final boolean equals(Object o) {
      return o == this?true:(!(o instanceof HkBaseIntroductionGWV50RequestPB)?false:this.equals(this.stockCode, ((HkBaseIntroductionGWV50RequestPB)o).stockCode));
   }

   public final int hashCode() {
      // Zero doubles as the not-yet-computed mark, so a null or empty stockCode is rehashed on
      // every call. "a" is cached as 97 after the first call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         this.hashCode = result;
      }

      return result;
   }
}
