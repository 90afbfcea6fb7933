/*
 * Carries a stock code at tag 1 as a one-field Wire protobuf request. The field is filled by copy
 * or through fillTagValue, and equals and hashCode depend only on it.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HkFinancialDataGWV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final int TAG_STOCKCODE = 1;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;

   public HkFinancialDataGWV50RequestPB() {
   }

   public HkFinancialDataGWV50RequestPB(HkFinancialDataGWV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
      }

   }

   /**
    * Case 1 needs no break because default just returns this. Any other tag is a no-op, and a
    * non-String value throws ClassCastException.
    */
   public final HkFinancialDataGWV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
      default:
         return this;
      }
   }

   public final boolean equals(Object o) {
      return o == this?true:(!(o instanceof HkFinancialDataGWV50RequestPB)?false:this.equals(this.stockCode, ((HkFinancialDataGWV50RequestPB)o).stockCode));
   }

   public final int hashCode() {
      // stockCode's hash is cached after the first call unless it is 0, as for null or "", in
      // which case it is recomputed each time. For example, "a" gives 97.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         this.hashCode = result;
      }

      return result;
   }
}
