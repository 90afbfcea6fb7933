/*
 * Wraps one stock code at tag 1 as a Wire protobuf request message. stockCode is set by the copy
 * constructor or by fillTagValue and is the only input to equals and hashCode.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FinancialDataV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final int TAG_STOCKCODE = 1;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;

   public FinancialDataV50RequestPB() {
   }

   public FinancialDataV50RequestPB(FinancialDataV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
      }

   }

   /**
    * Without a break, case 1 runs on into default, so the method returns this for any tag but
    * assigns only for tag 1. A null value clears stockCode.
    */
   public final FinancialDataV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
      default:
         return this;
      }
   }

   public final boolean equals(Object o) {
      return o == this?true:(!(o instanceof FinancialDataV50RequestPB)?false:this.equals(this.stockCode, ((FinancialDataV50RequestPB)o).stockCode));
   }

   public final int hashCode() {
      // The cache uses 0 as its empty mark, so a null or empty stockCode is hashed again each
      // time. A code of "a" stores 97.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         this.hashCode = result;
      }

      return result;
   }
}
