/*
 * A one-field Wire protobuf request carrying a stock code under tag 1. The field is filled by the
 * copy constructor or by fillTagValue, and it alone decides equality and the hash.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HkShareholderGWV50RequestPB extends Message {
   public static final String DEFAULT_STOCKCODE = "";
   public static final int TAG_STOCKCODE = 1;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String stockCode;

   public HkShareholderGWV50RequestPB() {
   }

   public HkShareholderGWV50RequestPB(HkShareholderGWV50RequestPB other) {
      super((Message)other);
      if(other != null) {
         this.stockCode = other.stockCode;
      }

   }

   /**
    * The assignment for tag 1 falls through to the shared return, so callers always get this back.
    * Unknown tags are ignored.
    */
   public final HkShareholderGWV50RequestPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.stockCode = (String)value;
      default:
         return this;
      }
   }

   public final boolean equals(Object o) {
      return o == this?true:(!(o instanceof HkShareholderGWV50RequestPB)?false:this.equals(this.stockCode, ((HkShareholderGWV50RequestPB)o).stockCode));
   }

   public final int hashCode() {
      // Hashes only stockCode. The cache is skipped in effect when the hash is 0 (null or empty
      // code), and "a" caches 97.
      int result = this.hashCode;
      if(result == 0) {
         result = this.stockCode != null?this.stockCode.hashCode():0;
         this.hashCode = result;
      }

      return result;
   }
}
