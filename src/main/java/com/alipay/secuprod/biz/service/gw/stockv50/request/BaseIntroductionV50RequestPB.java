/*
 * Carries a stock code under tag 1 as a single-field Wire protobuf request. It is filled by copy
 * or by fillTagValue, and equality and hashing depend only on stockCode.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BaseIntroductionV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final int TAG_STOCKCODE = 1;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;

   public BaseIntroductionV50RequestPB() {
   }

   public BaseIntroductionV50RequestPB(BaseIntroductionV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
      }

   }

   /**
    * Case 1 falls through to default, so every tag returns this and only tag 1 changes state. A
    * non-String value throws ClassCastException.
    */
   public final BaseIntroductionV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
      default:
         return this;
      }
   }

   public final boolean equals(Object o) {
      return o == this?true:(!(o instanceof BaseIntroductionV50RequestPB)?false:this.equals(this.stockCode, ((BaseIntroductionV50RequestPB)o).stockCode));
   }

   public final int hashCode() {
      // An empty or null stockCode hashes to 0, which looks uncomputed, so the value is recomputed
      // on each call. For example, "a" caches 97 on the first call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         this.hashCode = result;
      }

      return result;
   }
}
